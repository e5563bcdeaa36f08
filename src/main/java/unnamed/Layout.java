/*
 * Holds the speeds GameEngine reads: 10 and 11 with eight fractional bits.
 */
package unnamed;

public final class Layout extends BaseLayout
{

    public Layout()
    {
    }

    public static final int speeds[] = {
        10 << 8, 11 << 8
    };

}
