package unnamed;

/**
 * The shooting star of a bonus: it flies in from the upper left to a gem and bursts into sparkles
 * there. x and y, in board pixels, are the head of the star (the image is drawn up and left of it).
 */
public final class Animation {
    public final ParticleSystem sparkles;
    public boolean visible;
    public float x;
    public float y;
    private float targetX;
    private float targetY;

    public Animation() {
        this.sparkles = new ParticleSystem(10);
    }

    /**
     * Starts the flight 120 pixels up and left of the target.
     */
    public final void launch(float tx, float ty) {
        this.targetX = tx;
        this.targetY = ty;
        this.x = tx - 120.0f;
        this.y = ty - 120.0f;
        this.visible = true;
    }

    /**
     * Moves the star 300 pixels a second along the diagonal. Returns true on the frame it arrives.
     */
    public final boolean update(float dt) {
        this.x = Math.min(this.x + 212.0f * dt, this.targetX);
        this.y = Math.min(this.y + 212.0f * dt, this.targetY);
        if (this.x < this.targetX || this.y < this.targetY) {
            return false;
        }
        this.visible = false;
        ((RandomOffset) this.sparkles.emitter).setOffset((int) this.x - 5, (int) this.y - 5);
        this.sparkles.spawn();
        return true;
    }
}
