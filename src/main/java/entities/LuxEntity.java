/*
 * Drives the boss enemy. Each frame, doLogic expires the shield, dodges a tracked Sona ultimate
 * and bounces off the play area limits. Once the level's attack delay has passed, it rolls for an
 * autoattack or casts Q, W or R, with cooldowns kept as timer timestamps. move re-rolls speed
 * every 150 ms while keeping direction, and holds still while an R cast is active. Hits drain
 * shield before hitpoints, and checkAlive removes the boss and any active R once hitpoints reach
 * zero.
 */
package entities;

import core.Entity;
import core.Game;
import core.ResourceFactory;

import java.util.Random;

/**
 * A Lux Entity
 * The "boss"
 */
public class LuxEntity extends Entity implements EnemyEntityIF{

    /**
     * Starting value only; reset overwrites it through refreshMoveSpeed.
     */
    private double moveSpeed = 500;
    private double moveSpeedMultiplier = 1.0;
    private Game game;
    /**
     * Milliseconds accumulated since the last speed re-roll in move.
     */
    private long lastMoveSpeedChange;
    private Random random = new Random();
    private int maxHitpoints, hitpoints, shield = 0, damage, qDamage, rDamage, wShieldAmount;
    private double qStunDuration, qCooldown, wCooldown, rCooldown, wShieldTime, wPhase1Time, rInitTime, rBlastTime;
    /**
     * Timestamps from game.getTimerTime(); 0 means the ability was never cast, which lets the
     * cooldown checks pass at once.
     */
    private long lastQTime = 0, lastWTime = 0, lastWHitTime = 0, lastRTime = 0;
    /**
     * Non-null while an R cast is in progress; during that time movement is frozen and doLogic
     * only runs doUltiLogic.
     */
    private LuxAbilityREntity lastR = null;
    private AbilityREntity sonaR = null;
    /**
     * Y of the tracked Sona ultimate in the previous frame; if it is unchanged in the next frame,
     * tracking is dropped.
     */
    private int lastSonaRY = 0;

    /**
     * Initiates the Entity
     *
     * @param game  The game
     * @param x     The starting position
     * @param y     The starting position
     */
    public LuxEntity(Game game, int x, int y) {
        super("lux.png", x, y);
        this.game = game;
        reset();
    }

    public void reset() {
        sprite = ResourceFactory.get().getSprite("lux.png");
        lastSonaRY = 0;
        lastRTime = lastWHitTime = lastWTime = lastQTime = 0;
        // maxHitpoints is still 0 when the constructor calls reset, so hitpoints stay 0 until
        // setHitpoints is called.
        hitpoints = maxHitpoints;
        shield = 0;
        lastR = null;
        sonaR = null;
        refreshMoveSpeed();
        // Picks a random horizontal direction at full speed.
        dx = random.nextBoolean() ? moveSpeed : -moveSpeed;
    }

    public void setHitpoints(int hp) {
        hitpoints = hp;
        // Also sets the maximum so that a later reset restores the same value.
        maxHitpoints = hp;
    }

    public int getHitpoints() {
        return hitpoints;
    }

    public int getShield() {
        return shield;
    }

    /**
     * Definition parameters
     */
    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setQDamage(int damage) {
        this.qDamage = damage;
    }

    public void setWShieldAmount(int wShieldAmount) {
        this.wShieldAmount = wShieldAmount;
    }

    public void setRDamage(int damage) {
        this.rDamage = damage;
    }

    public void setQStunDuration(double qStunDuration) {
        this.qStunDuration = qStunDuration;
    }

    public void setQCooldown(double qCooldown) {
        this.qCooldown = qCooldown;
    }

    public void setWCooldown(double wCooldown) {
        this.wCooldown = wCooldown;
    }

    public void setRCooldown(double rCooldown) {
        this.rCooldown = rCooldown;
    }

    public void setWShieldTime(double wShieldTime) {
        this.wShieldTime = wShieldTime;
    }

    public void setWPhase1Time(double wPhase1Time) {
        this.wPhase1Time = wPhase1Time;
    }

    public void setRInitTime(double rInitTime) {
        this.rInitTime = rInitTime;
    }

    public void setRBlastTime(double rBlastTime) {
        this.rBlastTime = rBlastTime;
    }

    public void setMoveSpeedMultiplier(double moveSpeedMultiplier) {
        this.moveSpeedMultiplier = moveSpeedMultiplier;
        refreshMoveSpeed();
    }

    public double getWPhase1Time() {
        return wPhase1Time;
    }

    private void refreshMoveSpeed() {
        // Base speed 500 scaled and capped at 700; for example, multiplier 1.2 gives 600 and 1.5
        // gives 750, which is cut to 700.
        moveSpeed = Math.min(500 * moveSpeedMultiplier, 700);
    }

    public double getMoveSpeed() {
        return moveSpeed;
    }

    public int getDamage() {
        return damage;
    }

    public int getQDamage() {
        return qDamage;
    }

    public int getRDamage() {
        return rDamage;
    }

    public double getQStunDuration() {
        return qStunDuration;
    }

