/*
 * Holds three tables that work together: image paths, sprite frames cut from those images, and
 * groups of frame indices for animations and gem kinds. allocateImages must run first, since
 * finishLoading and drawSprite index the arrays it creates. A load cycle marks images with load
 * and then runs finishLoading, which can repaint Game.canvas between steps while progressIndex and
 * progressTotal change. drawSprite then draws one frame by index, with optional flip flags,
 * through the shared Game.graphics, and blendColor mixes RGB colours for gradients.
 */
package unnamed;

/**
 * Static registry of images and sprite frames. Images are loaded on demand: callers mark the image
 * indices they need, then finishLoading frees and loads images so that only the marked ones stay
 * in memory.
 */
public final class Sprites {
    // Bitsets of image indices: loaded in the previous refresh / requested for the next one
    private static int[] previousLoaded = new int[4];
    private static int[] requestedBits = new int[4];
    /**
     * Number of distinct bits set in requestedBits since the last clear. finishLoading sizes its
     * work arrays from it, so it must match the bit count exactly.
     */
    private static int requestedCount;
    private static short[][] imageSizes; // per image {width,height}
    private static String[] imagePaths;
    /**
     * Per-image option bits. loadImage tests only the value 2, which makes it draw the loaded
     * picture onto a new BitmapImage of the same size and keep that copy.
     */
    private static byte[] imageFlags;
    // Each frame: {image index, source x, source y, width, height[, anchor x, anchor y]}
    public static short[][] spriteFrames;
    /**
     * These arrays list spriteFrames indices, not image indices: gemIds 31 to 35 are five frames
     * cut side by side from image 17, and burstIds 86 to 92 all come from image 32.
     */
    public static final byte[] reelIds;
    public static final byte[] gemIds;
    public static final byte[] frozenGemIds;
    public static final byte[] buttonIds;
    public static final byte[] starIds;
    /**
     * Each row pairs two frames of one image: row 0 is image 24, row 1 image 25 and row 2 image
     * 26, each a 19-pixel frame followed by a 28-pixel one.
     */
    public static final byte[][] tileIds;
    public static final byte[] crossIds;
    public static final byte[] hintIds;
    public static final byte[] hammerIds;
    public static final byte[] iceShardIds;
    public static final byte[] burstIds;
    /**
     * Slot i holds image i, or null while it is not loaded or when loading failed; drawSprite
     * draws nothing for a frame whose slot is null.
     */
    public static BitmapImage[] images;
    /**
     * Load-order key per image, higher first in finishLoading; allocateImages creates it filled
     * with zeros.
     */
    private static int[] imageScores;
    /**
     * Set by allocateImages to the number of paths, 35.
     */
    private static byte imageCount;
    /**
     * Progress figures finishLoading updates before each repaint it requests: progressIndex images
     * handled out of progressTotal. Repaints happen only while progressActive is set.
     */
    static int progressTotal;
    static int progressIndex;
    static boolean progressActive;
    /**
     * finishLoading sets this to 0 when it turns progress on.
     */
    static int repaintTicks;
    /**
     * Completed finishLoading calls; from the second call on, progress repaints are switched on.
     */
    private static int refreshCount;

