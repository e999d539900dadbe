package unnamed;

/**
 * Holds a base x/y offset. Subclasses such as RandomOffset return {x, y} from nextPosition.
 */
public abstract class Offset {
    protected int offsetX;
    protected int offsetY;
    
    public abstract int[] nextPosition();
}
