package unnamed;

/**
 * Result screen after a level. It fills in the earned stars, makes them hop, then offers home,
 * retry and, with at least one star, next.
 */
public final class ChoiceScreen {
	/** Only instance (singleton). */
	private static ChoiceScreen instance;
	/** User input. */
	private boolean confirmPressed, leftPressed, rightPressed;
	/** Animation variables. */
	private float animProgress, slideOffset, slideVelocity;
	/** The achievement tier. */
	private int tier;
	/** The calculated reward. */
	private long reward;
	/** Maximum number of choices. */
	private int maxChoice;
	/** Current choice (1-indexed). */
	private int choice;
	/** Current animation phase. */
	private int phase;
	/** Whether to repaint the banner. */
	public boolean dirty;

	/** Gets the only instance, creating it on first use. */
	public static ChoiceScreen getInstance() {
		if (instance == null)
			instance = new ChoiceScreen();
		return instance;
	}

	/** Constructor. */
	private ChoiceScreen() {
		// Nothing to see here
	}

	public void enter() {
		confirmPressed = leftPressed = rightPressed = false;
		dirty = true;
		// The first tier stars are lit. A tier of 0 gets the two-button layout and no reward.
		tier = Banner2.instance.count();
		Levels.record(Levels.getWorld(), Levels.getLevel(), tier);
		// Calculate rewards
		if (tier > 0) {
			maxChoice = 3;
			reward = Levels.rewardFor(tier, Rewards.table);
			Levels.addCoins(reward);
		} else {
			reward = 0;
			maxChoice = 2;
		}
		// The cursor starts on the rightmost button: next when stars were earned, retry otherwise.
		choice = maxChoice;
		phase = 0;
		// Starting at -1 delays the fill by one unit of delta. paint draws no lit star while the
		// value is negative.
		animProgress = -1.0F;
		slideOffset = 0;
	}

	public void handleInput() {
		// Forward input
		rightPressed = Events.isPressed((byte) 3, true)
				|| Events.isPressed((byte) 16, true);
		leftPressed = Events.isPressed((byte) 2, true)
				|| Events.isPressed((byte) 14, true);
		// Once set, the flag is kept, so a confirm that update has not yet handled is not lost.
		if (!confirmPressed) {
			confirmPressed = Events.isPressed((byte) 5, true)
					|| Events.isPressed((byte) 4, true)
					|| Events.isPressed((byte) 15, true)
					|| Pointer.isButtonDown(0);
		}
		// Get the width of UI buttons
		final short w = Assets.sizes[Assets.buttons[0]][3];
		if (tier > 0) {
			// Move cursor
			for (int i = 1; i < 4; i++) {
				// With three buttons the centres are x = 60, 120 and 180. With two, i*240/3 gives
				// 80 and 160. All are on y=240, matching paint. Holding moves the cursor, and a
				// tap also confirms.
				if (Pointer.isHeldIn(i * 60 - (w / 2), 240 - (w / 2), w, w))
					choice = i;
				if (Pointer.isTappedIn(i * 60 - (w / 2), 240 - (w / 2), w, w)) {
					choice = i;
					confirmPressed = true;
				}
			}
		} else {
			// Move cursor
			for (int i = 1; i < 3; i++) {
				if (Pointer.isHeldIn(i * 240 / 3 - (w / 2), 240 - (w / 2), w, w))
					choice = i;
				if (Pointer.isTappedIn(i * 240 / 3 - (w / 2), 240 - (w / 2), w, w)) {
					choice = i;
					confirmPressed = true;
				}
			}
		}
	}

