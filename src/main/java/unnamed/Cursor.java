/*
 * Turns per-frame input flags into board moves for one cursor. Callers set the move, select, grab
 * and release flags plus the press and pointer cells, and update consumes them in a fixed order:
 * directions, select, grab, release. After key input, update clamps the position. Swaps go to
 * Board.swap, and power-ups go through commitMove, which spends a PlayerProfile charge and sets
 * the board's action queue mode. paint reads the same col, row, state and visible fields to draw
 * the frame.
 */
package unnamed;

/**
 * Board cursor. State 1 moves freely, state 2 holds a picked piece to swap, and state 3 aims a
 * power-up. Mode 0 is the plain swap, and modes 1 to 3 are power-ups.
 */
public final class Cursor {
    /**
     * update and setMoveMode move this among 1, 2 and 3, and paint draws nothing for any other
     * value.
     */
    private int state;

    public Board board;
    public Level map;
    /**
     * Read by release handling and by commitMove, which puts it back to 0 once a power-up is
     * spent.
     */
    public int mode;

    /**
     * Grid column and row of the cursor. Key moves keep them between 1 and width-2 or height-2, so
     * the outer ring of cells is left out.
     */
    protected int col;
    protected int row;
    /**
     * Cell last picked or swapped with, written before each swap.
     */
    private int targetCol;
    private int targetRow;

    /**
     * Set by callers and cleared by update as it handles each one, so one press gives one step.
     */
    public boolean moveUp;
    public boolean moveDown;
    public boolean moveLeft;
    public boolean moveRight;
    public boolean select;
    public boolean grab;
    public boolean release;
    /**
     * Grid coordinates, not pixels: grab copies pressCol and pressRow into col and row, and
     * release compares pointerX and pointerY with them.
     */
    public int pressCol;
    public int pressRow;
    public int pointerX;
    public int pointerY;
    private boolean visible;

    /**
     * Mode 0 returns to free movement, and any other mode goes straight to aiming, which drops a
     * piece held in state 2.
     */
    public final void setMoveMode(final int mode) {
        this.mode = mode;
        if (this.mode == 0) {
            this.state = 1;
            return;
        }
        this.state = 3;
    }

    // cursor on the playing board
    public Cursor(final Level map, final Board board, final int x, final int y) {
        this.state = 0;
        this.mode = 0;
        this.grab = false;
        this.release = false;
        this.board = board;
        this.map = map;
        this.state = 1;
        this.col = x;
        this.row = y;
        // paint draws only while visible is true. With drag input off, the cursor starts
        // visible.
        this.visible = !Game.altLayout;
        this.moveUp = false;
        this.moveDown = false;
        this.moveLeft = false;
        this.moveRight = false;
        this.select = false;
    }

