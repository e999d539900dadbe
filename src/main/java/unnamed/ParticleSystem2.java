package unnamed;

/**
 * Fixed pool of spriteCount particles. Slots are reused by toggling alive rather than being
 * reallocated.
 */
public abstract class ParticleSystem2 extends GameLayer {
    public final int spriteCount;
    public Particle2[] sprites;

    public ParticleSystem2(int count, Offset coords) {
        super(coords);
        this.spriteCount = count;
        // Entries start null, so every slot must be filled before update, render, spawn or start
        // runs.
        this.sprites = new Particle2[this.spriteCount];
    }

    /**
     * While active, each dead slot is respawned in the same pass, so the pool refills as particles
     * die.
     */
    public final void update(float dt) {
        for (int i = 0; i < this.sprites.length; i++) {
            if (active && !this.sprites[i].alive) {
                int[] pos = owner.computeOffsets();
                this.sprites[i].spawnAt(pos[0], pos[1]);
            }
            if (this.sprites[i].alive) {
                this.sprites[i].update(dt);
            }
        }
    }

    public final void render(Graphics g) {
        for (int i = 0; i < this.sprites.length; i++) {
            if (this.sprites[i].alive) {
                this.sprites[i].render(g);
            }
        }
    }

    /**
     * Revives dead slots at random positions. Because limit equals spriteCount, this can fill
     * every slot at most.
     */
    public final void spawn() {
        int limit = this.spriteCount;
        int spawned = 0;
        for (int i = 0; i < this.spriteCount; i++) {
            if (!this.sprites[i].alive) {
                int[] pos = this.owner.computeOffsets();
                this.sprites[i].spawnAt(pos[0], pos[1]);
                spawned++;
                if (spawned >= limit) {
                    return;
                }
            }
        }
    }

    /**
     * Uses spawnAtRandomY for the initial fill; each particle type decides how that differs from
     * spawnAt.
     */
    public final void start() {
        this.active = true;
        for (int i = 0; i < this.spriteCount; i++) {
            if (!this.sprites[i].alive) {
                int[] pos = this.owner.computeOffsets();
                this.sprites[i].spawnAtRandomY(pos[0], pos[1]);
            }
        }
    }
}
