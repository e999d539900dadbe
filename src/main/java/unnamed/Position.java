/*
 * Holds an x,y offset pair that setPosition overwrites and nextPosition returns as a new
 * two-element array.
 */
package unnamed;

public final class Position extends Offset {

    public Position() {
        offsetX = 0;
        offsetY = 0;
    }

    public final int[] nextPosition() {
        return new int[]{this.offsetX, this.offsetY};
    }

    public final void setPosition(final int x, final int y) {
        this.offsetX = x;
        this.offsetY = y;
    }
}
