package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Closing the window ends the game: it runs in a process of its own, whose window gets the
 * close request that a window manager sends when the player closes it.
 */
class CloseTest {

    @Test
    void closingTheWindowEndsTheProgram() throws Exception {
        Path dir = Files.createTempDirectory("minioninvaders");
        Files.createDirectory(dir.resolve("native"));
        Process game = new ProcessBuilder("java", "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), "core.Game").directory(dir.toFile()).inheritIO().start();
        try {
            String window = GameDriver.xdotool("search", "--sync", "--name", "MinionInvaders").split("\n")[0];
            Thread.sleep(1000);
            Process close = new ProcessBuilder("python3", Path.of("src/test/resources/close_window.py").toAbsolutePath().toString(), window).inheritIO().start();
            assertEquals(0, close.waitFor());
            assertTrue(game.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, game.exitValue());
        } finally {
            game.destroyForcibly();
        }
    }
}
