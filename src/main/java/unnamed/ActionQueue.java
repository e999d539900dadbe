/*
 * Keeps the gems whose animations are running for one board step, and when the last one reports
 * back, it runs the follow-up chosen by mode. Call setMode first to clear the list and counters
 * for a new step. Then addAction registers each gem once and clears the level's idle flag. Each
 * finished animation calls onActionDone. Only the call that brings pendingCount to zero or below
 * acts, by refilling, scoring, reverting a swap, starting a MatchChecker thread or setting idle
 * again. The branches share state through GlobalState.currentLevel and the static ScoreKeeper
 * fields.
 */
package unnamed;

public final class ActionQueue {
    private Board            board;

    /**
     * Number of distinct gems listed since the last setMode, and the slot the next addAction
     * writes to.
     */
    private int             actionCount;
    /**
     * Completions still awaited. It rises with each accepted addAction and falls with each
     * onActionDone.
     */
    private int             pendingCount;
    /**
     * Selects which branch of onActionDone runs once pendingCount reaches zero.
     */
    private int             mode;
    private Gem[]           actions;

    public ActionQueue(Board board) {
        this.board = board;
        // One slot per board cell, because duplicates are rejected and so each gem can be listed
        // at most once per step.
        this.actions = new Gem[board.width * board.height];
        this.actionCount = 0;
        this.pendingCount = 0;
    }

    /**
     * Only zeroes the counters and leaves the array contents in place, so entries written earlier
     * can still be read afterwards.
     */
    public final void setMode(int mode) {
        this.actionCount = 0;
        this.pendingCount = 0;
        this.mode = mode;
    }

    /**
     * Compares references in a linear scan, so a gem that is already listed adds neither a slot
     * nor a pending count. Each gem therefore needs exactly one completion.
     */
    public final void addAction(Gem gem) {
        for (int i = 0; i < this.actionCount; i++) 
            if (this.actions[i] == gem) 
                return;
        
        this.actions[this.actionCount] = gem;
        this.actionCount++;
        this.pendingCount++;
        GlobalState.currentLevel.idle = false;
    }

    /**
     * With three gems added, pendingCount is 3. The first two calls only decrement it, and the
     * third brings it to 0 and runs the mode's branch.
     */
    public final void onActionDone() {
        this.pendingCount--;
        if (this.pendingCount <= 0) {
            switch (this.mode) {
                case 7:
                    // The match check runs on a new thread rather than inside this callback.
                    new Thread(new MatchChecker(this.board)).start();
                    break;
                case 8: 
                {
                    if (ScoreKeeper.isActive()) 
                        this.board.launchStar(ScoreKeeper.starTier);
                    else
                        GlobalState.currentLevel.idle = true;
                    break;
                }
                case 5:
                    // If the refill left actions pending, this call stops here.
                    this.board.refill();
                    
                    if (this.pendingCount <= 0) {
                        Gem[] gems = this.board.gems;

                        // A new line anywhere on the board continues the chain: phase is raised
                        // before endMove handles it.
                        if (this.board.hasMatch(gems, gems.length)) {
                            ScoreKeeper.phase++;
                            this.board.endMove();
                            break;
                        }
                        
                        // The step's points are weighted by the chain phase. For example, score 30
                        // in phase 2 adds 60 to the total.
                        ScoreKeeper.total += (ScoreKeeper.score * ScoreKeeper.phase);
                        if (GlobalState.currentLevel.isComplete()) {
                            GlobalState.currentLevel.idle = true;
                            break;
                        }
                        
                        if (this.board.needsShuffle()) {
                            // Switches the board's queue to mode 7 before shaking, so completions
                            // reported there lead to the MatchChecker branch.
                            this.board.actionQueue.setMode(7);
                            
                            for (int i = 0; i < gems.length; i++)
                                gems[i].shake();
                            
                            break;
                        }
                        
                        if (ScoreKeeper.isActive()) {
                            this.board.launchStar(ScoreKeeper.starTier);
                            break;
                        }
                        
                        GlobalState.currentLevel.idle = true;
                        break;
                    }
                    break;
                case 3:
                    FadeEffect.fadeIn();
                    this.board.refill();
                    
                    if (this.pendingCount <= 0)
                        GlobalState.currentLevel.idle = true;
                    
                    break;
                case 2:
                case 6:
                    // Mode 2 is set below when a swap is reverted, so the completion of the
                    // swap-back returns the level to idle.
                    GlobalState.currentLevel.idle = true;
                    break;
                    
                case 11:
                    Game.setState(103);
                    break;
                    
                case 10:
                {
                    // Counts one bonus for every gem on the board whose isBonus is true, after the
                    // score is cleared.
                    ScoreKeeper.reset();
                    for(int i = 0; i < board.gems.length; i++)
                        if(board.gems[i].isBonus())
                            ScoreKeeper.addBonus();

                    board.endMove();
                    break;
                }
                
                case 9:
                {
                    ScoreKeeper.reset();
                    ScoreKeeper.addBonus();
                    board.endMove();
                    break;
                }
                
                case 1:
                    // Expects actions[0] and actions[1] to be the two swapped gems. If they form
                    // no line, the queue switches to mode 2 and puts each gem back on the other's
                    // cell. This works because setMode leaves both entries readable.
                    ScoreKeeper.reset();
                    if (!this.board.hasMatch(this.actions, this.actionCount)) {
                        this.setMode(2);
                        Cell temp = this.actions[0].cell;
                        Cell other = this.actions[1].cell;
                        this.actions[0].setCell(other);
                        this.actions[1].setCell(temp);
                    
                        break;
                    }
                
                    // Moves the cursor to whichever of the two cells it is not on, so it follows
                    // the swap.
                    if ((GlobalState.currentLevel.cursor.col == this.actions[0].cell.x)
                        && (GlobalState.currentLevel.cursor.row == this.actions[0].cell.y)) {
                        GlobalState.currentLevel.cursor.col = this.actions[1].cell.x;
                        GlobalState.currentLevel.cursor.row = this.actions[1].cell.y;
                    } else {
                        GlobalState.currentLevel.cursor.col = this.actions[0].cell.x;
                        GlobalState.currentLevel.cursor.row = this.actions[0].cell.y;
                    }
                    // A swap that makes a line is one move; clean-up levels rate their stars by moves.
                    GlobalState.currentLevel.moves++;

                    this.board.endMove();
                    break;
            }
        }
    }
}
