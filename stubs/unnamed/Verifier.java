package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * STAND-IN for the maker's online purchase verifier, which can't be had. It finishes at once and
 * always answers unpaid; nothing in the game can make it answer otherwise.
 */
final class Verifier {
    private static boolean paid = false;
    private static boolean ready;

    private Verifier() {
    }

    static void init(Loader loader, MIDlet app) {
        ready = false;
    }

    static void setEmail(String email) {
    }

    static void begin() {
        ready = true;
    }

    static boolean isReady() {
        return ready;
    }

    static boolean result() {
        return paid;
    }

    static void finish() {
        ready = false;
    }
}
