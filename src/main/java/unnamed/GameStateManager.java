/*
 * Lazily created singleton holding menu page state: public request flags, offsets and the
 * scroller, which other classes read and write directly. setPage records the page and, for pages 1
 * and 2, picks a title id and lays out the scroller.
 */
package unnamed;

public final class GameStateManager
{

    private GameStateManager()
    {
        offsetX = 0;
        arrowSize = 0;
    }

    public static GameStateManager getInstance()
    {
        if(instance == null)
            instance = new GameStateManager();
        return instance;
    }

    /**
     * Stores any page; only 1 and 2 also choose titleId and a scroller layout, each shifted
     * by 4 when Game.altLayout. scroller must be set first.
     */
    public final void setPage(int page)
    {
        this.page = page;
        switch(page)
        {
        case 1:
            titleId = Game.altLayout ? 5 : 1;
            scroller.layout(Game.altLayout ? 6 : 2, 0);
            break;

        case 2:
            titleId = Game.altLayout ? 7 : 3;
            scroller.layout(Game.altLayout ? 8 : 4, 0);
            break;
        }
    }

    public int offsetX;
    public int arrowSize;
    /**
     * Static, unlike the other fields, so it does not belong to the instance.
     */
    public static int arrowY;
    public boolean exitRequested;
    public boolean flipRequested;
    public boolean forwardRequested;
    public boolean backRequested;
    public ScrollingTextBox scroller;
    public int titleId;
    public int page;
    private static GameStateManager instance;
}
