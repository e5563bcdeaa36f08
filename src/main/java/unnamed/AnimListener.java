package unnamed;

/**
 * Handed to AnimWorld.load; it is told nothing.
 */
public final class AnimListener {
}
