/*
 * Flies an ice shard in a straight line: spawnAt picks a random velocity and frame, update moves
 * it by dt, render draws it.
 */
package unnamed;

import java.util.Random;

public final class Sparkle extends Particle2 {
    private static final Random random = new Random();

    private float minSpeed;
    private float speedRange;
    private int frame;
    private float posX, posY, velX, velY;

    public Sparkle(float minSpd, float spdRange) {
        this.minSpeed = minSpd;
        this.speedRange = spdRange;
    }

    public final void spawnAt(float x, float y) {
        this.alive = true;
        this.posX = x;
        this.posY = y;
        // nextInt() % speedRange lies strictly between -speedRange and speedRange; adding minSpeed
        // away from zero keeps each axis at least minSpeed, so 2.5 with minSpeed 1 becomes 3.5 and
        // 0 becomes -1.
        this.velX = random.nextInt() % speedRange;
        this.velX += (this.velX > 0.0F) ? minSpeed : -minSpeed;
        this.velY = random.nextInt() % speedRange;
        this.velY += (this.velY > 0.0F) ? minSpeed : -minSpeed;
        // Indexes Sprites.iceShardIds 0 to 4.
        this.frame = random.nextInt(5);
    }

    public final void spawnAtRandomY(float x, float y) {
    }

    public final void update(float dt) {
        this.posX += velX * dt;
        this.posY += velY * dt;
        // The shard dies only when it is outside the bounds on both axes at once.
        if ((this.posX < -5.0F || this.posX > 181.0F) && (this.posY < -6.0F || this.posY > 226.0F)) {
            this.alive = false;
        }
    }

    public final void render(Graphics g) {
        Sprites.drawSprite(Sprites.iceShardIds[this.frame], (int) this.posX, (int) this.posY, 0);
    }
}
