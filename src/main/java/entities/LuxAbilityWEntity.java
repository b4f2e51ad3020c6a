package entities;

import core.Entity;
import core.Game;

/**
 * Lux's shield wand: it flies down, then goes back to Lux and shields her.
 */
public class LuxAbilityWEntity extends Entity {

    private LuxEntity parent;
    private Game game;
    private double moveSpeed;
    private long startTime;
    private boolean used = false;

    /**
     * Create a new wand at a given location, moving downwards.
     *
     * @param parent The lux that cast this w
     * @param game The game in which this entity is being created
     * @param x The initial x location of this wand
     * @param y The initial y location of this wand
     */
    public LuxAbilityWEntity(LuxEntity parent, Game game, int x, int y) {
        super("lux_abilityW.png", x, y);
        this.parent = parent;
        this.game = game;
        moveSpeed = game.getLuxAbilityWProjectileSpeed();
        dy = moveSpeed;
        startTime = game.getTimerTime();
    }

    /**
     * @return True once the wand flies back to Lux
     */
    private boolean isReturning() {
        return startTime + parent.getWPhase1Time() < game.getTimerTime();
    }

    public void move(long delta) {
        if (isReturning()) {
            // head for the centre of Lux
            double toX = parent.getX() + parent.getW() / 2 - (x + getW() / 2);
            double toY = parent.getY() + parent.getH() / 2 - (y + getH() / 2);
            double distance = Math.max(Math.hypot(toX, toY), 1);
            dx = toX / distance * moveSpeed;
            dy = toY / distance * moveSpeed;
        }
        super.move(delta);
    }

    /**
     * React to meeting Lux on the way back; the contact when it is cast does nothing
     */
    public void collidedWith(Entity other) {
        if (other == parent && isReturning() && !used) {
            used = true;
            game.removeEntity(this);
            parent.hitByLuxAbilityW();
            game.notifyLuxAbilityWIsOver();
        }
    }
}
