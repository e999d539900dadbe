/*
 * Runs a vertically centred list of option rows inside the game's dialog box; each row shows one
 * choice from its own list of string ids, optionally prefixed by a label. setup must run first: it
 * measures text, sizes the rows and the title panel, and resets focus, selections and slide-in
 * offsets, all kept in static fields that every method shares. update runs once per frame to read
 * touch and key actions, move focusIndex, cycle selectedIndices and raise the one-frame flags
 * focusChanged, valueChanged and confirmed for the caller to poll. paint and paintSoftKeys then
 * draw that state.
 */
package unnamed;

public final class OptionMenu {
	private static int itemCenterX;
	/**
	 * Y of the first row's centre as used by touch hit-testing; paint draws each row one font
	 * height lower.
	 */
	private static int listTop;
	private static int panelY;
	private static int panelHeight;
	/**
	 * Per-row pixel distance still to slide in from the right, subtracted from itemCenterX when
	 * drawing.
	 */
	private static short[] slideOffsets;
	public static byte[] selectedIndices;
	public static int itemCount;
	public static int focusIndex;
	public static boolean confirmed;
	private static int frameCount = 0;
	private static int idleTicks = 0;
	private static int textAnchor;
	/**
	 * When set, selecting a row with more than one option cycles to its next option instead of
	 * confirming, except in the states that always confirm.
	 */
	static boolean wrapSelection;
	/**
	 * These flags hold only for one update and are cleared at its start.
	 */
	public static boolean focusChanged;
	public static boolean valueChanged;
	/**
	 * optionIds[row] lists indices into strings for that row's choices; a row with a single entry
	 * cannot be cycled.
	 */
	private static short[][] optionIds;
	private static short[] labelIds;
	private static int itemWidth;
	private static int rowHeight;
	private static int listHeight;
	private static int visibleCount;
	private static int scrollOffset;
	private static short titleId;
	private static String[] strings;
	private static boolean touchActive;
	/**
	 * A release counts as a click only if pressedIndex equals hoverIndex and pressTicks is still
	 * below Game.clickWindow.
	 */
	private static int pressedIndex;
	private static int hoverIndex;
	private static int pressTicks;
	/**
	 * Non-null only when a multi-line title had to be squeezed into a scrolling box; paint then
	 * renders the box instead of wrapping the text itself.
	 */
	private static ScrollingTextBox titleBox;