	public void paint(Canvas g) {
		// Store old clip
		int prevClipX = g.graphics.getClipX();
		int prevClipY = g.graphics.getClipY();
		int prevClipW = g.graphics.getClipWidth();
		int prevClipH = g.graphics.getClipHeight();
		// Re-paint the banner
		if (dirty) {
			dirty = false;
			Banner2.instance.paint(g);
		}
		// Paint background
		Overlay2.paint(g);
		// Get name for this achievement tier
		final String bannerName = tier > 0 ? Strings.texts[39]
				: Strings.texts[40];
		// TEXT BACKING
		// Text too wide for the banner image gets a rounded backing instead
		if (Text.measure(0, bannerName) > ((2 * Assets.images[21].width) / 3)) {
			int textWidth = Text.measure(0, bannerName + "MM");
			g.setColor(-1);
			g.fillRoundRect(120 - (textWidth / 2) - 2,
					20 + (Assets.images[21].height / 2)
							- Text.fontHeight(0) - 2, textWidth + 4,
					(Text.fontHeight(0) << 1) + 4,
					Text.fontHeight(0),
					Text.fontHeight(0));
			g.setColor(tier > 0 ? 0xFFBB0000 : 0xFF555555);
			g.fillRoundRect(120 - (textWidth / 2),
					20 + (Assets.images[21].height / 2)
							- Text.fontHeight(0), textWidth,
					Text.fontHeight(0) << 1,
					Text.fontHeight(0),
					Text.fontHeight(0));
		} else {
			// Draw the banner
			if (tier > 0)
				g.drawImage(Assets.images[21],
						120, 20, Graphics.HCENTER | Graphics.TOP);
			else
				g.drawImage(Assets.images[22],
						120, 20, Graphics.HCENTER | Graphics.TOP);
		}
		Text.draw(g, 0, bannerName, 120, 20
				+ (Assets.images[21].height / 2),
				Graphics.HCENTER | Graphics.VCENTER, -1);
		// STARS
		final short w = Assets.sizes[51][3];
		final short h = Assets.sizes[51][4];
		float factor = -1.75f;
		// Empty stars are drawn at 120 + factor*w for factor -1.75, -0.5 and 0.75. With w = 32
		// that is x = 64, 104 and 144.
		for (int i = 0; i < 3; i++) {
			Assets.drawSprite(Assets.markers[0],
					120 + (int) (factor * w),
					120 - h / 2 + offsetFor(i),
					0);
			factor += 1.25f;
		}
		// LIGHT STARS
		factor = -1.75f;
		for (int i = 1; i < 4; i++) {
			if (tier >= i) {
				if (animProgress < 0.0F)
					break;
				// Star i shows (animProgress - i + 1) of its height, revealed from the bottom. At
				// animProgress 0.5, star 1 is half lit and star 2 is not yet lit. A clip with
				// negative height draws nothing.
				g.setClip(
						120 + (int) (factor * w),
						120
								+ h / 2
								- (int) ((animProgress - i + 1.0F) * h)
								+ offsetFor(i - 1), w,
						(int) ((animProgress - i + 1.0F) * h));
				Assets.drawSprite(Assets.markers[1],
						120
								+ (int) (factor * w),
						120 - h / 2 + offsetFor(i - 1),
						0);
				// Revert clip for next sprite
				g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
			}
			factor += 1.25f;
		}
		// REWARD
		int prevFont = Text.getFont();
		// The caller's font is restored right after the reward text.
		Text.setFont(1);
		Text.draw(g, 1, "+" + reward + " @", 120,
				180);
		Text.setFont(prevFont);
		// HOME KEY
		final short buttonSize = Assets.sizes[36][3];
		if (tier > 0) {
			g.setColor(0xFF000000);
			if (choice == 1)
				Assets.drawSprite(Assets.buttons[1],
						60 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			else
				Assets.drawSprite(Assets.buttons[0],
						60 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			Assets.drawSprite(43, 60, 240,
					0);
			// RETRY
			if (choice == 2)
				Assets.drawSprite(Assets.buttons[1],
						120 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			else
				Assets.drawSprite(Assets.buttons[0],
						120 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			Assets.drawSprite(42, 120,
					240, 0);
			// NEXT
			if (choice == 3)
				Assets.drawSprite(Assets.buttons[1],
						180 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			else
				Assets.drawSprite(Assets.buttons[0],
						180 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			Assets.drawSprite(44, 180,
					240, 0);
		} else {
			if (choice == 1)
				Assets.drawSprite(Assets.buttons[1],
						80 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			else
				Assets.drawSprite(Assets.buttons[0],
						80 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			Assets.drawSprite(43, 80, 240,
					0);
			if (choice == 2)
				Assets.drawSprite(Assets.buttons[1],
						160 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			else
				Assets.drawSprite(Assets.buttons[0],
						160 - (buttonSize / 2), 240 - (buttonSize / 2),
						0);
			Assets.drawSprite(42, 160,
					240, 0);
		}
		// Revert clip so it doesn't mess up other rendering
		g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
	}

	public void update(final float delta) {
		// Animate separate star slides
		switch (phase) {
		// Fill up empty stars
		case 0:
			// animProgress climbs from -1 to tier, one star per unit of delta.
			if (animProgress < tier)
				animProgress = Math.min(animProgress + delta, tier);
			else {
				animProgress = tier;
				// Start next phase
				slideVelocity = -80.0F;
				phase = 1;
			}
			break;
		// Slide stars in
		case 1:
			// Animate Y += velocity * delta
			slideOffset += (slideVelocity * delta);
			// Starting at -80 with +160 per unit gives offset = -80t + 80t². The stars rise 20 px
			// by t = 0.5 and land back at 0 at t = 1.
			slideVelocity += (160.0F * delta);
			// Stop animation if all stars reach final point
			if (slideOffset > 0) // Top
			{
				slideOffset = 0;
				// Start next phase
				phase = 2;
			}
			break;
		default:
			break;
		}
		// User has multiple choices
		// Move cursor right
		if (rightPressed) {
			rightPressed = false;
			choice = Math.min(choice + 1, maxChoice);
		}
		// Move cursor left
		if (leftPressed) {
			leftPressed = false;
			choice = Math.max(1, choice - 1);
		}
		if (confirmPressed) {
			confirmPressed = false;
			// A first confirm during the animation only finishes it. Only a confirm in phase 2
			// acts on the buttons.
			if (phase != 2) {
				// Skip to next phase
				phase = 2;
				slideOffset = 0;
				animProgress = tier;
				return;
			}
			// Act on the chosen button
			switch (choice) {
			// Home key
			case 1:
				Events.post(13);
				return;
				// Play again key
			case 2:
				Events.post(17);
				return;
				// Next key
			case 3:
				// Each world has levels 0..11. After level 11, play moves to level 0 of the next
				// world if that world is unlocked.
				if (Levels.getLevel() < 11) {
					Levels.setLevel(Levels.getLevel() + 1);
					Events.post(17);
					return;
				}
				if (Levels.getWorld() < 2) {
					if (Levels.isWorldUnlocked(Levels.getWorld() + 1)) {
						Levels.setWorld(Levels.getWorld() + 1);
						Levels.setLevel(0);
						Events.post(17);
						return;
					}
					// When the next world is locked, the world still advances before event 12 is
					// posted. In world 2, only event 12 is posted.
					Levels.setWorld(Levels.getWorld() + 1);
				}
				Events.post(12);
				break;
			default:
				break;
			}
		}
	}

	private int offsetFor(int i) {
		// Only the first tier stars take the hop offset. The cast truncates toward zero.
		return (int) (i < tier ? slideOffset : 0);
	}
}
