/*
 * Runs a blocking check through Verifier. init hands it the loader and the MIDlet, and verify
 * starts the check, polls every 500 ms for about 10 seconds at most, and then stores the result in
 * initialized, sets done and calls finish.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class Launcher {

    public static boolean initialized = false;
    public static boolean done = false;


    private static Loader loader = new Loader();

    public static void init(MIDlet app) {
        Verifier.init(loader, app);
    }

    public static void verify() {
        final long startTime = System.currentTimeMillis();
        Verifier.setEmail("support@vendor.example");
        Verifier.begin();

        while (!Verifier.isReady() && (System.currentTimeMillis() - startTime) < 10000) {
            try {
                Thread.sleep(500);

            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        done = true;
        // Read even when the wait timed out.
        initialized = Verifier.result();
        Verifier.finish();
    }

}
