package unnamed;

/**
 * Base of the pooled particles. A particle is drawn and moved only while alive; spawnAt and
 * spawnAtRandomY revive it at a point the pool's Offset gives.
 */
public abstract class Particle2 {
    public boolean alive;
    protected float x;
    protected float y;
    protected float vx;
    protected float vy;

    public abstract void spawnAt(float x, float y);

    /**
     * The first fill of a pool; each kind decides how it differs from spawnAt.
     */
    public abstract void spawnAtRandomY(float x, float y);

    public abstract void update(float dt);

    public abstract void render(Graphics g);
}
