package unnamed;

/**
 * Four-page carousel. Confirming posts actions[currentIndex]. Left and right slide to the
 * neighbouring page, wrapping from the last page to the first and back.
 */
public final class CarouselScreen extends GameScreen {
	/**
	 * Current slide's origin offset from x (pixels).
	 */
	private static int slideOffset = 0;
	/**
	 * Slide direction to transition the carousel. -1 for backwards, 1 for
	 * forwards, 0 when idle.
	 */
	private static int slideDirection = 0;
	
	/**
	 * Index of the currently displayed list item.
	 */
	private int currentIndex = 0;
	/**
	 * Index of the next item past the current item. Used for transition
	 * animation. <code>nextIndex = (currentIndex + direction) % lastIndex</code>
	 * .
	 */
	private int nextIndex = 0;
	/**
	 * Index of the final item in the carousel. 0-indexed.
	 */

	private int lastIndex = 0;

	/**
	 * Only instance of this screen.
	 */
	private static CarouselScreen instance;

	private boolean dragging;

	public static CarouselScreen getInstance() {
		if (instance == null)
			instance = new CarouselScreen();
		return instance;
	}

	/* Ctor */
	private CarouselScreen() {
		pages = new short[][] { new short[] { 14 },
				new short[] { 15 }, new short[] { -1 },
				new short[] { 16 } };
		actions = new short[] { 12, 6, 14, 8 };
		// 3 for the four pages.
		lastIndex = pages.length - 1;
		Overlay2.scrollX = 0f;
		Overlay2.scrollY = 0f;
		Overlay2.scrollZ = 0f;
		slideDirection = 0;
	}

	public void enter() {
		reset();
		dragging = false;
	}

	public void handleInput() {
		// Nothing to do until the arrow image is loaded
		if (Assets.images[9] == null)
			return;

		// Check swipe events
		if (Pointer.state == 3
				&& !dragging
				&& Math.abs(Pointer.dragX - Pointer.x) > 80) {
			dragging = true;
			if (Pointer.dragX < Pointer.x)
				leftPressed = true;
			else
				rightPressed = true;
		}
		// The normal way to navigate carousels
		if (!dragging) {
			// Arrow presses
			final int w = Assets.images[9].width;
			final int h = Assets.images[9].height;
			// Keys and taps are read only when no swipe is in progress. The frame that detects a
			// swipe skips this block, so the flag it set is not overwritten before update. The tap
			// box spans 225-w..225 and is centred on y=180, where paint draws the right arrow.
			rightPressed = Events.isPressed((byte) 3, true)
					|| Events.isPressed((byte) 16, true)
					|| Pointer.isTappedIn(225 - w, 180
							- (h / 2), w, h);
			leftPressed = Events.isPressed((byte) 2, true)
					|| Events.isPressed((byte) 14, true)
					|| Pointer.isTappedIn(15, 180 - (h / 2), w, h);
			// Select the currently selected option
			confirmPressed = confirmPressed
					|| Events.isPressed((byte) 4, true)
					|| Events.isPressed((byte) 15, true)
					|| Events.isPressed((byte) 5, true)
					|| Pointer.isButtonDown(0)
					|| Pointer.isTappedIn(
							120
									- (Assets.sizes[Assets.spriteIds[nextIndex]][3] >> 1),
							180 - (Assets.sizes[Assets.spriteIds[nextIndex]][4] >> 1),
							Assets.sizes[Assets.spriteIds[nextIndex]][3],
							Assets.sizes[Assets.spriteIds[nextIndex]][4]);
			// Cancel
			cancelPressed = Events.isPressed((byte) 6, true)
					|| Pointer.isButtonDown(1);
		}
		if (dragging && Pointer.state == 1)
			dragging = false;
	}

	public void paint(Canvas g) {
		// Logo
		g.drawImage(Assets.images[7],
				240 - Assets.images[7].width >> 1, 10,
				0);
		// Current sprite
		Assets.drawSprite(Assets.spriteIds[currentIndex],
				120 + slideOffset,
				180 - (Assets.sizes[Assets.spriteIds[currentIndex]][4] >> 1), 0);
		// Next or previous sprite during slides, only if there are items to
		// cycle
		if (slideDirection != 0)
			Assets.drawSprite(Assets.spriteIds[this.nextIndex],
					120 + slideOffset - (240 * slideDirection),
					180 - (Assets.sizes[Assets.spriteIds[this.nextIndex]][4] >> 1),
					0);
		// Right navigation arrow
		g.drawImage(Assets.images[9],
				225, 180, Graphics.VCENTER | Graphics.RIGHT);
		// Left navigation arrow
		g.drawRegion(Assets.images[9], 0, 0,
				Assets.images[9].width,
				Assets.images[9].height, 2, 
				15, 180, Graphics.VCENTER | Graphics.LEFT);
		Overlay.paint(g, 0, 7);
	}

