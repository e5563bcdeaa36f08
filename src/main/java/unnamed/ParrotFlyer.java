/*
 * Moves a sprite leftward from the right edge at a random height of 40 to 119 pixels; once
 * finished, it respawns 240 to 479 pixels right, moving faster.
 */
package unnamed;

public final class ParrotFlyer extends MovingSprite
{
    public ParrotFlyer(AnimWorld world, String name)
    {
        super(world.find(name), 240 << 8, (40 + GameEngine.randomInt(80)) << 8, -100 << 6);
    }

    public final void update(long delta)
    {
        super.update(delta);
        if(finished)
        {
            // restart somewhere off the right edge
            int x = 240 + GameEngine.randomInt(240);
            init(x << 8, (40 + GameEngine.randomInt(80)) << 8, -112 << 6);
            finished = false;
        }
    }
}
