package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a set of tracks through javax.microedition.media; a track whose flag is false is never loaded
 * or played. A player that closed itself at the end of its sound is loaded again. Errors, such as a
 * machine with no audio device, are logged and never thrown.
 */
public final class FileTypes {
	private static final String[] extensions = { "wav", "mid" };
	private static final String[] mimeTypes = { "audio/x-wav", "audio/midi" };

	/**
	 * Index into mimeTypes, or -1 for an unknown extension.
	 */
	public static int typeOf (String ext) {
		for (int i=0; i<extensions.length; ++i) {
			if (extensions[i].equals (ext)) {
				return i;
			}
		}
		return -1;
	}

	private String[] paths;
	private int[] types;
	private boolean[] flags;
	private Player[] players;

	/** The looping track, or -1; it should be playing unless stopped. */
	private int current = -1;
	private boolean stopped;

	public FileTypes (String[] trackPaths, int[] trackTypes, boolean[] trackFlags) {
		paths = trackPaths;
		types = trackTypes;
		flags = trackFlags;
		players = new Player [paths.length];
	}

	public final void preload () {
		for (int i=0; i<paths.length; ++i) {
			load (i);
		}
	}

	public final void load (int index) {
		// Skips disabled tracks and players that are still open; a closed player is created again.
		if (!flags[index] || players[index] != null && players[index].getState() != Player.CLOSED) {
			return;
		}
		try {
			players[index] = Manager.createPlayer (getClass().getResourceAsStream (paths[index]), mimeTypes[types[index]]);
			// Prefetching here shortens the delay when start is called.
			players[index].prefetch();
		} catch (Exception e) {
			Log.write ("Error loading " + paths[index] + " : " + e);
			// A null slot makes later play calls do nothing for this track.
			players[index] = null;
		}
	}

	/**
	 * Loops -1 plays the track until it is stopped, and makes it the one that start resumes.
	 */
	public final void play (int index, int loops) {
		load (index);
		if (loops < 0) {
			// Recorded even if loading failed, so start and update know which track should loop.
			current = index;
			stopped = false;
		}
		if (players[index] == null) {
			return;
		}
		try {
			if (players[index].getState() == Player.STARTED) {
				// setLoopCount is not allowed on a started player, so the player is stopped first.
				players[index].stop();
			}
			// 1 plays the track once; -1 loops it until it is stopped.
			players[index].setLoopCount (loops);
			players[index].start();
		} catch (Exception e) {
			Log.write ("Error playing " + paths[index] + " : " + e);
		}
	}

	public final void start () {
		stopped = false;
		if (current >= 0 && players[current] != null) {
			try {
				players[current].start();
			} catch (Exception e) {
				Log.write ("Error playing " + paths[current] + " : " + e);
			}
		}
	}

	public final void update () {
		// Restarts the looping track when something other than stop halted it.
		if (!stopped && current >= 0 && players[current] != null && players[current].getState() != Player.STARTED) {
			start();
		}
	}

	/** Stops every track; start resumes the looping one. */
	public final void stop () {
		stopped = true;
		for (int i=0; i<players.length; ++i) {
			if (players[i] != null) {
				try {
					players[i].stop();
				} catch (Exception e) {
					Log.write ("Error stopping " + paths[i] + " : " + e);
				}
			}
		}
	}

	public final void release () {
		stop();
		current = -1;
		for (int i=0; i<players.length; ++i) {
			if (players[i] != null) {
				players[i].close();
				players[i] = null;
			}
		}
	}
}