    /**
     * Request that this entity move itself based on a certain amount of
     * time passing.
     *
     * @param delta The amount of time that has passed in milliseconds
     */
    public void move(long delta) {
        // increase the last time the movement changed
        lastMoveSpeedChange += delta;

        //go still if underneath R
        if (lastR != null) {
            // Standing still under an active R; the speed re-roll below is skipped for as long as
            // lastR is set.
            dx = dy = 0;
        } else if (lastMoveSpeedChange > 150) {
            // Every 150 ms each axis gets a new magnitude in [0, moveSpeed) with its sign kept; an
            // axis at zero picks a random sign.
            lastMoveSpeedChange = 0;

            // keep the current direction with a new random speed
            if (dx > 0) { // going right
                dx = Math.abs((random.nextDouble() * moveSpeed));
            } else if (dx < 0) { // going left
                dx = -Math.abs((random.nextDouble() * moveSpeed));
            } else if (random.nextBoolean()) { // standing still, chose randomly right or left
                dx = Math.abs((random.nextDouble() * moveSpeed));
            } else {
                dx = -Math.abs((random.nextDouble() * moveSpeed));
            }

            if (dy > 0) { // going down
                dy = Math.abs((random.nextDouble() * moveSpeed));
            } else if (dy < 0) { // going up
                dy = -Math.abs((random.nextDouble() * moveSpeed));
            } else if (random.nextBoolean()) { // standing still, chose randomly down or up
                dy = Math.abs((random.nextDouble() * moveSpeed));
            } else {
                dy = -Math.abs((random.nextDouble() * moveSpeed));
            }
        }
        // Base movement with the velocities chosen above.
        super.move(delta);
    }

    /**
     * Hit by shot
     */
    public void hitByAutoattack() {
        game.notifyLuxHitByAutoattack();
        // Each damage point is spent on its own, shield first; for example, shield 3 and base
        // damage 5 leave shield 0 and take 2 hitpoints.
        for (int i = 0; i < game.getBaseDamage(); i++) {
            if (shield > 0) {
                shield--;
            } else {
                hitpoints--;
            }
        }
        checkAlive();
    }

    /**
     * Hit by powerchord
     */
    public void hitByPowerChord(char chord) {
        game.notifyMinionHitByPowerchord();
        switch (chord) {
            case 'Q':
                // The Q chord adds its own damage; W and E only trigger game effects, and every
                // chord still takes base damage below.
                for (int i = 0; i < game.getPowerChordQDamage(); i++) {
                    if (shield > 0) {
                        shield--;
                    } else {
                        hitpoints--;
                    }
                }
                break;
            case 'W':
                game.powerChordWActive();
                break;
            case 'E':
                game.powerChordEActive();
                break;
        }

        // Runs for every chord value, including ones that match no case.
        for (int i = 0; i < game.getBaseDamage(); i++) {
            if (shield > 0) {
                shield--;
            } else {
                hitpoints--;
            }
        }
        checkAlive();
    }

    /**
     * Hit by abilityQ
     */
    public void hitByAbilityQ() {
        for (int i = 0; i < game.getAbilityQDamage(); i++) {
            if (shield > 0) {
                shield--;
            } else {
                hitpoints--;
            }
        }
        checkAlive();
    }

    /**
     * Hit by abilityR
     */
    public void hitByAbilityR() {
        for (int i = 0; i < game.getAbilityRDamage(); i++) {
            if (shield > 0) {
                shield--;
            } else {
                hitpoints--;
            }
        }
        // Stops the boss; because both axes are zero, the next re-roll in move picks random
        // directions again.
        dx = dy = 0;
        checkAlive();
    }

    /**
     * Hit by luxAbilityW
     */
    public void hitByLuxAbilityW() {
        // Replaces any remaining shield rather than adding to it, and restarts the expiry
        // countdown checked in doLogic.
        shield = wShieldAmount;
        lastWHitTime = game.getTimerTime();
        game.notifyLuxShieldOn();
    }

    /**
     * Heal
     */
    public void heal(int amount) {
        hitpoints += amount;
    }

    /**
     * Checks if Lux is still alive
     */
    public void checkAlive() {
        // Fires on every check while the shield is zero, not only when it first runs out.
        if (shield == 0) {
            game.notifyLuxShieldOff();
        }
        if (hitpoints <= 0) {
            // Clamped so that overkill damage never leaves a negative value.
            hitpoints = 0;
            game.notifyLuxKilled();
            game.removeEntity(this);
            if (lastR != null) {
                game.removeEntity(lastR);
            }
        }
    }

    /**
     * Handle the Ult Logic
     */
    public void doUltiLogic() {
        if (lastR != null) {
            // For example, with a cast at 10000, rInitTime 1000 and rBlastTime 500, init ends
            // after 11000 and the blast ends after 11500. At that point lastR is cleared and
            // movement and casting resume.
            if (lastRTime != 0 && lastRTime + rInitTime < game.getTimerTime() && !lastR.isInitOver()) { //init finished
                lastR.initIsOver();
            }
            if (lastRTime != 0 && lastRTime + rInitTime + rBlastTime < game.getTimerTime()) { //blast finished
                lastR.blastIsOver();
                lastR = null;
            }
        }
    }

