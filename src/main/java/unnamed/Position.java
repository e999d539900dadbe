package unnamed;

public final class Position extends Offset {

    public Position() {
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Returns a new array {offsetX, offsetY} on each call.
     */
    public final int[] computeOffsets() {
        return new int[]{this.offsetX, this.offsetY};
    }

    public final void setPosition(final int dx, final int dy) {
        this.offsetX = dx;
        this.offsetY = dy;
    }
}
