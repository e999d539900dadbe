package unnamed;

/**
 * Holds the level goal screen of state 17; GameController lays it out, polls it and draws it.
 */
public final class ResultsScreen {
    private static ResultsScreen instance;
    public ScrollingTextBox textBox;
    public boolean confirmPressed;
    public boolean backPressed;
    public int starCount;
    public int textId;
    public int iconId;
    public int titleY;
    public int bodyY;
    public int buttonY;

    private ResultsScreen() {
    }

    public static ResultsScreen getInstance() {
        if (instance == null) {
            instance = new ResultsScreen();
        }
        return instance;
    }
}