    /**
     * Each flag acts at most once per call. Several flags set in one frame all take effect, in the
     * order they appear here.
     */
    public final void update() {
        boolean keyAction = false;
        
        if (this.moveUp) {
            this.moveUp = false;
            keyAction = true;
            this.reveal();
            // In states 1 and 3 the cursor steps. In state 2 the step instead swaps the held piece
            // with its neighbour, and the cursor stays on its own cell.
            switch (this.state) {
                case 1:
                case 3: {
                    if (this.row > 1) {
                        --this.row;
                    }
                    break;
                }
                case 2: {
                    // The row must be above 1 so that the target row is at least 1, and the
                    // neighbour must be kind 0 with a non-zero typeId. If not, nothing moves and
                    // the piece stays held.
                    if (this.row > 1 
                        && this.board.cells[this.col][this.row - 1].kind == 0 
                        && this.board.cells[this.col][this.row - 1].piece.typeId != 0) {
                        this.targetCol = this.col;
                        this.targetRow = this.row - 1;
                        this.board.swap(this.board.cells[this.col][this.row], this.board.cells[this.targetCol][this.targetRow]);
                        // A finished swap ends the hold, and the cursor remains on the piece's old
                        // cell.
                        this.state = 1;
                        break;
                    }
                    break;
                }
            }
        }
        if (this.moveDown) {
            this.moveDown = false;
            keyAction = true;
            this.reveal();
            switch (this.state) {
                case 1:
                case 3: {
                    // height-2 is the last inner row, so on a 10-row board the cursor stops at row
                    // 8.
                    if (this.row < this.board.height - 2) {
                        ++this.row;
                    }
                    break;
                }
                case 2: {
                    if (this.row < this.board.height - 2 
                        && this.board.cells[this.col][this.row + 1].kind == 0 
                        && this.board.cells[this.col][this.row + 1].piece.typeId != 0) {
                        this.targetCol = this.col;
                        this.targetRow = this.row + 1;
                        this.board.swap(this.board.cells[this.col][this.row], this.board.cells[this.targetCol][this.targetRow]);
                        this.state = 1;
                        break;
                    }
                    break;
                }
            }
        }
        if (this.moveLeft) {
            this.moveLeft = false;
            keyAction = true;
            this.reveal();
            switch (this.state) {
                case 1:
                case 3: {
                    if (this.col > 1) {
                        --this.col;
                    }
                    break;
                }
                case 2: {
                    if (this.col > 1 
                        && this.board.cells[this.col - 1][this.row].kind == 0 
                        && this.board.cells[this.col - 1][this.row].piece.typeId != 0) {
                        this.targetRow = this.row;
                        this.targetCol = this.col - 1;
                        this.board.swap(this.board.cells[this.col][this.row], this.board.cells[this.targetCol][this.targetRow]);
                        this.state = 1;
                        break;
                    }
                    break;
                }
            }
        }
        if (this.moveRight) {
            this.moveRight = false;
            keyAction = true;
            this.reveal();
            switch (this.state) {
                case 1:
                case 3: {
                    if (this.col < this.board.width - 2) {
                        ++this.col;
                    }
                    break;
                }
                case 2: {
                    // The same neighbour rule as the other three directions, mirrored to the
                    // right, with width-2 as the last inner column.
                    if (this.col < this.board.width - 2 
                        && this.board.cells[this.col + 1][this.row].kind == 0 
                        && this.board.cells[this.col + 1][this.row].piece.typeId != 0) {
                        this.targetRow = this.row;
                        this.targetCol = this.col + 1;
                        this.board.swap(this.board.cells[this.col][this.row], this.board.cells[this.targetCol][this.targetRow]);
                        this.state = 1;
                        break;
                    }
                    break;
                }
            }
        }
        if (this.select) {
            this.select = false;
            keyAction = true;
            this.reveal();
            switch (this.state) {
                // Picking needs an in-bounds cell of kind 0 holding a piece with a non-zero
                // typeId. Otherwise the state stays 1.
                case 1: {
                    if (this.col >= 0 
                        && this.col <= this.board.width - 1 
                        && this.row >= 0 
                        && this.row <= this.board.height - 1 
                        && this.board.cells[this.col][this.row].kind == 0 
                        && this.board.cells[this.col][this.row].piece.typeId != 0) {
                        this.targetCol = this.col;
                        this.targetRow = this.row;
                        this.state = 2;
                        break;
                    }
                    break;
                }
                case 2: {
                    // A second select drops the held piece without swapping.
                    this.state = 1;
                    break;
                }
                case 3: {
                    this.commitMove();
                    break;
                }
            }
        }
        // grab jumps straight to the pressed cell and shows the cursor. It does not set keyAction,
        // so the border clamp at the end is skipped.
        if (this.grab) {
            this.grab = false;
            this.visible = true;
            this.col = this.pressCol;
            this.row = this.pressRow;
        }
        // release is consumed only while the cursor is visible. Otherwise the flag stays set for a
        // later call.
        if (this.release && this.visible) {
            this.release = false;
            this.visible = false;
            if (this.mode == 0) {
                final int lateral = this.pointerX - this.col;
                final int vertical = this.pointerY - this.row;
                Cell target = null;
                
                // The longer drag axis wins and ties go to the vertical. Cursor (3,4) with pointer
                // (5,5) gives lateral 2 and vertical 1, so the target is (4,4). Pointer (4,5)
                // gives 1 and 1, so the target is (3,5). A pointer on the cursor cell gives no
                // target.
                if (Math.abs(lateral) > Math.abs(vertical)) {
                    if (lateral > 0) {
                        target = this.board.cells[this.col + 1][this.row];
                    } else if (lateral < 0) {
                        target = this.board.cells[this.col - 1][this.row];
                    }
                } else if (vertical > 0) {
                    target = this.board.cells[this.col][this.row + 1];
                } else if (vertical < 0) {
                    target = this.board.cells[this.col][this.row - 1];
                }
                if (target != null) {
                    this.targetCol = target.x;
                    this.targetRow = target.y;
                    // Both cells must be kind 0 with a non-zero typeId. Otherwise release only
                    // hides the cursor.
                    if (this.board.cells[this.col][this.row].kind == 0 
                        && this.board.cells[this.col][this.row].piece.typeId != 0 
                        && this.board.cells[this.targetCol][this.targetRow].kind == 0 
                        && this.board.cells[this.targetCol][this.targetRow].piece.typeId != 0) {
                        this.board.swap(this.board.cells[this.col][this.row], this.board.cells[this.targetCol][this.targetRow]);
                        this.state = 1;
                    }
                } 
            } else {
                // With a power-up mode, release fires it at the cursor cell instead of swapping.
                this.commitMove();
            }
        }
        // Clamped only after key input. With width 10, col ends in 1 to 8.
        if (keyAction) {
            // keep the cursor off the board's outer border
            if (this.col <= 0) {
                this.col = 1;
            }
            if (this.col > this.board.width - 2) {
                this.col = this.board.width - 2;
            }
            if (this.row <= 0) {
                this.row = 1;
            }
            if (this.row > this.board.height - 2) {
                this.row = this.board.height - 2;
            }
        }
    }

