/*
 * Shows a single shared menu of three packs laid out as a grid inside the common game box, and
 * routes the confirmed pack to a game state. layout must run before draw or handleInput, because
 * it fills the geometry fields both of them read. updateInputs sets the action flags, handleInput
 * consumes them and moves selected, and draw places the frame at selected.
 */
package unnamed;

public final class GridMenu extends SpriteFrames {

	private GridMenu() {
		titleId = 33;
		targetStates = new short[] { 13, 13, 13 };
	}

	private static GridMenu instance = null;

	private static int baseY;

	public static GridMenu getInstance() {
		if(instance == null) {
			instance = new GridMenu();
		}

		return instance;
	}

	private int columns = 0;
	private int originX = 0;
	private int originY = 0;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int selected;

	public final void layout() {
		this.clearFlags();

		GameController.layoutBox();

		baseY = GameController.boxY + GameController.marginY;

		// item size is taken from the metrics of sprite 13
		itemWidth = Sprites.spriteFrames[13][3];
		itemHeight = Sprites.spriteFrames[13][4];

		// Each cell is the item plus half its size as spacing, so a 32-pixel item gives 48-pixel
		// cells.
		cellWidth = itemWidth + (itemWidth >> 1);
		cellHeight = itemHeight + (itemHeight >> 1);

		columns = GameController.boxWidth / cellWidth;

		// Centres the three-cell row on x=88. With itemWidth 32 and cellWidth 48, originX is
		// 88+8-72=24, so the items span 24 to 152, whose midpoint is 88.
		originX = 88 + (itemWidth >> 2) - ((cellWidth * 3) >> 1);
		originY = GameController.boxY + GameController.boxHeight / 2 - itemHeight / 2;

		// The selection is kept when returning from state 13, taken from the profile when
		// returning from 103, and reset to the first pack otherwise.
		if(Game.returnState != 13 && Game.returnState != 103)
			selected = 0;

		if(Game.returnState == 103)
			selected = PlayerProfile.getCurrentPack();
	}

	public final void updateInputs() {
		if(!this.confirmPressed)
			this.confirmPressed =
				Game.isActionHeld((byte) 4, true) ||
				Game.isActionHeld((byte) 15, true) ||
				Game.isActionHeld((byte) 5, true) ||
				TouchInput.isPressedButton(0);

		// These flags are recomputed on every call; confirmPressed stays set until handleInput clears
		// it.
		this.backPressed =
			Game.isActionHeld((byte) 6, true) ||
			TouchInput.isPressedButton(1);

		this.upPressed =
			Game.isActionHeld((byte) 0, true) ||
			Game.isActionHeld((byte) 12, true);

		this.downPressed =
			Game.isActionHeld((byte) 1, true) ||
			Game.isActionHeld((byte) 18, true);

		this.leftPressed =
			Game.isActionHeld((byte) 2, true) ||
			Game.isActionHeld((byte) 14, true);

		this.rightPressed =
			Game.isActionHeld((byte) 3, true) ||
			Game.isActionHeld((byte) 16, true);
	}

	public final void draw(final Graphics graphics) {
		GameController.drawBox(graphics);

		BitmapFont.drawString(graphics, 1, Language.strings[33], 88, baseY, Graphics.HCENTER | Graphics.TOP, -1);

		// The frame shows only on counter values 10 to 19 of each 20, and extends 4 pixels past
		// the item on every side.
		graphics.setColor(0xFFFFAA00);

		// blinking selection frame
		if(Game.frameCounter % 20 >= 10)
			graphics.drawRoundRect(
				originX + cellWidth * (selected % columns) - 4,
				originY + cellHeight * (selected / columns) - 4,
				itemWidth + 8, itemHeight + 8, 8, 8);

		// Index i maps to column i % columns and row i / columns, the same mapping the frame and
		// the touch hit test use.
		for(int i = 0; i < 3; ++i) {
			graphics.setColor(0xFFFFFFFF);

			if(PlayerProfile.isPackUnlocked(i))
				Sprites.drawSprite(13, originX + cellWidth * (i % columns), originY + cellHeight * (i / columns), 0);
			else {
				// A locked pack uses sprite 14, with sprite 15 anchored at the bottom centre of
				// the item.
				Sprites.drawSprite(14, originX + cellWidth * (i % columns), originY + cellHeight * (i / columns), 0);
				Sprites.drawSprite(15, originX + cellWidth * (i % columns) + itemWidth / 2, originY + cellHeight * (i / columns) + itemHeight, 0);
			}

			BitmapFont.drawStringFixed(graphics, 2, "" + (i + 1),
				originX + (itemWidth >> 1) + cellWidth * (i % columns),
				originY + (itemHeight >> 2) + cellHeight * (i / columns));
		}

		OptionMenu.paintSoftKeys(graphics, 0, 6);
	}

	public final void handleInput() {
		for(int i = 0; i < 3; ++i) {
			// A held touch inside an item moves the selection there and stops the scan. The bounds
			// exclude all four edges.
			if(TouchInput.touching
				&& TouchInput.touchX > originX + cellWidth * (i % columns)
				&& TouchInput.touchX < originX + cellWidth * (i % columns) + itemWidth
				&& TouchInput.touchY > originY + cellHeight * (i / columns)
				&& TouchInput.touchY < originY + cellHeight * (i / columns) + itemHeight) {
				selected = i;
				break;
			}

			// A touch in state 1 over an item raises confirm, which the block below acts on using
			// selected.
			if(TouchInput.touchState == 1
				&& TouchInput.touchX > originX + cellWidth * (i % columns)
				&& TouchInput.touchX < originX + cellWidth * (i % columns) + itemWidth
				&& TouchInput.touchY > originY + cellHeight * (i / columns)
				&& TouchInput.touchY < originY + cellHeight * (i / columns) + itemHeight) {
				this.confirmPressed = true;
			}
		}

		if(this.rightPressed) {
			this.rightPressed = false;

			// With three packs, right from 2 wraps to 0 and left from 0 wraps to 2.
			selected = selected + 1 < PlayerProfile.packUnlocked.length
				? selected + 1 : 0;
		}

		if(this.leftPressed) {
			this.leftPressed = false;

			selected = selected - 1 >= 0
				? selected - 1 : PlayerProfile.packUnlocked.length - 1;
		}

		if(this.upPressed)
			this.rightPressed = false;

		if(this.downPressed)
			this.leftPressed = false;

		if(this.confirmPressed) {
			this.confirmPressed = false;

			// The pack is stored before branching. Unlocked packs go to state 13, affordable
			// locked packs to 16, and any other pack to 18.
			PlayerProfile.setCurrentPack(selected);

			if(PlayerProfile.isPackUnlocked(selected))
				Game.setState(13);
			else if(PlayerProfile.getCoins() >= PlayerProfile.packCosts[selected])
				Game.setState(16);
			else
				Game.setState(18);
		}

		if(this.backPressed) {
			this.backPressed = false;

			Game.setState(5);
		}
	}
}
