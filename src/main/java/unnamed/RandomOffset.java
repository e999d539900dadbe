/*
 * Each call returns a new {x, y} made of the base offset plus an independent random value in [0,
 * range) on each axis, and setOffset moves that base. Random.nextInt throws for a range of zero or
 * less.
 */
package unnamed;

import java.util.Random;

public final class RandomOffset extends Offset {
    private        int    range;
    private static Random random = new Random();

    public RandomOffset(int range) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.range = range;
    }

    public final int[] nextPosition() {
        int[] result = new int[2];
        
        result[0] = this.offsetX + random.nextInt(this.range);
        result[1] = this.offsetY + random.nextInt(this.range);
        
        return result;
    }

    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
