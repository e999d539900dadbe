package unnamed;

/**
 * Base for layers tied to an owner. A layer always starts inactive.
 */
public abstract class GameLayer {
    protected boolean active;
    public Offset owner;

    public GameLayer(Offset owner) {
        this.active = false;
        this.owner = owner;
    }
}
