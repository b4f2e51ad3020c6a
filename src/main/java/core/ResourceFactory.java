package core;

import java.util.HashMap;

/**
 * Hands out the one game window, the one menu and the sprites, each sprite loaded once.
 */
public class ResourceFactory {
    private static final ResourceFactory single = new ResourceFactory();

    private GameWindow window;
    private Gui gui;
    private HashMap<String, Sprite> sprites = new HashMap<String, Sprite>();

    public static ResourceFactory get() {
        return single;
    }

    public GameWindow getGameWindow() {
        if (window == null)
            window = new GameWindow();
        return window;
    }

    public Gui getGui() {
        if (gui == null)
            gui = new Gui();
        return gui;
    }

    /**
     * @param ref The name of a file in /resources/sprites/
     */
    public Sprite getSprite(String ref) {
        return sprites.computeIfAbsent(ref, name -> new Sprite("resources/sprites/" + name));
    }
}
