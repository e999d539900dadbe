/*
 * Position, velocity, index and alive flag of a sprite tied to one Gem, alive from creation.
 */
package unnamed;

public final class Sprite {
    int index;
    float posX;
    float posY;
    float velX;
    float velY;
    boolean alive = true;
    final Gem owner;

    public Sprite(Gem gem) {
        this.owner = gem;
    }
}
