package core;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * The settings menu: three wheels (mode, difficulty and level), turned by dragging them up or down
 * with the mouse, and a Start button that hands the chosen settings to the game.
 */
public class Gui {
    /**
     * The left edge of each wheel, where the game draws its label
     */
    public int modeX = 150;
    public int difficultyX = 340;
    public int levelX = 530;

    private static final int WHEEL_TOP = 225;
    private static final int WHEEL_BOTTOM = 385;
    private static final int WHEEL_WIDTH = 140;
    private static final int STEP = 30;//px of dragging per option
    private static final int BUTTON_X = 340;
    private static final int BUTTON_Y = 430;
    private static final int BUTTON_W = 120;
    private static final int BUTTON_H = 40;

    private Game game;
    private GameWindow window;
    private boolean shown = false;
    private String[][] options = {{"Story", "Survival"}, {"Easy", "Medium", "Hard", "Legendary"}, {"Level 1"}};
    private int[] selected = new int[3];
    private int dragged = -1;//the wheel being dragged, -1 for none
    private int dragY;//the mouse y where the dragged wheel last turned

    public void init(Game game) {
        this.game = game;
        window = ResourceFactory.get().getGameWindow();
    }

    /**
     * Shows or hides the menu. Each time it is shown, the level wheel offers the levels up to
     * the saved one.
     */
    public void showMainMenu(boolean show) {
        if (show && !shown) {
            options[2] = new String[game.getLevelFromProps()];
            for (int i = 0; i < options[2].length; i++)
                options[2][i] = "Level " + (i + 1);
            selected[2] = Math.min(selected[2], options[2].length - 1);
        }
        shown = show;
    }

    /**
     * Reads the mouse and draws the menu while it is shown.
     */
    public void update() {
        while (Mouse.next()) {
            if (!shown)
                continue;
            int x = Mouse.getEventX();
            int y = game.getDimension().height - 1 - Mouse.getEventY();
            if (Mouse.getEventButton() == 0 && Mouse.getEventButtonState()) {
                dragged = -1;
                int[] wheelX = {modeX, difficultyX, levelX};
                for (int i = 0; i < wheelX.length; i++) {
                    if (x >= wheelX[i] - 10 && x < wheelX[i] + WHEEL_WIDTH && y >= WHEEL_TOP && y < WHEEL_BOTTOM)
                        dragged = i;
                }
                dragY = y;
                if (x >= BUTTON_X && x < BUTTON_X + BUTTON_W && y >= BUTTON_Y && y < BUTTON_Y + BUTTON_H)
                    confirm();
            } else if (Mouse.getEventButton() == 0) {
                dragged = -1;
            } else if (dragged >= 0 && Math.abs(dragY - y) >= STEP) {
                // dragging up turns the wheel to the next option, dragging down to the one before
                int steps = (dragY - y) / STEP;
                selected[dragged] = Math.max(0, Math.min(selected[dragged] + steps, options[dragged].length - 1));
                dragY -= steps * STEP;
            }
        }
        if (shown)
            draw();
    }

    private void draw() {
        int[] wheelX = {modeX, difficultyX, levelX};
        for (int i = 0; i < wheelX.length; i++) {
            fillRect(wheelX[i] - 10, WHEEL_TOP, WHEEL_WIDTH, WHEEL_BOTTOM - WHEEL_TOP, 0.15f);
            fillRect(wheelX[i] - 10, 285, WHEEL_WIDTH, 40, 0.3f);
            if (selected[i] > 0)
                window.drawText(GameWindow.FONT_SMALL, wheelX[i], 250, options[i][selected[i] - 1]);
            window.drawText(GameWindow.FONT_MENU, wheelX[i], 292, options[i][selected[i]]);
            if (selected[i] < options[i].length - 1)
                window.drawText(GameWindow.FONT_SMALL, wheelX[i], 345, options[i][selected[i] + 1]);
        }
        fillRect(BUTTON_X, BUTTON_Y, BUTTON_W, BUTTON_H, 0.35f);
        window.drawText(GameWindow.FONT_MENU, BUTTON_X + BUTTON_W / 2, BUTTON_Y + 7, "Start", 2);
    }

    private void fillRect(int x, int y, int w, int h, float grey) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(grey, grey, grey, 1f);
        GL11.glRecti(x, y, x + w, y + h);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    /**
     * Hands the chosen settings to the game.
     */
    private void confirm() {
        game.setGameSetting(Game.SETTING_MODE, options[0][selected[0]]);
        game.setGameSetting(Game.SETTING_DIFFICULTY, options[1][selected[1]]);
        game.setGameSetting(Game.SETTING_LEVEL, options[2][selected[2]]);
        shown = false;
        game.notifyMenuDone();
    }

    public void cleanUp() {
        shown = false;
        Mouse.destroy();
    }
}
