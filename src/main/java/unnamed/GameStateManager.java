package unnamed;

public final class GameStateManager
{

    private GameStateManager()
    {
        offsetX = 0;
        offsetY = 0;
    }

    public static GameStateManager getInstance()
    {
        if(instance == null)
            instance = new GameStateManager();
        return instance;
    }

    /**
     * Stores any state; only 1 and 2 also choose targetState and a navigator layout, each shifted
     * by 4 when cheatsUnlocked. navigator must be set first.
     */
    public final void setState(int i)
    {
        state = i;
        switch(i)
        {
        case 1: // '\001'
            targetState = Game.altLayout ? 5 : 1;
            navigator.layout(Game.altLayout ? 6 : 2, 0);
            break;

        case 2: // '\002'
            targetState = Game.altLayout ? 7 : 3;
            navigator.layout(Game.altLayout ? 8 : 4, 0);
            break;
        }
    }

    public int offsetX;
    public int offsetY;
    public static int frameCounter;
    public boolean pressed;
    public boolean active;
    public boolean selected;
    public boolean visible;
    public ScrollingTextBox navigator;
    public int targetState;
    public int state;
    private static GameStateManager instance;
}
