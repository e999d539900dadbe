package unnamed;

/**
 * Loads on its own thread; begin() and release() bracket the whole attempt.
 */
final class LoaderThread extends Thread {
    @Override
    public final void run() {
        GameLoop.begin();
        if (GameLoop.isReady()) {
            GameLoop.restore();
            GameLoop.finishLoad();
            GameLoop.apply(
                    GameLoop.readAll(
                            GameLoop.openStream(false)));
        }
        // Runs whether or not the load happened, so it always pairs with begin().
        GameLoop.release();
    }
}
