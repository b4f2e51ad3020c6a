package entities;

import core.Entity;
import core.Game;

import java.util.Random;

/**
 * A minion of the block that walks sideways, steps down at the screen sides and shoots at Sona.
 */
public class MinionEntity extends Entity implements EnemyEntityIF {

    private Game game;
    private Random random = new Random();
    private int hitpoints;
    private boolean superminion = false;
    private boolean dead = false;
    /**
     * Speed before the multiplier; kills raise it up to the cap.
     */
    private double moveSpeed;
    private double moveSpeedMultiplier = 1.0;
    private long lastDelta;
    /**
     * The minion whose move turns the block, until turnMinions reaches it
     */
    private static MinionEntity turning;

    /**
     * Create a new minion at a given location, walking left.
     *
     * @param game The game in which this entity is being created
     * @param x The initial x location of this minion
     * @param y The initial y location of this minion
     */
    public MinionEntity(Game game, int x, int y) {
        super("minion.png", x, y);
        this.game = game;
        hitpoints = game.getMinionHitpoints();
        moveSpeed = Math.min(game.getMinionMoveSpeed() + game.getMinionMoveSpeedPerLevel() * game.getLevel(), game.getMinionMoveSpeedCap());
        dx = -moveSpeed;
    }

    public void makeSuperminion() {
        superminion = true;
        hitpoints = game.getSuperminionHitpoints();
        setSprite("superminion.png");
    }

    public boolean isSuperminion() {
        return superminion;
    }

    public void move(long delta) {
        lastDelta = delta;
        // at a screen side the whole block turns before this minion moves
        if (dx < 0 && x <= 0 || dx > 0 && x >= game.getDimension().getWidth() - getW()) {
            turning = this;
            game.turnMinions();
        }
        super.move(delta);
    }

    /**
     * Reverses the walking direction and steps down.
     */
    public void turnAround() {
        dx = -dx;
        y += game.getMinionPxDownPerRowPassed();
        // turnMinions goes through the minions in the order they move: those before the turning
        // one have walked this frame already and walk it back, so the block keeps its shape
        if (turning == this) {
            turning = null;
        } else if (turning != null) {
            x += 2 * dx * lastDelta / 1000;
        }
    }

    /**
     * Notification that a minion has been killed: the block walks faster.
     */
    public void notifyMinionKill() {
        moveSpeed = Math.min(moveSpeed * game.getMinionMoveSpeedUpPerMinionKill(), game.getMinionMoveSpeedCap());
        refreshMoveSpeed();
    }

    public void setMoveSpeedMultiplier(double newMultiplier) {
        moveSpeedMultiplier = newMultiplier;
        refreshMoveSpeed();
    }

    private void refreshMoveSpeed() {
        dx = (dx < 0 ? -1 : 1) * moveSpeed * moveSpeedMultiplier;
    }

    /**
     * Shoots at random once the attack delay of the level has passed.
     */
    public void doLogic() {
        if (game.getLevelStartTime() + game.getEnemyAttackDelay() < game.getTimerTime()) {
            double chance = superminion ? game.getSuperminionShotChance() + game.getSuperminionShotChancePerLevel() * game.getLevel()
                    : game.getMinionShotChance() + game.getMinionShotChancePerLevel() * game.getLevel();
            if (random.nextInt((int) chance) > 100000) {
                game.addEntity(new MinionShotEntity(this, game, (int) x + getW() / 2 - 6, (int) y + getH()));
            }
        }
    }

    public int getDamage() {
        return superminion ? (int) (game.getMinionShotDamage() * game.getSuperminionDamageMultiplier()) : game.getMinionShotDamage();
    }

    public void hitByAutoattack() {
        hitpoints -= game.getBaseDamage();
        game.notifyMinionHitByAutoattack();
        checkAlive();
    }

    public void hitByPowerChord(char chord) {
        game.notifyMinionHitByPowerchord();
        switch (chord) {
            case 'Q':
                hitpoints -= game.getPowerChordQDamage();
                break;
            case 'W':
                game.powerChordWActive();
                break;
            case 'E':
                game.powerChordEActive();
                break;
        }
        hitpoints -= game.getBaseDamage();
        checkAlive();
    }

    public void hitByAbilityQ() {
        hitpoints -= game.getAbilityQDamage();
        checkAlive();
    }

    public void hitByAbilityR() {
        hitpoints -= game.getAbilityRDamage();
        checkAlive();
    }

    /**
     * Lux's shield is for Lux alone
     */
    public void hitByLuxAbilityW() {
    }

    public void checkAlive() {
        if (hitpoints <= 0 && !dead) {
            dead = true;
            game.removeEntity(this);
            game.notifyMinionKilled();
        }
    }

    /**
     * Touching Sona is handled by Sona
     */
    public void collidedWith(Entity other) {
    }
}
