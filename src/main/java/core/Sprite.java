package core;

import java.io.IOException;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.opengl.Texture;
import org.newdawn.slick.opengl.TextureLoader;
import org.newdawn.slick.util.ResourceLoader;

/**
 * An image from the classpath (PNG or JPG) held as an OpenGL texture.
 */
public class Sprite {
    private Texture texture;

    /**
     * Loads the image; the display must exist.
     *
     * @param ref The classpath path of the image
     */
    public Sprite(String ref) {
        try {
            texture = TextureLoader.getTexture(ref.substring(ref.lastIndexOf('.') + 1).toUpperCase(), ResourceLoader.getResourceAsStream(ref));
        } catch (IOException e) {
            throw new RuntimeException("Can't load sprite " + ref, e);
        }
    }

    public int getWidth() {
        return texture.getImageWidth();
    }

    public int getHeight() {
        return texture.getImageHeight();
    }

    /**
     * Draws the sprite with its top left corner at the given location.
     */
    public void draw(int x, int y) {
        GL11.glColor4f(1f, 1f, 1f, 1f);
        texture.bind();
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(x, y);
        GL11.glTexCoord2f(0, texture.getHeight());
        GL11.glVertex2f(x, y + getHeight());
        GL11.glTexCoord2f(texture.getWidth(), texture.getHeight());
        GL11.glVertex2f(x + getWidth(), y + getHeight());
        GL11.glTexCoord2f(texture.getWidth(), 0);
        GL11.glVertex2f(x + getWidth(), y);
        GL11.glEnd();
    }
}
