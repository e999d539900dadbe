/*
 * Abstract layer that keeps a pool of Particle2 objects and drives them each frame: update
 * respawns dead ones at the screen size while the layer is active and advances live ones, paint
 * draws only live ones, and deactivateAll marks each one dead.
 */
package unnamed;

import java.util.Vector;

public abstract class WidgetGroup extends GameLayer {
	/**
	 * Starts with room for 90 entries and grows by 10 at a time.
	 */
	protected Vector widgets = new Vector(90, 10);

	public WidgetGroup(Offset emitter) {
		super(emitter);
	}

	public void update(float delta) {
		for (int index = 0; index < widgets.size(); ++index) {
            Particle2 particle2 = (Particle2) widgets.elementAt(index);

            if (active && !particle2.alive) {
				int[] size = Game.getScreenSize();
				particle2.spawnAt(size[0], size[1]);
			}
			if (particle2.alive) {
				particle2.update(delta);
			}
		}
	}

	public final void paint(Graphics g) {
        Particle2 widget;

        for (int index = 0; index < widgets.size(); ++index) {
            widget = (Particle2) widgets.elementAt(index);
			if (widget.alive) {
				widget.render(g);
			}
		}
	}

	public final void deactivateAll() {
		if (widgets != null) {
			for (int index = 0; index < widgets.size(); ++index) {
                Particle2 widget = (Particle2) widgets.elementAt(index);
				if (widget != null) {
					widget.alive = false;
				}
			}
		}
	}
}
