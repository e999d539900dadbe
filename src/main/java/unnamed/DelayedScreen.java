/*
 * A ParticlePool whose update ignores its argument and advances by FadeEffect.getFrameDelta()
 * instead.
 */
package unnamed;

public final class DelayedScreen extends ParticlePool {
    public DelayedScreen(int count) {
        super(count);
    }

    public final void update(float dt) {
        super.update(FadeEffect.getFrameDelta());
    }
}
