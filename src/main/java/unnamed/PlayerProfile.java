/*
 * Holds the player's saved progress in static fields: which of three packs are open, the best
 * score for each of twelve levels per pack, coins and three power-up counts, plus the chosen pack
 * and level. loadProgress must run first, since it fills these fields from SaveStore or assigns
 * defaults when a store is absent. Each setter changes a field and then has SaveStore rewrite that
 * field's whole store from the current static values, so a field must hold its new value before
 * the write call.
 */
package unnamed;

public final class PlayerProfile {

    public static boolean initialized;
    private static String[] packPaths = {"/pack1", "/pack2", "/pack3"};
    public static final int[] packCosts = {0, 1500, 3000};
    /**
     * Indexed by pack number, matching packCosts and packPaths; SaveStore replaces this array when
     * it reads the pack store.
     */
    public static boolean[] packUnlocked = new boolean[3];
    private static int currentPack;
    private static String[] levelPaths = {"/level1", "/level2", "/level3", "/level4", "/level5", "/level6", "/level7", "/level8", "/level9", "/level10", "/level11", "/level12"};
    /**
     * Indexed [pack][level]; a value above zero counts as a played level for isLevelUnlocked.
     */
    public static int[][] levelScores;
    private static int currentLevel;
    static long coins;
    public static final int[] powerupCosts = {100, 250, 400};
    public static int[] powerupCounts;

    private PlayerProfile() {}

    // loads each store and writes defaults for the ones that are missing
    public static void loadProgress() {
        // Read mode sets SaveStore.loaded to say whether a record was found; each default below is
        // assigned before its write call, because a write saves whatever the fields hold at that
        // moment.
        SaveStore.openStore("XMASJWLPCK", 1);
        if (!SaveStore.loaded) {
            packUnlocked = new boolean[]{true, false, false};
            initialized = true;
            SaveStore.openStore("XMASJWLPCK", 0);
        }
        SaveStore.openStore("XMASJWLLVL", 1);
        if (!SaveStore.loaded) {
            levelScores = new int[3][12];
            for (int pack = 0; pack < 3; pack++) {
                for (int level = 0; level < 12; level++) {
                    levelScores[pack][level] = 0;
                }
            }
            SaveStore.openStore("XMASJWLLVL", 0);
        }
        SaveStore.openStore("XMASJWLCASH", 1);
        if (!SaveStore.loaded) {
            coins = 0L;
            SaveStore.openStore("XMASJWLCASH", 0);
        }
        SaveStore.openStore("XMASJWLPWRUP", 1);
        if (!SaveStore.loaded) {
            // Power-up defaults are only set in memory here; the store gets them with the first
            // power-up setter call.
            powerupCounts = new int[]{0, 0, 0};
        }
    }

    // a level is open when its pack is unlocked and it or the previous level has a score
    public static boolean isLevelUnlocked(int pack, int level) {
        if (packUnlocked[pack]) {
            // For example, level 3 opens once level 3 or level 2 has a score above zero; level 0
            // needs only the unlocked pack.
            if (level != 0 && levelScores[pack][level] <= 0 && levelScores[pack][level - 1] <= 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isPackUnlocked(int pack) {
        return packUnlocked[pack];
    }

    public static String getLevelPath() {
        // For example, pack 1 and level 4 give "/pack2/level5".
        return packPaths[currentPack] + levelPaths[currentLevel];
    }

    public static void unlockPack(int pack) {
        if (!packUnlocked[pack]) {
            packUnlocked[pack] = true;
            SaveStore.openStore("XMASJWLPCK", 0);
        }
    }

    public static void setLevelScore(int pack, int level, int score) {
        // Only a higher score is kept and saved, so a worse replay leaves the store untouched.
        if (levelScores[pack][level] < score) {
            levelScores[pack][level] = score;
            SaveStore.openStore("XMASJWLLVL", 0);
        }
    }

    public static void setCoins(long amount) {
        coins = amount;
        SaveStore.openStore("XMASJWLCASH", 0);
    }

    public static void setFirstPowerup(int count) {
        powerupCounts[0] = count;
        SaveStore.openStore("XMASJWLPWRUP", 0);
    }

    public static void setSecondPowerup(int count) {
        powerupCounts[1] = count;
        SaveStore.openStore("XMASJWLPWRUP", 0);
    }

    public static void setThirdPowerup(int count) {
        powerupCounts[2] = count;
        SaveStore.openStore("XMASJWLPWRUP", 0);
    }

    public static void setCurrentPack(int pack) {
        currentPack = pack;
    }

    public static int getCurrentPack() {
        return currentPack;
    }

    public static void setCurrentLevel(int level) {
        currentLevel = level;
    }

    public static int getCurrentLevel() {
        return currentLevel;
    }

    public static int getFirstPowerup() {
        return powerupCounts[0];
    }

    public static int getSecondPowerup() {
        return powerupCounts[1];
    }

    public static int getThirdPowerup() {
        return powerupCounts[2];
    }

    public static long getCoins() {
        return coins;
    }

    public static long computeReward(int stars, long score) {
        // stars * 10 is computed in int before widening, so stars must stay under 214748365. For
        // example, stars 50 and score 1234 give 500 + 2 * 12 = 524.
        return stars * 10 + 2L * (score / 100L);
    }

    public static void markSaved() {
        // Clears the flag that loadProgress sets on a fresh profile and saves it along with the
        // pack unlocks, which share the same store.
        initialized = false;
        SaveStore.openStore("XMASJWLPCK", 0);
    }
}
