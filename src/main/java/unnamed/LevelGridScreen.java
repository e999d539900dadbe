/*
 * Shows the current world's twelve levels as a four-column grid of cells with a blinking cursor,
 * each cell drawn as starred, locked or unlocked-without-stars. enter() derives the grid geometry
 * from sprite 13's size and picks the first selection. handleInput() turns keys and pointer
 * buttons into the inherited pressed flags, and update() uses those flags and the pointer position
 * to move the cursor, post event 12 on cancel, or set the level and post event 17 for an unlocked
 * level. paint() and update() both read the geometry fields, so enter() must run before either of
 * them.
 */
package unnamed;

public final class LevelGridScreen extends GameScreen {
	/**
	 * Level index i sits in column i % columns and row i / columns.
	 */
	private int columns = 0;
	private int originX = 0; // origin x-coordinate
	private int originY = 0; // origin y-coordinate
	private int cellStepX = 0; // horizontal space between icon origins
	private int cellStepY = 0; // vertical space between icon origins
	private int cellWidth = 0;
	private int cellHeight = 0;
	/**
	 * update() keeps this within 0..11.
	 */
	private int selected; // Selected level (by level index).
	private static LevelGridScreen instance;
	/**
	 * Set in enter() and used by paint() to place the caption under the title image.
	 */
	private static int titleHeight;

	public static LevelGridScreen getInstance() {
		if (instance == null)
			instance = new LevelGridScreen();
		return instance;
	}

	private LevelGridScreen() {
		slotCount = 34;
		actions = new short[] { 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17 };
	}

	public void enter() {
		titleHeight = Assets.images[7].height;
		reset();
		cellWidth = Assets.sizes[13][3];
		cellHeight = Assets.sizes[13][4];
		// Each cell is followed by a gap of half a cell, so the step is 1.5 times the size; a 40
		// px cell gives a 60 px step.
		cellStepX = cellWidth + (cellWidth >> 1);
		cellStepY = cellHeight + (cellHeight >> 1);
		columns = 4;
		// Centres the grid on x = 120: with cellWidth 40 and step 60 the grid spans 3*60+40 = 220
		// px, and 120 + 10 - 120 = 10 gives the first cell's left edge, so the grid ends at 230.
		originX = 120 + (cellWidth >> 2) - (cellStepX * columns >> 1);
		// Grid starts below the title and its caption
		originY = 5 + titleHeight + Text.fontHeight(1) + 5;
		// Start on the current level only after events 103 and 17
		if (Events.lastEvent == 103
				|| Events.lastEvent == 17)
			selected = Levels.getLevel();
		else
			this.selected = 0;
	}

	/**
	 * confirmPressed is ORed with itself, so it stays set until update() clears it; the direction
	 * and cancel flags are recomputed on every call.
	 */
	public void handleInput() {
		// Handle input
		// Only check a given key when it isn't already being respected
		confirmPressed = confirmPressed || Events.isPressed((byte) 4, true)
				|| Events.isPressed((byte) 15, true)
				|| Events.isPressed((byte) 5, true)
				|| Pointer.isButtonDown(0);
		cancelPressed = Events.isPressed((byte) 6, true)
				|| Pointer.isButtonDown(1);
		upPressed = Events.isPressed((byte) 0, true)
				|| Events.isPressed((byte) 12, true);
		downPressed = Events.isPressed((byte) 1, true)
				|| Events.isPressed((byte) 18, true);
		leftPressed = Events.isPressed((byte) 2, true)
				|| Events.isPressed((byte) 14, true);
		rightPressed = Events.isPressed((byte) 3, true)
				|| Events.isPressed((byte) 16, true);
	}

