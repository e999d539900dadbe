package unnamed;

import com.kitmaker.sa.jewelconquest2.JewelConquest2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas: game thread, state machine and key latches. States below 100 are the
 * menus of GameController; from 100 up they are the in-game screens.
 */
public final class Game extends Canvas implements Runnable {
    public static int state;
    /**
     * The state setState left, read by the entries of the new state.
     */
    public static int returnState;
    public static int frameCounter;
    /**
     * The device has pointer events: touch help texts and touch zones are used.
     */
    public static boolean altLayout;
    /**
     * Frames between press and release that still count as a tap.
     */
    public static int clickWindow = 8;
    public static boolean paused;
    public static boolean exitRequested;
    public static JewelConquest2 midlet;
    public static Game canvas;
    /**
     * The shared drawing surface, bound to the off-screen image that paint copies.
     */
    public static Graphics graphics;
    private static Image screen;
    /**
     * Latched presses, bit n for action n: 0-3 arrows, 4 fire, 5 and 6 soft keys, 10+n digit n.
     */
    private static int latchedActions;
    private static int releasedActions;

    public Game(JewelConquest2 app) {
        setFullScreenMode(true);
        midlet = app;
        canvas = this;
        altLayout = hasPointerEvents();
        screen = Image.createImage(176, 220);
        graphics = new Graphics(176, 220);
        graphics.bind(screen.getGraphics());
    }

    public void start() {
        new Thread(this).start();
    }

    public void run() {
        Sprites.allocateImages();
        BitmapFont.loadFont(0);
        BitmapFont.loadFont(1);
        BitmapFont.loadFont(2);
        PlayerProfile.loadProgress();
        setState(1);
        long last = System.currentTimeMillis();
        while (!exitRequested) {
            long now = System.currentTimeMillis();
            float dt = Math.min(now - last, 200) / 1000.0F;
            last = now;
            if (!paused) {
                step(dt);
            }
            try {
                Thread.sleep(Math.max(5, 40 - (System.currentTimeMillis() - now)));
            } catch (InterruptedException e) {
            }
        }
        Hints.shutdown();
        midlet.notifyDestroyed();
    }

    /**
     * One frame: the input poll of the current state, its update and its drawing.
     */
    static void step(float dt) {
        if (state < 100) {
            GameController.pollInput(state);
            GameController.update(dt);
        } else {
            pollInGame();
            updateInGame(dt);
        }
        if (state < 100) {
            GameController.render(graphics);
        } else {
            renderInGame(graphics);
        }
        canvas.repaint();
        canvas.serviceRepaints();
        Hints.updatePlayback();
        FadeEffect.advance(dt);
        frameCounter++;
        TouchInput.touchState = 0;
    }

    public static void setState(int newState) {
        returnState = state;
        state = newState;
        if (state < 100) {
            GameController.enterState(returnState);
        } else {
            enterInGame(returnState);
        }
    }

    /**
     * True while the action's key is down, and once after a press that no poll has seen yet.
     * consume clears it at once.
     */
    public static synchronized boolean isActionHeld(byte action, boolean consume) {
        boolean held = (latchedActions & 1 << action) != 0;
        if (consume || (releasedActions & 1 << action) != 0) {
            latchedActions &= ~(1 << action);
            releasedActions &= ~(1 << action);
        }
        return held;
    }

    public static int[] getScreenSize() {
        return new int[] { 176, 220 };
    }

    public static void refresh() {
        canvas.repaint();
    }

    protected void keyPressed(int keyCode) {
        int action = toAction(keyCode);
        if (action >= 0) {
            synchronized (Game.class) {
                latchedActions |= 1 << action;
                releasedActions &= ~(1 << action);
            }
        }
    }

    protected void keyReleased(int keyCode) {
        int action = toAction(keyCode);
        if (action >= 0) {
            synchronized (Game.class) {
                releasedActions |= latchedActions & 1 << action;
            }
        }
    }

