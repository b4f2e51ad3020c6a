/*
 * Lets projectiles treat any enemy uniformly: when a projectile collides with an entity that is an
 * instance of this interface, it calls the matching hitBy method.
 */
package entities;

import core.Entity;

/**
 * Interface for enemy entities.
 */
public interface EnemyEntityIF {

    public void setMoveSpeedMultiplier(double newMultiplier);
    public int getDamage();
    public void move(long delta);
    public void hitByAutoattack();
    public void hitByPowerChord(char chord);
    public void hitByAbilityQ();
    /**
     * An R projectile calls this at most once per enemy, then keeps flying.
     */
    public void hitByAbilityR();

    public void hitByLuxAbilityW();

    public void checkAlive();
    public void doLogic();
    public void collidedWith(Entity other);

}