	public static void setup(String[] strings, short[][] optionIds, short[] labelIds, short titleId, int count) {
		OptionMenu.strings = strings;
		OptionMenu.optionIds = optionIds;
		OptionMenu.labelIds = labelIds;
		OptionMenu.titleId = titleId;
		itemCenterX = 88;
		itemCount = count;
		panelY = GameController.boxY + GameController.marginY;
		byte lineCount = 0;
		int fontStyle = 1;
		if (titleId != -1) {
			// These four game states use font style 0 for the title and all others use style 1;
			// paint makes the same choice, so measuring and drawing agree.
			if (Game.state == 107 || Game.state == 4 || Game.state == 105 || Game.state == 110) {
				fontStyle = 0;
			} else {
				fontStyle = 1;
			}
			lineCount = (byte) BitmapFont.wrapText(new String[]{Language.strings[titleId]},
					GameController.boxWidth - (GameController.marginX << 1), fontStyle);
			panelHeight = lineCount * BitmapFont.getFontHeight(fontStyle);
		} else {
			panelHeight = 0;
		}
		int maxWidth = 0;
		// itemWidth is the widest text over every option of every row, label prefix included, so
		// the hit area does not change as values cycle.
		for (int row = 0; row < optionIds.length; row++) {
			for (int col = 0; col < optionIds[row].length; col++) {
				int width = BitmapFont.measureWidth(0, strings[optionIds[row][col]]);
				if (labelIds != null && labelIds[row] != -1) {
					width += BitmapFont.measureWidth(0, strings[labelIds[row]] + " ");
				}
				if (width > maxWidth) {
					maxWidth = width;
				}
			}
		}
		itemWidth = maxWidth;
		if (itemWidth < 44) {
			itemWidth = 44;
		}
		// Rows share the inner height left after the title, capped at three font heights and
		// floored at one and a half; e.g. 160 pixels and 4 rows with a 12-pixel font give min(40,
		// 36) = 36, then max(36, 18) = 36. count must be non-zero or the division throws.
		rowHeight = Math.min((GameController.boxHeight - (GameController.marginY << 1) - panelHeight) / itemCount,
				BitmapFont.getFontHeight(0) * 3);
		rowHeight = (int) Math.max(rowHeight, BitmapFont.getFontHeight(0) * 1.5F);
		listHeight = itemCount * rowHeight;
		// Only a title of several lines that overflows the inner height together with the list
		// moves into a scrolling box, cut to the height the list leaves free.
		if (lineCount > 1 && listHeight + panelHeight > GameController.boxHeight - (GameController.marginY << 1)) {
			panelHeight = GameController.boxHeight - (GameController.marginY << 1) - listHeight;
			titleBox = new ScrollingTextBox(GameController.boxX + GameController.marginX, panelY,
					GameController.boxWidth - (GameController.marginX << 1), panelHeight);
			titleBox.layout(titleId, fontStyle);
			titleBox.activate();
		} else {
			titleBox = null;
		}
		// Centres the list in the box, pushed down by half the title panel's height.
		listTop = GameController.boxY + GameController.boxHeight / 2 + panelHeight / 2 - listHeight / 2;
		focusIndex = 0;
		visibleCount = itemCount;
		scrollOffset = 0;
		confirmed = false;
		focusChanged = false;
		valueChanged = false;
		textAnchor = Graphics.HCENTER | Graphics.VCENTER;
		// A new byte array already holds zeros, so every row starts on its first option.
		selectedIndices = new byte[itemCount];
		for (int row = 0; row < itemCount; row++) {
			if (optionIds[row] != null) {
				selectedIndices[row] = 0;
			}
		}
		// Each row starts off-screen to the right and slides in
		slideOffsets = new short[itemCount];
		for (int row = 0; row < itemCount; row++) {
			// Row 0 starts 176 pixels to the right, row 1 at 352 and so on, so lower rows arrive
			// later.
			slideOffsets[row] = (short) (176 + row * 176);
		}
	}

