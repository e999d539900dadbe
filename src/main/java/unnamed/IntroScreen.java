package unnamed;

/**
 * Language picker of states 2 (first run, then the sound prompt) and 7 (from options, back to 6),
 * one row for each language read from /cf.lng.
 */
public final class IntroScreen extends SpriteFrames {
    private static IntroScreen instance;

    private IntroScreen() {
    }

    public static IntroScreen getInstance() {
        if (instance == null) {
            instance = new IntroScreen();
        }
        return instance;
    }

    public final void enter(int previousState) {
        clearFlags();
        if (Language.currentLanguage < 0) {
            Language.currentLanguage = 0;
        }
        short[][] rows = new short[Language.languageNames.length][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new short[] { (short) i };
        }
        GameController.setLayout(rows, (short) -1, null);
    }

    /**
     * Input poll. Only the picker opened from options can be left without a choice.
     */
    public final void pollInput() {
        backPressed = Game.state == 7 && (Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1));
    }

    /**
     * A choice loads that language's texts and saves it with the settings.
     */
    public final void update(float dt) {
        OptionMenu.update(dt);
        if (backPressed) {
            backPressed = false;
            Game.setState(6);
        } else if (OptionMenu.confirmed) {
            OptionMenu.confirmed = false;
            Language.currentLanguage = OptionMenu.itemCount != 1 ? OptionMenu.focusIndex : OptionMenu.selectedIndices[0];
            SaveStore.loadStringTable(Language.languageFiles[Language.currentLanguage], 0, Language.strings);
            SaveStore.openStore("XMASJWLSYS", 0);
            Game.setState(Game.state == 7 ? 6 : 3);
        }
    }

    public static void render(Graphics g) {
        OptionMenu.paint(g);
        OptionMenu.paintSoftKeys(g, 0, Game.state == 7 ? 6 : -1);
    }
}