    static {
        // Array position is the image index: slot 0 of each spriteFrames entry and the bits in
        // requestedBits refer to it. For example, 15 is "/game_gui.png". Reordering these paths
        // remaps every frame.
        imagePaths = new String[] { "/logo.png", "/menu_softkeys_unsel.png", "/menu_softkeys_sel.png",
                "/menu_bg1.png", "/menu_bg2.png", "/menu_bg3.png", "/menu_base.png", "/menu_title.png",
                "/menu_play.png", "/menu_arrow.png", "/menu_wood_board.png", "/menu_levels.png",
                "/menu_shop_coins_box.png", "/menu_shop_items.png", "/menu_shop_title.png", "/game_gui.png",
                "/game_softkeys.png", "/game_presents_normal.png", "/game_presents_forzen.png", "/game_star.png",
                "/game_snowball.png", "/game_win_frame.png", "/game_lose_frame.png", "/game_tutorial_hand.png",
                "/game_tiles_score.png", "/game_tiles_resistance.png", "/game_tiles_cleanup.png",
                "/game_tile_up.png", "/game_shooting_star.png", "/game_special_cross.png",
                "/game_powerup_hammer.png", "/game_ice_explosion.png", "/game_special_block.png",
                "/game_icon_mode.png", "/menu_about.png" };

        imageFlags = new byte[] { 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0, 
                0 
                };

        // drawSprite handles entries of 1, 5 or 7 values; each non-empty entry here has 7, the
        // last two giving the anchor inside the frame. Frame 30, for example, is a 176 by 51
        // region of image 15 at (0, 34) anchored at its top-left, and HudPanel reads its height.
        // Entry 29 holds no values.
        spriteFrames = new short[][] { {
                1, 
                0, 
                0, 
                31, 
                38, 
                0, 
                38 
                }, {
                1, 
                32, 
                0, 
                21, 
                18, 
                10, 
                29 
                }, {
                1, 
                53, 
                0, 
                18, 
                18, 
                9, 
                29 
                }, {
                1, 
                71, 
                0, 
                24, 
                20, 
                12, 
                29 
                }, {
                1, 
                32, 
                19, 
                20, 
                19, 
                10, 
                29 
                }, {
                1, 
                52, 
                20, 
                19, 
                18, 
                9, 
                29 
                }, {
                2, 
                0, 
                0, 
                31, 
                38, 
                0, 
                38 
                }, {
                2, 
                32, 
                0, 
                21, 
                18, 
                10, 
                29 
                }, {
                2, 
                53, 
                0, 
                18, 
                17, 
                9, 
                29 
                }, {
                2, 
                71, 
                0, 
                24, 
                20, 
                12, 
                29 
                }, {
                2, 
                32, 
                19, 
                20, 
                19, 
                10, 
                29 
                }, {
                2, 
                53, 
                20, 
                19, 
                18, 
                9, 
                29 
                }, {
                11, 
                0, 
                0, 
                20, 
                23, 
                0, 
                 0 
                }, {
                11, 
                20, 
                0, 
                20, 
                23, 
                0, 
                 0 
                }, {
                11, 
                40, 
                0, 
                20, 
                23, 
                0, 
                 0 
                }, {
                11, 
                60, 
                0, 
                10, 
                13, 
                5, 
                6 
                }, {
                11, 
                60, 
                14, 
                4, 
                4, 
                 0, 
                0 
                }, {
                11, 
                65, 
                14, 
                4, 
                4, 
                 0, 
                0 
                }, {
                8, 
                0, 
                0, 
                64, 
                77, 
                32, 
                 0 
                }, {
                8, 
                64, 
                0, 
                72, 
                77, 
                36, 
                 0 
                }, {
                8, 
                136, 
                0, 
                60, 
                77, 
                30, 
                 0 
                }, {
                8, 
                196, 
                0, 
                56, 
                77, 
                28, 
                 0 
                }, {
                13, 
                0, 
                0, 
                34, 
                35, 
                17, 
                17 
                }, {
                13, 
                34, 
                0, 
                34, 
                35, 
                17, 
                17 
                }, {
                13, 
                69, 
                0, 
                31, 
                35, 
                15, 
                 0 
                }, {
                13, 
                139, 
                0, 
                19, 
                24, 
                9, 
                12 
                }, {
                13, 
                101, 
                0, 
                37, 
                32, 
                18, 
                16 
                }, {
                13, 
                159, 
                0, 
                34, 
                19, 
                17, 
                9 
                }, {
                15, 
                0, 
                0, 
                176, 
                34, 
                 0, 
                 0 
                }, new short[0], {
                15, 
                0, 
                34, 
                176, 
                51, 
                 0, 
                 0 
                }, {
                17, 
                0, 
                0, 
                15, 
                19, 
                7, 
                9 
                }, {
                17, 
                15, 
                0, 
                16, 
                19, 
                8, 
                9 
                }, {
                17, 
                31, 
                0, 
                16, 
                19, 
                8, 
                9 
                }, {
                17, 
                47, 
                0, 
                16, 
                19, 
                8, 
                9 
                }, {
                17, 
                63, 
                0, 
                15, 
                19, 
                7, 
                9 
                }, {
                16, 
                0, 
                0, 
                30, 
                31, 
                 0, 
                 0 
                }, {
                16, 
                30, 
                0, 
                31, 
                31, 
                 0, 
                 0 
                }, {
                16, 
                61, 
                0, 
                10, 
                17, 
                5, 
                8 
                }, {
                16, 
                71, 
                0, 
                16, 
                16, 
                8, 
                8 
                }, {
                16, 
                87, 
                0, 
                18, 
                16, 
                9, 
                8 
                }, {
                16, 
                105, 
                0, 
                18, 
                17, 
                9, 
                8 
                }, {
                16, 
                62, 
                16, 
                22, 
                20, 
                11, 
                10 
                }, {
                16, 
                84, 
                17, 
                21, 
                15, 
                10, 
                7 
                }, {
                16, 
                104, 
                17, 
                21, 
                16, 
                10, 
                8 
                }, {
                16, 
                123, 
                0, 
                17, 
                17, 
                8, 
                8 
                }, {
                20, 
                0, 
                0, 
                27, 
                26, 
                13, 
                13 
                }, {
                20, 
                27, 
                0, 
                27, 
                26, 
                13, 
                13 
                }, {
                20, 
                54, 
                0, 
                27, 
                26, 
                13, 
                13 
                }, {
                20, 
                81, 
                0, 
                27, 
                26, 
                13, 
                13 
                }, {
                20, 
                108, 
                0, 
                27, 
                23, 
                13, 
                11 
                }, {
                19, 
                0, 
                0, 
                35, 
                35, 
                 0, 
                 0
                }, {
                19, 
                35, 
                0, 
                34, 
                35, 
                 0, 
                 0 
                }, {
                24, 
                0, 
                0, 
                19, 
                19, 
                 0, 
                 0 
                }, {
                24, 
                19, 
                0, 
                28, 
                28, 
                14, 
                14 
                }, {
                25, 
                0, 
                0, 
                19, 
                19, 
                 0, 
                 0 
                }, {
                25, 
                19, 
                0, 
                28, 
                28, 
                14, 
                14 
                }, {
                26, 
                0, 
                0, 
                19, 
                19, 
                 0, 
                 0 
                }, {
                26, 
                19, 
                0, 
                28, 
                28, 
                14, 
                14 
                }, {
                18, 
                0, 
                0, 
                19, 
                20, 
                8, 
                10 
                }, {
                18, 
                17, 
                0, 
                19, 
                20, 
                8, 
                10 
                }, {
                18, 
                34, 
                0, 
                19, 
                20, 
                8, 
                10 
                }, {
                18, 
                51, 
                0, 
                19, 
                20, 
                8, 
                10 
                }, {
                18, 
                68, 
                0, 
                19, 
                20, 
                8, 
                10 
                }, {
                29, 
                0, 
                0, 
                18, 
                18, 
                9, 
                9 
                }, {
                29, 
                18, 
                0, 
                18, 
                18, 
                9, 
                9 
                }, {
                29, 
                36, 
                0, 
                18, 
                18, 
                9, 
                9 
                }, {
                29, 
                54, 
                0, 
                18, 
                18, 
                9, 
                9 
                }, {
                29, 
                72, 
                0, 
                18, 
                18, 
                9, 
                9 
                }, {
                29, 
                90, 
                0, 
                18, 
                18, 
                9, 
                9 
                }, {
                30, 
                0, 
                4, 
                25, 
                30, 
                12, 
                15 
                }, {
                30, 
                25, 
                0, 
                31, 
                37, 
                15, 
                18 
                }, {
                30, 
                0, 
                35, 
                18, 
                18, 
                9, 
                9 
                }, {
                30, 
                19, 
                39, 
                15, 
                17, 
                7, 
                8 
                }, {
                30, 
                35, 
                39, 
                14, 
                12, 
                7, 
                6 
                }, {
                30, 
                56, 
                25, 
                14, 
                14, 
                7, 
                7 
                }, {
                30, 
                50, 
                39, 
                24, 
                16, 
                12, 
                8 
                }, {
                31, 
                0, 
                0, 
                16, 
                18, 
                8, 
                9 
                }, {
                31, 
                16, 
                0, 
                11, 
                18, 
                5, 
                9 
                }, {
                31, 
                27, 
                0, 
                14, 
                18, 
                7, 
                16 
                }, {
                31, 
                41, 
                0, 
                11, 
                18, 
                5, 
                9 
                }, {
                31, 
                51, 
                0, 
                6, 
                18, 
                3, 
                9 
                }, {
                33, 
                0, 
                0, 
                23, 
                23, 
                0, 
                0 
                }, {
                33, 
                23, 
                0, 
                22, 
                26, 
                 0, 
                0 
                }, {
                33, 
                45, 
                0, 
                37, 
                31, 
                0, 
                0 
                }, {
                15, 
                35, 
                54, 
                35, 
                31, 
                17, 
                15 
                }, {
                32, 
                0, 
                3, 
                23, 
                21, 
                11, 
                10 
                }, {
                32, 
                23, 
                1, 
                27, 
                26, 
                13, 
                13 
                }, {
                32, 
                50, 
                2, 
                25, 
                26, 
                12, 
                13 
                }, {
                32, 
                77, 
                2, 
                24, 
                26, 
                12, 
                13 
                }, {
                32, 
                102, 
                0, 
                30, 
                29, 
                15, 
                14 
                }, {
                32, 
                0, 
                27, 
                43, 
                41, 
                13, 
                20 
                }, {
                32, 
                44, 
                28, 
                54, 
                53, 
                27, 
                26 
            } };

        reelIds = new byte[] { 18, 19, 20, 21, 22 };

        gemIds = new byte[] { 31, 32, 33, 34, 35 };

        frozenGemIds = new byte[] { 59, 60, 61, 62, 63 };

        buttonIds = new byte[] { 36, 37, 38 };

        starIds = new byte[] { 51, 52 };

        tileIds = new byte[][] { { 53, 54 }, {55, 56}, { 57, 58 } };

        crossIds = new byte[] { 64, 65, 66, 67, 68, 69 };

        hintIds = new byte[] { 46, 47, 48, 49 };

        hammerIds = new byte[] { 70, 71, 72, 73, 74, 75, 76 };

        iceShardIds = new byte[] { 77, 78, 79, 80, 81 };

        burstIds = new byte[] { 86, 87, 88, 89, 90, 91, 92 };
    }

