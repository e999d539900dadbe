package unnamed;

/**
 * Loads on its own thread; begin() and release() bracket the whole attempt.
 */
final class LoaderThread extends Thread {
    @Override
    public final void run() {
        GameLoop.begin();
        try {
            if (GameLoop.isReady()) {
                GameLoop.restore();
                GameLoop.finishLoad();
                GameLoop.apply(
                        GameLoop.readAll(
                                GameLoop.openStream(false)));
            }
        } finally {
            // Runs whether or not the load happened, even after an exception, so it always pairs
            // with begin().
            GameLoop.release();
        }
    }
}
