/*
 * Plays story mode on medium from level 1 with no level saved, covering winning and saving, dying
 * and retrying, the minion block's turn, minion and shot damage rules, ability cooldowns and power
 * chords, and sound volumes. The start method picks the settings and starts level 1. The six tests
 * then share that one game in Order sequence, and each begins in whatever level and state the
 * previous test left, which is level 2 from test 1 on. Entities are changed and read inside
 * driver.run or onGameThread so the work happens on the game thread. Private fields go through
 * GameDriver's reflection helpers.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.openal.SoundStore;

import entities.AbilityQEntity;
import entities.MinionEntity;
import entities.MinionShotEntity;
import entities.ShotEntity;
import entities.SonaEntity;

/**
 * Story levels on medium from level 1, with no level saved.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayTest {
    static GameDriver driver;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        driver = new GameDriver(0);
        game = driver.game;
        // Wheel indices 0, 1, 0 select story mode, medium and the first level.
        driver.chooseSettings(0, 1, 0);
        driver.press("space");
        driver.waitFor("level 1", () -> !(boolean) GameDriver.field(game, "waitingForKeyPress"));
    }

    /**
     * Holds Space and keeps Sona under the nearest minion, leading it, until no minion is left.
     */
    static void shootAllMinions() throws Exception {
        // Space stays held for the whole loop so that shots keep firing; only the arrow keys
        // change.
        driver.keyDown("space");
        String held = null;
        long end = System.currentTimeMillis() + GameDriver.TIMEOUT;
        // Stops as soon as the game sets levelUp, or after GameDriver.TIMEOUT ms, whichever comes
        // first.
        while (!(boolean) driver.get("levelUp") && System.currentTimeMillis() < end) {
            String key = driver.onGameThread(() -> {
                SonaEntity sona = game.getSona();
                double sonaX = sona.x + sona.getW() / 2;
                double best = Double.MAX_VALUE;
                for (MinionEntity minion : driver.entities(MinionEntity.class)) {
                    // Leads the minion by aiming where its centre will be after moving dx *
                    // (sona.y - minion.y) / 330. For example, a dx of -100 with a 330 px gap aims
                    // 100 px left of the minion's centre.
                    double target = minion.x + minion.getW() / 2 + minion.dx * (sona.y - minion.y) / 330;
                    // Keeps the target nearest Sona's centre. Because best starts at
                    // Double.MAX_VALUE, the first minion always replaces it; with no minions left,
                    // best stays there and the result is Right.
                    if (Math.abs(target - sonaX) < Math.abs(best - sonaX))
                        best = target;
                }
                // Inside an 8 px band on either side the result is null, which releases both
                // arrows.
                return best - sonaX > 8 ? "Right" : best - sonaX < -8 ? "Left" : null;
            });
            // An arrow is released or pressed only when the wanted direction changes, and held
            // always records which arrow key is down.
            if (held != null && !held.equals(key))
                driver.keyUp(held);
            if (key != null && !key.equals(held))
                driver.keyDown(key);
            held = key;
            Thread.sleep(30);
        }
        // Releases every key still down so that later tests start with none held.
        if (held != null)
            driver.keyUp(held);
        driver.keyUp("space");
    }

    @Test
    @Order(1)
    void shootingAllMinionsWinsAndSpaceStartsAndSavesTheNextLevel() throws Exception {
        // Level 1 holds exactly one minion.
        assertEquals(1, driver.entities(MinionEntity.class).size());
        shootAllMinions();
        assertEquals("You won level 1!\nPress Space to start level 2", driver.message());

        Thread.sleep(200);
        driver.press("space");
        driver.waitFor("level 2", () -> game.getLevel() == 2 && !(boolean) GameDriver.field(game, "waitingForKeyPress"));
        assertEquals(2, driver.entities(MinionEntity.class).size());
        // Starting level 2 writes the level number as plain text to native/.level.mi under the
        // driver's directory.
        assertEquals("2", Files.readString(driver.dir.resolve("native/.level.mi")));
    }

    @Test
    @Order(2)
    void minionShotsAndTouchesKillSonaAndSpaceRetriesTheLevel() throws Exception {
        driver.run(() -> {
            MinionEntity minion = driver.entities(MinionEntity.class).get(0);
            // Sets hitpoints to 200, then adds a minion shot just above Sona and 18 px right of
            // her x, so it hits her within the next frames.
            GameDriver.setField(game, "hitpoints", 200);
            game.addEntity(new MinionShotEntity(minion, game, game.getSona().getX() + 18, game.getSona().getY() - 20));
        });
        driver.waitFor("the shot", () -> (int) GameDriver.field(game, "hitpoints") != 200);
        // At level 2 a minion shot takes 84 + 43 * 2 = 170, leaving 30, so the second shot below
        // kills her.
        assertEquals(200 - (84 + 43 * 2), driver.get("hitpoints"));

        driver.run(() -> game.addEntity(new MinionShotEntity(driver.entities(MinionEntity.class).get(0), game, game.getSona().getX() + 18, game.getSona().getY() - 20)));
        driver.waitFor("the death", () -> driver.message().startsWith("You lost!"));
        assertEquals(0, driver.get("hitpoints"));
        assertEquals(1, driver.get("deathCount"));

        driver.press("space");
        driver.waitFor("the retry", () -> !(boolean) GameDriver.field(game, "waitingForKeyPress"));
        assertEquals(2, game.getLevel());
        // A retry keeps level 2, refills hitpoints to 953 + 94 * 2 = 1141 and brings back two
        // minions.
        assertEquals(953 + 94 * 2, driver.get("hitpoints"));
        assertEquals(2, driver.entities(MinionEntity.class).size());

        driver.run(() -> {
            MinionEntity minion = driver.entities(MinionEntity.class).get(0);
            // Moving a minion onto Sona kills her by contact, and the wait detects this as
            // deathCount reaching 2.
            minion.x = game.getSona().x;
            minion.y = game.getSona().y;
        });
        driver.waitFor("the death by touch", () -> (int) GameDriver.field(game, "deathCount") == 2);
        // Space retries once more so that the next test begins in a running level 2.
        driver.press("space");
        driver.waitFor("the retry", () -> !(boolean) GameDriver.field(game, "waitingForKeyPress"));
    }

    @Test
    @Order(3)
    void theBlockTurnsAsOneAndStepsDownAtTheSide() throws Exception {
        List<MinionEntity> minions = driver.entities(MinionEntity.class);
        double[] start = driver.onGameThread(() -> {
            // Turns both minions to move right, then shifts the whole block so the second minion
            // sits 2 px short of the right edge. start records their x gap and the first minion's
            // y.
            minions.forEach(MinionEntity::turnAround);
            double shift = game.getDimension().width - minions.get(1).getW() - 2 - minions.get(1).x;
            minions.forEach(minion -> minion.x += shift);
            return new double[] {minions.get(1).x - minions.get(0).x, minions.get(0).y};
        });
        assertTrue(minions.get(0).dx > 0);
        // At the side both minions turn together; the block keeps its x gap and steps down exactly
        // 4 px.
        driver.waitFor("the turn", () -> minions.get(0).dx < 0 && minions.get(1).dx < 0);
        driver.run(() -> {
            assertEquals(start[0], minions.get(1).x - minions.get(0).x, 0.001);
            assertEquals(start[1] + 4, minions.get(0).y);
            assertEquals(start[1] + 4, minions.get(1).y);
        });
    }

    @Test
    @Order(4)
    void minionAndShotRules() throws Exception {
        driver.run(() -> {
            MinionEntity minion = new MinionEntity(game, 100, 100);
            // A minion made at level 2 deals 84 + 43 * 2 = 170.
            assertEquals(84 + 43 * 2, minion.getDamage());
            for (int i = 0; i < 200; i++)
                minion.notifyMinionKill();
            // After 200 kill notices dx is -350, and a move speed multiplier of 0.5 gives -175.
            assertEquals(-350, minion.dx);
            minion.setMoveSpeedMultiplier(0.5);
            assertEquals(-175, minion.dx);

            minion.makeSuperminion();
            assertTrue(minion.isSuperminion());
            // A superminion deals 1.5 times that, cast to int: 255.
            assertEquals((int) ((84 + 43 * 2) * 1.5), minion.getDamage());
            ShotEntity shot = new ShotEntity(game, 0, 0);
            shot.collidedWith(minion);
            shot.collidedWith(minion);
            // Two plain shots leave 70 - 51 = 19 hitpoints, and the minion is not yet queued for
            // removal.
            assertEquals(70 - 51, GameDriver.field(minion, "hitpoints"));
            assertFalse(((List<?>) GameDriver.field(game, "removeList")).contains(minion));

            ShotEntity chord = new ShotEntity(game, 0, 0);
            chord.setPowerChord('Q');
            chord.collidedWith(minion);
            // The Q chord shot leaves 70 - 51 * 3 = -83. Even after hitByAbilityQ also hits,
            // removeList holds the minion exactly once.
            assertEquals(70 - 51 - 51 - 51, GameDriver.field(minion, "hitpoints"));
            minion.hitByAbilityQ();
            List<?> removed = (List<?>) GameDriver.field(game, "removeList");
            assertEquals(1, removed.stream().filter(entity -> entity == minion).count());
        });
    }

    @Test
    @Order(5)
    void threeAbilitiesMakeThePowerChordOfTheLastOne() throws Exception {
        driver.press("q");
        // One press of Q adds two AbilityQEntity objects; they are removed on the game thread
        // before the cooldown checks. Casting Q puts both Q and E on cooldown.
        assertEquals(2, driver.entities(AbilityQEntity.class).size());
        driver.run(() -> driver.entities(AbilityQEntity.class).forEach(game::removeEntity));
        assertTrue(game.isAbilityQOnCooldown());
        assertTrue(game.isAbilityEOnCooldown());

        driver.waitFor("the shared cooldown", () -> !game.isAbilityWOnCooldown());
        driver.run(() -> GameDriver.setField(game, "hitpoints", 500));
        driver.press("w");
        // W heals 71 + 37 * 2 = 145 at level 2, so 500 becomes 645.
        assertEquals(500 + 71 + 37 * 2, driver.get("hitpoints"));

        driver.waitFor("the shared cooldown", () -> !game.isAbilityEOnCooldown());
        driver.press("e");
        // E raises moveSpeed to 200 + 100 + 10 * 2 = 320, and this third ability brings
        // powerChordCount to 3.
        assertEquals(200.0 + 100 + 10 * 2, driver.get("moveSpeed"));
        assertEquals(3, driver.get("powerChordCount"));

        driver.press("space");
        List<ShotEntity> shots = driver.entities(ShotEntity.class);
        // The next shot carries the chord of the last ability used, E, and the count drops back to
        // 0.
        assertEquals('E', GameDriver.field(shots.get(shots.size() - 1), "powerChord"));
        assertEquals(0, driver.get("powerChordCount"));
        List<MinionEntity> minions = driver.entities(MinionEntity.class);
        // The expected speed is the second minion's speed before the hit, times 1.015. While the
        // chord is active the speed must be 0.6 of that, and it returns to the full value once
        // powerChordEActive clears.
        double speed = driver.onGameThread(() -> {
            double before = Math.abs(minions.get(1).dx);
            shots.get(shots.size() - 1).collidedWith(minions.get(0));
            return before * 1.015;
        });
        assertTrue(game.isPowerChordEActive());
        assertEquals(speed * 0.6, Math.abs(minions.get(1).dx), 0.01);
        driver.waitFor("the end of Tempo", () -> !(boolean) GameDriver.field(game, "powerChordEActive"));
        assertEquals(speed, Math.abs(minions.get(1).dx), 0.01);
    }

    @Test
    @Order(6)
    void soundsPlayAtTheGameVolumes() throws Exception {
        assertEquals(1.0f, SoundStore.get().getMusicVolume());
        assertEquals(1.0f, SoundStore.get().getSoundVolume());
        // Waits until more than 700 ms of game time have passed since lastFireTime, then holds
        // Space until the autoattack sound is playing.
        driver.waitFor("the next shot", () -> game.getTimerTime() - (long) GameDriver.field(game, "lastFireTime") > 700);
        driver.keyDown("space");
        driver.waitFor("the autoattack sound", () -> ((Audio) GameDriver.field(game, "audioAutoattack")).isPlaying());
        driver.keyUp("space");
    }
}
