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
        Board board = this.board;
        // iter-- > 0 holds for 5, 4, 3, 2 and 1, so gems fall and sleep six times before the first
        // match check.
        int iter = 5;
        boolean done = false;
        while (!done) {
            done = true;
            for (int i = 0; i < board.width; i++) {
                for (int j = 0; j < board.height; j++) {
                    // Only cells in state 0 with a nonzero gem type are told to fall.
                    if (board.cells[i][j].kind == 0 && board.cells[i][j].piece.typeId != 0) {
                        board.cells[i][j].piece.fall();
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
            Board bd = board;
            // look for three or more equal gems in a column
            for (int c = 0; c < bd.height; c++) {
                // Type 0 can form a run, but the lastType != 0 check keeps it from counting as a
                // match.
                int lastType = 0;
                int cont = 1;
                for (int r = 0; r < bd.width; r++) {
                    if (bd.cells[r][c].piece.typeId == lastType) {
                        cont++;
                    } else {
                        cont = 1;
                        lastType = bd.cells[r][c].piece.typeId;
                    }
                    if (cont >= 3 && lastType != 0) {
                        hasMatch = true;
                        // This break leaves only the inner loop; the check below leaves the outer
                        // one.
                        break;
                    }
                }
                if (hasMatch) break;
            }
            // then in a row
            if (!hasMatch) {
                for (int r = 0; r < bd.width; r++) {
                    int lastType = 0;
                    int cont = 1;
                    for (int c = 0; c < bd.height; c++) {
                        if (bd.cells[r][c].piece.typeId == lastType) {
                            cont++;
                        } else {
                            cont = 1;
                            lastType = bd.cells[r][c].piece.typeId;
                        }
                        if (cont >= 3 && lastType != 0) {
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
        Board bd = this.board;
        // Runs only after the loop ends: enter state 8, then stop every effect.
        bd.actionQueue.setMode(8);
        for (int i = 0; i < bd.gems.length; i++) {
            bd.gems[i].refresh();
        }
    }
}
