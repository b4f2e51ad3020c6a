package entities;

import core.Entity;
import core.Game;

/**
 * Lux's beam: it charges under her, then blasts and hurts Sona once.
 */
public class LuxAbilityREntity extends Entity {

    private LuxEntity parent;
    private Game game;
    private boolean initOver = false;
    private boolean used = false;

    /**
     * Create a new charging beam at a given location; it does not move.
     *
     * @param parent The lux that cast this r
     * @param game The game in which this entity is being created
     * @param x The initial x location of this beam
     * @param y The initial y location of this beam
     */
    public LuxAbilityREntity(LuxEntity parent, Game game, int x, int y) {
        super("lux_abilityR_init.png", x, y);
        this.parent = parent;
        this.game = game;
    }

    public boolean isInitOver() {
        return initOver;
    }

    /**
     * The charging is over: the beam blasts
     */
    public void initIsOver() {
        initOver = true;
        setSprite("lux_abilityR.png");
    }

    public void blastIsOver() {
        game.removeEntity(this);
    }

    /**
     * React to hitting Sona while blasting
     */
    public void collidedWith(Entity other) {
        if (initOver && !used && other instanceof SonaEntity) {
            used = true;
            game.hurtPlayer(this, parent.getRDamage());
            game.notifySonaHurtByLuxAbilityR();
        }
    }
}
