/*
 * Lazily created singleton that only holds the public float splashTime and has no logic of its
 * own.
 */
package unnamed;

public final class ScaleHolder
{

    private ScaleHolder()
    {
    }

    public static ScaleHolder getInstance()
    {
        if(instance == null)
            instance = new ScaleHolder();
        return instance;
    }

    public float splashTime;
    private static ScaleHolder instance;
}
