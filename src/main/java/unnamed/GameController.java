/*
 * Routes the game's screens by the number in Game.state: pollInput turns key and touch input into
 * flags, update consumes them and calls Game.setState, enterState prepares a screen on entry, and
 * render draws it. States 1, 9, 10 and 17 are handled inline: the splash with language detection,
 * a two-page text view, a CreditsInfo page with an unlock sequence, and a level goal screen.
 * layoutBox derives the centred panel geometry from Sprites.images[10], and states 9, 10 and 17
 * draw into that panel. Every state above 1 is drawn over renderBackground's three parallax layers
 * and a shared particle system.
 */
package unnamed;

import com.kitmaker.sa.jewelconquest2.JewelConquest2;

import java.io.DataInputStream;

/**
 * Static dispatcher. update, enterState, pollInput and render each switch on Game.state and
 * forward to that state's singleton.
 */
public final class GameController {
    /**
     * Codes the player must enter in order. In update, code 0 matches action 0 or a touch in
     * 44,0,132,55; 1 matches action 1 or 44,165,132,220; 2 matches action 2 or 0,55,44,165; and 3
     * matches action 3 or 132,55,176,165. pollInput pairs the same inputs with other codes.
     */
    private static int[] cheatSequence = { 2, 2, 3, 3, 0, 0, 1, 1 };
    /**
     * Number of codes matched so far, from 0 up to cheatSequence.length; it is reset only when
     * state 10 is left with back.
     */
    private static int cheatIndex = 0;
    /**
     * Set once every code is matched. It stops further matching and switches state 10 to the
     * second CreditsInfo block under a CHEATS OK! line.
     */
    private static boolean cheatsUnlocked = false;
    /**
     * Option id rows from the latest setLayout call.
     */
    private static short[][] menuOptionIds;
    /**
     * Target states from the latest setLayout call that passed a non-null array.
     */
    public static short[] menuTargetStates;
    /**
     * Horizontal offsets of the three background layers. renderBackground tiles each layer's image
     * at the offset minus one width, at the offset, and at the offset plus one width.
     */
    public static float parallaxX0;
    public static float parallaxX1;
    public static float parallaxX2;
    /**
     * Panel geometry filled in by layoutBox from Sprites.images[10]; every value is zero until
     * layoutBox first runs.
     */
    public static int boxX = 0;
    public static int boxY = 0;
    public static int boxRight = 0;
    /**
     * contentBottom and panelBottom both equal the panel's bottom edge; state 9 draws its page
     * counter and arrows one margin above it.
     */
    public static int contentBottom = 0;
    public static int panelBottom = 0;
    /**
     * marginY is also 10% of the width, not of the height.
     */
    public static int marginX = 0;
    public static int marginY = 0;
    public static int boxWidth = 0;
    public static int boxHeight = 0;
    /**
     * Background particles: started on every state entry, advanced after every update, and drawn
     * by renderBackground.
     */
    public static ParticleSystem particles = new ParticleSystem();

