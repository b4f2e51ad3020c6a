/*
 * Drives one running game, started with level 2 saved, through the window setup, the settings
 * wheels, a started level, the pause screen and the return to the menu. The four tests share one
 * GameDriver and Game made once in start, and they run in the sequence their Order values give.
 * Each test relies on the state the previous one leaves: test 2 starts a level, test 3 pauses it
 * and quits to the menu, and test 4 works the wheels of that menu. Game state is read either on
 * the game thread through the driver or from private fields through GameDriver.field.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.opengl.Display;
import org.newdawn.slick.openal.Audio;

/**
 * Start, settings menu and pause, with level 2 saved.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {
    static GameDriver driver;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        // The driver is built with 2, and test 3 sees this back as two entries in the third
        // options row of the gui.
        driver = new GameDriver(2);
        game = driver.game;
    }

    @Test
    @Order(1)
    void startOpensTheWindowWithItsTitleIconsAndMusic() throws Exception {
        assertEquals(800, (int) driver.onGameThread(Display::getWidth));
        assertEquals(600, (int) driver.onGameThread(Display::getHeight));
        // Reads the window's icon property with the xprop tool, whose text output names each icon
        // size, so the loop can require the 16, 32, 64 and 128 pixel squares.
        String icons = new String(new ProcessBuilder("xprop", "-id", driver.windowId, "_NET_WM_ICON").start().getInputStream().readAllBytes());
        for (int size : new int[] {16, 32, 64, 128})
            assertTrue(icons.contains("Icon (" + size + " x " + size + ")"));
        // The title is polled rather than read once, and the pattern only matches once digits
        // appear inside the FPS brackets.
        driver.waitFor("the FPS title", () -> GameDriver.xdotool("getwindowname", driver.windowId).matches("MinionInvaders 1\\.2\\.2 \\(FPS: \\d+\\)"));
        assertTrue(driver.onGameThread(() -> ((Audio) GameDriver.field(game, "audioMusic")).isPlaying()));
        // A null mode setting means the game is still in the menu and no level has been chosen.
        assertNull(driver.onGameThread(() -> game.getGameSetting(Game.SETTING_MODE)));
    }

    @Test
    @Order(2)
    void draggedWheelsAndStartSetTheGame() throws Exception {
        // The arguments are wheel indices for mode, difficulty and level, so 1, 2, 1 gives
        // Survival, Hard and Level 2.
        driver.chooseSettings(1, 2, 1);
        assertEquals("Survival", game.getGameSetting(Game.SETTING_MODE));
        assertEquals("Hard", game.getGameSetting(Game.SETTING_DIFFICULTY));
        assertEquals("Level 2", game.getGameSetting(Game.SETTING_LEVEL));
        assertEquals(2, game.getLevel());
        assertEquals("Press Space to start", driver.message());

        driver.press("space");
        driver.waitFor("level 2", () -> !(boolean) GameDriver.field(game, "waitingForKeyPress"));
        // Level 2 on these settings starts with 862 + 85 * 2 = 1032 hitpoints.
        assertEquals(862 + 85 * 2, driver.get("hitpoints"));
    }

    @Test
    @Order(3)
    void pauseStopsTheTimeAndXGoesBackToTheMenu() throws Exception {
        driver.press("Escape");
        driver.waitFor("the pause", () -> (boolean) GameDriver.field(game, "paused"));
        long timer = game.getTimerTime();
        Thread.sleep(500);
        // Over a 500 ms sleep the game timer may move less than 100 ms, which shows that the pause
        // stops it.
        assertTrue(game.getTimerTime() - timer < 100);
        assertTrue(driver.message().startsWith("Paused"));

        driver.press("space");
        driver.waitFor("the game to go on", () -> !(boolean) GameDriver.field(game, "waitingForKeyPress"));

        // Focuses the first window the name search returns, to check that losing focus pauses the
        // game by itself; --sync waits until the focus change is done.
        GameDriver.xdotool("windowfocus", "--sync", GameDriver.xdotool("search", "--maxdepth", "0", "--name", "").split("\n")[0]);
        driver.waitFor("the pause on focus loss", () -> (boolean) GameDriver.field(game, "paused"));
        GameDriver.xdotool("windowfocus", "--sync", driver.windowId);
        // Focus goes back to the game window, and this waits until Display reports the window
        // active again before the x key is pressed.
        driver.waitFor("window focus", () -> Display.isActive());

        driver.press("x");
        driver.waitFor("the menu", () -> game.getGameSetting(Game.SETTING_MODE) == null);
        assertFalse((boolean) driver.get("paused"));
        // Quitting to the menu also clears paused, and the level row still offers two entries.
        assertEquals(2, ((String[][]) GameDriver.field(driver.gui, "options"))[2].length);
    }

    @Test
    @Order(4)
    void wheelsStopAtTheirEndsAndAHiddenMenuTakesNoClick() throws Exception {
        // Each drag starts 40 px inside a wheel and goes far past its end. Afterwards the wheels
        // must sit at their last or first index: 1 for mode, 0 for difficulty and 1 for level.
        driver.drag(driver.gui.difficultyX + 40, 230, 590);
        driver.drag(driver.gui.modeX + 40, 380, 20);
        driver.drag(driver.gui.levelX + 40, 380, 20);
        assertArrayEquals(new int[] {1, 0, 1}, (int[]) driver.onGameThread(() -> GameDriver.field(driver.gui, "selected")));
        driver.chooseSettings(1, 0, 1);
        assertEquals("Survival", game.getGameSetting(Game.SETTING_MODE));
        assertEquals("Easy", game.getGameSetting(Game.SETTING_DIFFICULTY));

        // With a level started the menu is hidden, so this drag and the click must leave the mode
        // at Survival; the 300 ms sleep lets the game handle them before the check.
        driver.drag(driver.gui.modeX + 40, 230, 380);
        GameDriver.xdotool("mousemove", "--window", driver.windowId, "400", "450");
        GameDriver.xdotool("click", "1");
        Thread.sleep(300);
        assertEquals("Survival", driver.onGameThread(() -> game.getGameSetting(Game.SETTING_MODE)));
    }
}
