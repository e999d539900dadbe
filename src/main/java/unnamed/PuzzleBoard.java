/*
 * initLayout lays out the slot grid, pollKeys gathers key and touch input into inherited flags,
 * update acts on those flags, and paint draws the screen. The shared layout fields (columns,
 * origin, cell and icon sizes) tie these steps together, and selected holds the only navigation
 * state. Each slot is drawn by PlayerProfile.levelScores and isLevelUnlocked for the current pack.
 * A confirm on an open slot moves to state 17.
 */
package unnamed;

/**
 * Singleton screen that shows 12 slots of the current pack in a 4-column grid. Keys or touch move
 * the highlight, and confirming an open slot stores it with PlayerProfile.setCurrentLevel.
 */
public final class PuzzleBoard extends SpriteFrames {

    /**
     * columns stays 0 until initLayout runs. paint and update divide by it, so initLayout must run
     * before either of them.
     */
    private int columns = 0;
    private int originX = 0;
    private int originY = 0;
    /**
     * Cells are 1.5 times the icon size, which leaves a gap of half an icon. An icon of 24 gives a
     * 36 px cell.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int iconWidth = 0;
    private int iconHeight = 0;

    /**
     * An index from 0 to 11 in row order, with column selected % 4 and row selected / 4. For
     * example, 6 is column 2, row 1.
     */
    private int selected; // active slot

    private static int baseY; // y-coordinate

    private static PuzzleBoard instance;

    private PuzzleBoard() {
        super();
        this.titleId = 34;
        this.targetStates = new short[] { 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 };
    }

    /**
     * Created on the first call and reused afterwards, so the layout and the selection persist
     * until initLayout runs again.
     */
    public static PuzzleBoard getInstance() {
        if (instance == null) {
            instance = new PuzzleBoard();
        }
        return instance;
    }
    
    public final void initLayout() {
        baseY = GameController.boxY + GameController.marginY;
        this.clearFlags();

        // Entries 3 and 4 of frame 13 give the icon size used for every slot.
        this.iconWidth = Sprites.spriteFrames[13][3];
        this.iconHeight = Sprites.spriteFrames[13][4];
        this.cellWidth = this.iconWidth + (this.iconWidth >> 1);
        this.cellHeight = this.iconHeight + (this.iconHeight >> 1);
        this.columns = 4;
        // Centres the grid on x 88. The grid spans columns*cellWidth minus the trailing half-icon
        // gap, and icon/4 adds back half of that gap. With icon 24: 88 + 6 - 72 = 22, and the last
        // icon ends at 22 + 3*36 + 24 = 154, which is 66 px each side of the centre.
        this.originX = 88 + (this.iconWidth >> 2) - (this.cellWidth * this.columns >> 1);
        // The grid starts below the title line drawn at baseY with font 1, plus 3 px.
        this.originY = baseY + BitmapFont.getFontHeight(1) + 3;

        // Coming from screen 103 or 17, the highlight starts on the slot already chosen in
        // PlayerProfile. Otherwise it starts on slot 0.
        if (Game.returnState == 103 || Game.returnState == 17) {
            this.selected = PlayerProfile.getCurrentLevel();
        } else {
            this.selected = 0;
        }
    }

    public final void pollKeys() {
        // Confirm latches: once set, it stays set until update clears it. The other flags are
        // recomputed on every poll.
        if (!this.confirmPressed) {
            this.confirmPressed = Game.isActionHeld((byte) 4, true) 
                || Game.isActionHeld((byte) 15, true)
                || Game.isActionHeld((byte) 5, true) 
                || TouchInput.isPressedButton(0);
        }

        // Each direction is fed by two action codes, both checked through Game.isActionHeld.
        this.backPressed = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
        this.upPressed = Game.isActionHeld((byte) 0, true) || Game.isActionHeld((byte) 12, true);
        this.downPressed = Game.isActionHeld((byte) 1, true) || Game.isActionHeld((byte) 18, true);
        this.leftPressed = Game.isActionHeld((byte) 2, true) || Game.isActionHeld((byte) 14, true);
        this.rightPressed = Game.isActionHeld((byte) 3, true) || Game.isActionHeld((byte) 16, true);
    }