    /**
     * Sizes imageScores, imageSizes and images to the path count. imageCount is a byte and the
     * bitsets hold 128 bits, so the path table must stay below 128 entries.
     */
    static void allocateImages() {
        try {
            imageScores = new int[imageCount = (byte) imagePaths.length];
        } catch (Exception e) {
        }
        // loadImage fills an image's row with its width and height; the flip offsets in drawSprite
        // read them.
        imageSizes = new short[imageCount][2];
        images = new BitmapImage[imageCount];
    }

    /**
     * Clears only the request set. previousLoaded is kept so the next finishLoading can tell which
     * images to free and which to load.
     */
    public static void reset() {
        for (int i = 0; i < requestedBits.length; i++) {
            requestedBits[i] = 0;
        }
        requestedCount = 0;
    }

    /**
     * Drops every image without touching previousLoaded. finishLoading loads only images whose
     * previous bit is clear, so an image still marked there stays null, and drawSprite skips it,
     * until a refresh runs without it marked.
     */
    public static void releaseImages() {
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
        // Requests a collection so the dropped bitmaps can be reclaimed.
        System.gc();
    }

    /**
     * Marks image i for the next finishLoading. An index of -1 is ignored, so callers can pass -1
     * when there is nothing to load.
     */
    public static void load(int i) {
        if (i == -1) {
            return;
        }
        // Image i is bit i & 31 of word i >> 5: image 33 is bit 1 of word 1. A second call for the
        // same index finds the bit set and leaves the count alone.
        if ((requestedBits[i >> 5] & 1 << (i & 31)) == 0) {
            requestedBits[i >> 5] |= 1 << (i & 31);
            requestedCount++;
        }
    }

