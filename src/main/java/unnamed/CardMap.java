/*
 * Shows a 4-column grid of twelve level cells for the current world and lets the player pick one
 * by keys or touch. enter computes the grid geometry from sprite sizes, and it must run before
 * render or update use that geometry. pollInput turns key and touch state into the inherited
 * pressed flags, which update reads and clears. render draws each cell as starred, locked or
 * cleared from Save data, with a blinking highlight at the cursor. Confirming a cleared cell, or
 * releasing a touch on one, passes its index to Save.setLevel; uncleared cells can be highlighted
 * but not chosen.
 */
package unnamed;

public final class CardMap extends Screen {

    /**
     * Height of header image 7, set again on each enter; it places both the title text and the top
     * of the grid.
     */
    private static int headerHeight;

    private static CardMap instance;

    private int columns = 0;

    private int originX = 0;

    private int originY = 0;

    private int cellWidth = 0;

    private int cellHeight = 0;

    private int itemWidth = 0;

    private int itemHeight = 0;

    /**
     * Index 0-11 of the highlighted cell in row-major order: its column is cursor % columns and
     * its row is cursor / columns.
     */
    private int cursor;

    private CardMap() {
        this.titleId = 34;
        this.actions = new short[]{17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17};
    }

    public static CardMap getInstance() {
        if (instance == null) {
            instance = new CardMap();
        }
        return instance;
    }

    public final void enter() {
        headerHeight = Assets.images[7].height;
        clearInput();
        this.itemWidth = Assets.sizes[13][3];
        this.itemHeight = Assets.sizes[13][4];
        // Cells are 1.5 times the item size, which leaves a half-item gap between neighbouring
        // items.
        this.cellWidth = this.itemWidth + (this.itemWidth >> 1);
        this.cellHeight = this.itemHeight + (this.itemHeight >> 1);
        this.columns = 4;
        // Centres the grid on x = 120, because four items span 3 cell widths plus one item width,
        // which is 5.5 item widths. With itemWidth 40, cellWidth is 60 and originX = 120 + 10 -
        // 120 = 10, so the items cover x 10 to 230. The multiplication binds tighter than the
        // shift.
        this.originX = 120 + (this.itemWidth >> 2) - (this.cellWidth * this.columns >> 1);
        // The grid starts below the header drawn at y 4 and the one-line title drawn under it,
        // with 4 pixels of padding.
        this.originY = 4 + headerHeight + Text.lineHeight(1) + 4;
        // After either of these two last keys, the cursor starts on the level Save reports;
        // otherwise it starts on the first cell.
        if (KeyState.lastKey == 103 || KeyState.lastKey == 17) {
            this.cursor = Save.level();
        } else {
            this.cursor = 0;
        }
    }

    public final void pollInput() {
        // Confirm is latched: once set, it survives later polls until update clears it, while the
        // other flags are recomputed on every poll.
        if (!this.confirmPressed) {
            this.confirmPressed = KeyState.isPressed((byte) 4, true) || KeyState.isPressed((byte) 15, true) || KeyState.isPressed((byte) 5, true) || Input.isPressed(0);
        }
        this.cancelPressed = KeyState.isPressed((byte) 6, true) || Input.isPressed(1);
        this.upPressed = KeyState.isPressed((byte) 0, true) || KeyState.isPressed((byte) 12, true);
        this.downPressed = KeyState.isPressed((byte) 1, true) || KeyState.isPressed((byte) 18, true);
        this.leftPressed = KeyState.isPressed((byte) 2, true) || KeyState.isPressed((byte) 14, true);
        this.rightPressed = KeyState.isPressed((byte) 3, true) || KeyState.isPressed((byte) 16, true);
    }