    public final void paint(Graphics g) {
        GameController.drawBox(g);
        BitmapFont.drawString(g, 1, Language.strings[34], 88, baseY, Graphics.HCENTER | Graphics.TOP, -1);

        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipW = g.getClipWidth();
        final int clipH = g.getClipHeight();

        // Limits drawing to the box between its vertical margins.
        g.setClip(GameController.boxX, GameController.boxY + GameController.marginY, GameController.boxRight - GameController.boxX, GameController.panelBottom + GameController.marginY - GameController.boxY - (GameController.marginY << 1));
        g.setColor(0xFFFFAA00);
        // Blinks: the highlight is drawn while frameCounter % 20 is 10 to 19, which is half of
        // every 20-frame cycle. It reaches 4 px past the icon on every side.
        if (Game.frameCounter % 20 >= 10) {
            g.fillRoundRect(this.originX + this.cellWidth * (this.selected % this.columns) - 4, this.originY + this.cellHeight * (this.selected / this.columns) - 4, this.iconWidth + 8, this.iconHeight + 8, 8, 8);
        }

        for (int i = 0; i < 12; ++i) {
            // Reapplied for each slot because the previous pass ends with the full 176 by 220
            // clip.
            g.setClip(GameController.boxX, GameController.boxY + GameController.marginY, GameController.boxRight - GameController.boxX, GameController.panelBottom + GameController.marginY - GameController.boxY - (GameController.marginY << 1));

            g.setColor(-1);
            // A non-zero score draws sprite 12 with three sprite-17 marks. For scores 1, 2 or 3,
            // sprite 16 then covers the first 1, 2 or 3 marks. Other non-zero scores show only the
            // sprite-17 marks.
            if (PlayerProfile.levelScores[PlayerProfile.getCurrentPack()][i] != 0) {

                Sprites.drawSprite(12, this.originX + this.cellWidth * (i % this.columns), this.originY + this.cellHeight * (i / this.columns), 0);

                // The marks' x offsets are w/6 - m/4, w/2 - m/2 and w - w/3 - m/4, where w is
                // sprite 12's width and m is the mark's width. The y offset is three quarters of
                // sprite 12's height. With w 24, m 8 and height 24, this gives x offsets 2, 8 and
                // 14 and a y offset of 18.
                Sprites.drawSprite(17, this.originX + this.cellWidth * (i % this.columns) + Sprites.spriteFrames[12][3] / 6 - (Sprites.spriteFrames[17][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Sprites.spriteFrames[12][4] >> 1) + (Sprites.spriteFrames[12][4] >> 2), 0);
                Sprites.drawSprite(17, this.originX + this.cellWidth * (i % this.columns) + Sprites.spriteFrames[12][3] / 2 - (Sprites.spriteFrames[17][3] >> 1), this.originY + this.cellHeight * (i / this.columns) + (Sprites.spriteFrames[12][4] >> 1) + (Sprites.spriteFrames[12][4] >> 2), 0);
                Sprites.drawSprite(17, this.originX + this.cellWidth * (i % this.columns) + Sprites.spriteFrames[12][3] - Sprites.spriteFrames[12][3] / 3 - (Sprites.spriteFrames[17][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Sprites.spriteFrames[12][4] >> 1) + (Sprites.spriteFrames[12][4] >> 2), 0);

                if (PlayerProfile.levelScores[PlayerProfile.getCurrentPack()][i] == 1) {
                    Sprites.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Sprites.spriteFrames[12][3] / 6 - (Sprites.spriteFrames[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Sprites.spriteFrames[12][4] >> 1) + (Sprites.spriteFrames[12][4] >> 2), 0);
                } else {
                    if (PlayerProfile.levelScores[PlayerProfile.getCurrentPack()][i] == 2) {
                        Sprites.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Sprites.spriteFrames[12][3] / 6 - (Sprites.spriteFrames[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Sprites.spriteFrames[12][4] >> 1) + (Sprites.spriteFrames[12][4] >> 2), 0);
                        Sprites.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Sprites.spriteFrames[12][3] / 2 - (Sprites.spriteFrames[16][3] >> 1), this.originY + this.cellHeight * (i / this.columns) + (Sprites.spriteFrames[12][4] >> 1) + (Sprites.spriteFrames[12][4] >> 2), 0);
                    } else {
                        if (PlayerProfile.levelScores[PlayerProfile.getCurrentPack()][i] == 3) {
                            Sprites.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Sprites.spriteFrames[12][3] / 6 - (Sprites.spriteFrames[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Sprites.spriteFrames[12][4] >> 1) + (Sprites.spriteFrames[12][4] >> 2), 0);
                            Sprites.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Sprites.spriteFrames[12][3] / 2 - (Sprites.spriteFrames[16][3] >> 1), this.originY + this.cellHeight * (i / this.columns) + (Sprites.spriteFrames[12][4] >> 1) + (Sprites.spriteFrames[12][4] >> 2), 0);
                            Sprites.drawSprite(16, this.originX + this.cellWidth * (i % this.columns) + Sprites.spriteFrames[12][3] - Sprites.spriteFrames[12][3] / 3 - (Sprites.spriteFrames[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Sprites.spriteFrames[12][4] >> 1) + (Sprites.spriteFrames[12][4] >> 2), 0);
                        }
                    }
                }
            } else if (!PlayerProfile.isLevelUnlocked(PlayerProfile.getCurrentPack(), i)) {
                // With no score and a locked slot, draws sprite 14, plus sprite 15 at the icon's
                // horizontal centre on its bottom edge.
                Sprites.drawSprite(14, this.originX + this.cellWidth * (i % this.columns), this.originY + this.cellHeight * (i / this.columns), 0);
                Sprites.drawSprite(15, this.originX + this.cellWidth * (i % this.columns) + (this.iconWidth / 2), this.originY + this.cellHeight * (i / this.columns) + this.iconHeight, 0);
            } else if (PlayerProfile.isLevelUnlocked(PlayerProfile.getCurrentPack(), i)) {
                // With no score and an unlocked slot, draws sprite 13 alone.
                Sprites.drawSprite(13, this.originX + this.cellWidth * (i % this.columns), this.originY + this.cellHeight * (i / this.columns), 0);
            }

            g.setClip(GameController.boxX, GameController.boxY + GameController.marginY, GameController.boxRight - GameController.boxX, GameController.panelBottom + GameController.marginY - GameController.boxY - (GameController.marginY << 1));

            // The slot number is shown 1-based, placed half the icon width across and a quarter of
            // its height down.
            BitmapFont.drawStringFixed(g, 2, "" + (i + 1), this.originX + (this.iconWidth >> 1) + this.cellWidth * (i % this.columns), this.originY + (this.iconHeight >> 2) + this.cellHeight * (i / this.columns));

            g.setClip(0, 0, 176, 220);
        }
        g.setClip(clipX, clipY, clipW, clipH);

        OptionMenu.paintSoftKeys(g, 0, 6);
    }

    /**
     * Keys are handled first and touch second, so a touch on a slot in the same call overrides
     * wherever the keys moved the highlight.
     */
    public final void update() {
        if (this.upPressed) {
            this.upPressed = false;
            // Up and down move by a row of 4 and stop at the grid edge. From 2, up stays on 2, and
            // from 9, down stays on 9.
            this.selected = this.selected - this.columns >= 0 ? this.selected - this.columns : this.selected;
        }
        if (this.downPressed) {
            this.downPressed = false;
            this.selected = this.selected + this.columns < 12 ? this.selected + this.columns : this.selected;
        }
        if (this.leftPressed) {
            this.leftPressed = false;
            // Left and right step through the index, so they wrap between rows: right from 3 goes
            // to 4, the start of the next row. Indexes 0 and 11 are the ends.
            this.selected = this.selected - 1 >= 0 ? this.selected - 1 : this.selected;
        }
        if (this.rightPressed) {
            this.rightPressed = false;
            this.selected = this.selected + 1 < 12 ? this.selected + 1 : this.selected;
        }
        // Back returns to the pack select.
        if (this.backPressed) {
            this.backPressed = false;
            Game.setState(12);
        }
        if (this.confirmPressed) {
            this.confirmPressed = false;
            // Only open slots can be chosen. A confirm on any other slot is ignored.
            if (PlayerProfile.isLevelUnlocked(PlayerProfile.getCurrentPack(), this.selected)) {
                PlayerProfile.setCurrentLevel(this.selected);
                Game.setState(17);
            }
        }
        // The hit test uses strict bounds over the icon area only, so a touch on an icon's exact
        // edge or in the gap between icons misses.
        for (int i = 0; i < 12; ++i) {
            if (TouchInput.touching 
                && TouchInput.touchX > this.originX + this.cellWidth * (i % this.columns) 
                && TouchInput.touchX < this.originX + this.cellWidth * (i % this.columns) + this.iconWidth 
                && TouchInput.touchY > this.originY + this.cellHeight * (i / this.columns) 
                && TouchInput.touchY < this.originY + this.cellHeight * (i / this.columns) + this.iconHeight) {
                // A held touch only highlights the slot, and returns at once so that the
                // touchState check is not reached for any slot.
                this.selected = i;
                return;
            }
            // touchState 1 over a slot highlights it, even after a tap too quick for a touching
            // frame, and confirms it if it is open. The loop stops at the first slot hit either
            // way.
            if (TouchInput.touchState == 1 
                && TouchInput.touchX > this.originX + this.cellWidth * (i % this.columns) 
                && TouchInput.touchX < this.originX + this.cellWidth * (i % this.columns) + this.iconWidth 
                && TouchInput.touchY > this.originY + this.cellHeight * (i / this.columns) 
                && TouchInput.touchY < this.originY + this.cellHeight * (i / this.columns) + this.iconHeight) {
                this.selected = i;
                if (PlayerProfile.isLevelUnlocked(PlayerProfile.getCurrentPack(), this.selected)) {
                    PlayerProfile.setCurrentLevel(this.selected);
                    Game.setState(17);
                    break;
                }
                break;
            }
        }
    }
}
