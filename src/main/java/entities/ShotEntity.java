package entities;

import core.Entity;
import core.Game;

/**
 * Sona's autoattack, moving upwards; a power chord when it carries one.
 */
public class ShotEntity extends Entity {

    private Game game;
    /**
     * The letter of the power chord this shot carries, 0 for a plain autoattack
     */
    private char powerChord = 0;
    private boolean used = false;

    /**
     * Create a new shot at a given location, moving upwards.
     *
     * @param game The game in which this entity is being created
     * @param x The initial x location of this shot
     * @param y The initial y location of this shot
     */
    public ShotEntity(Game game, int x, int y) {
        super("shot.png", x, y);
        this.game = game;
        dy = -Math.min(game.getBaseProjectileSpeed() + game.getBaseProjectileSpeedPerLevel() * game.getLevel(), game.getBaseProjectileSpeedCap());
    }

    public void setPowerChord(char chord) {
        powerChord = chord;
        setSprite("powerchord.png");
    }

    public void move(long delta) {
        super.move(delta);
        // if this shot moves off the top of the screen, remove it
        if (y < -sprite.getHeight()) {
            game.removeEntity(this);
        }
    }

    /**
     * React to hitting an enemy
     */
    public void collidedWith(Entity other) {
        if (used)
            return;

        if (other instanceof EnemyEntityIF) {
            used = true;
            game.removeEntity(this);
            if (powerChord != 0)
                ((EnemyEntityIF) other).hitByPowerChord(powerChord);
            else
                ((EnemyEntityIF) other).hitByAutoattack();
        }
    }
}
