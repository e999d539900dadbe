/*
 * Entry point of the game: the constructor stores the instance and the MIDlet name and version,
 * falling back to "Game" and "1.0". startApp builds, shows and starts the Game canvas only on the
 * first call. Every start, pause and destroy then only flips the static flags on Game.
 */
package com.kitmaker.sa.jewelconquest2;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;

/**
 * The MIDlet: holds the static facts the game reads and shows the game canvas.
 */
public final class JewelConquest2 extends MIDlet {
    /**
     * Set in the constructor so that other classes can reach the MIDlet; BitmapFont loads its
     * resources through it.
     */
    public static JewelConquest2 ms_vInstance;
    public static String ms_zLanguage = "";
    public static String ms_zCountry = "";
    public static String ms_zMIDletName = "";
    public static String ms_zMIDletVersion = "";
    private Game game;

    public JewelConquest2() {
        ms_vInstance = this;
        ms_zMIDletName = valueOf(getAppProperty("MIDlet-Name"), "Game");
        ms_zMIDletVersion = valueOf(getAppProperty("MIDlet-Version"), "1.0");
    }

    private static String valueOf(String value, String fallback) {
        return value != null ? value : fallback;
    }

    /**
     * Splits microedition.locale, e.g. "es-ES" gives "es" and "ES"; a missing part stays "".
     */
    public static void checkLanguage() {
        String locale = valueOf(System.getProperty("microedition.locale"), "");
        // Math.max picks whichever separator is present, because the absent one gives -1; "en_US"
        // gives 2.
        int dash = Math.max(locale.indexOf('-'), locale.indexOf('_'));
        ms_zLanguage = (dash < 0 ? locale : locale.substring(0, dash)).toLowerCase();
        ms_zCountry = dash < 0 ? "" : locale.substring(dash + 1).toUpperCase();
    }

    protected void startApp() {
        if (game == null) {
            game = new Game(this);
            Display.getDisplay(this).setCurrent(game);
            game.start();
        }
        // A resume after pauseApp reaches only this line.
        Game.paused = false;
    }

    protected void pauseApp() {
        Game.paused = true;
    }

    protected void destroyApp(boolean unconditional) {
        // Only sets a flag; nothing is stopped here.
        Game.exitRequested = true;
    }
}