	public static void update(float delta) {
		if (titleBox != null) {
			titleBox.update(delta);
		}
		focusChanged = false;
		valueChanged = false;
		if (touchActive) {
			pressTicks++;
		}
		for (int index = 0; index < itemCount; index++) {
			// Each row's hit box is itemWidth wide, centred on x 88 and vertically centred on
			// listTop plus index times rowHeight.
			int left = 88 - (itemWidth >> 1);
			int top = listTop + index * rowHeight - (rowHeight >> 1);
			if (TouchInput.isPressInRect(left, top, itemWidth, rowHeight)) {
				pressedIndex = index;
				touchActive = true;
				focusIndex = index;
			}
			if (TouchInput.isHeldInRect(left, top, itemWidth, rowHeight)) {
				hoverIndex = index;
				touchActive = true;
				focusIndex = index;
			}
			// A tap confirms only if it ends on the same row where the press began.
			if (TouchInput.isTappedInRect(left, top, itemWidth, rowHeight) && pressedIndex == index) {
				hoverIndex = index;
				focusChanged = true;
				confirmed = true;
			}
			// On a focused row with several choices, a tap in the band left of the item steps back
			// and a tap right of it steps forward, both wrapping around.
			if (optionIds[focusIndex].length > 1) {
				if (TouchInput.isTappedInRect(0, top, left, rowHeight)) {
					selectedIndices[focusIndex]--;
					if (selectedIndices[focusIndex] < 0) {
						selectedIndices[focusIndex] = (byte) (optionIds[focusIndex].length - 1);
					}
					valueChanged = true;
				}
				if (TouchInput.isTappedInRect(left + itemWidth, top, 220 - left, rowHeight)) {
					// Adding the length before the modulo keeps the result non-negative; e.g. with
					// 3 options at index 2, (3 + 2 + 1) % 3 = 0.
					selectedIndices[focusIndex] = (byte) ((optionIds[focusIndex].length + selectedIndices[focusIndex] + 1) % optionIds[focusIndex].length);
					valueChanged = true;
				}
			}
		}
		// On release, state 3 confirms at once; otherwise a short click on the row where it
		// started cycles or confirms, as the select key does.
		if (!TouchInput.touching && touchActive) {
			if (Game.state == 3) {
				confirmed = true;
				focusChanged = true;
			} else if (pressedIndex == hoverIndex && pressTicks < Game.clickWindow) {
				if (wrapSelection && optionIds[focusIndex].length != 1) {
					selectedIndices[focusIndex] = (byte) ((optionIds[focusIndex].length + selectedIndices[focusIndex] + 1) % optionIds[focusIndex].length);
					valueChanged = true;
				} else {
					confirmed = true;
				}
			}
			touchActive = false;
			pressTicks = 0;
		}
		if (!confirmed) {
			if (Game.isActionHeld((byte) 0, true) || Game.isActionHeld((byte) 12, true)) {
				// Up wraps from the first row to the last; e.g. 5 rows at focus 0 give (5 + 0 - 1)
				// % 5 = 4.
				focusIndex = (byte) ((itemCount + focusIndex - 1) % itemCount);
				if (visibleCount < itemCount) {
					if (focusIndex == itemCount - 1) {
						scrollOffset = itemCount - visibleCount;
					} else if (focusIndex - scrollOffset <= 0 && scrollOffset > 0) {
						scrollOffset--;
					}
				}
				// With a single row the focus cannot move, so no change is reported.
				if (itemCount > 1) {
					focusChanged = true;
				}
			} else if (Game.isActionHeld((byte) 1, true) || Game.isActionHeld((byte) 18, true)) {
				focusIndex = (byte) ((itemCount + focusIndex + 1) % itemCount);
				if (visibleCount < itemCount) {
					if (focusIndex == 0) {
						scrollOffset = 0;
					} else if (focusIndex - scrollOffset >= visibleCount - 1 && scrollOffset < itemCount - visibleCount) {
						scrollOffset++;
					}
				}
				if (itemCount > 1) {
					focusChanged = true;
				}
			} else if (optionIds[focusIndex].length > 1) {
				if (Game.isActionHeld((byte) 2, true) || Game.isActionHeld((byte) 14, true)) {
					selectedIndices[focusIndex] = (byte) ((optionIds[focusIndex].length + selectedIndices[focusIndex] - 1) % optionIds[focusIndex].length);
					valueChanged = true;
				} else if (Game.isActionHeld((byte) 3, true) || Game.isActionHeld((byte) 16, true)) {
					selectedIndices[focusIndex] = (byte) ((optionIds[focusIndex].length + selectedIndices[focusIndex] + 1) % optionIds[focusIndex].length);
					valueChanged = true;
				}
			}
			// States 3, 2 and 7 always confirm; elsewhere wrapSelection turns select into cycling
			// on rows with several options.
			if (Game.isActionHeld((byte) 5, true) || Game.isActionHeld((byte) 4, true) || Game.isActionHeld((byte) 15, true) || TouchInput.isPressedButton(0)) {
				if (Game.state == 3 || Game.state == 2 || Game.state == 7) {
					confirmed = true;
				} else if (wrapSelection && optionIds[focusIndex].length != 1) {
					selectedIndices[focusIndex] = (byte) ((optionIds[focusIndex].length + selectedIndices[focusIndex] + 1) % optionIds[focusIndex].length);
					valueChanged = true;
				} else {
					confirmed = true;
				}
			}
		}
		if (focusChanged || valueChanged) {
			idleTicks = 0;
		}
		// Each row eases in by a third of its remaining offset plus one, at most 44 pixels a
		// frame: 176 becomes 132, 88, 58, 38 and so on, ending at exactly 0 because the step never
		// exceeds what remains.
		for (byte slot = 0; slot < slideOffsets.length; slot++) {
			if (slideOffsets[slot] > 0) {
				slideOffsets[slot] -= Math.min(44, slideOffsets[slot] / 3 + 1);
			}
		}
		idleTicks++;
		frameCount++;
	}

