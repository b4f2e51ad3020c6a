package entities;

import core.Entity;
import core.Game;
import core.ResourceFactory;
import core.Sprite;

import java.util.Random;

/**
 * MinionShotEntity
 * Shot projectile entity
 */
public class MinionShotEntity extends Entity {
    MinionEntity parent; // minion the shot came from
    private double moveSpeed;
    private Game game; // gamereference

    private Sprite[] frames = new Sprite[4];
    private long lastFrameChange; // cooldown for the frame animation
    private long frameDuration = 20; // frame change frequency
    private int frameNumber; // current frame
    private Random random = new Random();
    private boolean used = false;

    /**
     * Initiates the Entity
     *
     * @param parent The Entity that creates the shot
     * @param game The game
     * @param x     The starting position
     * @param y     The starting position
     */
    public MinionShotEntity(MinionEntity parent, Game game, int x, int y) {
        super(parent.isSuperminion() ? "superminionShot.png" : "minionShot.png", x, y);
        // Frame 0 is the sprite already loaded by the super constructor.
        frames[0] = this.sprite;
        //Load resources
        if (parent.isSuperminion()) {
            // Speed grows linearly with level up to the cap, e.g. 300 plus 20 per level at level 5
            // gives 400 unless the cap is lower.
            moveSpeed = Math.min(game.getSuperminionShotProjectileSpeed() + game.getSuperminionShotProjectileSpeedPerLevel() * game.getLevel(), game.getSuperminionShotProjectileSpeedCap());
            frames[1] = ResourceFactory.get().getSprite("superminionShot2.png");
            frames[2] = ResourceFactory.get().getSprite("superminionShot3.png");
            frames[3] = ResourceFactory.get().getSprite("superminionShot4.png");
        }
        else {
            moveSpeed = Math.min(game.getMinionShotProjectileSpeed() + game.getMinionShotProjectileSpeedPerLevel() * game.getLevel(), game.getMinionShotProjectileSpeedCap());
            frames[1] = ResourceFactory.get().getSprite("minionShot2.png");
            frames[2] = ResourceFactory.get().getSprite("minionShot3.png");
            frames[3] = ResourceFactory.get().getSprite("minionShot4.png");
        }
        this.parent = parent;
        this.game = game;
        dy = moveSpeed; // shots goes straight down
        // The sideways speed lies between 0 and dy divided by the divisor, with a random sign. For
        // example, dy 400 and divisor 4 give up to 100.
        dx = random.nextDouble() * (dy / (parent.isSuperminion() ? game.getSuperminionShotAngleDivisor() : game.getMinionShotAngleDivisor())); // slight shooting diagonally
        if (random.nextBoolean()) {
            dx = -dx;
        }
    }

    /**
     * Request that this entity move itself based on a certain amount of
     * time passing.
     *
     * @param delta The amount of time that has passed in milliseconds
     */
    public void move(long delta) {
        super.move(delta);

        //sprite change
        lastFrameChange += delta;
        // Cycles frames 0 to 3, advancing once more than 20 ms has built up.
        if (lastFrameChange > frameDuration) {
            lastFrameChange = 0;
            frameNumber++;
            if (frameNumber >= frames.length) {
                frameNumber = 0;
            }
            sprite = frames[frameNumber];
        }

        //out of bounds?
        if (y > game.getDimension().getHeight()) {
            game.removeEntity(this);
        }
    }

    /**
     * Checks for collision
     */
    public void collidedWith(Entity other) {
        // Keeps a shot from hurting twice if a collision is reported again before its removal
        // takes effect.
        if (used) {
            return;
        }
        // player collision
        if (other instanceof SonaEntity) {
            game.removeEntity(this);
            game.hurtPlayer(this, parent.getDamage());
            game.notifySonaHurtByMinionShot();
            used = true;
        }
    }
}