    /**
     * Notification that Sona's ulti is shot
     */
    public void notifyAbilityRShot(AbilityREntity r) {
        sonaR = r;
    }

    /**
     * Notification for logic required every frame
     */
    public void doLogic() {

        //shield ran out?
        if (lastWHitTime + wShieldTime < game.getTimerTime()) {
            // Also runs when no W hit ever happened (lastWHitTime 0), which leaves the shield at
            // zero.
            shield = 0;
        }

        //dodge ultis?
        if (sonaR != null) {
            //not too close to border
            if (x > 55 && x + getW() < game.getDimension().getWidth() - 55) {
                //dodge
                if (sonaR.getX() + sonaR.getW() / 2 <= x + getW() / 2) {
                    // If the ultimate's center is at or left of the boss's center, the boss moves
                    // right; it always drifts upward. This only happens when more than 55 px from
                    // either side.
                    dx = moveSpeed * 0.5;
                    dy = -(moveSpeed * 0.25);
                } else {
                    dx = -(moveSpeed * 0.5);
                    dy = -(moveSpeed * 0.25);
                }
            }
            // Tracking ends once the ultimate's bottom is above the boss's top, or once its y
            // stopped changing since the last frame.
            if (sonaR.getY() + sonaR.getH() < y || sonaR.getY() == lastSonaRY) {
                sonaR = null;
            } else {
                lastSonaRY = sonaR.getY();
            }
        }

        //random bounce
        if (lastR == null) {
            // Reverses only when still heading outward, so the boss cannot jitter at the edge;
            // vertical travel is kept between y 10 and 300.
            if (dx < 0 && x <= 0 || dx > 0 && x >= game.getDimension().getWidth() - getW()) {
                dx = -dx;
            }
            if (dy < 0 && y <= 10 || dy > 0 && y >= 300) {
                dy = -dy;
            }

            // nextInt(n) > 100000 succeeds with probability (n - 100001) / n per frame: about
            // 12.2% on hard, 9.1% on legendary and 5.7% otherwise.
            int luxShotChance;
            if (game.getGameSetting(Game.SETTING_DIFFICULTY).equalsIgnoreCase("hard")) {
                luxShotChance = 115000;
            } else if (game.getGameSetting(Game.SETTING_DIFFICULTY).equalsIgnoreCase("legendary")) {
                luxShotChance = 110000;
            } else {
                luxShotChance = 106000;
            }

            //wait until start
            if (game.getLevelStartTime() + game.getEnemyAttackDelay() < game.getTimerTime()) {
                //maybe start autoattack
                if (random.nextInt(luxShotChance) > 100000) { //Chance for shot
                    // The branches are tried in order, so at most one cast happens per frame, and
                    // abilities are tried only when the autoattack roll fails.
                    LuxShotEntity shot = new LuxShotEntity(this, game, (int)x + getW()/2 - 24, (int)y + getH()/2);
                    game.addEntity(shot);
                } else if ((lastQTime == 0 || lastQTime + qCooldown < game.getTimerTime()) && (int)x > game.getSona().getX() - 22 && (int)x < game.getSona().getX() + 22) { //Q
                    // Q is cast only when the boss's x lies within 22 px of Sona's x.
                    LuxAbilityQEntity shot = new LuxAbilityQEntity(this, game, (int)x + getW()/2 - 24, (int)y + getH()/2);
                    game.addEntity(shot);
                    lastQTime = game.getTimerTime();
                } else if ((lastWTime == 0 || lastWTime + wCooldown < game.getTimerTime()) && random.nextInt(105500) > 100000) { //W
                    // Besides its cooldown, W needs its own roll of about 5.2% per frame.
                    LuxAbilityWEntity shot = new LuxAbilityWEntity(this, game, (int)x + getW()/2 - 24, (int)y + getH()/2);
                    game.addEntity(shot);
                    lastWTime = game.getTimerTime();
                } else if (((lastRTime == 0 || lastRTime + rCooldown < game.getTimerTime()) && (lastQTime == 0 || lastQTime + 400 < game.getTimerTime()))  //R
                        && lastQTime != 0 && lastQTime + qCooldown >= game.getTimerTime() && lastWTime != 0 && lastWTime + wCooldown >= game.getTimerTime() 
                        && y >= game.getDimension().height - getH()/2 - 530 && (int)x > game.getSona().getX() - 50 && (int)x < game.getSona().getX() + 50) {
                    // R needs Q and W both still on cooldown, at least 400 ms since Q, y at or
                    // below the height-based threshold and x within 50 px of Sona.
                    LuxAbilityREntity shot = new LuxAbilityREntity(this, game, (int)x + getW()/2 - 222, (int)y + getH()/2);
                    game.addEntity(shot);
                    lastR = shot;
                    lastRTime = game.getTimerTime();
                }
            }
        } else {
            // While an R is active, bouncing and casting are skipped, and only the R phase timers
            // advance.
            doUltiLogic();
        }
    }

    /**
     * Collisions need no handling here
     */
    public void collidedWith(Entity other) {

    }
}