	/**
	 * value must be a valid index into that row's optionIds entry, since paint uses it directly;
	 * no valueChanged is raised.
	 */
	public static void setSelectedIndex(int index, int value) {
		selectedIndices[index] = (byte) value;
	}

	public static void paint(Graphics g) {
		// The caller's clip is saved and restored at the end because drawing is clipped to the
		// dialog box.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.drawImage(Sprites.images[10], GameController.boxX, GameController.boxY, 0);
		g.setClip(GameController.boxX, GameController.boxY, GameController.boxWidth, GameController.boxHeight);
		if (titleId != -1) {
			if (titleBox == null) {
				int fontStyle;
				if (Game.state == 107 || Game.state == 4 || Game.state == 105 || Game.state == 110) {
					fontStyle = 0;
				} else {
					fontStyle = 1;
				}
				BitmapFont.drawWrapped(g, fontStyle, new String[]{Language.strings[titleId]}, itemCenterX, panelY,
						GameController.boxWidth - (GameController.marginX << 1), BitmapFont.getFontHeight(fontStyle),
						Graphics.HCENTER | Graphics.TOP, Graphics.TOP);
			} else {
				titleBox.render(g);
			}
		}
		// Text uses centred anchors, so y is each row's text centre: it starts one font height
		// below listTop and advances by rowHeight.
		int y = listTop + BitmapFont.getFontHeight(0);
		for (int index = 0; index < itemCount; index++) {
			int x = itemCenterX - slideOffsets[index];
			if (labelIds != null && labelIds[index] != -1) {
				String label = Language.strings[labelIds[index]] + " "
						+ strings[optionIds[index][selectedIndices[index]]];
				// The focus highlight blinks, showing while Game.frameCounter % 20 is 10 to 19:
				// ten frames on, ten off.
				if (index == focusIndex && Game.frameCounter % 20 >= 10) {
					g.setColor(-9339100);
					// The rounded rectangle covers the text width plus 5 pixels on the left and 6
					// on the right, and two font heights centred on y.
					g.fillRoundRect(x - (BitmapFont.measureWidth(0, label) >> 1) - 5, y - BitmapFont.getFontHeight(0),
							BitmapFont.measureWidth(0, label) + 11, BitmapFont.getFontHeight(0) << 1, 20, 20);
				}
				BitmapFont.drawString(g, 0, label, x, y, textAnchor, -1);
			} else {
				if (index == focusIndex && Game.frameCounter % 20 >= 10) {
					g.setColor(-9339100);
					g.fillRoundRect(
							x - (BitmapFont.measureWidth(0, strings[optionIds[index][selectedIndices[index]]]) >> 1)
									- 5,
							y - BitmapFont.getFontHeight(0),
							BitmapFont.measureWidth(0, strings[optionIds[index][selectedIndices[index]]]) + 11,
							BitmapFont.getFontHeight(0) << 1, 20, 20);
				}
				BitmapFont.drawString(g, 0, strings[optionIds[index][selectedIndices[index]]], x, y, textAnchor, -1);
			}
			// Rows with several options get a triangle 7 to 12 pixels beyond each side of the
			// text, in the same blink phase as the highlight.
			if (optionIds[index].length > 1) {
				int labelWidth = 0;
				int width;
				if (labelIds != null && labelIds[index] != -1) {
					labelWidth = labelWidth + BitmapFont.measureWidth(0, strings[labelIds[index]] + " ");
				}
				width = labelWidth + BitmapFont.measureWidth(0, strings[optionIds[index][selectedIndices[index]]]);
				g.setColor(-10209273);
				if (index == focusIndex && Game.frameCounter % 20 >= 10) {
					g.drawTriangle(x - (width >> 1) - 12, y, x - (width >> 1) - 7, y - 5, x - (width >> 1) - 7, y + 5);
					g.drawTriangle(x + (width >> 1) + 7, y - 5, x + (width >> 1) + 12, y, x + (width >> 1) + 7, y + 5);
				}
			}
			y += rowHeight;
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public static void paintSoftKeys(Graphics g, int leftKey, int rightKey) {
		// The soft keys sit in the bottom corners of the full 176 by 220 area, so the clip is
		// widened to that area first.
		g.setClip(0, 0, 176, 220);
		if (Game.state < 100) {
			g.drawImage(Sprites.images[6], 0, 220 - Sprites.images[6].height, 0);
			if (leftKey != -1) {
				int offset;
				// While the button is held, frames 6 further on are used; key codes with no case
				// draw only the key background.
				if (TouchInput.isHeldButton(0)) {
					offset = 6;
				} else {
					offset = 0;
				}
				Sprites.drawSprite(offset, 2, 218, 0);
				switch (leftKey) {
				case 0:
					Sprites.drawSprite(offset + 5, 2 + Sprites.spriteFrames[0][3] / 2, 218, 0);
					break;
				case 5:
					Sprites.drawSprite(offset + 4, 2 + Sprites.spriteFrames[0][3] / 2, 218, 2);
				}
			}
			if (rightKey != -1) {
				int offset;
				if (TouchInput.isHeldButton(1)) {
					offset = 6;
				} else {
					offset = 0;
				}
				// The right key's right edge sits at 174, mirroring the left key's 2-pixel inset.
				Sprites.drawSprite(offset, 174 - Sprites.spriteFrames[0][3], 218, 0);
				switch (rightKey) {
				case 1:
					Sprites.drawSprite(offset + 2, 174 - Sprites.spriteFrames[0][3] / 2, 218, 0);
					break;
				case 6:
					Sprites.drawSprite(offset + 4, 174 - Sprites.spriteFrames[0][3] / 2, 218, 0);
					break;
				case 7:
					Sprites.drawSprite(offset + 1, 174 - Sprites.spriteFrames[0][3] / 2, 218, 0);
				}
			}
		} else {
			// Other states draw frame 36, or 37 while held, and take the size from frame 36's
			// entry so that icons are centred in the key.
			short keyWidth = Sprites.spriteFrames[36][3];
			short keyHeight = Sprites.spriteFrames[36][4];
			if (leftKey != -1) {
				if (TouchInput.isHeldButton(0)) {
					Sprites.drawSprite(37, 2, 218 - keyHeight, 0);
				} else {
					Sprites.drawSprite(36, 2, 218 - keyHeight, 0);
				}
				switch (leftKey) {
				case 0:
					Sprites.drawSprite(41, 2 + keyWidth / 2, 218 - keyHeight / 2, 0);
					break;
				case 1:
					Sprites.drawSprite(39, 2 + keyWidth / 2, 218 - keyHeight / 2, 0);
					break;
				case 4:
					Sprites.drawSprite(38, 2 + keyWidth / 2, 218 - keyHeight / 2, 0);
					break;
				case 5:
					Sprites.drawSprite(43, 2 + keyWidth / 2, 218 - keyHeight / 2, 2);
				}
			}
			if (rightKey != -1) {
				if (TouchInput.isHeldButton(1)) {
					Sprites.drawSprite(37, 174 - keyWidth, 218 - keyHeight, 0);
				} else {
					Sprites.drawSprite(36, 174 - keyWidth, 218 - keyHeight, 0);
				}
				switch (rightKey) {
				case 1:
					Sprites.drawSprite(39, 174 - keyWidth / 2, 218 - keyHeight / 2, 0);
					break;
				case 2:
					Sprites.drawSprite(45, 174 - keyWidth / 2, 218 - keyHeight / 2, 0);
					break;
				case 6:
					Sprites.drawSprite(43, 174 - keyWidth / 2, 218 - keyHeight / 2, 0);
				}
			}
		}
	}
}
