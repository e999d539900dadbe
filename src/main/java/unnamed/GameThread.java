/*
 * Thread body that initialises GameLoop, runs its loop, reports any Exception the loop throws
 * through showError, then calls shutdown.
 */
package unnamed;

final class GameThread extends Thread {
	public final void run() {
		GameLoop.init();
		try {
			GameLoop.runLoop();
		} catch (Exception vError) {
			vError.printStackTrace();
			GameLoop.showError("General exception: " + vError.getMessage());
		}
		GameLoop.shutdown();
	}
}
