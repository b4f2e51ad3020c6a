package core;

import java.awt.Font;
import java.nio.ByteBuffer;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.TrueTypeFont;
import org.newdawn.slick.opengl.PNGImageData;

/**
 * The LWJGL window and the game loop, which calls back the game once a frame.
 */
public class GameWindow {
    /**
     * The fonts, handed to drawText
     */
    public static final int FONT_TITLE = 0;
    public static final int FONT_MENU = 1;
    public static final int FONT_MAIN = 2;
    public static final int FONT_SMALL = 3;
    /**
     * The HUD font of each difficulty, easy to legendary, each in a colour of its own
     */
    public static final int[] FONT_MAIN_DIFFICULTY = {4, 5, 6, 7};

    private TrueTypeFont[] fonts;
    private Color[] fontColors = {new Color(255, 200, 60), Color.white, Color.white, new Color(210, 210, 210),
            new Color(90, 220, 90), new Color(240, 230, 80), new Color(255, 150, 40), new Color(240, 60, 60)};

    private GameWindowCallbackIF callback;
    private int width;
    private int height;
    private String[] icons;
    private int framerate;
    private boolean vsync;

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setGameWindowCallback(GameWindowCallbackIF callback) {
        this.callback = callback;
    }

    /**
     * @param icons Classpath paths of PNG icons
     */
    public void setIcons(String[] icons) {
        this.icons = icons;
    }

    public void setTitle(String title) {
        Display.setTitle(title);
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setVsync(boolean vsync) {
        this.vsync = vsync;
    }

    /**
     * Creates the display and runs the game loop until the window is closed.
     */
    public void startRendering() {
        try {
            Display.setDisplayMode(new DisplayMode(width, height));
            ByteBuffer[] iconData = new ByteBuffer[icons.length];
            for (int i = 0; i < icons.length; i++)
                iconData[i] = new PNGImageData().loadImage(getClass().getResourceAsStream(icons[i]), false, true, null);
            Display.setIcon(iconData);
            Display.setVSyncEnabled(vsync);
            Display.create();
        } catch (Exception e) {
            throw new RuntimeException("Can't open the game window", e);
        }

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, width, height, 0, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);

        TrueTypeFont hud = new TrueTypeFont(new Font("SansSerif", Font.BOLD, 16), true);
        fonts = new TrueTypeFont[] {new TrueTypeFont(new Font("SansSerif", Font.BOLD, 40), true),
                new TrueTypeFont(new Font("SansSerif", Font.BOLD, 22), true),
                new TrueTypeFont(new Font("SansSerif", Font.PLAIN, 16), true),
                new TrueTypeFont(new Font("SansSerif", Font.PLAIN, 10), true), hud, hud, hud, hud};

        callback.initialise();
        while (!Display.isCloseRequested()) {
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
            GL11.glClearColor(0f, 0f, 0f, 1f);
            callback.frameRendering();
            Display.update();
            Display.sync(framerate);
        }
        callback.windowClosed();
    }

    public void drawText(int font, int x, int y, String text) {
        drawText(font, x, y, text, 0);
    }

    /**
     * Draws a text, line by line.
     *
     * @param font One of the FONT_ constants
     * @param x The x of the text, see align
     * @param y The top of the first line
     * @param text The text, \n starts a new line
     * @param align 2 centres each line on x, 3 aligns it right to x, else it starts at x
     */
    public void drawText(int font, int x, int y, String text, int align) {
        TrueTypeFont f = fonts[font];
        for (String line : text.split("\n")) {
            int lineX = x;
            if (align == 2)
                lineX -= f.getWidth(line) / 2;
            else if (align == 3)
                lineX -= f.getWidth(line);
            f.drawString(lineX, y, line, fontColors[font]);
            y += f.getLineHeight();
        }
    }

    public boolean isKeyPressed(int keyCode) {
        return Keyboard.isKeyDown(keyCode);
    }

    /**
     * Shows a paused game by a dark blue background in the next frame.
     */
    public void gamePaused(boolean paused) {
        if (paused)
            GL11.glClearColor(0f, 0f, 0.2f, 1f);
    }

    public boolean displayReady() {
        return Display.isCreated();
    }

    public void cleanUp() {
        Display.destroy();
    }
}