	public void paint(Canvas g) {
		// Draw the common background
		Overlay2.paint(g);
		// Draw the title
		g.drawImage(Assets.images[7],
				240 - Assets.images[7].width >> 1, 5, 0);
		Text.draw(g, 1, Strings.texts[34], 120, 5
				+ titleHeight, Graphics.HCENTER | Graphics.TOP, -1);
		int prevClipX = g.graphics.getClipX();
		int prevClipY = g.graphics.getClipY();
		int prevClipW = g.graphics.getClipWidth();
		int prevClipH = g.graphics.getClipHeight();
		// Limits drawing to the Overlay2 panel, leaving out one border width at the top and one at
		// the bottom.
		g.setClip(Overlay2.left, Overlay2.top + Overlay2.border, Overlay2.right
				+ Overlay2.padding - Overlay2.left, Overlay2.bottom
				+ Overlay2.border - Overlay2.top - (Overlay2.border<<1));
		/* Draw cursor */
		g.setColor(0xFFFFAA00);
		// The cursor is visible for 10 of every 20 ticks and reaches 4 px past the cell on each
		// side.
		if (Events.tick % 20 >= 10)
			g.fillRoundRect(originX + (cellStepX * (selected % columns)) - 4,
					originY + (cellStepY * (selected / columns)) - 4,
					cellWidth + 8, cellHeight + 8, 8, 8);
		/* Draw levels */
		for (int i = 0; i < 12; i++) {
			// Clip to the panel
			g.setClip(Overlay2.left, Overlay2.top + Overlay2.border,
					Overlay2.right + Overlay2.padding - Overlay2.left, 
							Overlay2.bottom + Overlay2.border - Overlay2.top 
							- (Overlay2.border<<1));
			// The loop sets the panel clip again at the start of each pass because the end of the
			// previous pass widens it to the full screen.
			g.setColor(-1);
			// Determine which icon to draw.
			if (Levels.stars[Levels.getWorld()][i] != 0) {
				// Draw slot background
				// at this point we know the level is unlocked so draw number/points
				Assets.drawSprite(12, originX + cellStepX * (i % columns),
						originY + cellStepY * (i / columns), 0);
				
				// There are three empty star slots on the slot sprite, all three quarters of the
				// way down: near one sixth, the middle and two thirds of its width.
				Assets.drawSprite(17, originX + cellStepX * (i % columns) +
						((Assets.sizes[12][3])/6) - (Assets.sizes[17][3] >> 2),
						originY + cellStepY * (i / columns) +
						((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)),
						0);
				Assets.drawSprite(17, originX + cellStepX * (i % columns) +
						((Assets.sizes[12][3])/2) - (Assets.sizes[17][3] >> 1),
						originY + cellStepY * (i / columns) +
						((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)),
						0);
				Assets.drawSprite(17, originX + cellStepX * (i % columns) +
						(Assets.sizes[12][3]) - (Assets.sizes[12][3]/3)
						 - (Assets.sizes[17][3] >> 2),
						originY + cellStepY * (i / columns) + 
						((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)),
						0);
				
				// Filled star sprites (16) are drawn over the first one, two or three slots. A
				// nonzero star count outside 1..3 leaves all three slots empty.
				if(Levels.stars[Levels.getWorld()][i] == 1) {
					Assets.drawSprite(16, originX + cellStepX * (i % columns) +
							((Assets.sizes[12][3])/6) - (Assets.sizes[16][3] >> 2), 
							originY + cellStepY * (i / columns) + 
							((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
				}
				else if(Levels.stars[Levels.getWorld()][i] == 2) {
					Assets.drawSprite(16, originX + cellStepX * (i % columns) +
							((Assets.sizes[12][3])/6) - (Assets.sizes[16][3] >> 2), 
							originY + cellStepY * (i / columns) + 
							((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
					Assets.drawSprite(16, originX + cellStepX * (i % columns) +
							((Assets.sizes[12][3])/2) - (Assets.sizes[16][3] >> 1), 
							originY + cellStepY * (i / columns) + 
							((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
				}
				else if(Levels.stars[Levels.getWorld()][i] == 3) {
					Assets.drawSprite(16, originX + cellStepX * (i % columns) +
							((Assets.sizes[12][3])/6) - (Assets.sizes[16][3] >> 2), 
							originY + cellStepY * (i / columns) + 
							((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
					Assets.drawSprite(16, originX + cellStepX * (i % columns) +
							((Assets.sizes[12][3])/2) - (Assets.sizes[16][3] >> 1), 
							originY + cellStepY * (i / columns) + 
							((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
					Assets.drawSprite(16, originX + cellStepX * (i % columns) +
							(Assets.sizes[12][3]) - (Assets.sizes[12][3]/3)
							 - (Assets.sizes[16][3] >> 2),
							originY + cellStepY * (i / columns) + 
							((Assets.sizes[12][4] >> 1) + (Assets.sizes[12][4] >> 2)), 0);
				}
			} else if(!Levels.isUnlocked(Levels.getWorld(), i)) {
				// draw locked level
				Assets.drawSprite(14,
						originX + cellStepX * (i % columns),
						originY + cellStepY * (i / columns), 0);
				// The lock sprite is centred horizontally on the cell and placed at the cell's
				// bottom edge.
				Assets.drawSprite(15,
						originX + cellStepX * (i % columns)
								+ cellWidth / 2,
						originY + cellStepY * (i / columns) + cellHeight, 0);
			}
			else if(Levels.isUnlocked(Levels.getWorld(), i)) {
				// draw unlocked level empty of stars
				Assets.drawSprite(13,
						originX + cellStepX * (i % columns),
						originY + cellStepY * (i / columns), 0);
			}
			g.setClip(Overlay2.left, Overlay2.top + Overlay2.border,
					Overlay2.right + Overlay2.padding - Overlay2.left, 
							Overlay2.bottom + Overlay2.border - Overlay2.top
							- (Overlay2.border<<1));
			// Labels are shown 1-based, so level index 0 reads "1".
			Text.draw(g, 2, "" + (i+1),
					originX + (cellWidth >> 1) + cellStepX * (i % columns),
					originY + (cellHeight >> 2) + cellStepY * (i / columns));
			// This full-screen clip only lasts until the next pass or the restore after the loop.
			g.setClip(0, 0, 240, 320);
		}
		g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
		Overlay.paint(g, 0, 6);
	}

	/**
	 * Arrow keys stop at the grid edges instead of wrapping. From 2, up stays at 2 because 2-4 <
	 * 0; from 9, down stays at 9 because 13 is not below 12. Left and right follow index order, so
	 * left from 4 goes to 3 at the end of the row above.
	 */
	public void update() {
		// Move the cursor, staying inside the grid.
		if (upPressed) {
			upPressed = false;
			selected = (selected - columns >= 0 ? selected - columns : selected);
		}
		if (downPressed) {
			downPressed = false;
			selected = (selected + columns < 12 ? selected
					+ columns : selected);
		}
		if (leftPressed) {
			leftPressed = false;
			selected = (selected - 1 >= 0 ? selected - 1 : selected);
		}
		if (rightPressed) {
			rightPressed = false;
			selected = (selected + 1 < 12 ? selected + 1
					: selected);
		}
		if (cancelPressed) {
			cancelPressed = false;
			Events.post(12);
		}
		if (confirmPressed) {
			confirmPressed = false;
			// Confirming a locked level only clears the flag, and the screen stays open.
			if (Levels.isUnlocked(Levels.getWorld(), selected)) {
				Levels.setLevel(selected);
				Events.post(17);
			}
		}
		// Hit tests use strict bounds, so a pointer exactly on a cell edge does not count. The
		// scan stops at the first cell that matches.
		for (int i = 0; i < 12; i++) {
			// Pointer handling
			if (Pointer.pressed && Pointer.x > originX + cellStepX * (i % columns)
					&& Pointer.x < originX + cellStepX * (i % columns)
							+ cellWidth
					&& Pointer.y > originY + cellStepY * (i / columns)
					&& Pointer.y < originY + cellStepY * (i / columns)
							+ cellHeight) {
				// While the pointer is pressed over a cell, the cursor follows it.
				selected = i;
				break;
			} else if (Pointer.state == 1
					&& Pointer.x > originX + cellStepX * (i % columns)
					&& Pointer.x < originX + cellStepX * (i % columns)
							+ cellWidth
					&& Pointer.y > originY + cellStepY * (i / columns)
					&& Pointer.y < originY + cellStepY * (i / columns)
							+ cellHeight) {
				// When Pointer.state is 1 over a cell, the current selection is launched if it is
				// unlocked.
				if (Levels.isUnlocked(Levels.getWorld(), selected)) {
					Levels.setLevel(selected);
					Events.post(17);
				}
				break;
			}
		}
	}
}
