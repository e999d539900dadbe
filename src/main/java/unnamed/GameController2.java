/*
 * Runs a four-row menu screen as a lazily created singleton: enter hands its layout to
 * GameController and syncs the toggle row with Hints.enabled, refreshFlags samples the back input,
 * and update turns menu events into state changes.
 */
package unnamed;

public final class GameController2 extends SpriteFrames {

    private static GameController2 instance;

    public boolean started;

    private GameController2() {
        titleId = 31;
        optionIds = new short[][]{{26}, {63}, {23, 24}, {17}};
        labelIds = new short[]{-1, -1, 20, -1};
        // Rows 0, 1 and 3 jump to states 100, 110 and 104 on confirm; row 2 has two options and a
        // label, and its -1 means confirming it changes no state.
        targetStates = new short[]{100, 110, -1, 104};
    }

    public static GameController2 getInstance() {
        if (instance == null) {
            instance = new GameController2();
        }
        return instance;
    }

    public final void enter() {
        clearFlags();
        GameController.setLayout(optionIds, labelIds, titleId, targetStates);
        if (Hints.enabled) {
            Hints.stopMusic();
        }
        // Option 0 of row 2 means hints on, so enter shows 0 when Hints.enabled is true and 1
        // otherwise, and update reads it back the same way.
        OptionMenu.setSelectedIndex(2, Hints.enabled ? 0 : 1);
        started = true;
    }

    public final void refreshFlags() {
        super.backPressed = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
    }

    public final void update(float deltaTime) {
        OptionMenu.update(deltaTime);
        if (super.backPressed) {
            super.backPressed = false;
            Game.setState(100);
        }
        if (OptionMenu.confirmed) {
            OptionMenu.confirmed = false;
            if (targetStates[OptionMenu.focusIndex] != -1) {
                Game.setState(targetStates[OptionMenu.focusIndex]);
            }
        }
        if (OptionMenu.valueChanged) {
            Hints.enabled = OptionMenu.selectedIndices[OptionMenu.focusIndex] == 0;
            if (Hints.enabled) {
                Hints.stopMusic();
                Hints.saveSettings();
            } else {
                Hints.stopMusic();
                Hints.saveSettings();
            }
        }
    }
}
