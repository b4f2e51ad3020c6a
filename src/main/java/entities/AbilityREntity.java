package entities;

import core.Entity;
import core.Game;

import java.util.ArrayList;

/**
 * A high yi ability.
 */
public class AbilityREntity extends Entity {

    private double moveSpeed;
    private Game game;
    /**
     * Enemies already struck, so this passes through many enemies but hits each one once.
     */
    private ArrayList<EnemyEntityIF> entities = new ArrayList<>();

    /**
     * Create a new projectile at a given location, moving upwards.
     *
     * @param game The game in which this entity is being created
     * @param x The initial x location of this projectile
     * @param y The initial y location of this projectile
     */
    public AbilityREntity(Game game, int x, int y) {
        super("abilityR.png",x,y);
        this.game = game;
        // Same capped, level-scaled speed rule as the Q projectile, negated so it travels upward.
        moveSpeed = -Math.min(game.getAbilityRProjectileSpeed() + game.getAbilityRProjectileSpeedPerLevel() * game.getLevel(), game.getAbilityRProjectileSpeedCap());
        dy = moveSpeed;
    }

    public void setMoveSpeed(double moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public void move(long delta) {
        super.move(delta);

        // if this moves off the top of the screen, remove it
        if (y < -sprite.getHeight()) {
            game.removeEntity(this);
        }
    }

    /**
     * React to hitting an enemy
     */
    public void collidedWith(Entity other) {
        // each enemy is hit only once; tell it that it is hit and keep flying
        if ((other instanceof EnemyEntityIF) && (!entities.contains(other))) {
            entities.add((EnemyEntityIF) other);
            ((EnemyEntityIF) other).hitByAbilityR();
            // Sent once for each newly struck enemy, not once per cast.
            game.notifyEnemiesStunnedByR();
        }
    }

}
