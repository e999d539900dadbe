/*
 * Saves on its own thread between GameLoop.begin and release, and the finally block runs release
 * even after an exception. When GameLoop is ready, it flags saving, writes only if the data is
 * dirty, then calls openStream(true); otherwise it only logs a ScoreException.
 */
package unnamed;

final class SaveThread extends Thread {
    @Override
    public final void run() {
        GameLoop.begin();

        try {
            if (GameLoop.isReady()) 
            {
                GameLoop.setSaving(true);
                if(GameLoop.isDirty())
                        GameLoop.writeAll();
                else
                    GameLoop.setSaving(false);
                
               GameLoop.openStream(true);
            }
            else {
                try {
                    throw new ScoreException(ScoreException.NOT_INITIALIZED, "0");
                } catch (ScoreException exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception exception) {
              exception.printStackTrace();
            GameLoop.showError(
                "General exception => "
                + exception.getMessage());
        } finally {
            GameLoop.release();   
        }
    }
}
