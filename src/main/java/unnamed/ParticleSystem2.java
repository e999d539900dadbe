/*
 * Runs a fixed array of Particle2 objects fed by an emitter. start marks the system active and
 * revives dead slots through spawnAtRandomY. While the system is active, update respawns dead
 * slots at emitter positions, and it advances the live particles; render draws only the live ones.
 */
package unnamed;

/**
 * Fixed pool of particleCount particles. Slots are reused by toggling alive rather than being
 * reallocated.
 */
public abstract class ParticleSystem2 extends GameLayer {
    public final int particleCount;
    public Particle2[] particles;

    public ParticleSystem2(int count, Offset emitter) {
        super(emitter);
        this.particleCount = count;
        // The array starts with null entries, so every slot needs a Particle2 before update,
        // render, spawn or start runs, since each of them dereferences it.
        this.particles = new Particle2[this.particleCount];
    }

    public final void update(float dt) {
        for (int i = 0; i < this.particles.length; i++) {
            // While the system is active, a slot that has died is respawned in the same pass
            // before it is updated, so no slot stays empty across a frame.
            if (active && !this.particles[i].alive) {
                int[] pos = emitter.nextPosition();
                this.particles[i].spawnAt(pos[0], pos[1]);
            }
            if (this.particles[i].alive) {
                this.particles[i].update(dt);
            }
        }
    }

    public final void render(Graphics g) {
        for (int i = 0; i < this.particles.length; i++) {
            if (this.particles[i].alive) {
                this.particles[i].render(g);
            }
        }
    }

    /**
     * Revives dead slots at random positions. Because it stops at particleCount revived, this can
     * fill every slot at most.
     */
    public final void spawn() {
        int spawned = 0;
        for (int i = 0; i < this.particleCount; i++) {
            if (!this.particles[i].alive) {
                int[] pos = this.emitter.nextPosition();
                this.particles[i].spawnAt(pos[0], pos[1]);
                spawned++;
                if (spawned >= this.particleCount) {
                    return;
                }
            }
        }
    }

    public final void start() {
        this.active = true;
        for (int i = 0; i < this.particleCount; i++) {
            if (!this.particles[i].alive) {
                int[] pos = this.emitter.nextPosition();
                this.particles[i].spawnAtRandomY(pos[0], pos[1]);
            }
        }
    }
}
