package unnamed;

/**
 * Singleton screen that shows 12 slots of the current pack in a 4-column grid. Keys or touch move
 * the highlight, and confirming an open slot stores it with Inventory.setSelectedSlot.
 */
public final class PuzzleBoard extends Scene {

    private int columns = 0;
    private int originX = 0;
    private int originY = 0;
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int iconWidth = 0;
    private int iconHeight = 0;

    private int selected; // active slot

    private static int baseOffset; // y-coordinate

    private static PuzzleBoard instance;

    private PuzzleBoard() {
        super();
        this.screenId = 34;
        this.cellTypes = new short[] { 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 };
    }

    public static PuzzleBoard getInstance() {
        if (instance == null) {
            instance = new PuzzleBoard();
        }
        return instance;
    }
    
    public final void initLayout() {
        baseOffset = Display.top + Display.margin;
        this.clearFlags();

        this.iconWidth = Images.sizes[13][3];
        this.iconHeight = Images.sizes[13][4];
        // Cell pitch is 1.5 times the icon size, leaving half an icon as gap. For example, a 32 px
        // icon gives a 48 px cell.
        this.cellWidth = this.iconWidth + (this.iconWidth >> 1);
        this.cellHeight = this.iconHeight + (this.iconHeight >> 1);
        this.columns = 4;
        // Centres the grid on x = 88 (half the 176 px width used as the full clip below), then
        // shifts it right by a quarter icon. For example, a 32 px icon gives a 48 px cell and 88 +
        // 8 - 96 = 0.
        this.originX = 88 + (this.iconWidth >> 2) - (this.cellWidth * this.columns >> 1);
        // The grid starts below the title line drawn at baseOffset with font 1, plus 3 px.
        this.originY = 0 + baseOffset + TextDrawer.getFontHeight(1) + 3;

        // Coming from screen 103 or 17, the highlight starts on the slot already chosen in
        // Inventory. Otherwise it starts on slot 0.
        if (GameState.screen == 103 || GameState.screen == 17) {
            this.selected = Inventory.getSelectedSlot();
        } else {
            this.selected = 0;
        }
    }

    @Override
    public final void pollKeys() {
        // The confirm flag is latched: once set, it stays set until update consumes it. The other
        // flags are overwritten on every poll.
        if (!this.primaryPressed) {
            this.primaryPressed = GameState.isPressed((byte) 4, true) 
                || GameState.isPressed((byte) 15, true)
                || GameState.isPressed((byte) 5, true) 
                || Keys.isPressed(0);
        }

        this.backPressed = GameState.isPressed((byte) 6, true) || Keys.isPressed(1);
        this.upPressed = GameState.isPressed((byte) 0, true) || GameState.isPressed((byte) 12, true);
        this.downPressed = GameState.isPressed((byte) 1, true) || GameState.isPressed((byte) 18, true);
        this.leftPressed = GameState.isPressed((byte) 2, true) || GameState.isPressed((byte) 14, true);
        this.rightPressed = GameState.isPressed((byte) 3, true) || GameState.isPressed((byte) 16, true);
    }

