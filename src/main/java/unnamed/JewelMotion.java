/*
 * Animates a special gem's effect as a three-phase state machine advanced by update(dt). Phase 0
 * slides offset toward targetX, phase 1 waits for the slide frames and then collects the four
 * orthogonal neighbours, and phase 2 pulls the four diagonal neighbours onto (targetX, targetY)
 * before collecting those too. Every phase reads the owner's cell and the board's cell grid, so
 * the owner must sit at least one cell inside each edge, or the neighbour lookups index out of
 * range. Each collected neighbour also adds one ScoreKeeper bonus.
 */
package unnamed;

public final class JewelMotion {
   /**
    * 0 slides, 1 waits and clears the orthogonal neighbours, 2 converges the diagonal ones; any
    * other value makes update do nothing.
    */
   int phase;
   float offset;
   /**
    * Serves twice: in phase 0 it is the end value of offset, and in phase 2 it is the x the
    * diagonal gems converge on.
    */
   float targetX;
   float targetY;
   /**
    * Set only when phase 2 completes; nothing here clears it.
    */
   boolean finished;
   /**
    * Counts played slide frames in phase 1; for example, dt 0.1 adds 1.5.
    */
   float timer;
   final  Gem owner;

   public JewelMotion(Gem owner) {
      this.owner = owner;
   }

   public final void update(float dt) {
      switch(this.phase) {
          case 2:
          {
            // Order matters for the signs below: index 0 is the gem at x+1,y-1, index 1 is at
            // x+1,y+1, index 2 is at x-1,y-1 and index 3 is at x-1,y+1.
            Gem[] gems = new Gem[]{owner.cell.board.cells[this.owner.cell.x + 1][this.owner.cell.y - 1].piece, owner.cell.board.cells[this.owner.cell.x + 1][this.owner.cell.y + 1].piece, owner.cell.board.cells[this.owner.cell.x - 1][this.owner.cell.y - 1].piece, owner.cell.board.cells[this.owner.cell.x - 1][this.owner.cell.y + 1].piece};
            boolean allArrived = true;
            // Each diagonal gem moves 5 cells a second toward the target. Math.max and
            // Math.min clamp it to the target, so the exact equality check below can succeed.
            gems[0].posX = Math.max(gems[0].posX - 5 * dt, this.targetX);
            gems[0].posY = Math.min(gems[0].posY + 5 * dt, this.targetY);
            gems[1].posX = Math.max(gems[1].posX - 5 * dt, this.targetX);
            gems[1].posY = Math.max(gems[1].posY - 5 * dt, this.targetY);
            gems[2].posX = Math.min(gems[2].posX + 5 * dt, this.targetX);
            gems[2].posY = Math.min(gems[2].posY + 5 * dt, this.targetY);
            gems[3].posX = Math.min(gems[3].posX + 5 * dt, this.targetX);
            gems[3].posY = Math.max(gems[3].posY - 5 * dt, this.targetY);

            // A gem counts as arrived only when both coordinates equal the target exactly, which
            // the clamping above guarantees.
            for(int i = 0; i < gems.length; ++i) {
               if(gems[i].posX != this.targetX || gems[i].posY != this.targetY) {
                  allArrived = false;
               }
            }

            if(allArrived) {
               // Only matchable gems score and are removed, but every gem is snapped back to its
               // own cell's coordinates.
               for(int i = 0; i < gems.length; ++i) {
                  if(gems[i].matchable != 0) {
                     ScoreKeeper.addBonus();
                     gems[i].collect();
                     Gem.removeGem(gems[i]);
                  }

                  gems[i].posX = gems[i].cell.x;
                  gems[i].posY = gems[i].cell.y;
               }

               this.finished = true;
               break;
            }
            break;
          }
          case 0:
            // Moves offset 12 units a second in the direction of targetX and clamps it there. For
            // example, offset 0 and target 1 at dt 0.05 gives 0.6, then 1.2, which is clamped to 1
            // and switches to phase 1. An offset already equal to the target takes the else branch
            // and finishes in one frame.
            if(this.offset > this.targetX) {
               this.offset -= 12.0f * dt;
               if (this.offset <= this.targetX) {
                  this.offset = this.targetX;
                  this.phase = 1;
               }

               return;
            } else {
               this.offset += 12.0f * dt;
               if (this.offset >= this.targetX) {
                  this.offset = this.targetX;
                  this.phase = 1;
               }

               return;
            }
          case 1:
            this.timer += 15.0f * dt;
            // Waits until every slide frame has played, at 15 frames a second.
            if(this.timer >= Sprites.crossIds.length) {
               // The four sides are checked separately, so each matchable one scores its own
               // bonus.
               if(this.owner.cell.board.cells[this.owner.cell.x - 1][this.owner.cell.y].piece.matchable != 0) {
                  ScoreKeeper.addBonus();
                  this.owner.cell.board.cells[this.owner.cell.x - 1][this.owner.cell.y].piece.collect();
                  Gem.removeGem(this.owner.cell.board.cells[this.owner.cell.x - 1][this.owner.cell.y].piece);
               }

               if(this.owner.cell.board.cells[this.owner.cell.x + 1][this.owner.cell.y].piece.matchable != 0) {
                  ScoreKeeper.addBonus();
                  this.owner.cell.board.cells[this.owner.cell.x + 1][this.owner.cell.y].piece.collect();
                  Gem.removeGem(this.owner.cell.board.cells[this.owner.cell.x + 1][this.owner.cell.y].piece);
               }

               if(this.owner.cell.board.cells[this.owner.cell.x][this.owner.cell.y - 1].piece.matchable != 0) {
                  ScoreKeeper.addBonus();
                  this.owner.cell.board.cells[this.owner.cell.x][this.owner.cell.y - 1].piece.collect();
                  Gem.removeGem(this.owner.cell.board.cells[this.owner.cell.x][this.owner.cell.y - 1].piece);
               }

               if(this.owner.cell.board.cells[this.owner.cell.x][this.owner.cell.y + 1].piece.matchable != 0) {
                  ScoreKeeper.addBonus();
                  this.owner.cell.board.cells[this.owner.cell.x][this.owner.cell.y + 1].piece.collect();
                  Gem.removeGem(this.owner.cell.board.cells[this.owner.cell.x][this.owner.cell.y + 1].piece);
               }

               // Phase 2 starts on the next update, after this frame's removals.
               phase = 2;
            }
            return;
      }

   }
}
