/*
 * Holds one board square: its grid position, its kind, the gem on it, and for kind 1 a particle
 * overlay placed at the square's pixel corner.
 */
package unnamed;

public final class Cell {
   Board board;
   Gem piece;
   public int x;
   public int y;
   public int kind;
   byte flag;
   ParticleSystem overlay;

   public Cell(Board board, int x, int y, int kind) {
      this.board = board;
      this.x = x;
      this.y = y;
      this.kind = kind;
      this.piece = null;
      if (kind == 1) {
         this.overlay = new ParticleSystem(board.cellSize);
         ((RandomOffset) this.overlay.emitter).setOffset(x*board.cellSize, y*board.cellSize);
      }

   }

}
