/*
 * A short-lived particle that flies from its spawn point in a random whole-degree direction at the
 * speed given to the constructor, spinning and shrinking over one second of life. spawnAt resets
 * its state, update moves it and clears alive once life drops below zero, and render draws it as a
 * filled triangle.
 */
package unnamed;

import java.util.Random;

public final class Spark extends Particle2 {

    private static final Random random = new Random();
    private float speed;
    private float angle;
    private float life;
    private float size;

    public Spark(float speed) {
        super();
        this.speed = speed;
    }

    public final void spawnAt(float x, float y) {
        alive = true;
        this.x = x;
        this.y = y;
        // For example, speed 50 and heading 90 give vx of about 0 and vy of 50.
        float heading = random.nextInt(360);
        vx = (float) Math.cos(Math.toRadians(heading)) * speed;
        vy = (float) Math.sin(Math.toRadians(heading)) * speed;
        angle = random.nextInt(360);
        life = 1.0F;
        size = 8.0F;
    }

    public final void spawnAtRandomY(float x, float y) {}

    public final void update(float dt) {
        x += vx * dt;
        y += vy * dt;
        // The spin rate in degrees per second is four times the speed, so speed 50 turns 200
        // degrees each second.
        angle = (angle + speed * 4.0F * dt) % 360.0F;
        life -= dt;
        if (life < 0.0F) {
            alive = false;
        }
        // Size shrinks from 8 to 0 over one second of life and can go slightly negative on the
        // last frame. render uses at least 2 as the radius.
        size = life * 8.0F;
    }

    // a spinning triangle that shrinks as its life runs out
    public final void render(Graphics g) {
        // Three vertices 120 degrees apart around the center, at a radius never below 2.
        int x0 = (int) x + (int) ((float) Math.cos(Math.toRadians(angle)) * Math.max(2.0F, size));
        int y0 = (int) y + (int) ((float) Math.sin(Math.toRadians(angle)) * Math.max(2.0F, size));
        int x1 = (int) x + (int) ((float) Math.cos(Math.toRadians(angle + 120.0F)) * Math.max(2.0F, size));
        int y1 = (int) y + (int) ((float) Math.sin(Math.toRadians(angle + 120.0F)) * Math.max(2.0F, size));
        int x2 = (int) x + (int) ((float) Math.cos(Math.toRadians(angle + 240.0F)) * Math.max(2.0F, size));
        int y2 = (int) y + (int) ((float) Math.sin(Math.toRadians(angle + 240.0F)) * Math.max(2.0F, size));
        g.setColor(-256);
        g.fillTriangle(x0, y0, x1, y1, x2, y2);
    }
}
