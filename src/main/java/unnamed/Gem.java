package unnamed;

import java.util.Random;

/**
 * One piece of the board. posX and posY are in cells and equal the cell's x and y at rest. Border
 * and void cells hold a piece of type 0, which never matches, moves or draws. A removed gem keeps
 * its cell until Board.refill drops a new gem in for it.
 */
public final class Gem {
    /**
     * Sparks where gems burst, and where the shooting star strikes.
     */
    public static final ParticleSystem glowEffect = new ParticleSystem(60.0f);
    public static final ParticleSystem shineEffect = new ParticleSystem(30.0f);
    private static final Random random = new Random();

    Cell cell;
    public int typeId;
    /**
     * 1 while the gem is in play; 0 on border pieces and once removed.
     */
    public int matchable;
    /**
     * 0 at rest, 1 sliding to its cell, 2 bursting, 3 shaking, 4 under the hammer, 5 under the
     * cross. Every state but 0 is one action of the board's ActionQueue, reported done when it
     * ends.
     */
    public int moveState;
    /**
     * Seconds left of the hop a gem makes when it lands.
     */
    public float bounce;
    public float posX;
    public float posY;
    private float timer;
    /**
     * Struck by a power-up or the star; endMove removes it.
     */
    private boolean bonus;
    /**
     * The cross of the third power-up, while the gem is under it.
     */
    private JewelMotion motion;

    public Gem(Cell cell, int typeId) {
        this.cell = cell;
        this.typeId = typeId;
        this.matchable = typeId != 0 ? 1 : 0;
        this.posX = cell.x;
        this.posY = cell.y;
        cell.piece = this;
    }

    /**
     * Moves the gem to c; it slides there from where it is drawn now.
     */
    public final void setCell(Cell c) {
        this.cell = c;
        c.piece = this;
        start(1);
    }

    private void start(int state) {
        this.moveState = state;
        this.timer = 0.0f;
        this.cell.board.actionQueue.addAction(this);
    }

    public final void update(float dt) {
        if (this.bounce > 0.0f) {
            this.bounce = Math.max(0.0f, this.bounce - dt);
        }
        switch (this.moveState) {
            case 1: {
                // 8 cells a second, on both axes at once.
                float step = 8.0f * dt;
                boolean fell = this.posY < this.cell.y - 0.5f;
                this.posX = this.posX < this.cell.x ? Math.min(this.posX + step, this.cell.x) : Math.max(this.posX - step, this.cell.x);
                this.posY = this.posY < this.cell.y ? Math.min(this.posY + step, this.cell.y) : Math.max(this.posY - step, this.cell.y);
                if (this.posX == this.cell.x && this.posY == this.cell.y) {
                    if (fell) {
                        this.bounce = 0.15f;
                    }
                    done();
                }
                break;
            }
            case 2:
            case 3:
            case 4: {
                this.timer += dt;
                if (this.timer >= 0.35f) {
                    if (this.moveState == 4) {
                        // The hammer leaves debris flying off the gem.
                        ((RandomOffset) this.cell.board.debris.emitter).setOffset(this.cell.x * this.cell.board.cellSize, this.cell.y * this.cell.board.cellSize);
                        this.cell.board.debris.spawn();
                    }
                    done();
                }
                break;
            }
            case 5: {
                this.motion.update(dt);
                if (this.motion.finished) {
                    // The gem itself bursts last; its burst ends the action.
                    ScoreKeeper.addBonus();
                    collect();
                    removeGem(this);
                }
                break;
            }
            default:
                break;
        }
    }

    private void done() {
        this.moveState = 0;
        this.cell.board.actionQueue.onActionDone();
    }

    public final void drawBody(Graphics g) {
        if (this.matchable == 0 || this.typeId == 0) {
            return;
        }
        final int size = this.cell.board.cellSize;
        int x = (int) (this.posX * size) + size / 2;
        // The hop rises 4 pixels and falls back over its 0.15 seconds.
        int y = (int) (this.posY * size) + size / 2 - (int) (Math.sin(this.bounce / 0.15f * Math.PI) * 4.0);
        if (this.moveState == 3) {
            x += ((int) (this.timer * 30.0f) & 1) == 0 ? -1 : 1;
        }
        // A gem dropping in from above shows only below the border row.
        final int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        if (this.posY < 1.0f) {
            g.clipRect(0, size, this.cell.board.width * size, this.cell.board.height * size);
        }
        // Gems on frozen cells are drawn frozen.
        Sprites.drawSprite((this.cell.kind == 1 ? Sprites.frozenGemIds : Sprites.gemIds)[this.typeId - 1], x, y, 0);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * The burst of a removed gem and the hammer over a struck one.
     */
    public final void drawGlow(Graphics g) {
        final int size = this.cell.board.cellSize;
        final int x = (int) (this.posX * size) + size / 2;
        final int y = (int) (this.posY * size) + size / 2;
        if (this.moveState == 2) {
            Sprites.drawSprite(Sprites.burstIds[Math.min(Sprites.burstIds.length - 1, (int) (this.timer / 0.35f * Sprites.burstIds.length))], x, y, 0);
        } else if (this.moveState == 4) {
            Sprites.drawSprite(Sprites.hammerIds[this.timer < 0.2f ? 0 : 1], x, y, 0);
        } else if (this.moveState == 5) {
            // The cross slides along the row to the gem, then plays its frames on it.
            Sprites.drawSprite(Sprites.crossIds[Math.min(Sprites.crossIds.length - 1, (int) this.motion.timer)], (int) (this.motion.offset * size) + size / 2, y, 0);
        }
    }

    /**
     * Bursts the gem. A frozen cell under it thaws and throws its ice off.
     */
    public final void collect() {
        if (this.cell.kind == 1) {
            this.cell.kind = 0;
            this.cell.overlay.spawn();
        }
        final int size = this.cell.board.cellSize;
        ((Position) glowEffect.emitter).setPosition((int) (this.posX * size) + size / 2, (int) (this.posY * size) + size / 2);
        glowEffect.spawn();
        start(2);
    }

    /**
     * Takes a gem out of play; Board.refill replaces it.
     */
    public static void removeGem(Gem gem) {
        gem.matchable = 0;
    }

    /**
     * A short shake, before and after a reshuffle and at the end of a level.
     */
    public final void shake() {
        start(3);
    }

    /**
     * A new random colour; the reshuffle rolls the board with it.
     */
    public final void rollColour() {
        this.typeId = 1 + random.nextInt(this.cell.board.colours);
    }

    /**
     * The hammer: the gem is struck and goes at the next endMove.
     */
    public final void hammer() {
        this.bonus = true;
        start(4);
    }

    /**
     * Marks the gem for the next endMove, with a shake.
     */
    public final void clear() {
        this.bonus = true;
        start(3);
    }

    /**
     * The third power-up: a cross flies in from the right edge of the row to the gem (JewelMotion),
     * takes its four neighbours, then pulls in and takes the four diagonal ones, and the gem last.
     */
    public final void cross() {
        this.motion = new JewelMotion(this);
        this.motion.offset = this.cell.board.width - 1;
        this.motion.targetX = this.cell.x;
        this.motion.targetY = this.cell.y;
        start(5);
    }

    public final boolean isBonus() {
        return this.bonus;
    }
}