    /**
     * Per-frame logic for the current state. The particles always advance afterwards, whatever
     * the state.
     */
    static void update(float dt) {
        switch (Game.state) {
            case 1: {
                // Splash: splashTime grows by dt each frame. From 5.2 on, every frame opens the
                // store and loads languages until the state changes.
                ScaleHolder scaleHolder = ScaleHolder.getInstance();
                scaleHolder.splashTime += dt;
                if (scaleHolder.splashTime >= 5.2f) {
                    SaveStore.openStore("XMASJWLSYS", 1);
                    SaveStore.loadLanguages();
                    // With currentLanguage at -1, the platform language reported by JewelConquest2
                    // is matched against Language.languageFiles.
                    if (Language.currentLanguage == -1) {
                        JewelConquest2.checkLanguage();
                        // Index 0 is set first, so it is kept if the platform reports no language.
                        Language.currentLanguage = 0;
                        if (JewelConquest2.ms_zLanguage != null && !JewelConquest2.ms_zLanguage.equals("")) {
                            Language.currentLanguage = -1;
                            // An exact language-country file such as /xx-YY.lng is tried first,
                            // then the language alone as /xx.lng; the first equal entry wins.
                            for (int i = 0; i < Language.languageFiles.length; i++) {
                                if (("/" + JewelConquest2.ms_zLanguage + "-" + JewelConquest2.ms_zCountry + ".lng").equals(Language.languageFiles[i])) {
                                    Language.currentLanguage = i;
                                    break;
                                }
                            }
                            if (Language.currentLanguage == -1) {
                                for (int i = 0; i < Language.languageFiles.length; i++) {
                                    if (("/" + JewelConquest2.ms_zLanguage + ".lng").equals(Language.languageFiles[i])) {
                                        Language.currentLanguage = i;
                                        break;
                                    }
                                }
                            }
                            // Neither file name matched, so the game goes to state 2, where
                            // setLayout builds the menu from Language.languageNames.
                            if (Language.currentLanguage == -1) {
                                Game.setState(2);
                            }
                        } else {
                            Game.setState(2);
                        }
                        // On a match the state stays 1. A later frame, with splashTime still past
                        // 5.2, takes the else branch, loads strings and moves to state 3.
                        SaveStore.openStore("XMASJWLSYS", 0);
                        break;
                    } else {
                        // A language is known, so its string table is loaded through
                        // SaveStore.loadStringTable with Language.strings passed in, before moving
                        // to state 3.
                        SaveStore.loadStringTable(Language.languageFiles[Language.currentLanguage], 0, Language.strings);
                        Game.setState(3);
                    }
                }
            }
                break;
            // States 2 and 7 share IntroScreen, and enterState passes it the previous state.
            case 2:
                IntroScreen.getInstance().update(dt);
                break;
            // States 3, 4, 11, 15, 16 and 18 share one PurchaseScreen. The same grouping is
            // repeated in enterState, render and pollInput.
            case 3:
            case 4:
            case 11:
            case 15:
            case 16:
            case 18:
                PurchaseScreen.getInstance().update(dt);
                break;
            case 5:
                ReelAnimator.getInstance().update(dt);
                break;
            case 6:
                GameplayState.getInstance().update(dt);
                break;
            case 7:
                IntroScreen.getInstance().update(dt);
                break;
            case 8:
                SettingsScreen.getInstance().update(dt);
                break;
            // State 9: two-page text. The flags latched in pollInput are consumed and cleared
            // here.
            case 9: {
                GameStateManager manager;
                if ((manager = GameStateManager.getInstance()).scroller != null) {
                    manager.scroller.update(dt);
                }
                // exitRequested wins and leaves for state 8; the page flags are not examined that
                // frame.
                if (manager.exitRequested) {
                    Game.setState(8);
                } else {
                    // flipRequested flips between pages 1 and 2. backRequested only moves back to
                    // page 1, and forwardRequested only moves forward to page 2.
                    if (manager.flipRequested) {
                        manager.flipRequested = false;
                        if (manager.page < 2) {
                            manager.setPage(2);
                        } else {
                            manager.setPage(1);
                        }
                    }
                    if (manager.backRequested) {
                        manager.backRequested = false;
                        if (manager.page > 1) {
                            manager.setPage(1);
                        }
                    }
                    if (manager.forwardRequested) {
                        manager.forwardRequested = false;
                        if (manager.page < 2) {
                            manager.setPage(2);
                        }
                    }
                }
            }
                break;
            case 10: {
                ToggleHolder toggle = ToggleHolder.getInstance();
                if (!cheatsUnlocked) {
                    // The touch test and the key test can each advance one step, so a single frame
                    // can match two codes.
                    if (cheatIndex < cheatSequence.length && ((TouchInput.isTouchInRect(44, 0, 132, 55) && cheatSequence[cheatIndex] == 0) || ((TouchInput.isTouchInRect(44, 165, 132, 220) && cheatSequence[cheatIndex] == 1) || ((TouchInput.isTouchInRect(0, 55, 44, 165) && cheatSequence[cheatIndex] == 2) || (TouchInput.isTouchInRect(132, 55, 176, 165) && cheatSequence[cheatIndex] == 3))))) {
                        cheatIndex++;
                    }
                    if (cheatIndex < cheatSequence.length && ((Game.isActionHeld((byte) 0, false) && cheatSequence[cheatIndex] == 0) || ((Game.isActionHeld((byte) 1, false) && cheatSequence[cheatIndex] == 1) || ((Game.isActionHeld((byte) 2, false) && cheatSequence[cheatIndex] == 2) || (Game.isActionHeld((byte) 3, false) && cheatSequence[cheatIndex] == 3))))) {
                        cheatIndex++;
                    }
                    // Unlocks once the whole sequence has been entered. Leaving with back resets
                    // both the progress and the unlock.
                    if (cheatIndex == cheatSequence.length) {
                        cheatsUnlocked = true;
                    }
                }
                // Back is consumed here and the unlock is dropped, so the sequence must be entered
                // again on the next visit.
                if (toggle.backPressed) {
                    toggle.backPressed = false;
                    cheatsUnlocked = false;
                    cheatIndex = 0;
                    Game.setState(8);
                }
            }
                break;
            case 12:
                // State 12 calls GridMenu.handleInput here, while its pollInput calls
                // updateInputs.
                GridMenu.getInstance().handleInput();
                break;
            case 13:
                PuzzleBoard.getInstance().update();
                break;
            case 14:
                ShopScreen.getInstance().update(dt);
                break;
            // State 17: level goal. Back goes to state 13 unless returnState is 110. Confirm on
            // pack 0, level 0 goes to 109 if the profile is initialized, otherwise to 100.
            case 17: {
                ResultsScreen results;
                if ((results = ResultsScreen.getInstance()).textBox != null) {
                    results.textBox.update(dt);
                }
                if (results.backPressed) {
                    results.backPressed = false;
                    // With returnState 110 back does nothing here, and render shows no right soft
                    // key to match.
                    if (Game.returnState != 110) {
                        Game.setState(13);
                    }
                } else if (results.confirmPressed) {
                    results.confirmPressed = false;
                    if (PlayerProfile.getCurrentPack() == 0 && PlayerProfile.getCurrentLevel() == 0) {
                        if (PlayerProfile.initialized) {
                            Game.setState(109);
                        } else {
                            // currentLevel is dropped whenever the results screen returns to
                            // state 100.
                            GlobalState.currentLevel = null;
                            Game.setState(100);
                        }
                    } else {
                        GlobalState.currentLevel = null;
                        Game.setState(100);
                    }
                }
            }
                break;
        }
        particles.update(dt);
    }

