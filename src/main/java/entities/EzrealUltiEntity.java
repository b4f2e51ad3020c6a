package entities;

import core.Entity;
import core.Game;

/**
 * High ezreal ulti
 */
public class EzrealUltiEntity extends Entity {

    /**
     * Fixed speed, unlike the Q and R projectiles it does not scale with level.
     */
    private double moveSpeed = 800;
    private Game game;

    /**
     * Create a new projectile at a given location, moving to the right.
     *
     * @param game The game in which this entity is being created
     * @param x The initial x location of this projectile
     * @param y The initial y location of this projectile
     */
    public EzrealUltiEntity(Game game, int x, int y) {
        super("ezreal_ulti.png", x, y);
        this.game = game;

        dx = moveSpeed;
    }

    public void move(long delta) {
        super.move(delta);

        // if this moves off the right side of the screen, remove it
        if (x > game.getDimension().getWidth()) {
            // The finished notice comes only from leaving the right edge, since hitting minions
            // never stops the ulti.
            game.notifyEzrealUltiFinished();
            game.removeEntity(this);
        }
    }

    /**
     * React to hitting a minion
     */
    public void collidedWith(Entity other) {
        // if we've hit a minion, remove it from the game and tell it that it is hit
        if (other instanceof MinionEntity) {
            // Each minion hit is removed, so the ulti clears every minion in its path.
            game.removeEntity(other);
            ((MinionEntity) other).hitByAbilityR();
            game.notifyEzrealUltiHitMinion();
        }
    }

}
