package unnamed;

/**
 * Singleton menu scene built from text ids 18 and 19.
 */
public final class SettingsScreen extends SpriteFrames {

    private static SettingsScreen instance;

    private SettingsScreen() {
        optionIds = new short[][] {
                { 18 }, { 19 }
        };
        targetStates = new short[] {
                9, 10
        };
    }

    public final void enter() {
        clearFlags();
        GameController.setLayout(optionIds, targetStates);
    }

    public static SettingsScreen getInstance() {
        if (instance == null) {
            instance = new SettingsScreen();
        }
        return instance;
    }

    /**
     * Sets backPressed on action 6 (the right soft key) or touch button 1. update consumes it once
     * and switches to state 5.
     */
    public final void pollInput() {
        backPressed = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
    }

    public final void update(float dt) {
        if (backPressed) {
            backPressed = false;
            Game.setState(5);
        }
        OptionMenu.update(dt);
        // A -1 in menuTargetStates means the focused entry has no target state.
        if (OptionMenu.confirmed && GameController.menuTargetStates[OptionMenu.focusIndex] != -1) {
            Game.setState(GameController.menuTargetStates[OptionMenu.focusIndex]);
        }
    }

}
