/*
 * Lets the player toggle sound on row 0 and jump to other screens from rows 1 and 2. enter syncs
 * the toggle with SoundPlayer.enabled, readInput samples keys each frame, and update applies
 * navigation and sound changes.
 */
package unnamed;

/**
 * Options screen with a sound toggle and entries that lead to other screens.
 */
public final class OptionsScreen extends Screen {
    private static OptionsScreen instance;

    private OptionsScreen() {
        this.topY = 15;
        // Row 0 holds two choices, with choice 0 meaning sound on, under prefix label 20.
        // cycleOnSelect gives each row's target screen, where -1 means no jump, so rows 1 and 2
        // lead to screens 4 and 7.
        this.optionIds = new short[][]{{23, 24}, {21}, {22}};
        this.prefixIds = new short[]{20, -1, -1};
        this.cycleOnSelect = new short[]{-1, 4, 7, 4};
    }

    public static OptionsScreen getInstance() {
        if (instance == null) {
            instance = new OptionsScreen();
        }
        return instance;
    }

    public final void enter() {
        this.prepare();
        Layout.layoutMenu(this.optionIds, this.prefixIds, (short)this.topY, this.cycleOnSelect);
        // Choice 0 is preselected when sound is enabled, otherwise choice 1.
        OptionMenu.setSelectedIndex(0, SoundPlayer.enabled ? 0 : 1);
    }

    @Override
    public final void readInput() {
        // Both flags are overwritten every frame rather than latched.
        this.pendingSelect = KeyState.wasPressed((byte) 5, true) || Input.isHeld(0);
        this.pendingExit = KeyState.wasPressed((byte) 6, true) || Input.isHeld(1);
    }

    @Override
    public final void update(float deltaTime) {
        // A select frame skips menu navigation and only clears the flag; exit always leads to
        // screen 5.
        if (!this.pendingSelect) {
            OptionMenu.updateMenu(deltaTime);
        } else {
            this.pendingSelect = false;
        }
        if (this.pendingExit) {
            this.pendingExit = false;
            KeyState.goTo(5);
        }
        if (OptionMenu.confirmed) {
            OptionMenu.confirmed = false;
            if (this.cycleOnSelect[OptionMenu.focusedRow] != -1) {
                KeyState.goTo(this.cycleOnSelect[OptionMenu.focusedRow]);
            }
        }
        if (OptionMenu.valueChanged) {
            // The assignment sits inside the test: choice 0 turns sound on and restarts sound 0,
            // while any other choice stops playback and then calls resume.
            if (SoundPlayer.enabled = OptionMenu.selectedIndex[OptionMenu.focusedRow] == 0) {
                SoundPlayer.stop();
                SoundPlayer.play((byte) 0);
                return;
            }
            SoundPlayer.stop();
            SoundPlayer.resume();
        }
    }
}