    @Override
    public final void paint(Graphics g) {
        Display.drawBox(g);
        TextDrawer.drawString(g, 1, Language.strings[34], 88, 0 + baseOffset, 17, -1);

        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipW = g.getClipWidth();
        final int clipH = g.getClipHeight();

        g.setClip(Display.left, Display.top + Display.margin, Display.right + Display.inset - Display.left, Display.bottom + Display.margin - Display.top - (Display.margin << 1));
        g.setColor(0xFFFFAA00);
        // The highlight blinks: it is drawn in frames 10 to 19 of every 20.
        if (GameState.frameCounter % 20 >= 10) {
            // The highlight extends 4 px beyond the icon on every side.
            g.fillRoundRect(this.originX + this.cellWidth * (this.selected % this.columns) - 4, this.originY + this.cellHeight * (this.selected / this.columns) - 4, this.iconWidth + 8, this.iconHeight + 8, 8, 8);
        }

        for (int i = 0; i < 12; ++i) {
            // The clip is set again on every pass because the end of the loop body widens it to
            // the full screen.
            g.setClip(Display.left, Display.top + Display.margin, Display.right + Display.inset - Display.left, Display.bottom + Display.margin - Display.top - (Display.margin << 1));

            g.setColor(-1);
            // A non-zero state marks a filled slot. States 1 to 3 light that many of the three
            // markers (image 16) over the three dim markers (image 17). Other non-zero values show
            // only the dim ones.
            if (Inventory.slotStates[Inventory.getCurrentPack()][i] != 0) {

                Images.draw(12, this.originX + this.cellWidth * (i % this.columns), this.originY + this.cellHeight * (i / this.columns), 0);

                // The three markers sit at about 1/6, 1/2 and 2/3 of the slot width, three
                // quarters of the way down.
                Images.draw(17, this.originX + this.cellWidth * (i % this.columns) + Images.sizes[12][3] / 6 - (Images.sizes[17][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Images.sizes[12][4] >> 1) + (Images.sizes[12][4] >> 2), 0);
                Images.draw(17, this.originX + this.cellWidth * (i % this.columns) + Images.sizes[12][3] / 2 - (Images.sizes[17][3] >> 1), this.originY + this.cellHeight * (i / this.columns) + (Images.sizes[12][4] >> 1) + (Images.sizes[12][4] >> 2), 0);
                Images.draw(17, this.originX + this.cellWidth * (i % this.columns) + Images.sizes[12][3] - Images.sizes[12][3] / 3 - (Images.sizes[17][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Images.sizes[12][4] >> 1) + (Images.sizes[12][4] >> 2), 0);

                if (Inventory.slotStates[Inventory.getCurrentPack()][i] == 1) {
                    Images.draw(16, this.originX + this.cellWidth * (i % this.columns) + Images.sizes[12][3] / 6 - (Images.sizes[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Images.sizes[12][4] >> 1) + (Images.sizes[12][4] >> 2), 0);
                } else {
                    if (Inventory.slotStates[Inventory.getCurrentPack()][i] == 2) {
                        Images.draw(16, this.originX + this.cellWidth * (i % this.columns) + Images.sizes[12][3] / 6 - (Images.sizes[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Images.sizes[12][4] >> 1) + (Images.sizes[12][4] >> 2), 0);
                        Images.draw(16, this.originX + this.cellWidth * (i % this.columns) + Images.sizes[12][3] / 2 - (Images.sizes[16][3] >> 1), this.originY + this.cellHeight * (i / this.columns) + (Images.sizes[12][4] >> 1) + (Images.sizes[12][4] >> 2), 0);
                    } else {
                        if (Inventory.slotStates[Inventory.getCurrentPack()][i] == 3) {
                            Images.draw(16, this.originX + this.cellWidth * (i % this.columns) + Images.sizes[12][3] / 6 - (Images.sizes[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Images.sizes[12][4] >> 1) + (Images.sizes[12][4] >> 2), 0);
                            Images.draw(16, this.originX + this.cellWidth * (i % this.columns) + Images.sizes[12][3] / 2 - (Images.sizes[16][3] >> 1), this.originY + this.cellHeight * (i / this.columns) + (Images.sizes[12][4] >> 1) + (Images.sizes[12][4] >> 2), 0);
                            Images.draw(16, this.originX + this.cellWidth * (i % this.columns) + Images.sizes[12][3] - Images.sizes[12][3] / 3 - (Images.sizes[16][3] >> 2), this.originY + this.cellHeight * (i / this.columns) + (Images.sizes[12][4] >> 1) + (Images.sizes[12][4] >> 2), 0);
                        }
                    }
                }
            } else if (!Inventory.isSlotOpen(Inventory.getCurrentPack(), i)) {
                // An empty slot that is not open gets the locked image, plus image 15 at the
                // icon's horizontal centre just below it.
                Images.draw(14, this.originX + this.cellWidth * (i % this.columns), this.originY + this.cellHeight * (i / this.columns), 0);
                Images.draw(15, this.originX + this.cellWidth * (i % this.columns) + (this.iconWidth / 2), this.originY + this.cellHeight * (i / this.columns) + this.iconHeight, 0);
            } else if (Inventory.isSlotOpen(Inventory.getCurrentPack(), i)) {
                Images.draw(13, this.originX + this.cellWidth * (i % this.columns), this.originY + this.cellHeight * (i / this.columns), 0);
            }

            g.setClip(Display.left, Display.top + Display.margin, Display.right + Display.inset - Display.left, Display.bottom + Display.margin - Display.top - (Display.margin << 1));

            TextDrawer.drawStringFixed(g, 2, "" + (i + 1), this.originX + (this.iconWidth >> 1) + this.cellWidth * (i % this.columns), this.originY + (this.iconHeight >> 2) + this.cellHeight * (i / this.columns));

            // Between slots the clip is the full 176x220 screen. The caller's clip is put back
            // after the loop.
            g.setClip(0, 0, 176, 220);
        }
        g.setClip(clipX, clipY, clipW, clipH);

        Overlay.paintSoftKeys(g, 0, 6);
    }

    @Override
    public final void update() {
        // Each flag is cleared when handled, so one press moves one step. Moves stay within 0..11
        // and never wrap. Left and right step across rows because the index is linear: right from
        // 3 goes to 4.
        if (this.upPressed) {
            this.upPressed = false;
            this.selected = this.selected - this.columns >= 0 ? this.selected - this.columns : this.selected;
        }
        if (this.downPressed) {
            this.downPressed = false;
            this.selected = this.selected + this.columns < 12 ? this.selected + this.columns : this.selected;
        }
        if (this.leftPressed) {
            this.leftPressed = false;
            this.selected = this.selected - 1 >= 0 ? this.selected - 1 : this.selected;
        }
        if (this.rightPressed) {
            this.rightPressed = false;
            this.selected = this.selected + 1 < 12 ? this.selected + 1 : this.selected;
        }
        // Back only plays a sound in this method.
        if (this.backPressed) {
            this.backPressed = false;
            GameState.playSound(12);
        }
        if (this.primaryPressed) {
            this.primaryPressed = false;
            // Only open slots can be chosen. A confirm on any other slot is ignored without a
            // sound.
            if (Inventory.isSlotOpen(Inventory.getCurrentPack(), this.selected)) {
                Inventory.setSelectedSlot(this.selected);
                GameState.playSound(17);
            }
        }
        for (int i = 0; i < 12; ++i) {
            // The hit test uses strict inequalities, so the icon's edge pixels and the gaps
            // between icons select nothing.
            if (Keys.touching 
                && Keys.touchX > this.originX + this.cellWidth * (i % this.columns) 
                && Keys.touchX < this.originX + this.cellWidth * (i % this.columns) + this.iconWidth 
                && Keys.touchY > this.originY + this.cellHeight * (i / this.columns) 
                && Keys.touchY < this.originY + this.cellHeight * (i / this.columns) + this.iconHeight) {
                // While a touch is held, the slot under it is highlighted and the method returns.
                // The confirm check below therefore only runs when not touching.
                this.selected = i;
                return;
            }
            // touchState 1 over a slot confirms the highlighted slot if it is open. The loop stops
            // at the first slot hit either way.
            if (Keys.touchState == 1 
                && Keys.touchX > this.originX + this.cellWidth * (i % this.columns) 
                && Keys.touchX < this.originX + this.cellWidth * (i % this.columns) + this.iconWidth 
                && Keys.touchY > this.originY + this.cellHeight * (i / this.columns) 
                && Keys.touchY < this.originY + this.cellHeight * (i / this.columns) + this.iconHeight) {
                if (Inventory.isSlotOpen(Inventory.getCurrentPack(), this.selected)) {
                    Inventory.setSelectedSlot(this.selected);
                    GameState.playSound(17);
                    break;
                }
                break;
            }
        }
    }
}
