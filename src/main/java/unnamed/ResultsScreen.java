package unnamed;

/**
 * Holds the level goal screen of state 17; GameController lays it out, polls it and draws it.
 */
public final class ResultsScreen {
    private static ResultsScreen instance;
    public ScrollingTextBox textBox;
    public boolean backPressed;
    public boolean confirmPressed;
    public int mode;
    public int textId;
    public int descriptionId;
    public int titleY;
    public int bodyY;
    public int textBoxY;

    private ResultsScreen() {
    }

    public static ResultsScreen getInstance() {
        if (instance == null) {
            instance = new ResultsScreen();
        }
        return instance;
    }
}
