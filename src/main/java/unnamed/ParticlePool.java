/*
 * Keeps a pool of Particle widgets fed by a RandomOffset emitter. The constructor preloads 40,
 * setPosition moves the emitter's offset, and spawn launches particles at the emitter's next
 * positions.
 */
package unnamed;

public class ParticlePool extends WidgetGroup {
   public ParticlePool(int range) {
      super(new RandomOffset(range));

      for(int k = 0; k < 40; ++k) {
         widgets.addElement(new Particle(range << 1, range / 2));
      }

   }

   public final void setPosition(int x, int y) {
      ((RandomOffset)emitter).setOffset(x, y);
   }

   // launches 5 particles, reusing inactive ones and adding copies when too few are free
   public final void spawn(int strength) {
      int launched = 0;

      int k;
      for(k = 0; k < widgets.size(); ++k) {
         Particle particle;
         if (!(particle = (Particle)widgets.elementAt(k)).active) {
            int[] offsets = emitter.nextPosition();
            particle.launch(offsets[0], offsets[1], strength);
            ++launched;
            if (launched >= 5) {
               break;
            }
         }
      }

      // Any shortfall is filled by copies of the first particle, appended to the pool, which never
      // shrinks here. Each call therefore launches exactly five.
      if (launched < 5) {
         Particle template = (Particle)widgets.firstElement();

         for(k = 0; k < 5 - launched; ++k) {
            Particle copy = (Particle)template.copy();
            int[] offsets = emitter.nextPosition();
            copy.launch(offsets[0], offsets[1], strength);
            widgets.addElement(copy);
         }

      }
   }
}
