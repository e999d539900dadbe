/*
 * Particle that starts at a point with a random velocity kept away from zero on each axis, moves
 * in a straight line, and is drawn as one of the Sprites.hammerIds images.
 */
package unnamed;

import java.util.Random;

public final class BouncingSprite extends Particle2 {
    private static final Random random = new Random();
    private int spriteIndex;
    private float speed;
    private float spread;

    public BouncingSprite(float speed, float spread) {
        this.speed = speed;
        this.spread = spread;
    }

    public final void spawnAt(float x, float y) {
        this.alive = true;
        this.x = x;
        this.y = y;
        // int % float gives a value strictly between -spread and spread, and the next line pushes
        // it away from zero by speed: with spread 20 and speed 30, 7 becomes 37, -3 becomes -33
        // and 0 becomes -30.
        this.vx = random.nextInt() % this.spread;
        this.vx += this.vx > 0.0f ? this.speed : -this.speed;
        this.vy = random.nextInt() % this.spread;
        this.vy += this.vy > 0.0f ? this.speed : -this.speed;
        this.spriteIndex = random.nextInt(5) + 2;
    }

    public final void spawnAtRandomY(float x, float y) {
    }

    public final void update(float deltaTime) {
        this.x += this.vx * deltaTime;
        this.y += this.vy * deltaTime;
        // The sprite dies only when it is outside the x range -5..181 and the y range -6..226 at
        // the same time.
        if ((this.x < -5.0f || this.x > 181.0f)
                && (this.y < -6.0f || this.y > 226.0f)) {
            this.alive = false;
        }
    }

    public final void render(Graphics graphics) {
        Sprites.drawSprite(Sprites.hammerIds[this.spriteIndex], (int) this.x, (int) this.y, 0);
    }
}