    private int toAction(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return 10 + keyCode - KEY_NUM0;
        }
        if (keyCode == -6) {
            return 5;
        }
        if (keyCode == -7) {
            return 6;
        }
        return switch (getGameAction(keyCode)) {
            case UP -> 0;
            case DOWN -> 1;
            case LEFT -> 2;
            case RIGHT -> 3;
            case FIRE -> 4;
            default -> -1;
        };
    }

    protected void pointerPressed(int x, int y) {
        TouchInput.onTouchDown(x, y);
    }

    protected void pointerReleased(int x, int y) {
        TouchInput.onTouchUp(x, y);
    }

    protected void pointerDragged(int x, int y) {
        TouchInput.onTouchMove(x, y);
    }

    protected void hideNotify() {
        paused = true;
    }

    protected void showNotify() {
        paused = false;
    }

    protected void paint(javax.microedition.lcdui.Graphics g) {
        g.drawImage(screen, 0, 0, 0);
        // While Sprites.finishLoading runs, a bar shows how many images are loaded.
        if (Sprites.progressActive) {
            g.setColor(0xffffff);
            g.drawRect(38, 200, 100, 6);
            g.fillRect(38, 200, 100 * Sprites.progressIndex / Math.max(1, Sprites.progressTotal), 6);
        }
    }

    static void enterInGame(int previousState) {
        // Coming from the menus: the game images replace the menu backgrounds.
        if (previousState < 100) {
            Sprites.reset();
            for (int i = 0; i < 35; i++) {
                if (i < 3 || i > 9) {
                    Sprites.load(i);
                }
            }
            Sprites.finishLoading();
        }
        // The game music starts coming from the menus, and again on resuming from the pause, which
        // stops it.
        if ((previousState < 100 || state == 100 && previousState == 101) && Hints.enabled) {
            Hints.stopMusic();
            Hints.requestTrack((byte) 1);
        }
        switch (state) {
            case 100 -> {
                // The tutorial (109) comes only from the goal screen, so a level after it is new.
                // Once seen, it is not shown again.
                if (previousState == 109) {
                    PlayerProfile.markSaved();
                }
                if (GlobalState.currentLevel == null || previousState == 109) {
                    GlobalState.currentLevel = new Level(PlayerProfile.getLevelPath());
                } else if (previousState == 102 && SlotScreen.chosenSlot != 0) {
                    // A power-up chosen in the picker arms the cursor.
                    GlobalState.currentLevel.cursor.setMoveMode(SlotScreen.chosenSlot);
                }
            }
            case 101 -> GameController2.getInstance().enter();
            case 102 -> SlotScreen.getInstance().reset();
            case 103 -> ResultMenu.getInstance().reset();
            case 104, 105, 107, 108, 110 -> PurchaseScreen.getInstance().select(state);
            case 106 -> ShopScreen.getInstance().enter(previousState);
            case 109 -> PageSlider.getInstance().reset();
            default -> {
            }
        }
    }

    static void pollInGame() {
        switch (state) {
            case 100 -> GlobalState.currentLevel.pollInput();
            case 101 -> GameController2.getInstance().refreshFlags();
            case 102 -> SlotScreen.getInstance().pollInput();
            case 103 -> ResultMenu.getInstance().handleInput();
            case 104, 105, 107, 108, 110 -> PurchaseScreen.getInstance().pollInput();
            case 106 -> ShopScreen.getInstance().pollInput();
            case 109 -> PageSlider.getInstance().pollInput();
            default -> {
            }
        }
    }

    static void updateInGame(float dt) {
        switch (state) {
            case 100 -> GlobalState.currentLevel.update(dt);
            case 101 -> GameController2.getInstance().update(dt);
            case 102 -> SlotScreen.getInstance().update();
            case 103 -> ResultMenu.getInstance().update(dt);
            case 104, 105, 107, 108, 110 -> PurchaseScreen.getInstance().update(dt);
            case 106 -> ShopScreen.getInstance().update(dt);
            case 109 -> PageSlider.getInstance().update(dt);
            default -> {
            }
        }
    }

    static void renderInGame(Graphics g) {
        switch (state) {
            case 100 -> GlobalState.currentLevel.render(g);
            case 101 -> {
                GlobalState.currentLevel.render(g);
                OptionMenu.paint(g);
                OptionMenu.paintSoftKeys(g, -1, 6);
            }
            case 102 -> SlotScreen.getInstance().render(g);
            case 103 -> ResultMenu.getInstance().render(g);
            case 104, 105, 107, 108, 110 -> PurchaseScreen.getInstance().render(g);
            case 106 -> ShopScreen.getInstance().render(g);
            case 109 -> PageSlider.getInstance().render(g);
            default -> {
            }
        }
    }
}
