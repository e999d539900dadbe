package unnamed;

/**
 * Base for layers tied to an owner. A layer always starts inactive.
 */
public abstract class GameLayer {
    protected boolean active;
    public Coordinates owner;

    public GameLayer(Coordinates owner) {
        this.active = false;
        this.owner = owner;
    }
}