	public void update(final float delta) {
		// Input update
		if (rightPressed) {
			rightPressed = false;
			// A slide starts only from rest, so presses during a slide are dropped. The right
			// arrow slides backwards (-1) and the left arrow forwards (+1).
			if (slideDirection == 0)
				slideDirection = -1;
		}
		if (leftPressed) {
			leftPressed = false;
			if (slideDirection == 0)
				slideDirection = 1;
		}
		if (confirmPressed) {
			confirmPressed = false;
			// Confirm and cancel are ignored while a slide is running.
			if (slideDirection == 0)
				Events.post(actions[currentIndex]);
		}
		if (cancelPressed) {
			cancelPressed = false;
			if (slideDirection == 0)
				Events.post(11);
		}
		// Update slide animation
		if (slideDirection == 1) // Forward
		{
			if (slideOffset < 240) {
				// Moves 240 px per unit of delta. With delta 0.25 the page reaches 240 after 4
				// updates, and the index changes on the next update. The clamp stops the last step
				// from overshooting.
				slideOffset = (int) (slideOffset + 240.0F * delta);
				wrapBackground(delta);
				if (slideOffset >= 240)
					slideOffset = 240;
			} else // End slide animation
			{
				slideOffset = 0;
				// Wraps from the last page to page 0.
				currentIndex = (currentIndex < lastIndex ? currentIndex + 1 : 0);
				slideDirection = 0;
			}
			// Update the index of the next item in the carousel
			nextIndex = (currentIndex + slideDirection > lastIndex ? 0
					: currentIndex + slideDirection);
		} else if (slideDirection == -1) // Backwards
		{
			if (slideOffset > -240) {
				slideOffset = (int) (slideOffset - 240.0F * delta);
				wrapBackground(delta);
				if (slideOffset <= -240)
					slideOffset = -240;
			} else {
				slideOffset = 0;
				slideDirection = 0;
				// Wraps from page 0 to the last page.
				currentIndex = (currentIndex > 0 ? currentIndex - 1 : lastIndex);
			}
			// Update the index of the next item in the carousel
			nextIndex = ((currentIndex + slideDirection) % (lastIndex + 1) < 0 ? lastIndex
					: (currentIndex + slideDirection) % (lastIndex + 1));
		} else
			// Reset the slide direction to the no slide position
			slideDirection = 0;
	}

	/**
	 * Scrolls the background by different speeds, making an interesting effect.
	 * The three background layers each scroll at a different speed but in the
	 * same direction.
	 * 
	 * @param delta elapsed time
	 */
	private static void wrapBackground(final float delta) {
		// The layers move 37, 33 and 30 px per unit of delta in the slide direction, which gives
		// the parallax.
		Overlay2.scrollX = Overlay2.scrollX
				+ (slideDirection * 37 * delta);
		Overlay2.scrollY = Overlay2.scrollY
				+ (slideDirection * 33 * delta);
		Overlay2.scrollZ = Overlay2.scrollZ
				+ (slideDirection * 30 * delta);
		// A single add or subtract keeps each offset within plus or minus one image width. That
		// holds only while one step moves less than the width. scrollY also wraps on the width of
		// images[3].
		if (Overlay2.scrollX > Assets.images[3].width)
			Overlay2.scrollX -= Assets.images[3].width;
		if (Overlay2.scrollX < -Assets.images[3].width)
			Overlay2.scrollX += Assets.images[3].width;
		if (Overlay2.scrollY > Assets.images[3].width)
			Overlay2.scrollY -= Assets.images[3].width;
		if (Overlay2.scrollY < -Assets.images[3].width)
			Overlay2.scrollY += Assets.images[3].width;
		if (Overlay2.scrollZ > Assets.images[5].width)
			Overlay2.scrollZ -= Assets.images[5].width;
		if (Overlay2.scrollZ < -Assets.images[5].width)
			Overlay2.scrollZ += Assets.images[5].width;
	}
}
