package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The playing field of a level. It is read from the rest of the level file: byte columns, byte
 * rows (the inner field, without the border), byte colours (gem types 1..colours), then one byte
 * a cell, row by row from the top: kind << 4 | type, where kind 0 is a plain cell, 1 a frozen one
 * and 2 a void, and type 0 asks for a random colour that makes no line.
 * A border ring of void cells is added around the field, so width and height are two larger, and
 * every cell, border included, holds a piece.
 */
public final class Board {
    private static final Random random = new Random();

    public final int cellSize = 19;
    public int width;
    public int height;
    public Cell[][] cells;
    /**
     * Every gem in play, one for each cell that is not a void.
     */
    public Gem[] gems;
    public ActionQueue actionQueue;
    /**
     * Debris of the hammer.
     */
    public ParticleSystem debris;
    public Animation animation;
    public boolean hintVisible;
    public float hintX;
    public float hintY;
    int colours;
    private float hintTimer;
    private int starTier;
    private Gem starTarget;

    public Board(DataInputStream din) throws IOException {
        width = din.readByte() + 2;
        height = din.readByte() + 2;
        colours = din.readByte();
        cells = new Cell[width][height];
        final int[][] types = new int[width][height];
        int count = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int code = 0x20;
                if (i > 0 && j > 0 && i < width - 1 && j < height - 1) {
                    code = din.readByte();
                }
                cells[i][j] = new Cell(this, i, j, code >> 4);
                types[i][j] = code & 15;
                if (code >> 4 != 2) {
                    count++;
                }
            }
        }
        gems = new Gem[count];
        count = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                if (cells[i][j].kind == 2) {
                    new Gem(cells[i][j], 0);
                } else {
                    gems[count++] = new Gem(cells[i][j], types[i][j] != 0 ? types[i][j] : 1);
                }
            }
        }
        // Random colours are rolled again until no line stands and there is a move.
        for (int tries = 0; tries < 100; tries++) {
            for (int j = 1; j < height - 1; j++) {
                for (int i = 1; i < width - 1; i++) {
                    if (cells[i][j].kind != 2 && types[i][j] == 0) {
                        int roll = 0;
                        do {
                            cells[i][j].piece.rollColour();
                        } while (inLine(i, j) && ++roll < 20);
                    }
                }
            }
            if (!hasMatch(gems, gems.length) && !needsShuffle()) {
                break;
            }
        }
        actionQueue = new ActionQueue(this);
        debris = new ParticleSystem(this);
        animation = new Animation();
    }

    /**
     * Swaps the gems of two neighbouring cells; the ActionQueue (mode 1) swaps them back when no
     * line comes of it.
     */
    public final void swap(Cell a, Cell b) {
        hintVisible = false;
        hintTimer = 0.0f;
        actionQueue.setMode(1);
        final Gem moving = a.piece;
        b.piece.setCell(a);
        moving.setCell(b);
    }

    private int typeAt(int x, int y) {
        final Gem gem = cells[x][y].piece;
        return gem.matchable != 0 ? gem.typeId : 0;
    }

    /**
     * Whether the gem at (x, y) stands in a line of three or more, across or down.
     */
    private boolean inLine(int x, int y) {
        final int type = typeAt(x, y);
        if (type == 0) {
            return false;
        }
        int left = x, right = x, top = y, bottom = y;
        while (left > 0 && typeAt(left - 1, y) == type) left--;
        while (right < width - 1 && typeAt(right + 1, y) == type) right++;
        while (top > 0 && typeAt(x, top - 1) == type) top--;
        while (bottom < height - 1 && typeAt(x, bottom + 1) == type) bottom++;
        return right - left >= 2 || bottom - top >= 2;
    }

    /**
     * Whether any of the first count gems stands in a line.
     */
    public final boolean hasMatch(Gem[] list, int count) {
        for (int i = 0; i < count; i++) {
            if (inLine(list[i].cell.x, list[i].cell.y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every line, scoring each through ScoreKeeper, and every gem struck by a power-up or
     * the star. The queue, in mode 5, refills the board once the bursts are over.
     */
    public final void endMove() {
        actionQueue.setMode(5);
        final boolean[][] hit = new boolean[width][height];
        for (int j = 1; j < height - 1; j++) {
            for (int i = 1; i < width - 1;) {
                final int type = typeAt(i, j);
                int n = 1;
                while (type != 0 && typeAt(i + n, j) == type) n++;
                if (type != 0 && n >= 3) {
                    ScoreKeeper.addScore(n);
                    for (int k = 0; k < n; k++) hit[i + k][j] = true;
                }
                i += n;
            }
        }
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1;) {
                final int type = typeAt(i, j);
                int n = 1;
                while (type != 0 && typeAt(i, j + n) == type) n++;
                if (type != 0 && n >= 3) {
                    ScoreKeeper.addScore(n);
                    for (int k = 0; k < n; k++) hit[i][j + k] = true;
                }
                j += n;
            }
        }
        int removed = 0;
        for (int i = 0; i < gems.length; i++) {
            final Gem gem = gems[i];
            if (gem.matchable != 0 && (hit[gem.cell.x][gem.cell.y] || gem.isBonus())) {
                gem.collect();
                Gem.removeGem(gem);
                removed++;
            }
        }
        // Nothing to burst: the follow-up runs at once.
        if (removed == 0) {
            actionQueue.onActionDone();
        }
    }

    /**
     * Lets the gems of each column fall past the removed ones, voids left out, and drops new gems
     * in from above for the removed ones. The new gems are new objects: the queue skips a gem it
     * already holds, and the removed ones were queued for their burst.
     */
    public final void refill() {
        final Cell[] column = new Cell[height];
        final Gem[] stack = new Gem[height];
        for (int i = 1; i < width - 1; i++) {
            int n = 0;
            for (int j = height - 2; j > 0; j--) {
                if (cells[i][j].kind != 2) {
                    column[n++] = cells[i][j];
                }
            }
            int live = 0;
            for (int k = 0; k < n; k++) {
                if (column[k].piece.matchable != 0) {
                    stack[live++] = column[k].piece;
                }
            }
            int next = live;
            for (int k = 0; k < n; k++) {
                if (column[k].piece.matchable == 0) {
                    stack[next++] = column[k].piece;
                }
            }
            for (int k = 0; k < n; k++) {
                final Gem gem = stack[k];
                if (k >= live) {
                    final Gem fresh = new Gem(column[k], 1 + random.nextInt(colours));
                    fresh.posY = column[k].y - (n - live);
                    fresh.setCell(column[k]);
                    for (int g = 0; g < gems.length; g++) {
                        if (gems[g] == gem) {
                            gems[g] = fresh;
                        }
                    }
                } else if (gem.cell != column[k]) {
                    gem.setCell(column[k]);
                }
            }
        }
    }

    /**
     * The cell of a gem that makes a line when swapped with a neighbour, or null when the board has
     * no move. Only gems on plain cells can be swapped.
     */
    private Cell findMove() {
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                if (i < width - 2 && makesLine(cells[i][j], cells[i + 1][j])) {
                    return cells[i][j];
                }
                if (j < height - 2 && makesLine(cells[i][j], cells[i][j + 1])) {
                    return cells[i][j];
                }
            }
        }
        return null;
    }

    private boolean makesLine(Cell a, Cell b) {
        if (a.kind != 0 || b.kind != 0 || typeAt(a.x, a.y) == 0 || typeAt(b.x, b.y) == 0 || a.piece.typeId == b.piece.typeId) {
            return false;
        }
        final int type = a.piece.typeId;
        a.piece.typeId = b.piece.typeId;
        b.piece.typeId = type;
        final boolean line = inLine(a.x, a.y) || inLine(b.x, b.y);
        b.piece.typeId = a.piece.typeId;
        a.piece.typeId = type;
        return line;
    }

    /**
     * True when no swap makes a line, so the board must be shuffled.
     */
    public final boolean needsShuffle() {
        return findMove() == null;
    }

    /**
     * The bonus of a move: the shooting star strikes a random gem. Tier 1 removes it, tier 2 it and
     * its four neighbours, tier 3 every gem of its colour. The queue (mode 9 or 10) scores the
     * bonus and carries on with endMove once the struck gems have shaken.
     */
    public final void launchStar(int tier) {
        starTier = tier;
        starTarget = gems[random.nextInt(gems.length)];
        animation.launch(starTarget.cell.x * cellSize + cellSize / 2, starTarget.cell.y * cellSize + cellSize / 2);
        actionQueue.setMode(tier >= 3 ? 10 : 9);
    }

    private void strike() {
        final Gem target = starTarget;
        ((Position) Gem.shineEffect.emitter).setPosition((int) animation.x, (int) animation.y);
        Gem.shineEffect.spawn();
        if (starTier >= 3) {
            for (int i = 0; i < gems.length; i++) {
                if (gems[i].typeId == target.typeId) {
                    gems[i].clear();
                }
            }
            return;
        }
        target.clear();
        if (starTier == 2) {
            final Cell c = target.cell;
            final Cell[] around = { cells[c.x - 1][c.y], cells[c.x + 1][c.y], cells[c.x][c.y - 1], cells[c.x][c.y + 1] };
            for (int i = 0; i < around.length; i++) {
                if (around[i].piece.matchable != 0) {
                    around[i].piece.clear();
                }
            }
        }
    }

    /**
     * One frame: gems, particles and the star move; the hint shows after five idle seconds.
     */
    public final void update(float dt) {
        for (int i = 0; i < gems.length; i++) {
            gems[i].update(dt);
        }
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                if (cells[i][j].overlay != null) {
                    cells[i][j].overlay.update(dt);
                }
            }
        }
        debris.update(dt);
        Gem.glowEffect.update(dt);
        Gem.shineEffect.update(dt);
        animation.sparkles.update(dt);
        if (animation.visible && animation.update(dt)) {
            strike();
        }
        final Level level = GlobalState.currentLevel;
        if (level.idle && level.introDone && !level.isWon && !level.isFailed) {
            hintTimer += dt;
            if (!hintVisible && hintTimer >= 5.0f) {
                final Cell move = findMove();
                if (move != null) {
                    hintX = move.x;
                    hintY = move.y;
                    hintVisible = true;
                }
            }
        } else {
            hintTimer = 0.0f;
            hintVisible = false;
        }
    }
}
