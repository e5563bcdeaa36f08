/*
 * Top-level scene that runs the whole app as a state machine driven by update and render. Startup
 * shows the logo (8, 9) and then the splash (6, 7), each for about a second. Boot init (0) and a
 * stepped init (1) then build the players, load the save, and create the engine and menu before
 * handing over to the menu (2) or a match (3). Settings, the resume flag, the last match and five
 * high scores persist in one record-store record through saveGame and loadGame.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class GameSession extends Scene {
	public int state;

	private int splashTimer;
	private Image splashImage;

	public String noSmsText;
	public String friendText;
	public String siteUrl;

	public boolean soundEnabled;
	public boolean musicEnabled;
	public boolean vibrationEnabled;

	public boolean canResume = false;

	public FileTypes soundPlayer;
	public FileTypes musicPlayer;

	/**
	 * Next step of state 1; one step runs per update, so render shows the loading text between
	 * steps.
	 */
	private int initStep;

	public GameSession (GameCanvas cn) {
		super (cn);

    	state = 8;
	}

	public final void update (long delta) {
		int i;

		switch (state) {
		case 0: { /** boot init */
			Startup.run();

			state = 1;
			initStep = 0;

			// Defaults are 600, 720, ..., 1080, in ascending order because lower scores rank
			// higher in addHighScore; loadGame at init step 2 overwrites them when a save exists.
			highScores = new int [5];
			highScoreDates = new String [5];

			Date date = new Date();

	    	for (i=0; i<5; ++i) {
	    		highScores[i] = 600 + i*120;
	        	date.setTime (System.currentTimeMillis());
	        	String d = date.toString();
	        	// Relies on Date.toString giving "dow mon dd hh:mm:ss zzz yyyy": the last four
	        	// chars are the year, chars 4 to 6 the month name, and chars 8 to 9 the day.
	        	highScoreDates[i] = d.substring (d.length()-4, d.length()) + "-" + d.substring (4, 7) + "-" + d.substring (8, 10);

			}
			try {
				Strings.load ("/lang/ru.lng");
			} catch (Exception e) {
				Log.write ("Error loading lng : " + e);
			}
    		break;
    	}
		case 1: { /** main init */
			switch (initStep) {
			case 0:
				soundEnabled = true;
				musicEnabled = true;
				vibrationEnabled = true;

				MIDlet midlet = canvas.midlet;
				friendText = midlet.getAppProperty ("Friend-Text");
				siteUrl = midlet.getAppProperty ("SiteURL");
				noSmsText = midlet.getAppProperty ("No-SMS");
				break;
			case 1:
				soundPlayer = new FileTypes (Layout.soundPaths, Layout.soundTypes, Layout.trackEnabled);

				musicPlayer = new FileTypes (Layout.streamTrackPaths, Layout.streamTrackTypes, Layout.streamTrackEnabled);
				break;
			case 2:
				// Must come after state 0, since it reads high scores into the arrays created
				// there.
				loadGame();
				break;
			case 3:
				playfield = new GameEngine (this, canvas);
				menu = new GameMenu (this, canvas, playfield);
				break;
			case 4:
				// Called once per update; undoing the increment below repeats step 4 until
				// loadNext reports done.
				boolean done = playfield.loadNext();
				if (!done) {
					--initStep;
				}
				break;
			case 5:
				menu.setAction (15);
				break;
			default:
				state = 2;
				splashImage = null;
				break;
			}
			initStep++;
			break;
		}
		case 2: { /** main menu */
			menu.update (delta);
			break;
		}
		case 3: { /** in game */
			playfield.update (delta);
			break;
		}
		case 4: {
			break;
		}
		case 5: {
			break;
		}
		case 6: { /** after logo */
			try {
				splashImage = Image.createImage ("/splash.png");
				splashTimer = 0;
			} catch (Exception e) {
				Log.write ("Error loading splash logo – " + e);
				// A timer already at 1000 lets state 7 pass on its first update without an image.
				splashTimer = 1000;
			}
			state = 7;
			break;
		}
		case 7: { /** splash */
			splashTimer += delta;
			if (splashTimer >= 1000) {
				state = 0;
			}
			break;
		}
		case 8: {
			try {
				splashImage = Image.createImage ("/logo.png");
				splashTimer = 0;
			} catch (Exception e) {
				Log.write ("Error loading logo – " + e);
				state = 6;
				break;
			}
			state = 9;
			splashTimer = 0;
			break;
		}
		case 9: {
			splashTimer += delta;
			if (splashTimer >= 1000) {
				state = 6;
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	public final void render (Graphics g) {
		g.setClip (0, 0, 240, 320);

 		switch (state) {
		case 0: /** boot init */
		case 7: { /** splash */
			if (splashImage != null) {
				g.setClip (0, 0, 240, 320);
				g.setColor (0xFFFFFF);
				g.fillRect (0, 0, 240, 320);
				g.drawImage (splashImage, (240-splashImage.getWidth())/2, (320-splashImage.getHeight())/2, Graphics.TOP|Graphics.LEFT);
			}
			break;
		}
		case 1: { /** main init */
			// The splash is drawn once on entering init and then dropped; later frames draw only
			// the text, with no background fill.
			if (splashImage != null) {
				g.setClip (0, 0, 240, 320);
				g.setColor (0xFFFFFF);
				g.fillRect (0, 0, 240, 320);
				g.drawImage (splashImage, (240-splashImage.getWidth())/2, (320-splashImage.getHeight())/2, Graphics.TOP|Graphics.LEFT);
				splashImage = null;
			}

			g.setColor (0x00FF00);
			g.setFont (Layout.font);
			g.drawString (Strings.text[39], 120, 320, Graphics.BOTTOM|Graphics.HCENTER);
			break;
		}
		case 2: { /** main menu */
			menu.paint (g);
			break;
		}
		case 3: { /** in game */
			playfield.paint (g);
			break;
		}
		case 4: {
			break;
		}
		case 5: {
			break;
		}
		case 6: { /** after logo */
			break;
		}
		case 8: {
			break;
		}
		case 9: {
			// As in state 1, the logo is painted once and released; update then only counts the
			// timer.
			if (splashImage != null) {
				g.setClip (0, 0, 240, 320);
				g.setColor (0xFFFFFF);
				g.fillRect (0, 0, 240, 320);
				g.drawImage (splashImage, (240-splashImage.getWidth())/2, (320-splashImage.getHeight())/2, Graphics.TOP|Graphics.LEFT);
				splashImage = null;
			}
			break;
		}
		default: {
			break;
		}
		}
	}

/**
 * Last values read by loadGame; resumeGame passes them to startLevel.
 */
public int savedLeftScore;
public int savedRightScore;
public int savedElapsed;
public boolean savedLeftShot;

	/**
	 * Writes four setting booleans, then both scores, elapsed, the side flag, the scene id, and
	 * five score and date pairs. loadGame reads the same order, so the two must change together.
	 * Before init step 3, playfield is null, so the write throws, the error is logged, and nothing
	 * is stored.
	 */
	public final void saveGame() {
		RecordStore rs = null;
		try {
			if ((rs = RecordStore.openRecordStore ("crabball2Storage", true)) != null) {
				 ByteArrayOutputStream bs = new ByteArrayOutputStream();
				 DataOutputStream ds = new DataOutputStream (bs);
				 ds.writeBoolean (soundEnabled);
				 ds.writeBoolean (musicEnabled);
				 ds.writeBoolean (vibrationEnabled);
				 ds.writeBoolean (canResume);
				 // These five fields are read back as savedLeftScore, savedRightScore, savedElapsed,
				 // savedLeftShot and savedLevel.
				 ds.writeInt (playfield.leftScore);
				 ds.writeInt (playfield.rightScore);
				 ds.writeInt (playfield.elapsed);
				 // Stores false when there is no ball.
				 ds.writeBoolean (playfield.ball != null && playfield.ball.lastSide == 0);
				 ds.writeInt (playfield.sceneId);
				 for (int i=0; i<5; ++i) {
					 ds.writeInt (highScores[i]);
					 ds.writeUTF (highScoreDates[i]);
				 }
				 byte[] data = bs.toByteArray();
				 // A fresh store gets its first record, id 1; later saves overwrite that record.
				 if (rs.getNumRecords() == 0) {
					 rs.addRecord (data, 0, data.length);
				 }
				 else {
					 rs.setRecord (1, data, 0, data.length);
				 }
				 bs.close();
				 ds.close();
				 rs.closeRecordStore();
			}
		}
		catch (Exception e) {
			Log.write ("saveGameData() : " + e);
			closeStore (rs);
		}
	}

	public final void loadGame() {
		RecordStore rs = null;
		try {
			// Opening with create set turns an absent store into an empty one, so nothing is read
			// and every field keeps its current value.
			if (((rs = RecordStore.openRecordStore ("crabball2Storage", true)) != null) && (rs.getNumRecords() > 0)) {
				byte[] data = rs.getRecord(1);
				ByteArrayInputStream bs = new ByteArrayInputStream (data);
				DataInputStream ds = new DataInputStream (bs);
				 // If reading fails midway, the fields already read keep their new values and the
				 // rest keep their old ones.
				 soundEnabled = ds.readBoolean();
				 musicEnabled = ds.readBoolean();
				 vibrationEnabled = ds.readBoolean();
				 canResume = ds.readBoolean();
				 savedLeftScore = ds.readInt();
				 savedRightScore = ds.readInt();
				 savedElapsed = ds.readInt();
				 savedLeftShot = ds.readBoolean();
				 savedLevel = ds.readInt();
				 for (int i=0; i<5; ++i) {
					 highScores[i] = ds.readInt();
					 highScoreDates[i] = ds.readUTF();
				 }
				rs.closeRecordStore();
			}
		}
		catch (Exception e) {
			Log.write ("loadGameData() : " + e);
			closeStore (rs);
		}
	}

	/** Closes a store that a failed read or write left open. */
	private static void closeStore (RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

    public final void pauseAll() {
    	// Leaving the match first, since the menu starts its music, which must stop while hidden.
    	if (state == 3) {
    		playfield.refreshState();
    	}
    	if (musicEnabled) {
    		musicPlayer.stop();
    	}
	}

	/**
	 * Restarts the player with start, rather than reloading the track as startMusic does.
	 */
	public final void resumeAll() {
		if (musicEnabled) {
			musicPlayer.start();
		}
	}

	public final void startMusic() {
    	if (musicEnabled) {
    		musicPlayer.release();
        	musicPlayer.load (0);
        	musicPlayer.play (0, -1);
    	}
	}

	public final void stopMusic() {
    	if (musicEnabled) {
    		musicPlayer.stop();
        	musicPlayer.release();
    	}
	}

	public GameEngine playfield;
	public GameMenu menu;

public final void showMenu (int levelId, int data0) {
		menu.onAction (levelId, data0);
		state = 2;
	}

/**
 * Music stops before the match begins; state 3 routes update and render to the playfield.
 */
public final void startGame (int level) {
		stopMusic();
		state = 3;
		playfield.newGame (level);
}

public final void resumeGame() {
	stopMusic();
	state = 3;
	// Rereads the store so the saved fields hold what was last written.
	loadGame();
	playfield.startLevel (savedLevel, savedLeftScore, savedRightScore, savedElapsed, savedLeftShot);
}

	public int savedLevel;

	public int[] highScores;
	public String[] highScoreDates;

	/**
	 * Lower is better: the new score goes before the first entry greater than it, and ties go
	 * after equal entries. Example: with the table 600, 720, 840, 960, 1080 and a score of 700,
	 * pos is 1; 720 to 960 shift down and 1080 drops out. A score of 1080 or more returns false.
	 */
	public final boolean addHighScore (int score) {
		Log.write ("Try add new record");
		boolean record = false;
		int pos = 0;
		while ((pos<5) && (!record)) {
			if (score < highScores[pos]) {
				record = true;
				// With record set, continue ends the loop while pos holds the insertion index.
				continue;
			}
			++pos;
		}
		Log.write ("record - " + record);
		Log.write ("pos - " + pos);
		if (record) {
			for (int i=4; i>pos; --i) {
				highScores[i] = highScores[i-1];
				highScoreDates[i] = highScoreDates[i-1];
			}
			highScores[pos] = score;
        	Date date = new Date();
        	date.setTime (System.currentTimeMillis());
        	String d = date.toString();
        	highScoreDates[pos] = d.substring (d.length()-4, d.length()) + "-" + d.substring (4, 7) + "-" + d.substring (8, 10);
		}
		return record;
	}
}
