/*
 * A singleton options screen. onEnter builds an OptionMenu from the ids fixed in the constructor
 * and sets row 0's value to 0 when Hints.enabled is on and to 1 when it is off. readInput latches
 * confirm and back. update consumes them, going to state 5 on back and following a row's target
 * state unless it is -1, and it turns Hints on or off, with music and saved settings, when a value
 * changes.
 */
package unnamed;

public final class GameplayState extends SpriteFrames {
	private static GameplayState instance;

	private GameplayState() {
		this.titleId = 15;
		this.optionIds = new short[][]{new short[]{23, 24}, new short[]{21}, new short[]{22}};
		this.labelIds = new short[]{20, -1, -1};
		this.targetStates = new short[]{-1, 4, 7, 4};
	}

	public static GameplayState getInstance() {
		if (instance == null) {
			instance = new GameplayState();
		}
		return instance;
	}

	public final void onEnter() {
		this.clearFlags();
		GameController.setLayout(this.optionIds, this.labelIds, this.titleId, this.targetStates);
		OptionMenu.setSelectedIndex(0, Hints.enabled ? 0 : 1);
	}

	public final void readInput() {
		this.confirmPressed = Game.isActionHeld((byte) 5, true) || TouchInput.isPressedButton(0);
		this.backPressed = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
	}

	public final void update(float deltaTime) {
		if (!this.confirmPressed) {
			OptionMenu.update(deltaTime);
		} else {
			this.confirmPressed = false;
		}
		if (this.backPressed) {
			this.backPressed = false;
			Game.setState(5);
		}
		if (OptionMenu.confirmed) {
			OptionMenu.confirmed = false;
			if (this.targetStates[OptionMenu.focusIndex] != -1) {
				Game.setState(this.targetStates[OptionMenu.focusIndex]);
			}
		}
		if (OptionMenu.valueChanged) {
			// A row value of 0 means enabled, matching onEnter's use of 0 for on and 1 for off.
			Hints.enabled = OptionMenu.selectedIndices[OptionMenu.focusIndex] == 0;
			if (Hints.enabled) {
				Hints.stopMusic();
				Hints.requestTrack((byte) 0);
				Hints.saveSettings();
				return;
			}
			Hints.stopMusic();
			Hints.saveSettings();
		}
	}
}
