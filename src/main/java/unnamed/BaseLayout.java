/*
 * Empty subclass of Resources whose static initializer builds a local fixed-point array.
 */
package unnamed;

public class BaseLayout extends Resources
{

    public BaseLayout()
    {
    }

    static
    {
        int speeds[] = {
            8 << 8, 9 << 8
        };
    }

}