    /**
     * Centres Sprites.images[10] on the 176 by 220 screen; the minus binds before the shift. A 150
     * by 180 image gives boxX 13, boxY 20, boxRight 163 and a bottom of 200. Both margins are 10%
     * of the width, truncated, which is 15 for that image.
     */
    public static void layoutBox() {
        boxX = 176 - Sprites.images[10].width >> 1;
        boxY = 220 - Sprites.images[10].height >> 1;
        boxRight = boxX + Sprites.images[10].width;
        panelBottom = contentBottom = boxY + Sprites.images[10].height;
        boxWidth = Sprites.images[10].width;
        boxHeight = Sprites.images[10].height;
        marginX = (int) (boxWidth * 0.1f);
        marginY = (int) (boxWidth * 0.1f);
    }

    static void enterState(int previousState) {
        // particles.start runs on every entry, whatever the state, before any resource reload.
        particles.start();
        // A returnState of 100 or more reloads all sprites and restarts music if it is enabled.
        if (Game.returnState >= 100) {
            loadResources();
            if (Hints.enabled) {
                Hints.stopMusic();
                Hints.requestTrack((byte) 0);
            }
        }
        // layoutBox reads Sprites.images[10]. State 1 is excluded here and loads its sprites only
        // further down, in its own case.
        if (Game.state > 1) {
            layoutBox();
        }
        switch (Game.state) {
            case 1: {
                ScaleHolder scaleHolder = ScaleHolder.getInstance();
                loadResources();
                JewelConquest2.checkLanguage();
                // Resetting splashTime makes the 5.2 countdown in update begin at entry.
                scaleHolder.splashTime = 0.0f;
            }
                break;
            case 2:
                IntroScreen.getInstance().enter(previousState);
                break;
            case 3:
            case 4:
            case 11:
            case 15:
            case 16:
            case 18:
                // PurchaseScreen is told which of its six states is active, since one instance
                // serves all of them.
                PurchaseScreen.getInstance().select(Game.state);
                break;
            case 5:
                ReelAnimator.getInstance().reset();
                break;
            case 6:
                GameplayState.getInstance().onEnter();
                break;
            case 7:
                IntroScreen.getInstance().enter(previousState);
                break;
            case 8:
                SettingsScreen.getInstance().enter();
                break;
            case 9: {
                GameStateManager manager = GameStateManager.getInstance();
                // All four flags are cleared so that input latched on an earlier visit does not
                // act on the first frame.
                manager.backRequested = false;
                manager.forwardRequested = false;
                manager.flipRequested = false;
                manager.exitRequested = false;
                // arrowY is the same line render uses for the page counter, so the arrows sit
                // beside it.
                GameStateManager.arrowY = contentBottom - marginY;
                int linesB;
                int linesA;
                // Game.altLayout switches the two headings from strings 1 and 3 to 5 and 7. Only
                // their wrapped line counts are used here.
                if (Game.altLayout) {
                    linesA = BitmapFont.wrapText(new String[]{Language.strings[5]}, boxWidth - (marginX << 1), 0);
                    linesB = BitmapFont.wrapText(new String[]{Language.strings[7]}, boxWidth - (marginX << 1), 0);
                } else {
                    linesA = BitmapFont.wrapText(new String[]{Language.strings[1]}, boxWidth - (marginX << 1), 0);
                    linesB = BitmapFont.wrapText(new String[]{Language.strings[3]}, boxWidth - (marginX << 1), 0);
                }
                int heightB = linesB * BitmapFont.getFontHeight(0);
                int heightA = linesA * BitmapFont.getFontHeight(0);
                // The list starts below the taller heading and loses a further half line at the
                // bottom. With boxY 20, boxHeight 180, marginY 15, headings of 20 and 10 pixels
                // and a 10-pixel font, listY is 55 and listHeight is 180 - 30 - 20 - 5 = 125.
                int listY = boxY + marginY + Math.max(heightB, heightA);
                int listHeight = boxHeight - (marginY << 1) - Math.max(heightB, heightA) - (BitmapFont.getFontHeight(0) / 2);
                // The scroller spans the panel width less both margins, which is 150 - 30 = 120
                // pixels from x 28 for the 150-wide panel.
                manager.scroller = new ScrollingTextBox(boxX + marginX, listY, boxWidth - (marginX << 1), listHeight);
                manager.scroller.activate();
                manager.setPage(1);
                // The arrows sit offsetX (the width of "M / M") either side of x 88, and arrowSize
                // (one line) sets their size.
                manager.offsetX = BitmapFont.measureWidth(0, "M / M");
                manager.arrowSize = BitmapFont.getFontHeight(0);
            }
                break;
            case 10:
                // Back is cleared so that a press latched before entry does not leave the screen
                // at once.
                ToggleHolder.getInstance().backPressed = false;
                break;
            case 12:
                GridMenu.getInstance().layout();
                break;
            case 13:
                PuzzleBoard.getInstance().initLayout();
                break;
            case 14:
                ShopScreen.getInstance().enter(previousState);
                break;
            // State 17 reads the level mode from the first byte of the level
            // resource. A failed read leaves the previous value.
            case 17: {
                ResultsScreen results;
                (results = ResultsScreen.getInstance()).backPressed = false;
                results.confirmPressed = false;
                try {
                    DataInputStream stream = new DataInputStream(JewelConquest2.ms_vInstance.getClass().getResourceAsStream(PlayerProfile.getLevelPath()));
                    results.mode = stream.readByte();
                    stream.close();
                } catch (Exception e) {
                }
                // Modes 1-3 choose the goal line and its description; any other value keeps the
                // ids from the previous visit.
                switch (results.mode) {
                    case 1:
                        results.textId = 57;
                        results.descriptionId = 36;
                        break;
                    case 2:
                        results.textId = 58;
                        results.descriptionId = 37;
                        break;
                    case 3:
                        results.textId = 59;
                        results.descriptionId = 38;
                        break;
                }
                int titleY = boxY + marginY;
                results.titleY = titleY;
                // Vertical stack: title, then 1.5 font lines, then the wrapped body, then 0.5
                // lines, then the text box. With a 10-pixel font and a 2-line body, bodyY is
                // titleY+15 and textBoxY is bodyY+25.
                int bodyStart = titleY + ((int) (1.5f * BitmapFont.getFontHeight(1)));
                results.bodyY = bodyStart;
                int textBoxY = bodyStart + (BitmapFont.getFontHeight(1) * BitmapFont.wrapText(new String[]{Language.strings[results.textId]}, boxWidth - (marginX << 1), 1)) + ((int) (0.5f * BitmapFont.getFontHeight(1)));
                results.textBoxY = textBoxY;
                // The width is capped at 171 minus twice spriteFrames[0][3], and x is held at
                // spriteFrames[0][3] + 2 or more. With that value at 10 and a 150-wide panel at
                // boxX 13, the width is min(120, 151) = 120 and x is max(28, 12) = 28.
                int boxMaxWidth = Math.min(boxWidth - (marginX << 1), 171 - (Sprites.spriteFrames[0][3] << 1));
                int boxStartX = Math.max(boxX + marginX, Sprites.spriteFrames[0][3] + 2);
                // The height runs from textBoxY down to the box bottom less one margin: boxY +
                // boxHeight - marginY - textBoxY.
                results.textBox = new ScrollingTextBox(boxStartX, textBoxY, boxMaxWidth, (boxHeight - marginY) - results.textBoxY + boxY);
                // The text box is filled with descriptionId, as chosen by the mode switch above,
                // before it is activated.
                results.textBox.layout(results.descriptionId, 0);
                results.textBox.activate();
            }
                break;
        }
    }

