/*
 * Position, velocity and alive flag of a particle tied to one Gem.
 */
package unnamed;

public final class Particle3 {
    float posX;
    float posY;
    float velX;
    float velY;
    boolean alive;
    final Gem owner;

    public Particle3(Gem gem) {
        this.owner = gem;
    }
}
