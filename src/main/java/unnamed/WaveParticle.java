/*
 * A falling particle that sways sideways, is drawn as a small square outline, and dies once it
 * passes y 220.
 */
package unnamed;

import java.util.Random;

public final class WaveParticle extends Particle2 {
    private static Random random = new Random();
    private float amplitude;
    private float frequency;
    private float phase;
    private int size;

    public final void spawnAt(float x, float y) {
        this.alive = true;
        this.x = x;
        this.y = y;
        this.vx = 0.0f;
        // vy is 14..20, amplitude is 14..18, frequency is 1..5, phase is from 0 up to but not
        // including 1, and size is 3..6.
        this.vy = random.nextInt(7) + 14;
        this.amplitude = random.nextInt(5) + 14;
        this.frequency = random.nextInt(5) + 1;
        this.phase = random.nextFloat();
        this.size = 3 + random.nextInt(4);
    }

    public final void spawnAtRandomY(float x, float offsetY) {
        this.alive = true;
        this.x = x;
        // y lands 0..219 below offsetY, so a start spreads the particles over the screen height
        // instead of placing them on one line.
        this.y = offsetY + random.nextInt(220);
        this.vx = 0.0f;
        this.vy = random.nextInt(7) + 14;
        this.amplitude = random.nextInt(5) + 14;
        this.frequency = random.nextInt(5) + 1;
        this.phase = random.nextFloat();
        this.size = 3 + random.nextInt(4);
    }

    public final void update(float deltaTime) {
        this.phase += deltaTime;
        // The horizontal speed is amplitude times cos(pi*phase/frequency), so it swings with a
        // period of 2*frequency in the units of deltaTime; with frequency 2 it repeats every 4.
        this.x = (float) (this.x + this.amplitude * Math.cos(Math.PI * this.phase / this.frequency) * deltaTime);
        this.y += this.vy * deltaTime;
        if (this.y > 220.0f) {
            this.alive = false;
        }
    }

    public final void render(Graphics graphics) {
        graphics.setColor(-1052683);
        graphics.drawRect(((int) this.x) - (this.size / 2), ((int) this.y) - (this.size / 2), this.size, this.size);
    }
}
