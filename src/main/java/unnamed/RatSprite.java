/*
 * Runs a sprite along the bottom, 4 pixels above the screen edge, at speed 3840 (15 << 8); once
 * finished, it restarts 0 to 479 pixels off the left edge.
 */
package unnamed;

public final class RatSprite extends MovingSprite
{
    public RatSprite(AnimWorld world, String name)
    {
        super(world.find(name), 0, (320 - world.find(name).getFrame(0).image.getHeight() - 4) << 8, 3840);
    }

    public final void update(long delta)
    {
        super.update(delta);
        if(finished)
        {
            // restart somewhere off the left edge
            int offset = GameEngine.randomInt(480);
            init(offset *= -1 << 8, (320 - anim.getFrame(0).image.getHeight() - 4) << 8, 0xf00);
            finished = false;
        }
    }
}
