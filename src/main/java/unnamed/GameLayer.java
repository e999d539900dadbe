package unnamed;

/**
 * Base for particle layers; emitter gives the spawn positions. A layer always starts inactive.
 */
public abstract class GameLayer {
    protected boolean active;
    public Offset emitter;

    public GameLayer(Offset emitter) {
        this.active = false;
        this.emitter = emitter;
    }
}
