package unnamed;

/**
 * Settles the board, then keeps it settling until no run of three or more gems is left and shuffle
 * returns false.
 */
final class MatchChecker implements Runnable {

    private final Board board;

    MatchChecker(Board board) {
        this.board = board;
    }

    public final void run() {
        // iter-- > 0 holds for 5, 4, 3, 2 and 1, so colours are rolled and the thread sleeps six
        // times before the first match check.
        int iter = 5;
        boolean done = false;
        while (!done) {
            done = true;
            for (int i = 0; i < board.width; i++) {
                for (int j = 0; j < board.height; j++) {
                    // Only kind 0 cells with a nonzero gem type get a new colour.
                    if (board.cells[i][j].kind == 0 && board.cells[i][j].piece.typeId != 0) {
                        board.cells[i][j].piece.rollColour();
                    }
                }
            }
            // An interrupted or failed sleep is printed and the loop goes on.
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iter-- > 0) {
                done = false;
                continue;
            }
            boolean hasMatch = false;
            // look for three or more equal gems in a row
            for (int y = 0; y < board.height; y++) {
                // Type 0 can form a run, but the lastType != 0 check keeps it from counting as a
                // match.
                int lastType = 0;
                int count = 1;
                for (int x = 0; x < board.width; x++) {
                    if (board.cells[x][y].piece.typeId == lastType) {
                        count++;
                    } else {
                        count = 1;
                        lastType = board.cells[x][y].piece.typeId;
                    }
                    if (count >= 3 && lastType != 0) {
                        hasMatch = true;
                        // This break leaves only the inner loop; the check below leaves the outer
                        // one.
                        break;
                    }
                }
                if (hasMatch) break;
            }
            // then in a column
            if (!hasMatch) {
                for (int x = 0; x < board.width; x++) {
                    int lastType = 0;
                    int count = 1;
                    for (int y = 0; y < board.height; y++) {
                        if (board.cells[x][y].piece.typeId == lastType) {
                            count++;
                        } else {
                            count = 1;
                            lastType = board.cells[x][y].piece.typeId;
                        }
                        if (count >= 3 && lastType != 0) {
                            hasMatch = true;
                            break;
                        }
                    }
                    if (hasMatch) break;
                }
            }
            // A match keeps looping. With no match, shuffle decides: false ends the loop, true
            // checks again.
            if (!hasMatch && !board.needsShuffle()) {
                done = true;
            } else {
                done = false;
            }
        }
        // Runs only after the loop ends: enter state 8, then shake every gem.
        board.actionQueue.setMode(8);
        for (int i = 0; i < board.gems.length; i++) {
            board.gems[i].shake();
        }
    }
}