    public final void render(ScreenGraphics g) {
        Layout.apply(g);
        g.drawImage(Assets.images[7], 240 - Assets.images[7].width >> 1, 4, 0);
        Text.drawAligned(g, 1, LabelTable.labels[34], 120, 4 + headerHeight, Graphics.HCENTER | Graphics.TOP, -1);
        // The caller's clip is saved so that it can be restored after the grid, leaving the soft
        // keys unclipped.
        int clipX = g.graphics.getClipX();
        int clipY = g.graphics.getClipY();
        int clipWidth = g.graphics.getClipWidth();
        int clipHeight = g.graphics.getClipHeight();
        g.setClip(Layout.left, Layout.top + Layout.pad, (Layout.right + Layout.rightPad) - Layout.left, (Layout.bottom + Layout.pad) - Layout.top - (Layout.pad << 1));
        g.setColor(-22016);
        // blinking highlight behind the selected cell
        if (KeyState.frame % 20 >= 10) {
            // Drawn on frames 10-19 of each 20-frame cycle, extending 4 pixels past the item on
            // every side. For example, cursor 6 sits in column 2, row 1.
            g.fillRoundRect(this.originX + this.cellWidth * (this.cursor % this.columns) - 4, this.originY + this.cellHeight * (this.cursor / this.columns) - 4, this.itemWidth + 8, this.itemHeight + 8, 8, 8);
        }
        for (int i = 0; i < 12; i++) {
            // The end of each iteration widens the clip to the full 240x298 area, so the grid clip
            // has to be reapplied at the top of every iteration.
            g.setClip(Layout.left, Layout.top + Layout.pad, (Layout.right + Layout.rightPad) - Layout.left, (Layout.bottom + Layout.pad) - Layout.top - (Layout.pad << 1));
            g.setColor(-1);
            // A nonzero entry in Save.stars draws the star row. Values 1 to 3 fill that many slots
            // from left to right; any other nonzero value leaves all three empty.
            if (Save.stars[Save.world()][i] != 0) {
                // three empty star slots, then the earned stars drawn over them
                Assets.drawSprite(12, this.originX + this.cellWidth * (i % this.columns), this.originY + this.cellHeight * (i / this.columns), 0);
                // Slots sit at 1/6, 1/2 and 2/3 of sprite 12's width, on a row three quarters of
                // the way down its height.
                Assets.drawSprite(17, this.originX + this.cellWidth * (i % this.columns) + Assets.sizes[12][3] / 6 - (Assets.sizes[17][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + ((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
                Assets.drawSprite(17, this.originX + this.cellWidth * (i % this.columns) + Assets.sizes[12][3] / 2 - (Assets.sizes[17][3] >> 1), this.originY + this.cellHeight * (i / this.columns) + ((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
                Assets.drawSprite(17, this.originX + this.cellWidth * (i % this.columns) + Assets.sizes[12][3] - Assets.sizes[12][3] / 3 - (Assets.sizes[17][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + ((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
                if (Save.stars[Save.world()][i] == 1) {
                    Assets.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Assets.sizes[12][3] / 6 - (Assets.sizes[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + ((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
                } else if (Save.stars[Save.world()][i] == 2) {
                    Assets.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Assets.sizes[12][3] / 6 - (Assets.sizes[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + ((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
                    Assets.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Assets.sizes[12][3] / 2 - (Assets.sizes[16][3] >> 1), this.originY + this.cellHeight * (i / this.columns) + ((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
                } else if (Save.stars[Save.world()][i] == 3) {
                    Assets.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Assets.sizes[12][3] / 6 - (Assets.sizes[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + ((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
                    Assets.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Assets.sizes[12][3] / 2 - (Assets.sizes[16][3] >> 1), this.originY + this.cellHeight * (i / this.columns) + ((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
                    Assets.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Assets.sizes[12][3] - Assets.sizes[12][3] / 3 - (Assets.sizes[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + ((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
                }
            } else if (!Save.isCleared(Save.world(), i)) {
                Assets.drawSprite(14, this.originX + this.cellWidth * (i % this.columns), this.originY + this.cellHeight * (i / this.columns), 0);
                Assets.drawSprite(15, this.originX + this.cellWidth * (i % this.columns) + this.itemWidth / 2, this.originY + this.cellHeight * (i / this.columns) + this.itemHeight, 0);
            } else if (Save.isCleared(Save.world(), i)) {
                Assets.drawSprite(13, this.originX + this.cellWidth * (i % this.columns), this.originY + this.cellHeight * (i / this.columns), 0);
            }
            g.setClip(Layout.left, Layout.top + Layout.pad, (Layout.right + Layout.rightPad) - Layout.left, (Layout.bottom + Layout.pad) - Layout.top - (Layout.pad << 1));
            // Labels are 1-based, so cell 0 shows "1", drawn at half the item width and a quarter
            // of its height.
            Text.draw(g, 2, "" + (i + 1), this.originX + (this.itemWidth >> 1) + this.cellWidth * (i % this.columns), this.originY + (this.itemHeight >> 2) + this.cellHeight * (i / this.columns));
            g.setClip(0, 0, 240, 298);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        OptionMenu.paintSoftKeys(g, 0, 6);
    }

    public final void update() {
        if (this.upPressed) {
            this.upPressed = false;
            // Vertical moves happen only if the target stays within 0-11. From 6, up goes to 2;
            // from 2, up stays at 2; from 9, down stays at 9 because 13 is out of range.
            this.cursor = this.cursor - this.columns >= 0 ? this.cursor - this.columns : this.cursor;
        }
        if (this.downPressed) {
            this.downPressed = false;
            this.cursor = this.cursor + this.columns < 12 ? this.cursor + this.columns : this.cursor;
        }
        if (this.leftPressed) {
            this.leftPressed = false;
            // Horizontal moves step through the row-major index, so left from 4 lands on 3, at the
            // end of the row above. There is no wrap at 0 or 11.
            this.cursor = this.cursor - 1 >= 0 ? this.cursor - 1 : this.cursor;
        }
        if (this.rightPressed) {
            this.rightPressed = false;
            this.cursor = this.cursor + 1 < 12 ? this.cursor + 1 : this.cursor;
        }
        if (this.cancelPressed) {
            this.cancelPressed = false;
            KeyState.playSound(12);
        }
        if (this.confirmPressed) {
            this.confirmPressed = false;
            // Confirm on an uncleared cell is consumed without effect.
            if (Save.isCleared(Save.world(), this.cursor)) {
                Save.setLevel(this.cursor);
                KeyState.playSound(17);
            }
        }
        // Touch is checked after the keys, so a touch in the same frame overrides key movement.
        // The bounds are strict, so a cell's edge pixels and the gaps between items match no cell.
        int i = 0;
        while (i < 12) {
            if (Input.touching && Input.touchX > this.originX + this.cellWidth * (i % this.columns) && Input.touchX < this.originX + this.cellWidth * (i % this.columns) + this.itemWidth && Input.touchY > this.originY + this.cellHeight * (i / this.columns) && Input.touchY < this.originY + this.cellHeight * (i / this.columns) + this.itemHeight) {
                // While a finger is down, the cursor follows it; the return stops at the first
                // cell that is hit.
                this.cursor = i;
                return;
            }
            if (Input.touchState == 1 && Input.touchX > this.originX + this.cellWidth * (i % this.columns) && Input.touchX < this.originX + this.cellWidth * (i % this.columns) + this.itemWidth && Input.touchY > this.originY + this.cellHeight * (i / this.columns) && Input.touchY < this.originY + this.cellHeight * (i / this.columns) + this.itemHeight) {
                // A tap too quick for a touching frame selects the released cell here.
                this.cursor = i;
                // As with confirm, the released cell is chosen only if it is cleared; either way,
                // update ends here.
                if (Save.isCleared(Save.world(), this.cursor)) {
                    Save.setLevel(this.cursor);
                    KeyState.playSound(17);
                    return;
                }
                return;
            }
            i++;
        }
    }
}