    public final void paint(final Graphics g) {
        // Drawn only on inner cells and only while visible is true.
        if (this.col > 0 
            && this.col <= this.board.width - 2 
            && this.row > 0 
            && this.row <= this.board.height - 2 && this.visible) {
            // States 1 and 3 share paintCursor. State 2 draws the same corner pattern in
            // 0xFF0080FF so a held piece looks different.
            switch (this.state) {
                case 1: {
                    this.paintCursor(g);
                    return;
                }
                case 2: {
                    // The caller's clip is saved here and restored after the corners, because the
                    // loop keeps replacing it.
                    final int clipX = g.getClipX();
                    final int clipY = g.getClipY();
                    final int clipW = g.getClipWidth();
                    final int clipH = g.getClipHeight();
                    
                    g.setColor(0xFF0080FF);
                    
                    // i and j take only 0 and 2, which selects the four corner thirds of the cell.
                    // With cellSize 24, each clip is 8 by 8 at offsets 0 and 16, so only the
                    // corners of the rectangles below show.
                    for (int i = 0; i < 3; i += 2) {
                        for (int j = 0; j < 3; j += 2) {
                            g.setClip(this.col * this.board.cellSize + (int) Math.ceil(i * (this.board.cellSize / 3.0f)), 
                                      this.row * this.board.cellSize + (int) Math.ceil(j * (this.board.cellSize / 3.0f)), 
                                      (int) Math.ceil(this.board.cellSize / 3.0f), 
                                      (int) Math.ceil(this.board.cellSize / 3.0f));
                            // Four rectangles, each inset by k px on every side for k from 0 to 3,
                            // filled inside the current corner clip.
                            for (int k = 0; k < 4; ++k) {
                                g.fillRect(this.col * this.board.cellSize + k, 
                                           this.row * this.board.cellSize + k, 
                                           this.board.cellSize - (k << 1), 
                                           this.board.cellSize - (k << 1));
                            }
                        }
                    }
                    g.setClip(clipX, clipY, clipW, clipH);
                    return;
                }
                case 3: {
                    this.paintCursor(g);
                    break;
                }
            }
        }
    }

