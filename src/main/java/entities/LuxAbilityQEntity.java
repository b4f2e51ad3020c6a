package entities;

import core.Entity;
import core.Game;

import java.util.ArrayList;

/**
 * Fired by lux's Q ability, stuns Sona a bit
 */
public class LuxAbilityQEntity extends Entity {

    private LuxEntity parent;
    private double moveSpeed;
    private Game game;
    /**
     * Sona instances already hit, so each is hurt and stunned at most once by this projectile.
     */
    private ArrayList<SonaEntity> entities = new ArrayList<>();

    /**
     * Create a new projectile at a given location, moving downwards.
     *
     * @param parent The lux that fired this q
     * @param game The game in which this entity is being created
     * @param x The initial x location of this projectile
     * @param y The initial y location of this projectile
     */
    public LuxAbilityQEntity(LuxEntity parent, Game game, int x, int y) {
        super("lux_abilityQ.png", x, y);
        this.parent = parent;
        this.game = game;
        moveSpeed = game.getLuxAbilityQProjectileSpeed();
        dx = 0;
        // Zero dx and positive dy move it straight down, matching the bottom-edge removal in move.
        dy = moveSpeed;
    }

    public void move(long delta) {
        super.move(delta);
        // if this projectile moves off the bottom of the screen, remove it
        if (y > game.getDimension().getHeight()) {
            game.removeEntity(this);
        }
    }

    /**
     * React to hitting Sona
     */
    public void collidedWith(Entity other) {
        // if we've hit a Sona not hit before, hurt and stun the player
        if ((other instanceof SonaEntity) && (!entities.contains(other))) {
            entities.add((SonaEntity) other);
            // Damage and stun duration come from the firing lux, not from this projectile.
            game.hurtPlayer(this, parent.getQDamage());
            game.stunPlayer(this, parent.getQStunDuration());
            game.notifySonaHurtByLuxAbilityQ();

            // Remove Q once it has damaged 2 sona instances
            if (entities.size() >= 2)
                game.removeEntity(this);
        }
    }

}