    static void render(Graphics graphics) {
        // Every state above 1 draws the parallax background and particles first; the splash
        // instead draws over its own full-screen fill.
        if (Game.state > 1) {
            renderBackground(graphics);
        }
        switch (Game.state) {
            case 1: {
                // Nothing is drawn until image 0 is loaded. After that it is centred at 88,110,
                // the middle of the 176 by 220 screen.
                if (Sprites.images[0] != null) {
                    graphics.setColor(-1);
                    graphics.fillRect(0, 0, 176, 220);
                    graphics.drawImage(Sprites.images[0], 88, 110, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
                break;
            case 2:
                IntroScreen.render(graphics);
                break;
            case 3:
            case 4:
            case 11:
            case 15:
            case 16:
            case 18:
                PurchaseScreen.getInstance().render(graphics);
                break;
            case 5:
                ReelAnimator.getInstance().draw(graphics);
                break;
            case 6: {
                OptionMenu.paint(graphics);
                // States 6 and 8 are drawn by the shared OptionMenu that setLayout configured.
                OptionMenu.paintSoftKeys(graphics, -1, 6);
            }
                break;
            case 7:
                IntroScreen.render(graphics);
                break;
            case 8: {
                OptionMenu.paint(graphics);
                OptionMenu.paintSoftKeys(graphics, 0, 6);
            }
                break;
            case 9: {
                GameStateManager manager = GameStateManager.getInstance();
                drawBox(graphics);
                // The title from manager.titleId is wrapped to the panel width less the margins,
                // starting one margin below the panel top.
                BitmapFont.drawWrapped(graphics, 0, new String[]{Language.strings[manager.titleId]}, 88, boxY + marginY, boxWidth - (marginX << 1), BitmapFont.getFontHeight(0), Graphics.HCENTER | Graphics.TOP, Graphics.TOP);
                if (manager.scroller != null) {
                    manager.scroller.render(graphics);
                }
                // Page counter, such as 2 / 2, centred at x 88 between the arrows.
                BitmapFont.drawString(graphics, 0, manager.page + " / " + 2, 88, contentBottom - marginY, Graphics.HCENTER | Graphics.VCENTER, -1);
                // The arrows blink: frameCounter % 15 above 7 shows them on 7 of every 15 frames.
                // The left arrow appears only on page 2 and the right arrow only on page 1.
                if (manager.page > 1 && Game.frameCounter % 15 > 7) {
                    graphics.setColor(-5647148);
                    // Left-pointing triangle: tip at 88 - offsetX - arrowSize/2, base at 88 -
                    // offsetX spanning one line height.
                    graphics.fillTriangle(88 - manager.offsetX - (manager.arrowSize >> 1), GameStateManager.arrowY, 88 - manager.offsetX, GameStateManager.arrowY - (manager.arrowSize >> 1), 88 - manager.offsetX, GameStateManager.arrowY + (manager.arrowSize >> 1));
                    // Each arrow is filled first, then outlined in a second colour over the same
                    // three points.
                    graphics.setColor(-16777216);
                    graphics.drawTriangle(88 - manager.offsetX - (manager.arrowSize >> 1), GameStateManager.arrowY, 88 - manager.offsetX, GameStateManager.arrowY - (manager.arrowSize >> 1), 88 - manager.offsetX, GameStateManager.arrowY + (manager.arrowSize >> 1));
                }
                // Mirror of the left arrow: the base is at 88 + offsetX and the tip half a line
                // further right.
                if (manager.page < 2 && Game.frameCounter % 15 > 7) {
                    graphics.setColor(-5647148);
                    graphics.fillTriangle(88 + manager.offsetX, GameStateManager.arrowY - (manager.arrowSize >> 1), 88 + manager.offsetX + (manager.arrowSize >> 1), GameStateManager.arrowY, 88 + manager.offsetX, GameStateManager.arrowY + (manager.arrowSize >> 1));
                    graphics.setColor(-16777216);
                    graphics.drawTriangle(88 + manager.offsetX, GameStateManager.arrowY - (manager.arrowSize >> 1), 88 + manager.offsetX + (manager.arrowSize >> 1), GameStateManager.arrowY, 88 + manager.offsetX, GameStateManager.arrowY + (manager.arrowSize >> 1));
                }
                OptionMenu.paintSoftKeys(graphics, 5, 6);
            }
                break;
            case 10: {
                drawBox(graphics);
                // Before the unlock, block 0 is drawn with six indexed entries; after it, block 1
                // with seven entries under the banner.
                if (!cheatsUnlocked) {
                    BitmapFont.drawIndexedCentered(graphics, CreditsInfo.credits[0], new short[]{0, 1, 2, 3, 4, 5}, boxWidth - (marginX << 1), BitmapFont.getDefaultSpacing());
                } else {
                    BitmapFont.drawString(graphics, 1, "CHEATS OK!", 88, 1, Graphics.HCENTER | Graphics.TOP, -1);
                    BitmapFont.drawIndexedCentered(graphics, CreditsInfo.credits[1], new short[]{0, 1, 2, 3, 4, 5, 6}, boxWidth - (marginX << 1), BitmapFont.getDefaultSpacing());
                }
                OptionMenu.paintSoftKeys(graphics, -1, 6);
            }
                break;
            case 12:
                GridMenu.getInstance().draw(graphics);
                break;
            case 13:
                PuzzleBoard.getInstance().paint(graphics);
                break;
            case 14:
                ShopScreen.getInstance().render(graphics);
                break;
            case 17: {
                ResultsScreen results = ResultsScreen.getInstance();
                drawBox(graphics);
                // Heading string 35 goes at titleY, then the goal line is wrapped at bodyY,
                // matching the positions computed in enterState.
                BitmapFont.drawString(graphics, 1, Language.strings[35], 88, results.titleY, Graphics.HCENTER | Graphics.TOP, -1);
                BitmapFont.drawWrapped(graphics, 1, new String[]{Language.strings[results.textId]}, 88, results.bodyY, boxWidth - (marginX << 1), BitmapFont.getFontHeight(1), Graphics.HCENTER | Graphics.TOP, Graphics.TOP);
                if (results.textBox != null) {
                    results.textBox.render(graphics);
                }
                // Matches update, where back is ignored while returnState is 110.
                if (Game.returnState == 110) {
                    OptionMenu.paintSoftKeys(graphics, 0, -1);
                } else {
                    OptionMenu.paintSoftKeys(graphics, 0, 6);
                }
            }
                break;
        }
    }

    /**
     * Draws the panel at the origin computed by layoutBox, which must have run for the current
     * image.
     */
    public static void drawBox(Graphics graphics) {
        graphics.drawImage(Sprites.images[10], boxX, boxY, 0);
    }

    /**
     * Resets the sprites, loads the sprite sets in this fixed order, then calls finishLoading.
     * Both state 1 entry and any returnState of 100 or more come through here.
     */
    private static void loadResources() {
        Sprites.reset();
        Sprites.load(0);
        Sprites.load(1);
        Sprites.load(2);
        Sprites.load(3);
        Sprites.load(4);
        Sprites.load(5);
        Sprites.load(8);
        Sprites.load(6);
        Sprites.load(7);
        Sprites.load(9);
        Sprites.load(16);
        Sprites.load(11);
        Sprites.load(13);
        Sprites.load(12);
        Sprites.load(14);
        Sprites.load(10);
        Sprites.finishLoading();
    }

    /**
     * Turns this frame's input into flags for the given state, which update then acts on. State 1
     * reads no input.
     */
    public static void pollInput(int state) {
        switch (state) {
            case 1:
                return;
            case 2:
            case 7:
                IntroScreen.getInstance().pollInput();
                return;
            case 3:
            case 4:
            case 11:
            case 15:
            case 16:
            case 18:
                PurchaseScreen.getInstance().pollInput();
                return;
            case 5:
                ReelAnimator.getInstance().handleInput();
                return;
            case 6:
                GameplayState.getInstance().readInput();
                return;
            case 8:
                SettingsScreen.getInstance().pollInput();
                return;
            case 9: {
                GameStateManager manager;
                (manager = GameStateManager.getInstance()).exitRequested = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
                // Flip accepts actions 5, 4 and 15 or touch button 0, the same inputs state 17
                // uses for confirm.
                manager.flipRequested = (Game.isActionHeld((byte) 5, true) || Game.isActionHeld((byte) 4, true)) || (Game.isActionHeld((byte) 15, true) || TouchInput.isPressedButton(0));
                manager.backRequested = (Game.isActionHeld((byte) 2, true) || Game.isActionHeld((byte) 14, true)) || TouchInput.isTappedInRect(0, 0, 58, 220 - Sprites.spriteFrames[0][4]);
                manager.forwardRequested = (Game.isActionHeld((byte) 3, true) || Game.isActionHeld((byte) 16, true)) || TouchInput.isTappedInRect(117, 0, 58, 220 - Sprites.spriteFrames[0][4]);
            }
                return;
            case 10: {
                // Back for state 10 is action 6 or touch button 1, as in states 9 and 17, and it
                // is overwritten on every poll.
                ToggleHolder.getInstance().backPressed = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
                if (!cheatsUnlocked) {
                    // Here a tap in 44,0,132,55 matches code 2, one in 44,165,132,220 matches code
                    // 3, one in 0,55,44,165 matches code 0, and one in 132,55,176,165 matches code
                    // 1. Actions 0, 1, 2 and 3 match codes 2, 3, 0 and 1, and update can also
                    // advance the index in the same frame.
                    if (cheatIndex < cheatSequence.length && ((TouchInput.isTappedInRect(44, 0, 132, 55) && cheatSequence[cheatIndex] == 2) || ((TouchInput.isTappedInRect(44, 165, 132, 220) && cheatSequence[cheatIndex] == 3) || ((TouchInput.isTappedInRect(0, 55, 44, 165) && cheatSequence[cheatIndex] == 0) || (TouchInput.isTappedInRect(132, 55, 176, 165) && cheatSequence[cheatIndex] == 1))))) {
                        cheatIndex++;
                    }
                    if (cheatIndex < cheatSequence.length && ((Game.isActionHeld((byte) 0, false) && cheatSequence[cheatIndex] == 2) || ((Game.isActionHeld((byte) 1, false) && cheatSequence[cheatIndex] == 3) || ((Game.isActionHeld((byte) 2, false) && cheatSequence[cheatIndex] == 0) || (Game.isActionHeld((byte) 3, false) && cheatSequence[cheatIndex] == 1))))) {
                        cheatIndex++;
                    }
                    if (cheatIndex == cheatSequence.length) {
                        cheatsUnlocked = true;
                    }
                }
            }
                return;
            case 12:
                GridMenu.getInstance().updateInputs();
                return;
            case 13:
                PuzzleBoard.getInstance().pollKeys();
                return;
            case 14:
                ShopScreen.getInstance().pollInput();
                return;
            case 17: {
                ResultsScreen results;
                if ((results = ResultsScreen.getInstance()).textBox != null) {
                    results.textBox.handleInput();
                }
                results.backPressed = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
                // confirmPressed is only ever set here; it stays latched until update consumes and
                // clears it.
                if (!results.confirmPressed) {
                    results.confirmPressed = (Game.isActionHeld((byte) 5, true) || Game.isActionHeld((byte) 4, true)) || (Game.isActionHeld((byte) 15, true) || TouchInput.isPressedButton(0));
                }
            }
                return;
        }
    }

    /**
     * Overload with no label ids and title id -1.
     */
    public static void setLayout(short[][] optionIds, short[] targetStates) {
        setLayout(optionIds, null, (short) -1, targetStates);
    }

    /**
     * Overload with a title but no label ids.
     */
    public static void setLayout(short[][] optionIds, short titleId, short[] targetStates) {
        setLayout(optionIds, null, titleId, targetStates);
    }

    /**
     * States 2 and 7 build a language menu from Language.languageNames and ignore targetStates;
     * every other state uses Language.strings.
     */
    public static void setLayout(short[][] optionIds, short[] labelIds, short titleId, short[] targetStates) {
        int itemCount = optionIds.length;
        menuOptionIds = optionIds;
        switch (Game.state) {
            case 2:
            case 7:
                OptionMenu.setup(Language.languageNames, menuOptionIds, labelIds, titleId, itemCount);
                // When OptionMenu.itemCount is not 1, the focused row starts at the current
                // language and the selection does not wrap. With a single row, that row's selected
                // value holds the language and wraps.
                if (OptionMenu.itemCount != 1) {
                    OptionMenu.focusIndex = Language.currentLanguage;
                    OptionMenu.wrapSelection = false;
                    return;
                } else {
                    OptionMenu.selectedIndices[0] = (byte) Language.currentLanguage;
                    OptionMenu.wrapSelection = true;
                    return;
                }
            default:
                // A null targetStates array keeps the previous menuTargetStates.
                if (targetStates != null) {
                    menuTargetStates = targetStates;
                }
                OptionMenu.setup(Language.strings, menuOptionIds, labelIds, titleId, itemCount);
                OptionMenu.wrapSelection = true;
                return;
        }
    }

    /**
     * Fills the screen, then draws three layers with their bottoms at y 220, 207 and 247, so the
     * lowest 27 rows of the last layer fall below the screen. Each image is drawn three times side
     * by side around its offset: a 176-wide image at offset -30 lands at -206, -30 and 146,
     * covering x 0 to 175. The particles go on top, before the state's own drawing.
     */
    public static void renderBackground(Graphics graphics) {
        graphics.setColor(-5570561);
        graphics.fillRect(0, 0, 176, 220);
        graphics.drawImage(Sprites.images[3], (int) parallaxX0 - Sprites.images[3].width, 220 - Sprites.images[3].height, 0);
        graphics.drawImage(Sprites.images[3], (int) parallaxX0, 220 - Sprites.images[3].height, 0);
        graphics.drawImage(Sprites.images[3], ((int) parallaxX0) + Sprites.images[3].width, 220 - Sprites.images[3].height, 0);
        graphics.drawImage(Sprites.images[4], ((int) parallaxX1) - Sprites.images[3].width, 207 - Sprites.images[4].height, 0);
        graphics.drawImage(Sprites.images[4], (int) parallaxX1, 207 - Sprites.images[4].height, 0);
        graphics.drawImage(Sprites.images[4], ((int) parallaxX1) + Sprites.images[3].width, 207 - Sprites.images[4].height, 0);
        graphics.drawImage(Sprites.images[5], ((int) parallaxX2) - Sprites.images[5].width, 247 - Sprites.images[5].height, 0);
        graphics.drawImage(Sprites.images[5], (int) parallaxX2, 247 - Sprites.images[5].height, 0);
        graphics.drawImage(Sprites.images[5], ((int) parallaxX2) + Sprites.images[5].width, 247 - Sprites.images[5].height, 0);
        particles.render(graphics);
    }
}