    /**
     * Same corner geometry as state 2 but in colour -65536, saving and restoring the caller's clip
     * the same way.
     */
    private void paintCursor(final Graphics g) {
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipW = g.getClipWidth();
        final int clipH = g.getClipHeight();
        
        g.setColor(-65536);
        
        for (int i = 0; i < 3; i += 2) {
            for (int j = 0; j < 3; j += 2) {
                g.setClip(this.col * this.board.cellSize + (int) Math.ceil(i * (this.board.cellSize / 3.0f)), 
                          this.row * this.board.cellSize + (int) Math.ceil(j * (this.board.cellSize / 3.0f)), 
                          (int) Math.ceil(this.board.cellSize / 3.0f), 
                          (int) Math.ceil(this.board.cellSize / 3.0f));
                for (int k = 0; k < 4; ++k) {
                    g.fillRect(this.col * this.board.cellSize + k, this.row * this.board.cellSize + k, this.board.cellSize - (k << 1), this.board.cellSize - (k << 1));
                }
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Spends a power-up on the cursor cell. An index outside the board, a cell of kind 2 or a
     * typeId of 0 returns with nothing spent and the mode unchanged.
     */
    private void commitMove() {
        if (this.col < 0 
            || this.col > this.board.width - 1 
            || this.row < 0 
            || this.row > this.board.height - 1 
            || this.board.cells[this.col][this.row].kind == 2 
            || this.board.cells[this.col][this.row].piece.typeId == 0) {
            return;
        }
        switch (this.mode) {
            case 1: {
                final Cell cell = this.board.cells[this.col][this.row];
                // Power-up 1 uses one charge, shows effect 9 and hammers only the aimed piece.
                PlayerProfile.setFirstPowerup(PlayerProfile.getFirstPowerup() - 1);
                this.board.actionQueue.setMode(9);
                cell.piece.hammer();
                break;
            }
            case 2: {
                // Power-up 2 clears every gem in board.gems whose typeId equals the aimed piece's,
                // so a board with five of that type loses all five.
                final int type = this.board.cells[this.col][this.row].piece.typeId;
                PlayerProfile.setSecondPowerup(PlayerProfile.getSecondPowerup() - 1);
                this.board.actionQueue.setMode(10);
                for (int i = 0; i < this.board.gems.length; ++i) {
                    if (this.board.gems[i].typeId == type) {
                        this.board.gems[i].clear();
                    }
                }
                break;
            }
            case 3: {
                // Power-up 3 uses one charge: a cross flies in to the aimed piece and takes it, its
                // four neighbours and its four diagonal ones (JewelMotion); the queue then refills.
                PlayerProfile.setThirdPowerup(PlayerProfile.getThirdPowerup() - 1);
                ScoreKeeper.reset();
                this.board.actionQueue.setMode(5);
                this.board.cells[this.col][this.row].piece.cross();
                break;
            }
            // Mode 0 or any unknown mode returns before the reset below, so state and mode stay as
            // they were.
            default: {
                return;
            }
        }
        // After a power-up, the cursor returns to plain swapping and SlotScreen.chosenSlot is
        // reset.
        this.mode = 0;
        SlotScreen.chosenSlot = 0;
        this.state = 1;
    }

    /**
     * A key press makes the cursor visible only in the alt layout and only while no touch is held.
     * Otherwise visibility is left as it is.
     */
    private void reveal() {
        if (!Game.altLayout) {
            return;
        }
        if (TouchInput.touching) {
            return;
        }
        this.visible = true;
    }
}
