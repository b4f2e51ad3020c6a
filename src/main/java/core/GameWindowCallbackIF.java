package core;

/**
 * Implemented by the game to receive window lifecycle and per-frame calls from the game loop.
 */
public interface GameWindowCallbackIF {

    /**
     * Notification from the game loop that the game window has been initialised.
     */
    public abstract void initialise();

    /**
     * Notification from the game loop that the next frame of the game
     * should be rendered. will occur within the game loop thread.
     */
    public abstract void frameRendering();

    /**
     * Notification when the game window has been closed.
     */
    public void windowClosed();


}
