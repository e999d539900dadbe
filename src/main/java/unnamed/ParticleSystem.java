package unnamed;

/**
 * Each constructor picks a pool size and a spawner, then fills every slot up to spriteCount with
 * one particle kind.
 */
public final class ParticleSystem extends ParticleSystem2 {
    public ParticleSystem() {
        super(25, new RandomSpawner());
        for (int i = 0; i < spriteCount; i++) {
            sprites[i] = new WaveParticle();
        }
    }

    public ParticleSystem(float speed) {
        super(6, new Position());
        for (int i = 0; i < spriteCount; i++) {
            sprites[i] = new Spark(speed);
        }
    }

    public ParticleSystem(int max) {
        super(20, new RandomOffset(max));
        for (int i = 0; i < spriteCount; i++) {
            // For example, max 4 gives Sparkle(20, 8).
            sprites[i] = new Sparkle(max * 5, max << 1);
        }
    }

    public ParticleSystem(Board board) {
        super(5, new RandomOffset(board.cellSize));
        for (int i = 0; i < spriteCount; i++) {
            // * binds before <<, so tileSize 16 and 8 columns give (256, 32).
            sprites[i] = new BouncingSprite(board.cellSize * board.width << 1, board.cellSize << 1);
        }
    }
}
