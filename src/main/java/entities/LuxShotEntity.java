package entities;

import core.Entity;
import core.Game;

/**
 * Lux's autoattack, moving downwards.
 */
public class LuxShotEntity extends Entity {

    private LuxEntity parent;
    private Game game;
    private boolean used = false;

    /**
     * Create a new shot at a given location, moving downwards.
     *
     * @param parent The lux that fired this shot
     * @param game The game in which this entity is being created
     * @param x The initial x location of this shot
     * @param y The initial y location of this shot
     */
    public LuxShotEntity(LuxEntity parent, Game game, int x, int y) {
        super("lux_shot.png", x, y);
        this.parent = parent;
        this.game = game;
        dy = game.getLuxShotProjectileSpeed();
    }

    public void move(long delta) {
        super.move(delta);
        // if this shot moves off the bottom of the screen, remove it
        if (y > game.getDimension().getHeight()) {
            game.removeEntity(this);
        }
    }

    /**
     * React to hitting Sona
     */
    public void collidedWith(Entity other) {
        if (used)
            return;

        if (other instanceof SonaEntity) {
            used = true;
            game.removeEntity(this);
            // the sound reads Lux's passive mark before hurtPlayer uses it up
            game.notifySonaHurtByLuxShot();
            game.hurtPlayer(this, parent.getDamage());
        }
    }
}