    /**
     * Runs one cycle. It frees images loaded last time but not requested now, gathers the
     * requested indices and orders them by score. It then loads those that were not loaded last
     * time, stores the request set as the loaded set and clears it. An image in both sets keeps
     * its object and is not read again.
     */
    public static void finishLoading() {
        // The first call runs without progress repaints; every later one turns them on.
        if (refreshCount > 0) {
            progressActive = true;
            repaintTicks = 0;
        }
        // Paints a frame at 0 of 1 before the slow frees and loads begin.
        if (progressActive) {
            progressIndex = 0;
            progressTotal = 1;
            Game.canvas.repaint();
            Game.canvas.serviceRepaints();
        }
        // Word and bit counters stand in for i >> 5 and i & 31: after bit 31 of word 0 comes bit 0
        // of word 1.
        byte wordIndex = 0;
        byte bitIndex = 0;
        for (int i = 0; i < imageCount; i++) {
            int mask = 1 << bitIndex;
            // Frees only images loaded last cycle and not requested now; images in neither set are
            // left as they are.
            if ((requestedBits[wordIndex] & mask) == 0 && (previousLoaded[wordIndex] & mask) != 0) {
                images[i] = null;
            }
            if (++bitIndex >= 32) {
                bitIndex = 0;
                wordIndex++;
            }
        }
        // Collects the freed bitmaps before the new ones are read.
        System.gc();
        // Both arrays are sized by requestedCount. This holds only because load never counts an
        // index twice.
        int[] ids = new int[requestedCount];
        int[] scores = new int[requestedCount];
        int n = 0;
        byte word = 0;
        byte bit = 0;
        // Gathers requested indices in ascending order with their scores, so n ends equal to
        // requestedCount.
        for (int idx = 0; idx < imageCount; idx++) {
            if ((requestedBits[word] & 1 << bit) != 0) {
                ids[n] = idx;
                scores[n] = imageScores[idx];
                n++;
            }
            if (++bit >= 32) {
                bit = 0;
                word++;
            }
        }
        // Sort requested images by descending score
        for (int pass = 0; pass < requestedCount - 1; pass++) {
            // Each pass bubbles the highest remaining score from the end down to position pass,
            // moving ids with scores. Equal scores are not swapped, so images with the same score
            // load in index order.
            for (int j = requestedCount - 2; j >= pass; j--) {
                if (scores[j] < scores[j + 1]) {
                    int tmpScore = scores[j];
                    scores[j] = scores[j + 1];
                    scores[j + 1] = tmpScore;
                    int tmpId = ids[j];
                    ids[j] = ids[j + 1];
                    ids[j + 1] = tmpId;
                }
            }
        }
        // The total becomes the number of images requested this cycle, replacing the 1 used for
        // the early frame.
        progressTotal = requestedCount;
        int k;
        // A repaint runs before each image, with progressIndex set to its position in the sorted
        // order.
        for (k = 0; k < requestedCount; k++) {
            if (progressActive) {
                progressIndex = k;
                Game.canvas.repaint();
                Game.canvas.serviceRepaints();
            }
            // Word and bit come from division here: image 33 gives mask 1 << 1 in word 1. Images
            // loaded last cycle are skipped, so only newly requested ones are read.
            int mask = 1 << ids[k] % 32;
            byte w = (byte)(ids[k] / 32);
            if ((requestedBits[w] & mask) != 0 && (previousLoaded[w] & mask) == 0) {
                // loadImage returns null on failure, so a failed image leaves its slot null and
                // drawSprite skips its frames.
                images[ids[k]] = loadImage(ids[k]);
            }
        }
        // A last repaint shows progressIndex equal to progressTotal.
        if (progressActive) {
            progressIndex = k;
            Game.canvas.repaint();
            Game.canvas.serviceRepaints();
        }
        // Copies the request set into previousLoaded and clears it in the same pass, with its
        // count.
        for (int j = 0; j < previousLoaded.length; j++) {
            previousLoaded[j] = requestedBits[j];
            requestedBits[j] = 0;
        }
        requestedCount = 0;
        // Progress stays off until the next call decides again from refreshCount.
        progressActive = false;
        System.gc();
        // Counted after the work, so the first call sees 0 and shows no progress.
        refreshCount++;
    }

