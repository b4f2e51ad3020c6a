package entities;

import core.Entity;
import core.Game;

/**
 * Sona Entity
 * Player
 */
public class SonaEntity extends Entity {
    private Game game;

    /**
     * Initiates the Entity
     *
     * @param game  The game
     * @param ref   Reference
     * @param x     The starting position
     * @param y     The starting position
     */
    public SonaEntity(Game game, String ref, int x, int y) {
        super(ref, x, y);
        this.game = game;
    }

    /**
     * Request that this entity move itself based on a certain amount of
     * time passing.
     *
     * @param delta The amount of time that has passed in milliseconds
     */
    public void move(long delta) {
        // At a wall x is clamped and super.move is skipped, so dy is not applied that frame
        // either.
        if (dx < 0 && x <= 0) { // driving into left wall
            x = 0;
            return;
        }
        if (dx > 0 && x >= game.getDimension().getWidth() - getW()) { // driving into right wall
            x = game.getDimension().getWidth() - getW();
            return;
        }
        super.move(delta);
    }

    /**
     * Get collision
     */
    public void collidedWith(Entity other) {
        // Any contact with an enemy body is fatal, whatever the player's hitpoints.
        if (other instanceof EnemyEntityIF) {
            game.notifyDeath();
        }
    }
}
