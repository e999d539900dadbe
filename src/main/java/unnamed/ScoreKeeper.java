/*
 * Keeps static score state for one run: addScore and addBonus raise the score and extend the
 * current level's time, while reset starts a fresh run.
 */
package unnamed;

public final class ScoreKeeper {

    static int phase;
    public static long total;
    static int starTier;
    static long score;
    private static int combo;

    private ScoreKeeper() {
    }

    public static void addScore(int matchSize) {
        // A match of 3 scores 100 and each extra gem adds 25, so a match of 5 scores 150.
        score += 100 + (matchSize - 3) * 25;
        combo++;
        // The tier only rises: combo 3 gives 1, combo 5 gives 2, a match of 5 gives 3. Only reset
        // clears combo.
        if (starTier <= 0 && combo >= 3) {
            starTier = 1;
        }
        if (starTier < 2 && combo >= 5) {
            starTier = 2;
        }
        if (starTier < 3 && matchSize >= 5) {
            starTier = 3;
        }
        GlobalState.currentLevel.addTime(0.5F * matchSize);
    }

    public static void addBonus() {
        score += 25L;
        GlobalState.currentLevel.addTime(0.5F);
    }

    public static void reset() {
        phase = 1;
        score = 0L;
        starTier = 0;
        combo = 0;
    }

    public static boolean isActive() {
        return starTier != 0;
    }
}