    /**
     * Reads image i from its path and records its size in imageSizes. On any exception it returns
     * null, leaves that image's size row unchanged and requests garbage collection.
     */
    private static BitmapImage loadImage(int i) {
        BitmapImage image = null;
        try {
            BitmapImage loaded = BitmapImage.load(imagePaths[i]);
            if ((imageFlags[i] & 2) != 0) {
                int w = loaded.width;
                int h = loaded.height;
                image = new BitmapImage(w, h);
                Graphics g;
                (g = new Graphics(image.width, image.height)).bind(image.image.getGraphics());
                g.drawImage(loaded, 0, 0, 0);
            } else {
                image = loaded;
            }
            imageSizes[i][0] = (short) image.width;
            imageSizes[i][1] = (short) image.height;
        } catch (Exception e) {
            System.gc();
            Runtime.getRuntime().gc();
        }
        System.gc();
        return image;
    }

    /**
     * Draws frame id with its anchor at (x, y). In the offset math, flag bit 2 mirrors across x
     * and bit 1 across y; a nonzero flags value is also passed to drawRegion as its transform
     * argument.
     */
    public static void drawSprite(int id, int x, int y, int flags) {
        short[] frame;
        // The caller's clip is saved because the unflagged path narrows it; it is restored at the
        // end, also after a caught error.
        int clipX = Game.graphics.getClipX();
        int clipY = Game.graphics.getClipY();
        int clipW = Game.graphics.getClipWidth();
        int clipH = Game.graphics.getClipHeight();
        // -1 means nothing to draw, the same convention load uses.
        if (id == -1) {
            return;
        }
        // A frame whose image is not loaded is skipped, so drawing before finishLoading or after
        // releaseImages draws nothing.
        if (images[(frame = spriteFrames[id])[0]] == null) {
            return;
        }
        try {
            int originX;
            int originY;
            int drawX;
            int drawY;
            switch(frame.length) {
                // A one-value entry draws the whole image with its top-left at (x, y).
                case 1:
                    originX = 0;
                    originY = 0;
                    drawX = x;
                    drawY = y;
                    break;
                // With no anchor, (x, y) is the frame's top-left on screen, so the image moves
                // back by the frame's source position. With flag 2 the offset is taken from the
                // image's right edge: source x 10 and width 20 in a 100-wide image give drawX = x
                // - 70.
                case 5:
                    originX = x;
                    originY = y;
                    drawX = x - frame[1];
                    drawY = y - frame[2];
                    if ((flags & 2) != 0) {
                        drawX = x - (imageSizes[frame[0]][0] - frame[1] - frame[3]);
                    }
                    if ((flags & 1) != 0) {
                        drawY = y - (imageSizes[frame[0]][1] - frame[2] - frame[4]);
                    }
                    break;
                case 7:
                    // The anchor is subtracted so it lands on (x, y): frame 31, {17, 0, 0, 15, 19,
                    // 7, 9}, drawn at (100, 50) gives origin (93, 41) and image top-left (93, 41).
                    originX = x - frame[5];
                    originY = y - frame[6];
                    drawX = x - frame[1] - frame[5];
                    drawY = y - frame[2] - frame[6];
                    if ((flags & 2) != 0) {
                        // A horizontal flip measures the anchor from the frame's right edge, so
                        // frame 31's anchor 7 in width 15 puts originX at x - 8.
                        originX = x - (frame[3] - frame[5]);
                        drawX = x - (imageSizes[frame[0]][0] - frame[1] - frame[3]) - (frame[3] - frame[5]);
                    }
                    if ((flags & 1) != 0) {
                        // Likewise the anchor is taken from the frame's bottom edge.
                        originY = y - (frame[4] - frame[6]);
                        drawY = y - (imageSizes[frame[0]][1] - frame[2] - frame[4]) - (frame[4] - frame[6]);
                    }
                    break;
                // Entries of other lengths that reach the switch draw nothing.
                default:
                    return;
            }

            // Flagged frames use drawRegion, which takes the source rectangle directly and needs
            // only originX and originY.
            if (flags != 0) {
                Game.graphics.drawRegion(images[frame[0]], frame[1], frame[2], frame[3], frame[4], flags, originX, originY, 0);
            } else {
                if (frame.length != 1) {
                    // The clip is cut to the frame's screen rectangle, so drawing the whole image
                    // at drawX, drawY shows only that frame.
                    Game.graphics.clipRect(originX, originY, frame[3], frame[4]);
                }
                // The anchor puts the image's top-left at (drawX, drawY), which is what the offsets
                // above assume.
                Game.graphics.drawImage(images[frame[0]], drawX, drawY, Graphics.TOP | Graphics.LEFT);
                if (frame.length != 1) {
                    Game.graphics.resetClip();
                }   
            }
        } catch (Exception e1) {
            // Errors are printed with the frame's image index and not rethrown; the clip is still
            // restored below.
            System.out.println("" + e1.toString());
            System.out.println("" + frame[0]);
        }
        Game.graphics.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Mixes red, green and blue separately and drops alpha, so the top byte of the result is 0.
     * Blending 0xFF361C09 toward 0xFF885321 at 0.5 gives 95, 55 and 21, that is 0x5F3715.
     */
    public static int blendColor(int from, int to, float t) {
        return blendChannel(from >> 16 & 0xFF, to >> 16 & 0xFF, t) << 16 | blendChannel(from >> 8 & 0xFF, to >> 8 & 0xFF, t) << 8 | blendChannel(from & 0xFF, to & 0xFF, t);
    }

    /**
     * t is clamped to 0 to 1 and the result is truncated, not rounded: 28 and 83 at 0.5 give 55.5,
     * returned as 55.
     */
    private static int blendChannel (int from, int to, float t) {
        if (t < 0.0F) {
            t = 0.0F;
        }
        if (t > 1.0F) {
            t = 1.0F;
        }
        return (int) (from * (1.0F - t) + to * t);
    }
}
