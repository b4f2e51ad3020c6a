package core;

/**
 * Anything that moves and is drawn in the game: it has a sprite, a position and a speed, and it
 * can collide with other entities.
 */
public abstract class Entity {
    /**
     * The position of the top left corner, in px from the top left of the window
     */
    protected double x;
    protected double y;
    /**
     * The speed in px per second
     */
    protected double dx;
    protected double dy;
    protected Sprite sprite;

    /**
     * Creates an entity at a given location.
     *
     * @param ref The name of the sprite for this entity
     * @param x The initial x location
     * @param y The initial y location
     */
    public Entity(String ref, int x, int y) {
        this.sprite = ResourceFactory.get().getSprite(ref);
        this.x = x;
        this.y = y;
    }

    /**
     * Moves the entity by its speed for the time passed.
     *
     * @param delta The time passed in milliseconds
     */
    public void move(long delta) {
        x += (delta * dx) / 1000;
        y += (delta * dy) / 1000;
    }

    public void setHorizontalMovement(double dx) {
        this.dx = dx;
    }

    public double getHorizontalMovement() {
        return dx;
    }

    public void draw() {
        sprite.draw((int) x, (int) y);
    }

    /**
     * Logic done in every frame of a running level
     */
    public void doLogic() {
    }

    public int getX() {
        return (int) x;
    }

    public int getY() {
        return (int) y;
    }

    public int getW() {
        return sprite.getWidth();
    }

    public int getH() {
        return sprite.getHeight();
    }

    /**
     * @return True if the rectangles of the two sprites overlap
     */
    public boolean collidesWith(Entity other) {
        return getX() < other.getX() + other.getW() && other.getX() < getX() + getW()
                && getY() < other.getY() + other.getH() && other.getY() < getY() + getH();
    }

    /**
     * Notification that this entity collided with another.
     *
     * @param other The entity with which this entity collided
     */
    public abstract void collidedWith(Entity other);

    public void setSprite(String ref) {
        sprite = ResourceFactory.get().getSprite(ref);
    }
}
