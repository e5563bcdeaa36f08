/*
 * A scrolling menu whose screens are rebuilt by onAction(screen id): each screen adds wrapped text
 * items carrying (action, param) hints, sets two soft-key labels, then sizes the panel. In mode 0
 * a bordered list panel fills the lower screen, with the animation world painted in the strip
 * above; in mode 1 the text fills the screen. A choice goes through setPendingAction, and the next
 * update runs onSelect, which switches screens, toggles and saves settings, starts or resumes
 * play, or opens purchase, text entry and send dialogs. During sends the menu hides itself, and
 * the dialog callbacks make it visible again and show a result screen chosen by pendingState.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu extends ScrollList
{
    private GameSession session;
    /**
     * Set to 9 by a friend send or 21 by a score send; the dialog callbacks read it to pick a
     * result screen.
     */
    private int pendingState;
    /**
     * Y where the bordered panel starts, with the world shown above it; 0 in full-screen text
     * mode.
     */
    public int panelTop;
    public Image bottomImage;
    public Image topImage;
    public Image leftImage;
    public Image rightImage;
    public Image cornerUpRight;
    public Image cornerUpLeft;
    /**
     * Number that score sends go to. When it is null, refreshState opens the high-score list
     * instead of screen 21.
     */
    public static String recordNumber;
    /**
     * Text placed before the seconds in a score send.
     */
    public static String recordPrefix;

    /**
     * Loads the border images and places the list inside them. Until onAction runs, the panel
     * starts three font lines above the bottom. Image failures are printed, and setBounds then
     * reads the images.
     */
    public GameMenu(GameSession gameSession, GameCanvas canvas, GameEngine engine)
    {
    	super(canvas, 22);
        panelTop = 320 - Layout.font.getHeight() * 3;
        session = gameSession;
        try
        {
            bottomImage = Image.createImage("/ui/bottom.png");
            leftImage = Image.createImage("/ui/left.png");
            rightImage = Image.createImage("/ui/right.png");
            topImage = Image.createImage("/ui/top.png");
            cornerUpLeft = Image.createImage("/ui/corner_up_left.png");
            cornerUpRight = Image.createImage("/ui/corner_up_right.png");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // The list sits inside the borders: it is inset by the left border on both sides and lies
        // between the top and bottom border heights.
        setBounds(leftImage.getWidth(), panelTop + topImage.getHeight(), 240 - leftImage.getWidth() * 2, (320 - panelTop) - (topImage.getHeight() + bottomImage.getHeight()));
    }

    /**
     * Rebuilds the screen whose id is given. param reaches only screen 21, as the seconds to send.
     */
    public final void onAction(int actionIndex, int param)
    {
        selectedIndex = actionIndex;
        layout();
        switch(selectedIndex)
        {
        case 0:
            displayMode = 0;
            // Resume is offered only when the session allows it, so the list can be one item
            // shorter.
            if(session.canResume)
                addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[1], Layout.font, contentWidth), Layout.font, 65280), 13, -1);
            // Each hint pair is (action, param) for onSelect: action 0 opens screen param, and 13
            // resumes.
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[19], Layout.font, contentWidth), Layout.font, 65280), 0, 18);
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[2], Layout.font, contentWidth), Layout.font, 65280), 0, 1);
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[18], Layout.font, contentWidth), Layout.font, 65280), 0, 5);
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[3], Layout.font, contentWidth), Layout.font, 65280), 0, 13);
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[4], Layout.font, contentWidth), Layout.font, 65280), 0, 3);
            // Sending to a friend is offered only while No-SMS is unset and a friend text
            // exists.
            if(session.noSmsText == null && session.friendText != null)
                addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[34], Layout.font, contentWidth), Layout.font, 65280), 0, 9);
            // With billing available the item buys directly through action 10; otherwise it opens
            // screen 12, which shows the site address.
            if(session.siteUrl != null)
                if(Billing.isAvailable())
                    addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[48], Layout.font, contentWidth), Layout.font, 65280), 10, -1);
                else
                    addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[48], Layout.font, contentWidth), Layout.font, 65280), 0, 12);
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[5], Layout.font, contentWidth), Layout.font, 65280), 0, 4);
            // Label slot 0 runs action 1, the selected item's own hint; slot 1 opens screen 4.
            setLabel(0, Strings.text[7], 1, -1);
            setLabel(1, Strings.text[5], 0, 4);
            break;

        case 1:
            displayMode = 0;
            // Each settings line reads as the setting name, a colon, then the on or off text, so
            // it must be rebuilt after each toggle.
            String state = session.soundEnabled ? Strings.text[16] : Strings.text[17];
            String label = (new StringBuffer()).append(Strings.text[14]).append(": ").append(state).toString();
            // A single hint, matching onSelect's sound toggle (3) and music toggle (4).
            addItemWithHint(new MenuItem(TextItems.wrap(label, Layout.font, contentWidth), Layout.font, 65280), 3);
            state = session.musicEnabled ? Strings.text[16] : Strings.text[17];
            label = (new StringBuffer()).append(Strings.text[15]).append(": ").append(state).toString();
            addItemWithHint(new MenuItem(TextItems.wrap(label, Layout.font, contentWidth), Layout.font, 65280), 4);
            setLabel(0, Strings.text[13], 1, -1);
            setLabel(1, Strings.text[12], 0, 0);
            break;

        case 2:
            displayMode = 0;
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[40], Layout.font, contentWidth), Layout.font, 65280), 0, 13);
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[41], Layout.font, contentWidth), Layout.font, 65280), 0, 14);
            setLabel(0, Strings.text[7], 1, -1);
            setLabel(1, Strings.text[12], 0, 0);
            break;

        case 3:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap(Strings.text[11], Layout.font, contentWidth), Layout.font, 65280));
            setLabel(1, Strings.text[12], 0, 0);
            break;

        case 4:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap(Strings.text[6], Layout.font, contentWidth), Layout.font, 65280));
            // Screen 4 offers action 2, which exits the application, or a return to screen 0.
            setLabel(0, Strings.text[8], 2, -1);
            setLabel(1, Strings.text[9], 0, 0);
            break;

        case 5:
            displayMode = 1;
            // The list stops at the first slot with no positive score; with scores 90, 60, 0 only
            // two lines appear.
            for(int i = 0; i < 5; i++)
                if(session.highScores[i] > 0)
                    addItem(new MenuItem(TextItems.wrap((new StringBuffer()).append("").append(i + 1).append(". ").append(session.highScoreDates[i]).append(" ").append(session.highScores[i]).toString(), Layout.font, contentWidth), Layout.font, 65280));
                else
                    i = 5;

            setLabel(1, Strings.text[12], 0, 0);
            break;

        case 9:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap(Strings.text[35], Layout.font, viewWidth), Layout.font, 65280));
            // Slot 0 runs action 7, which opens text entry for the friend's number.
            setLabel(0, Strings.text[32], 7, -1);
            setLabel(1, Strings.text[12], 0, 0);
            break;

        case 10:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap(Strings.text[26], Layout.font, viewWidth), Layout.font, 65280));
            setLabel(0, Strings.text[32], 0, 0);
            break;

        case 11:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap(Strings.text[27], Layout.font, viewWidth), Layout.font, 65280));
            setLabel(0, Strings.text[32], 0, 0);
            break;

        case 12:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap((new StringBuffer()).append(Strings.text[49]).append(" ").append(session.siteUrl).toString(), Layout.font, contentWidth), Layout.font, 65280));
            setLabel(1, Strings.text[12], 0, 0);
            break;

        case 13:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap(Strings.text[42], Layout.font, contentWidth), Layout.font, 65280));
            setLabel(1, Strings.text[12], 0, 0);
            break;

        case 14:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap(Strings.text[43], Layout.font, contentWidth), Layout.font, 65280));
            // Back from screen 14 goes to screen 2 rather than to the main screen.
            setLabel(1, Strings.text[12], 0, 2);
            break;

        case 15:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap(Strings.text[46], Layout.font, contentWidth), Layout.font, 65280));
            // Both keys run action 9: param 1 turns sound and music on, 0 turns both off, then the
            // main screen opens.
            setLabel(0, Strings.text[8], 9, 1);
            setLabel(1, Strings.text[9], 9, 0);
            break;

        case 16:
            displayMode = 1;
            addItem(new MenuItem(TextItems.wrap(Strings.text[50], Layout.font, contentWidth), Layout.font, 65280));
            setLabel(0, Strings.text[32], 0, 0);
            break;

        case 18:
            displayMode = 0;
            // Action 12 starts a game with param 0 or 1.
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[54], Layout.font, contentWidth), Layout.font, 65280), 12, 0);
            addItemWithHints(new MenuItem(TextItems.wrap(Strings.text[55], Layout.font, contentWidth), Layout.font, 65280), 12, 1);
            setLabel(0, Strings.text[7], 1, -1);
            setLabel(1, Strings.text[12], 0, 0);
            break;

        case 21:
            displayMode = 1;
            items.addElement(new MenuItem(TextItems.wrap(Strings.text[56], Resources.font, viewWidth), Resources.font, 65280));
            // Slot 0 runs action 14 with the seconds, which sends the score to recordNumber.
            setLabel(0, Strings.text[58], 14, param);
            setLabel(1, Strings.text[12], 0, 0);
            break;
        }
        // In list mode the panel is two font lines plus the borders plus 5 pixels high; with a
        // 16-pixel font and 10-pixel borders it starts at 320-32-10-10-5 = 263.
        panelTop = 0;
        if(displayMode != 1)
            panelTop = (320 - Layout.font.getHeight() * 2) - topImage.getHeight() - bottomImage.getHeight() - 5;
        setBounds(leftImage.getWidth(), panelTop + topImage.getHeight(), 240 - leftImage.getWidth() * 2, (320 - panelTop) - (topImage.getHeight() + bottomImage.getHeight()));
        // Items are measured after the new bounds are set.
        measureItems();
    }

    /**
     * State 0 scrolls normally. State 1 runs the pending action once, then returns to 0, or to 2
     * if the action hid the menu. State 2 waits until a dialog callback makes the menu visible.
     */
    public final void update(long delta)
    {
        switch(state)
        {
        case 0:
            super.update(delta);
            return;

        case 1:
            onSelect(pendingX, pendingY);
            if(visible)
                state = 0;
            else
                state = 2;
            break;

        case 2:
            if(visible)
                state = 0;
            break;
        }
    }

    /**
     * Paints a black background, the world strip above the panel, the tiled borders, then the list
     * or the wait text.
     */
    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setClip(0, 0, 240, panelTop);
        // Shifting up by 320 - panelTop lines the world's bottom up with the panel top; with
        // panelTop 200, world rows 120 to 319 appear in rows 0 to 199. In full-screen mode the
        // clip is empty.
        g.translate(0, -(320 - panelTop));
        GameEngine.animWorld.paint(g, System.currentTimeMillis());
        g.translate(0, 320 - panelTop);
        g.setClip(0, 0, 240, 320);
        // Tiling uses one tile more than 240 / width to cover the remainder; with 32-pixel tiles,
        // 8 tiles cover 256 pixels.
        int i = 240 / topImage.getWidth();
        for(int k = 0; k < i + 1; k++)
            g.drawImage(topImage, k * topImage.getWidth(), panelTop, 20);

        g.drawImage(cornerUpLeft, 0, panelTop, 20);
        g.drawImage(cornerUpRight, 240, panelTop, 24);
        int j = panelTop + topImage.getHeight();
        // Side borders run from below the top border to the screen bottom, with the right one
        // anchored by its top-right corner (24).
        i = (320 - j) / leftImage.getHeight();
        for(int l = 0; l < i + 1; l++)
        {
            g.drawImage(leftImage, 0, j + l * leftImage.getHeight(), 20);
            g.drawImage(rightImage, 240, j + l * leftImage.getHeight(), 24);
        }

        i = 240 / bottomImage.getWidth();
        for(int n = 0; n < i + 1; n++)
            g.drawImage(bottomImage, n * bottomImage.getWidth(), 320, 36);

        // In state 2 only the frame is drawn.
        switch(state)
        {
        case 0:
            super.paint(g);
            return;

        case 1:
            g.setFont(Layout.font);
            g.setColor(65280);
            // 65280 is 0x00FF00 in setColor's RGB form, and anchor 17 is TOP|HCENTER, so text[10]
            // is centered in the view.
            g.drawString(Strings.text[10], originX + (viewWidth >> 1), originY + (viewHeight - g.getFont().getHeight() >> 1), 17);
            break;
        }
    }

    /**
     * Defers the action to the next update, so a frame painted in between shows the wait text
     * instead of the list.
     */
    public final void setPendingAction(int action, int param)
    {
        pendingX = action;
        pendingY = param;
        state = 1;
    }

    /**
     * Runs an action code with its parameter: 0 opens screen param, and 1 runs the selected item's
     * stored pair through a recursive call.
     */
    public final void onSelect(int action, int param)
    {
        switch(action)
        {
        case 0:
            setAction(param);
            break;

        case 1:
        {
            // run the action bound to the item under the cursor
            int[] target = (int[])itemHints.elementAt(itemIndices[selectedIndex]);
            onSelect(target[0], target[1]);
            break;
        }

        case 2:
            session.canvas.exitApp();
            break;

        case 3:
            // Each toggle is saved at once, and screen 1 is rebuilt so its label shows the new
            // state.
            session.soundEnabled = !session.soundEnabled;
            session.saveGame();
            Log.debug((new StringBuffer()).append("game.sound = ").append(session.soundEnabled).toString());
            setAction(1);
            break;

        case 4:
            session.musicEnabled = !session.musicEnabled;
            session.saveGame();
            if(session.musicEnabled)
            {
                // Turning music on loads and plays track 0; turning it off stops and releases the
                // player.
                session.musicPlayer.load(0);
                session.musicPlayer.play(0, -1);
            } else
            {
                session.musicPlayer.stop();
                session.musicPlayer.release();
            }
            setAction(1);
            break;

        case 8:
            session.vibrationEnabled = !session.vibrationEnabled;
            session.saveGame();
            setAction(1);
            break;

        case 9:
            // Both settings follow the same param: 1 enables both, and any other value disables
            // both.
            session.musicEnabled = param == 1;
            session.soundEnabled = param == 1;
            session.startMusic();
            setAction(0);
            break;

        case 13:
            session.resumeGame();
            break;

        case 12:
            session.startGame(param);
            break;

        case 7:
            // Replaces the canvas on the display; sendToFriend and returnToMenu both put the
            // canvas back.
            TextInput textinput = new TextInput(this, Strings.text[34], Strings.text[36], "", 128, 3, Strings.text[32], Strings.text[33], true);
            Display.getDisplay(session.canvas.midlet).setCurrent(textinput);
            break;

        case 10:
        {
            int result = Billing.purchase(session.canvas.midlet, session.siteUrl);
            // Result 1 means success and 0 means cancelled; any other value falls back to the
            // screen showing the site address.
            switch(result)
            {
            case 1:
                setAction(16);
                return;

            case 0:
                setAction(0);
                return;

            default:
                setAction(12);
                break;
            }
            break;
        }

        case 14:
            // Hiding the menu keeps update in state 2 until dismissDialog or confirmDialog sets it
            // visible again.
            pendingState = 21;
            visible = false;
            Dialogs.send(this, (new StringBuffer()).append(recordPrefix).append(" ").append(param).toString(), recordNumber);
            break;

        case 5:
        case 11:
        default:
            break;
        }
    }

    public final void dismissDialog()
    {
        // Only the friend and score sends lead to a result screen; any other dialog
        // just makes the menu visible again.
        if(pendingState == 9 || pendingState == 21)
            setAction(11);
        visible = true;
    }

    /**
     * Counterpart of dismissDialog that shows screen 10 after a friend or score send.
     */
    public final void confirmDialog()
    {
        if(pendingState == 9 || pendingState == 21)
            setAction(10);
        visible = true;
    }

    /**
     * Restores the canvas, hides the menu and sends the friend text to the number given; the
     * dialog callbacks then show a result screen.
     */
    public final void sendToFriend(String number)
    {
        Display.getDisplay(session.canvas.midlet).setCurrent(session.canvas);
        visible = false;
        pendingState = 9;
        Dialogs.send(this, session.friendText, number);
    }

    /**
     * Restores the canvas and rebuilds the main screen.
     */
    public final void returnToMenu()
    {
        Display.getDisplay(session.canvas.midlet).setCurrent(session.canvas);
        setAction(0);
    }
}
