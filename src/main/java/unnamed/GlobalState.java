/*
 * Static holders for a pending message and the current Level.
 */
package unnamed;

public final class GlobalState {
	static String pendingMessage;
	public static Level currentLevel;
}
