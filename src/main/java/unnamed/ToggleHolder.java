/*
 * Lazily created singleton that only holds one public flag, backPressed, and has no logic of its
 * own.
 */
package unnamed;

public final class ToggleHolder
{

    private ToggleHolder()
    {
    }

    public static ToggleHolder getInstance()
    {
        if(instance == null)
            instance = new ToggleHolder();
        return instance;
    }

    public boolean backPressed;
    private static ToggleHolder instance;
}
