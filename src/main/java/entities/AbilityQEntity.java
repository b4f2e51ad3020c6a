package entities;

import core.Entity;
import core.Game;

/**
 * A high yi projectile.
 */
public class AbilityQEntity extends Entity {

    private double moveSpeed;
    private Game game;
    /**
     * Set after the first hit so any later collision with this projectile does nothing.
     */
    private boolean used = false;

    /**
     * Create a new projectile at a given location, moving upwards.
     *
     * @param game The game in which this entity is being created
     * @param x The initial x location of this projectile
     * @param y The initial y location of this projectile
     */
    public AbilityQEntity(Game game, int x, int y) {
        super("abilityQ.png", x, y);
        this.game = game;
        // Speed grows with level up to a cap, then is negated to move up; e.g. base 300, 20 per
        // level, level 5, cap 350 gives min(400, 350), so dy is -350.
        moveSpeed = -Math.min(game.getAbilityQProjectileSpeed() + game.getAbilityQProjectileSpeedPerLevel() * game.getLevel(), game.getAbilityQProjectileSpeedCap());
        dy = moveSpeed;
    }

    public void setMoveSpeed(double moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public void move(long delta) {
        super.move(delta);
        // if this projectile moves off the top of the screen, remove it
        if (y < -sprite.getHeight()) {
            game.removeEntity(this);
        }
    }

    /**
     * React to hitting an enemy
     */
    public void collidedWith(Entity other) {
        // if the projectile has already damaged an enemy, nothing more should happen
        if (used)
            return;

        // if we've hit an enemy, remove us from the game and tell the enemy that it is hit
        if ((other instanceof EnemyEntityIF)) {
            game.removeEntity(this);
            ((EnemyEntityIF) other).hitByAbilityQ();

            used = true;
        }
    }

}
