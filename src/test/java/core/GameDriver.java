package core;

import static org.junit.jupiter.api.Assertions.fail;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.lwjgl.opengl.Display;

/**
 * Starts the real game in this JVM, in a save folder of its own, under the display of the test
 * command, and drives it as a player does: xdotool keys and mouse on its window. Checks run on
 * the game's thread between two frames.
 */
class GameDriver {
    static final long TIMEOUT = 60000;

    final Game game;
    final Gui gui;
    final Path dir;
    final String windowId;
    private final ConcurrentLinkedQueue<FutureTask<?>> tasks = new ConcurrentLinkedQueue<>();
    private volatile Thread gameThread;

    /**
     * @param savedLevel The level in the save file, 0 for none
     */
    GameDriver(int savedLevel) throws Exception {
        dir = Files.createTempDirectory("minioninvaders");
        Files.createDirectory(dir.resolve("native"));
        if (savedLevel > 0)
            Files.writeString(dir.resolve("native/.level.mi"), String.valueOf(savedLevel));
        System.setProperty("user.dir", dir.toString());
        Thread thread = new Thread(() -> Game.main(new String[0]));
        thread.setDaemon(true);
        thread.start();

        long end = System.currentTimeMillis() + TIMEOUT;
        GameWindow window;
        while ((window = (GameWindow) field(ResourceFactory.get(), "window")) == null || field(window, "callback") == null
                || field(field(window, "callback"), "gui") == null) {
            if (System.currentTimeMillis() > end)
                fail("the game did not start");
            Thread.sleep(50);
        }
        game = (Game) field(window, "callback");
        gui = (Gui) field(game, "gui");
        window.setGameWindowCallback(new GameWindowCallbackIF() {
            public void initialise() {
                game.initialise();
            }

            public void frameRendering() {
                gameThread = Thread.currentThread();
                for (FutureTask<?> task; (task = tasks.poll()) != null;)
                    task.run();
                game.frameRendering();
            }

            public void windowClosed() {
                game.windowClosed();
            }
        });
        windowId = xdotool("search", "--sync", "--name", "MinionInvaders").split("\n")[0];
        xdotool("windowfocus", "--sync", windowId);
        waitFor("window focus", () -> Display.isActive());
    }

    /**
     * Runs a task on the game's thread before the next frame, or now when called there, and
     * returns its result.
     */
    <T> T onGameThread(Callable<T> task) throws Exception {
        if (Thread.currentThread() == gameThread)
            return task.call();
        FutureTask<T> future = new FutureTask<>(task);
        tasks.add(future);
        return future.get(TIMEOUT, TimeUnit.MILLISECONDS);
    }

    interface Task {
        void run() throws Exception;
    }

    void run(Task task) throws Exception {
        onGameThread(() -> {
            task.run();
            return null;
        });
    }

    /**
     * Checks a condition once a frame until it holds.
     */
    void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!onGameThread(condition)) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
        }
    }

    /**
     * A field of the game, read on its thread
     */
    Object get(String name) throws Exception {
        return onGameThread(() -> field(game, name));
    }

    /**
     * A field of an object, or a static field where the owner is a class
     */
    static Object field(Object owner, String name) {
        try {
            Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The entities of a type in the game, as a copy
     */
    @SuppressWarnings("unchecked")
    <T> List<T> entities(Class<T> type) throws Exception {
        return onGameThread(() -> {
            List<T> found = new ArrayList<>();
            for (Entity entity : (List<Entity>) field(game, "entities"))
                if (type.isInstance(entity))
                    found.add((T) entity);
            return found;
        });
    }

    String message() throws Exception {
        return (String) field(Class.forName("core.Game$message"), "text");
    }

    void keyDown(String key) throws Exception {
        xdotool("keydown", key);
    }

    void keyUp(String key) throws Exception {
        xdotool("keyup", key);
    }

    void press(String key) throws Exception {
        keyDown(key);
        Thread.sleep(150);
        keyUp(key);
        Thread.sleep(100);
    }

    /**
     * Drags the mouse from one point of the window to another, 10 px at a time.
     */
    void drag(int x, int fromY, int toY) throws Exception {
        xdotool("mousemove", "--window", windowId, String.valueOf(x), String.valueOf(fromY));
        xdotool("mousedown", "1");
        for (int y = fromY; y != toY; y += Integer.signum(toY - y) * Math.min(10, Math.abs(toY - y))) {
            xdotool("mousemove", "--window", windowId, String.valueOf(x), String.valueOf(y));
            Thread.sleep(10);
        }
        xdotool("mousemove", "--window", windowId, String.valueOf(x), String.valueOf(toY));
        Thread.sleep(50);
        xdotool("mouseup", "1");
        Thread.sleep(100);
    }

    /**
     * Turns the wheels to these options, counted from 0, and clicks Start.
     */
    void chooseSettings(int mode, int difficulty, int level) throws Exception {
        int[] wheelX = {gui.modeX, gui.difficultyX, gui.levelX};
        int[] target = {mode, difficulty, level};
        int[] selected = (int[]) field(gui, "selected");
        for (int i = 0; i < 3; i++) {
            for (int steps = target[i] - selected[i]; steps != 0; steps -= Integer.signum(steps) * Math.min(Math.abs(steps), 11)) {
                int drag = 30 * Math.min(Math.abs(steps), 11) + 10;
                drag(wheelX[i] + 40, steps > 0 ? 380 : 230, steps > 0 ? 380 - drag : 230 + drag);
            }
        }
        xdotool("mousemove", "--window", windowId, "400", "450");
        xdotool("click", "1");
        waitFor("the settings", () -> game.getGameSetting(Game.SETTING_MODE) != null);
    }

    static String xdotool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0)
            fail("xdotool " + String.join(" ", args) + ": " + output);
        return output.trim();
    }
}
