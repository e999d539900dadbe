/*
 * Gives spawn points on the top edge, each as a new two-element array with x drawn uniformly from
 * 0 to 175 and y always 0.
 */
package unnamed;

import java.util.Random;

public final class RandomSpawner extends Offset {
    private Random random;

    public RandomSpawner() {
        this.random = new Random();
    }

    public final int[] nextPosition() {
        final int[] result = new int[2];
        result[0] = this.random.nextInt(176);
        result[1] = 0;
        return result;
    }
}
