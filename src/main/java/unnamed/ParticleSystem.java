package unnamed;

/**
 * Each constructor picks a pool size and a spawner, then fills every slot up to particleCount with
 * one particle kind.
 */
public final class ParticleSystem extends ParticleSystem2 {
    public ParticleSystem() {
        super(25, new RandomSpawner());
        for (int i = 0; i < particleCount; i++) {
            particles[i] = new WaveParticle();
        }
    }

    public ParticleSystem(float speed) {
        super(6, new Position());
        for (int i = 0; i < particleCount; i++) {
            particles[i] = new Spark(speed);
        }
    }

    public ParticleSystem(int range) {
        super(20, new RandomOffset(range));
        for (int i = 0; i < particleCount; i++) {
            // For example, range 4 gives Sparkle(20, 8).
            particles[i] = new Sparkle(range * 5, range << 1);
        }
    }

    public ParticleSystem(Board board) {
        super(5, new RandomOffset(board.cellSize));
        for (int i = 0; i < particleCount; i++) {
            // * binds before <<, so cellSize 16 and 8 columns give (256, 32).
            particles[i] = new BouncingSprite(board.cellSize * board.width << 1, board.cellSize << 1);
        }
    }
}
