/*
 * Runs a two-sided match drawn over an animation world. Loading is staged: the caller calls
 * loadNext until it returns true, then startLevel or newGame builds the scene, crabs, opponent and
 * ball, and update and paint then run each frame. The score setters call endGame at 15, which
 * stops the actors and shows a win or lose sprite; a key press then leads to refreshState, which
 * saves and hands control back to the session's menu. The world and net sprite are static, so the
 * menu can paint the world behind its panel and the static Y helpers can read the net image.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameEngine
{
    /**
     * Match scores, set through setLeftScore and setRightScore so that reaching 15 ends the match.
     */
    public int leftScore;
    public int rightScore;
    /**
     * Match time in milliseconds, grown by each update delta outside the end screen and shown in
     * paint as whole seconds.
     */
    public int elapsed;
    public int seconds;
    /**
     * Value 0 selects the beach animation config and 1 the ship config in startLevel and newGame;
     * paint also picks score offsets by it.
     */
    public int sceneId; 
    public int lastSecond;
    public GameSession gameApp;
    private GameCanvas canvas;
    /**
     * Loading stage for loadNext: values 0 to 2 do work, and any higher value reports that loading
     * is done.
     */
    private int step;
    private static Random random = new Random(System.currentTimeMillis());
    public CrabManager crabs;
    public PaddleAI opponent;
    public Ball ball;
    public int speeds[];
    /**
     * Static so GameMenu and the static Y helpers reach the current world and net sprite without
     * an engine reference.
     */
    public static AnimWorld animWorld;
    public static AnimSprite sceneSprite;
    /**
     * Sum of all update deltas, used as the animation clock in paint; it keeps running on the end
     * screen.
     */
    public long worldTime;
    public Image digitSheet;
    public Image playerIcon;
    public Image opponentIcon;
    /**
     * Width of one glyph, since the digit sheet holds ten glyphs side by side, indexed by digit
     * value.
     */
    public int digitWidth;
    public boolean won;
    /**
     * Non-null from endGame until reset. While it is set, update stops moving actors and paint
     * draws only the world and the HUD.
     */
    public AnimSprite endScreen;
    public int endTimer;
    public ParrotFlyer flyer;
    public Cloud cloud;
    public RatSprite rat;

    public GameEngine(GameSession session, GameCanvas canvas)
    {
        won = false;
        endScreen = null;
        endTimer = 0;
        gameApp = session;
        this.canvas = canvas;
        speeds = Layout.speeds;
        step = 0;
    }

    /**
     * Does one stage per call and returns false, so the caller can redraw between stages; it
     * returns true once step passes 2. Stage 1 only spends a call. Stage 0 must run before
     * startLevel or newGame, because both call isLoaded on animWorld.
     */
    public final boolean loadNext()
    {
        switch(step)
        {
        default:
            return true;

        case 0:
            Log.debug("begin createAnimWorld");
            animWorld = AnimWorld.create();
            animWorld.load("/anims/anims_beach.cfg", new AnimListener());
            sceneSprite = animWorld.find("setka");
            sceneSprite.visible = false;
            Log.debug("end createAnimWorld");
            break;

        case 1:
            break;

        case 2:
            try
            {
                Log.debug("begin load ui images");
                digitSheet = Image.createImage("/ui/num.png");
                digitWidth = digitSheet.getWidth() / 10;
                playerIcon = Image.createImage("/ui/0.png");
                opponentIcon = Image.createImage("/ui/2.png");
                Log.debug("end load ui images");
            }
            catch(Exception exception)
            {
                // Image failures are printed, and loading goes on to the sound step.
                exception.printStackTrace();
            }
            Log.debug("begin load sounds ");
            if(gameApp.soundEnabled)
                gameApp.soundPlayer.preload();
            Log.debug("end load sounds ");
            break;
        }
        step++;
        return false;
    }

    /**
     * Draws a non-negative decimal number from the digit sheet, one clipped cell per digit. For
     * example, with 37 and digitWidth 8, '3' is clipped to x..x+8 with the sheet drawn at x-24,
     * and '7' is clipped to x+8..x+16 with the sheet at x+8-56.
     */
    private void drawNumber(Graphics g, int value, int x, int y)
    {
        if(value < 0)
            value = 0;
        String digits = (new StringBuffer()).append("").append(value).toString();
        int drawX = x;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for(int index = 0; index < digits.length(); index++)
        {
            int digit = digits.charAt(index) - 48;
            // show only the glyph of this digit from the sheet
            g.setClip(drawX, y, digitWidth, digitSheet.getHeight());
            // Shifting the sheet left by digit glyph widths puts that glyph inside the clipped
            // cell; 20 is TOP|LEFT.
            g.drawImage(digitSheet, drawX - digit * digitWidth, y, 20);
            drawX += digitWidth;
        }

        // Each digit replaced the clip, so the caller's clip is restored here.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Rebuilds a saved level with the given scores, elapsed time and serving side.
     */
    public final void startLevel(int scene, int left, int right, int time, boolean leftShot)
    {
        sceneId = scene;
        // The world is rebuilt only when this scene's config is not already loaded, so repeated
        // starts in one scene reuse it.
        if(scene == 0 && !animWorld.isLoaded("/anims/anims_beach.cfg"))
        {
            animWorld = AnimWorld.create();
            animWorld.load("/anims/anims_beach.cfg", new AnimListener());
            try
            {
                playerIcon = Image.createImage("/ui/0.png");
                opponentIcon = Image.createImage("/ui/2.png");
            }
            catch(Exception exception) { }
            sceneSprite = animWorld.find("setka");
            sceneSprite.visible = false;
        }
        if(scene == 1 && !animWorld.isLoaded("/anims/anims_ship.cfg"))
        {
            animWorld = AnimWorld.create();
            animWorld.load("/anims/anims_ship.cfg", new AnimListener());
            try
            {
                playerIcon = Image.createImage("/ui/1.png");
                opponentIcon = Image.createImage("/ui/3.png");
            }
            catch(Exception exception) { }
            sceneSprite = animWorld.find("setka");
            sceneSprite.visible = false;
        }
        flyer = null;
        rat = null;
        cloud = null;
        if(animWorld.find("parrot_right") != null)
        {
            Log.debug("new Flyable");
            flyer = new ParrotFlyer(animWorld, "parrot_right");
        }
        // This check runs after the parrot check, so a world that holds both sprites gets a gull
        // flyer.
        if(animWorld.find("gull_right") != null)
        {
            Log.debug("new Flyable");
            flyer = new ParrotFlyer(animWorld, "gull_right");
        }
        if(animWorld.find("rat_left") != null)
            rat = new RatSprite(animWorld, "rat_left");
        if(animWorld.find("cloud") != null)
            cloud = new Cloud(animWorld);
        AnimSprite animsprite;
        if((animsprite = animWorld.find("setka_top")) != null)
            animsprite.visible = true;
        animWorld.load("/anims/anims_crab.cfg", new AnimListener());
        crabs = new CrabManager(canvas, animWorld);
        opponent = new PaddleAI(this, animWorld);
        ball = new Ball(this, gameApp);
        // Reset runs before the scores are set. A score of 15 calls endGame, and a later reset
        // would clear the end screen that endGame just set.
        reset(leftShot);
        setLeftScore(left);
        setRightScore(right);
        elapsed = time;
    }

    /**
     * Same build as startLevel, but it starts from zero scores and time, with the left side
     * serving.
     */
    public final void newGame(int scene)
    {
        Log.debug("Engine::newGame");
        sceneId = scene;
        if(scene == 0 && !animWorld.isLoaded("/anims/anims_beach.cfg"))
        {
            // Dropping the old world and requesting a collection lets it be freed before the new
            // config loads.
            animWorld = null;
            System.gc();
            animWorld = AnimWorld.create();
            animWorld.load("/anims/anims_beach.cfg", new AnimListener());
            try
            {
                playerIcon = Image.createImage("/ui/0.png");
                opponentIcon = Image.createImage("/ui/2.png");
            }
            catch(Exception exception) { }
            sceneSprite = animWorld.find("setka");
            sceneSprite.visible = false;
        }
        if(scene == 1 && !animWorld.isLoaded("/anims/anims_ship.cfg"))
        {
            animWorld = null;
            System.gc();
            animWorld = AnimWorld.create();
            animWorld.load("/anims/anims_ship.cfg", new AnimListener());
            try
            {
                playerIcon = Image.createImage("/ui/1.png");
                opponentIcon = Image.createImage("/ui/3.png");
            }
            catch(Exception exception) { }
            sceneSprite = animWorld.find("setka");
            sceneSprite.visible = false;
        }
        flyer = null;
        rat = null;
        cloud = null;
        if(animWorld.find("parrot_right") != null)
        {
            Log.debug("new Flyable");
            flyer = new ParrotFlyer(animWorld, "parrot_right");
        }
        if(animWorld.find("gull_right") != null)
        {
            Log.debug("new Flyable");
            flyer = new ParrotFlyer(animWorld, "gull_right");
        }
        if(animWorld.find("rat_left") != null)
            rat = new RatSprite(animWorld, "rat_left");
        if(animWorld.find("cloud") != null)
            cloud = new Cloud(animWorld);
        AnimSprite animsprite;
        if((animsprite = animWorld.find("setka_top")) != null)
            animsprite.visible = true;
        animWorld.load("/anims/anims_crab.cfg", new AnimListener());
        crabs = new CrabManager(canvas, animWorld);
        opponent = new PaddleAI(this, animWorld);
        ball = new Ball(this, gameApp);
        restartLevel();
        setLeftScore(0);
        setRightScore(0);
        elapsed = 0;
    }

    public final void restartLevel()
    {
        reset(true);
    }

    /**
     * Passes the serving side to the ball, and clears won and the end screen so that update
     * returns to play.
     */
    public final void reset(boolean leftShot)
    {
        crabs.reset();
        opponent.reset();
        ball.reset(leftShot);
        won = false;
        if(endScreen != null)
        {
            endScreen.visible = false;
            endScreen = null;
        }
    }

    /**
     * In play, it advances every actor and the match clock. On the end screen, it only counts
     * endTimer, and any key leaves to the menu.
     */
    public final void update(long delta)
    {
        if(endScreen == null)
        {
            crabs.tick(delta);
            opponent.tick(delta);
            ball.update(delta);
            if(flyer != null)
                flyer.update(delta);
            if(cloud != null)
                cloud.update(delta);
            if(rat != null)
                rat.update(delta);
            elapsed += delta;
        } else
        {
            endTimer += delta;
            if(canvas.anyKeyPressed())
                refreshState();
        }
        worldTime += delta;
        // Keys 1 or 2 leave to the menu at any time, whether in play or on the end screen.
        if(canvas.isPressed(1) || canvas.isPressed(2))
            refreshState();
    }

    /**
     * Paints the world, then the actors in layer order, then the HUD with both scores and the
     * elapsed seconds.
     */
    public final void paint(Graphics g)
    {
        g.setClip(0, 0, 240, 320);
        animWorld.paint(g, worldTime);
        if(endScreen == null)
        {
            if(flyer != null)
                flyer.render(g);
            if(rat != null)
                rat.render(g);
            opponent.render(g);
            // The ball's last side decides whether it is painted before the net, and so behind it,
            // or after the crabs, and so in front.
            if(ball.lastSide == 1)
                ball.paint(g);
            // The net is kept invisible between frames and made visible only for this call, so it
            // is drawn at this layer with time 0.
            sceneSprite.visible = true;
            sceneSprite.paint(g, 0L);
            sceneSprite.visible = false;
            crabs.render(g);
            if(ball.lastSide == 0)
                ball.paint(g);
        }
        int i = 0;
        g.drawImage(playerIcon, i, 2, 20);
        if(sceneId == 0)
            drawNumber(g, leftScore, i + 14, 8);
        else
            drawNumber(g, leftScore, i + 9, 11);
        // The right icon is anchored by its top-right corner (24) at the screen edge, and i is its
        // left x, so the score uses the same offsets as on the left.
        i = 240 - playerIcon.getWidth();
        g.drawImage(playerIcon, 240, 2, 24);
        if(sceneId == 0)
            drawNumber(g, rightScore, i + 14, 8);
        else
            drawNumber(g, rightScore, i + 9, 11);
        // The timer icon sits 12 pixels left of center, and the seconds are drawn 2 pixels past
        // its right edge.
        i = 120 - opponentIcon.getWidth() / 2 - 12;
        g.drawImage(opponentIcon, i, 2, 20);
        i += opponentIcon.getWidth();
        i += 2;
        drawNumber(g, elapsed / 1000, i, 7);
    }

    /**
     * Returns a value below |bound|; for example, bound 80 gives 0 to 79. A zero bound throws
     * ArithmeticException.
     */
    public static final int randomInt(int bound)
    {
        return Math.abs(random.nextInt()) % Math.abs(bound);
    }

    /**
     * Each call that sets 15 or more calls endGame again.
     */
    public final void setLeftScore(int score)
    {
        leftScore = score;
        if(leftScore >= 15)
            endGame();
    }

    public final void setRightScore(int score)
    {
        rightScore = score;
        if(rightScore >= 15)
            endGame();
    }

    // coordinates are fixed point with 8 fractional bits
    public static final int getHorizonY()
    {
        // 3584 is 14 << 8, so the result lies 14 pixels below the top of the net image. An image
        // 100 high gives (220 << 8) + 3584, which is 234 pixels.
        int height = sceneSprite.getFrame(0).image.getHeight();
        return ((320 - height) << 8) + 3584;
    }

    public static final int getSurfaceY()
    {
        // Shift binds looser than subtraction, so this is (320 - h/5) << 8; for h = 100 that gives
        // 300 pixels.
        return 320 - sceneSprite.getFrame(0).image.getHeight() / 5 << 8;
    }

    /**
     * Leaves play for the menu. Resuming is allowed only if the match was not over, and the game
     * is saved with that flag set. A winning match goes to the record flow.
     */
    public final void refreshState()
    {
        if(endScreen != null)
        {
            endScreen.visible = false;
            gameApp.canResume = false;
        } else
        {
            gameApp.canResume = true;
        }
        gameApp.saveGame();
        if(endScreen != null)
        {
            if(won)
            {
                // A win records the match time in seconds. A new record opens screen 21 to send it
                // when a record number exists, and the high-score list otherwise.
                seconds = elapsed / 1000;
                boolean record = gameApp.addHighScore(seconds);
                if(record)
                {
                    if(GameMenu.recordNumber != null)
                        gameApp.showMenu(21, seconds);
                    else
                        gameApp.showMenu(5, 0);
                } else
                {
                    gameApp.showMenu(0, 0);
                }
            } else
            {
                gameApp.showMenu(0, 0);
            }
            gameApp.menu.itemIndices[0] = 0;
        } else
        {
            gameApp.showMenu(0, 0);
        }
        gameApp.startMusic();
        AnimSprite animsprite;
        if((animsprite = animWorld.find("setka_top")) != null)
            animsprite.visible = false;
    }

    /**
     * Freezes the ball, opponent and crabs, then centers the glory or sorry sprite on the 240x320
     * screen.
     */
    public final void endGame()
    {
        Log.debug("endGame");
        int i = 240;
        ball.active = false;
        opponent.active = false;
        crabs.active = false;
        // A tie counts as a loss.
        won = leftScore > rightScore;
        if(won)
        {
            endScreen = animWorld.find("glory");
            endTimer = 0;
        } else
        {
            endScreen = animWorld.find("sorry");
            endTimer = 0;
        }
        AnimSprite animsprite;
        if((animsprite = animWorld.find("setka_top")) != null)
            animsprite.visible = false;
        // Centering example: a frame 200 wide gives x = (240 - 200) / 2 = 20.
        int x = i - endScreen.getFrame(0).width;
        x /= 2;
        i = 320;
        int y = i - endScreen.getFrame(0).height;
        y /= 2;
        endScreen.setPosition(x, y);
        endScreen.visible = true;
    }
}
