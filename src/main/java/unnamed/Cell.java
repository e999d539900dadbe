package unnamed;

public final class Cell {
   Board board;
   Gem piece;
   public int x;
   public int y;
   public int kind;
   byte flag;
   ParticleSystem overlay;

   /**
    * Only kind 1 cells get a particle overlay, placed at the cell's pixel position. All other
    * cells keep a null overlay.
    */
   public Cell(Board g, int x, int y, int type) {
      this.board = g;
      this.x = x;
      this.y = y;
      this.kind = type;
      this.piece = null;
      if (type == 1) {
         this.overlay = new ParticleSystem(g.cellSize);
         ((RandomOffset) this.overlay.owner).setOffset(x*g.cellSize, y*g.cellSize);
      }

   }

}
