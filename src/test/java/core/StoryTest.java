/*
 * Runs late story levels with a GameDriver that starts with level 30 saved. The tests cover the
 * minion wave swept by the EzrealUltiEntity at level 20, the LuxEntity fight at level 30 with the
 * story ending, and the rules of the Lux projectiles. startLevel picks story mode, medium and the
 * given level, starts it, and raises Sona's hitpoints to one million. The tests share one game in
 * Order sequence, and the later two leave the running level with Escape then x before starting
 * level 30 again.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import entities.EzrealUltiEntity;
import entities.LuxAbilityREntity;
import entities.LuxAbilityWEntity;
import entities.LuxEntity;
import entities.LuxShotEntity;
import entities.MinionEntity;

/**
 * The story's Ezreal wave and Lux fight on medium, with level 30 saved. Sona gets hitpoints
 * enough to live through them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StoryTest {
    static GameDriver driver;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        driver = new GameDriver(30);
        game = driver.game;
    }

    static void startLevel(int level) throws Exception {
        // The level wheel index is level - 1, so level 20 is index 19.
        driver.chooseSettings(0, 1, level - 1);
        driver.press("space");
        driver.waitFor("the level", () -> !(boolean) GameDriver.field(game, "waitingForKeyPress"));
        // Hitpoints are raised only once the level runs, after starting it has set them.
        driver.run(() -> GameDriver.setField(game, "hitpoints", 1000000));
    }

    @Test
    @Order(1)
    void ezrealUltiSweepsMinionsAwayAtLevel20() throws Exception {
        startLevel(20);
        assertEquals(20, game.getLevel());
        // Level 20 holds (7 + 5) * 14 = 168 minions.
        assertEquals((7 + 5) * 14, driver.entities(MinionEntity.class).size());

        driver.waitFor("the ulti", () -> !driver.entities(EzrealUltiEntity.class).isEmpty());
        // The ulti must not appear sooner than 2000 ms after the level starts.
        assertTrue(game.getTimerTime() - game.getLevelStartTime() >= 2000);
        driver.waitFor("the ulti to pass", () -> driver.entities(EzrealUltiEntity.class).isEmpty());
        // Once the ulti has passed, at least 14 of the 168 minions must be gone.
        assertTrue(driver.entities(MinionEntity.class).size() <= 168 - 14);
    }

    @Test
    @Order(2)
    void luxAttacksSorakaHealsHerOnceAndBeatingHerEndsTheStory() throws Exception {
        // Escape pauses the game and x returns to the menu, so the wheels can be used again.
        driver.press("Escape");
        driver.press("x");
        driver.waitFor("the menu", () -> game.getGameSetting(Game.SETTING_MODE) == null);
        startLevel(30);
        assertEquals(30, game.getLevel());
        LuxEntity lux = driver.entities(LuxEntity.class).get(0);
        assertTrue(driver.entities(MinionEntity.class).isEmpty());

        // Each flag latches across polls: Sona damaged, Sona stunned, Lux shielded, a
        // LuxAbilityREntity marked used, and Sona hit by a Lux ability. The wait ends only when
        // all five have been seen.
        boolean[] seen = new boolean[5];
        driver.waitFor("every Lux attack", () -> {
            seen[0] |= (int) GameDriver.field(game, "hitpoints") < 1000000;
            seen[1] |= game.isStunned();
            seen[2] |= lux.getShield() > 0;
            for (LuxAbilityREntity r : driver.entities(LuxAbilityREntity.class))
                seen[3] |= (boolean) GameDriver.field(r, "used");
            seen[4] |= (long) GameDriver.field(game, "lastHitByAbilityByLux") != 0;
            return seen[0] && seen[1] && seen[2] && seen[3] && seen[4];
        });

        driver.run(() -> GameDriver.setField(lux, "hitpoints", 400));
        // Dropping Lux to 400 triggers a heal to 400 + 3136 = 3536. After she is set to 400 a
        // second time, she must still be at 400 after 300 ms.
        driver.waitFor("Soraka", () -> lux.getHitpoints() == 400 + 3136);
        driver.run(() -> GameDriver.setField(lux, "hitpoints", 400));
        Thread.sleep(300);
        assertEquals(400, (int) driver.onGameThread(lux::getHitpoints));

        // With no shield and 1 hitpoint, one Q hit beats Lux and sets levelUp. Space then starts
        // level 31, which has minions again.
        driver.run(() -> {
            GameDriver.setField(lux, "shield", 0);
            GameDriver.setField(lux, "hitpoints", 1);
            lux.hitByAbilityQ();
        });
        driver.waitFor("the story ending", () -> (boolean) GameDriver.field(game, "levelUp"));
        driver.press("space");
        driver.waitFor("level 31", () -> game.getLevel() == 31 && !(boolean) GameDriver.field(game, "waitingForKeyPress"));
        assertFalse(driver.entities(MinionEntity.class).isEmpty());
    }

    @Test
    @Order(3)
    void luxProjectilesActOnTheirOwnRules() throws Exception {
        driver.press("Escape");
        driver.press("x");
        driver.waitFor("the menu", () -> game.getGameSetting(Game.SETTING_MODE) == null);
        startLevel(30);
        LuxEntity lux = driver.entities(LuxEntity.class).get(0);
        driver.run(() -> {
            // A new beam does nothing before initIsOver; after it, two collisions take 1991 only
            // once.
            GameDriver.setField(game, "hitpoints", 10000);
            LuxAbilityREntity beam = new LuxAbilityREntity(lux, game, 0, 0);
            beam.collidedWith(game.getSona());
            assertEquals(10000, (int) GameDriver.field(game, "hitpoints"));
            beam.initIsOver();
            beam.collidedWith(game.getSona());
            beam.collidedWith(game.getSona());
            assertEquals(10000 - 1991, (int) GameDriver.field(game, "hitpoints"));

            // the mark of the beam makes the next shot hit harder, and only that one
            new LuxShotEntity(lux, game, 0, 0).collidedWith(game.getSona());
            // The marked shot deals 359 * 1.75, cast to int, which is 628; the shot after it deals
            // 359.
            assertEquals(10000 - 1991 - (int) (359 * 1.75), (int) GameDriver.field(game, "hitpoints"));
            new LuxShotEntity(lux, game, 0, 0).collidedWith(game.getSona());
            assertEquals(10000 - 1991 - (int) (359 * 1.75) - 359, (int) GameDriver.field(game, "hitpoints"));

            // The shield is zeroed first, so a wand touching Lux at once can be seen to grant
            // nothing.
            GameDriver.setField(lux, "shield", 0);
            LuxAbilityWEntity wand = new LuxAbilityWEntity(lux, game, lux.getX(), lux.getY());
            wand.collidedWith(lux);
            assertEquals(0, lux.getShield());
        });
        LuxAbilityWEntity wand = driver.onGameThread(() -> {
            // Placed 60 px below Lux and added to the game, this wand travels and comes back. Once
            // used is set, Lux has a 393 shield, the wand has left the entities, and at least 1250
            // ms have passed since its startTime.
            LuxAbilityWEntity w = new LuxAbilityWEntity(lux, game, lux.getX(), lux.getY() + 60);
            game.addEntity(w);
            return w;
        });
        driver.waitFor("the wand to come back", () -> (boolean) GameDriver.field(wand, "used"));
        assertEquals(393, (int) driver.onGameThread(lux::getShield));
        assertFalse(driver.entities(LuxAbilityWEntity.class).contains(wand));
        assertTrue(game.getTimerTime() - (long) GameDriver.field(wand, "startTime") >= 1250);
    }
}
