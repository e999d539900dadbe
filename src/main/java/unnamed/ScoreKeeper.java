package unnamed;

public final class ScoreKeeper {

    static int phase;
    public static long elapsed;
    static int level;
    static long score;
    private static int combo;

    private ScoreKeeper() {
    }

    public static void addScore(int matchSize) {
        // A match of 3 scores 100, 4 scores 125 and 5 scores 150.
        score += (long) (100 + (matchSize - 3) * 25);
        combo++;
        // Level only rises: combo 3 gives 1, combo 5 gives 2, a match of 5 gives 3. Only reset
        // clears combo.
        if (level <= 0 && combo >= 3) {
            level = 1;
        }
        if (level < 2 && combo >= 5) {
            level = 2;
        }
        if (level < 3 && matchSize >= 5) {
            level = 3;
        }
        GlobalState.currentScreen.pulse(0.5F * matchSize);
    }

    public static void addBonus() {
        score += 25L;
        GlobalState.currentScreen.pulse(0.5F);
    }

    public static void reset() {
        phase = 1;
        score = 0L;
        level = 0;
        combo = 0;
    }

    public static boolean isActive() {
        return level != 0;
    }
}
