package core;

import entities.AbilityQEntity;
import entities.AbilityREntity;
import entities.EnemyEntityIF;
import entities.EzrealUltiEntity;
import entities.LuxAbilityQEntity;
import entities.LuxAbilityREntity;
import entities.LuxAbilityWEntity;
import entities.LuxEntity;
import entities.LuxShotEntity;
import entities.MinionEntity;
import entities.ShotEntity;
import entities.SonaEntity;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.newdawn.slick.openal.Audio;

public class Game implements GameWindowCallbackIF {
    // defines the default settings
    private boolean limitFps = true;//Limit the FPS?
    private boolean vsync = true;//Use the OpenGL VSync?
    /**
     * Also the frame limiter's target: 1000 / 60 is about 16.7 ms per frame.
     */
    private int maxFps = 60;//FPS cap
    private int width = 800; // the width of the game window in pixels
    private int height = 600; // the height of the game window in pixels
    private float musicVolume = 1.0f;
    private float soundVolume = 1.0f;
    private String windowTitle = "MinionInvaders 1.2.2";//The application name, shown in the title
    private int enemyAttackDelay = 500; // the time it takes before enemies shoot again after spawning
    private int maxHitpoints = 953;
    private int maxHitpointsPerLevel = 94; //per level
    private int baseDamage = 51;
    private int normalMoveSpeed = 200;//in px per second
    private int normalFiringInterval = 650; //in ms
    private int firingIntervalPerLevel = 3;//in ms
    private int firingIntervalCap = 333;//in ms
    private int baseProjectileSpeed = 300;
    private int baseProjectileSpeedPerLevel = 5;
    private int baseProjectileSpeedCap = 500;//the max projectile speed
    /**
     * Counted by every Q, W or E cast and consumed by the next autoattack in tryToFire.
     */
    private int abilitiesPerPowerchord = 3;//abilities needed to cast to trigger a power chord

    private int abilityQWECooldown = 1000;//in ms, shared cooldown of Q, W and E

    private int abilityQDamage = 73;
    private int abilityQDamagePerLevel = 5;
    private int abilityQCooldown = 3000;//in ms
    private int abilityQCooldownPerLevel = 75; //in ms
    private int abilityQProjectileSpeed = 450;
    private int abilityQProjectileSpeedPerLevel = 7;
    private int abilityQProjectileSpeedCap = 730;//the max projectile speed

    private int abilityWHealAmount = 71;
    private int abilityWHealAmountPerLevel = 37;
    private int abilityWCooldown = 3000;//in ms

    private int abilityEActiveMoveSpeed = 100;//in px per second
    private int abilityEActiveMoveSpeedPerLevel = 10; //in px per second
    private int abilityEDuration = 1500;//in ms
    private int abilityECooldown = 3000;//in ms

    private int abilityRDamage = 353;
    private int abilityRDamagePerLevel = 4;
    private int abilityRStunDuration = 1000;//duration in ms
    private int abilityRStunDurationPerLevel = 75;//per level
    private int abilityRStunDurationCap = 3000;//stun duration can not exceed this
    private int abilityRCooldown = 30000;//in ms
    private int abilityRCooldownPerLevel = 500;//in ms
    private int abilityRCooldownCap = 15000;//cooldown can not go below this
    private int abilityRProjectileSpeed = 600;
    private int abilityRProjectileSpeedPerLevel = 10;
    private int abilityRProjectileSpeedCap = 1000;

    private int abilityDCooldown = 60000;//in ms
    private int abilityDHealAmount = 171;
    private int abilityDHealAmountPerLevel = 62;
    private int abilityFCooldown = 60000;//in ms
    private int abilityFDistance = 150;//distance Sona will fly with Ability F

    private int powerChordQDamage = baseDamage;//additional damage a powerchord Q will deal

    private int powerChordWDuration = 4000;//duration for powerchord W from Q, W, E
    private double powerChordWMultiplier = 0.8;//damage multiplier for powerchord W from Q, W, E

    private int powerChordEDuration = 2000;//duration for powerchord E from Q, W, E
    private double powerChordEMultiplier = 0.6;//movement speed multiplier for powerchord E from Q, W, E

    private int minionHitpoints = 35;//hitpoints of a minion
    private int superminionHitpoints = 70;//hitpoints of a superminion
    private int minionShotBaseDamage = 84;
    private int minionShotDamagePerLevel = 43;
    private double superminionDamageMultiplier = 1.50;//damage a superminion deals relative to a minion

    private int minionMoveSpeed = 48;//in px per second
    private int minionMoveSpeedPerLevel = 2;
    private double minionMoveSpeedUpPerMinionKill = 1.015;
    private int minionMoveSpeedCap = 350;
    private int minionShotChance = 100050;
    private double minionShotChancePerLevel = 5;
    private int superminionShotChance = 100100;
    private double superminionShotChancePerLevel = 7;

    private int minionShotProjectileSpeed = 200;
    private int minionShotProjectileSpeedPerLevel = 5;
    private int minionShotProjectileSpeedCap = 400;

    private int superminionShotProjectileSpeed = 230;
    private int superminionShotProjectileSpeedPerLevel = 6;
    private int superminionShotProjectileSpeedCap = 470;

    private int minionPxDownPerRowPassed = 4;//the number of pixels the minions move down the screen when hitting the side of the screen
    private int minionRows = 1;//the number of rows of minions
    private float minionRowsPerLevel = 1f / 3f;//rows of minions for every level
    private int minionRowsCap = 10;//max row cap
    private int minionCols = 0;//the number of columns of minions
    private float minionColsPerLevel = 1;//minion columns for every level
    private int minionColsCap = 14;//max col cap
    
    private int superminionAppearChance = 102500;//a minion becomes a superminion if a random number below this exceeds 100000
    private int superminionAppearChancePerLevel = 500;//superminion appearance chance per level up
    private int ezrealLevel = 20;
    private int minionEzrealExtraRows = 5;// extra rows spawned at Ezreal level

    private int minionShotAngleDivisor = 9;//the divisor defines how lose or tight a spread will be

    private int superminionShotAngleDivisor = 4;

    private int luxLevel = 30;
    private int luxHitpoints = 5629;
    private int luxShotDamage = 359;
    private int luxShotProjectileSpeed = 300;
    private double luxPassiveMultiplier = 1.75;
    private int luxPassiveDuration = 2000;
    private int luxAbilityQDamage = 706;
    private int luxAbilityQStunDuration = 2000;
    private int luxAbilityQCooldown = 2000;
    private int luxAbilityQProjectileSpeed = 650;
    private int luxAbilityWShieldAmount = 393;
    private int luxAbilityWShieldTime = 3000;//time the shield is up
    private int luxAbilityWPhase1Time = 1250;//time the shield takes before it is up and running
    private int luxAbilityWCooldown = 7500;
    private int luxAbilityWProjectileSpeed = 400;
    private int luxAbilityRDamage = 1991;
    private int luxAbilityRInitTime = 1000;
    private int luxAbilityRBlastTime = 400;
    private int luxAbilityRCooldown = 6000;
    private int sorakaUltiHealAmount = 3136;
    private int sorakaUltiLuxHealthActivation = 468;//hitpoints of Lux where Soraka Ulti triggers
    /**
     * The message to display which waiting for a key press
     */
    private static class message {
        /**
         * Shared static state. The text is compared against literal strings in createSonaEntity,
         * initEntities and the waiting screen, so its exact wording matters.
         */
        private static String text;
        private static int x;
        private static int y;
    }

    /**
     * Keys are the SETTING_ constants. startGame clears the map, which sends the player back to
     * the settings menu.
     */
    private HashMap<Integer, String> gameSettings = new HashMap<Integer, String>();

    //Setting Keys
    public static final int SETTING_MODE = 1;
    public static final int SETTING_DIFFICULTY = 2;
    public static final int SETTING_LEVEL = 3;

    /**
     * The list of all the entities that exist in our game
     */
    private ArrayList<Entity> entities = new ArrayList<Entity>();

    /**
     * The list of entities that need to be removed from the game this loop
     */
    private ArrayList<Entity> removeList = new ArrayList<Entity>();

    /**
     * The entity representing the player
     */
    private SonaEntity sona = null;
    
    private LuxEntity lux = null;

    /**
     * The speed at which the player's Sona moves
     */
    private double moveSpeed;
    
    /**
     * The time between each shot
     */
    private int firingInterval;
    
    /**
     * The hitpoints the player has
     */
    private int hitpoints;

    /**
     * The current minion shot damage
     */
    private int minionShotDamage;

    /**
     * The number of enemies left on the screen
     */
    private int enemyCount = 0;

    /**
     * The number of abilities cast since the last power chord
     */
    private int powerChordCount = 0;

    /**
     * The total number of deaths
     */
    private int deathCount = 0;

    /**
     * A double because stunPlayer takes its duration as a double.
     */
    private double lastStunDuration = 0;//the duration last stun took
    
    /**
     * True if either the level is not started, paused or the player has died
     */
    private boolean waitingForKeyPress = true;

    /**
     * True if the level is paused
     */
    private boolean paused = false;

    /**
     * True if the player has just won a level
     */
    private boolean levelUp = false;

    /**
     * The current game level
     */
    private int level;

    /**
     * The game rendering "engine"
     */
    private GameWindow window = null;

    /**
     * The interface for Menus
     */
    private Gui gui = null;
    
    /**
     * True if the pause key has been released
     */
    private boolean pauseHasBeenReleased = false;

    /**
     * True if the fire key has been released
     */
    private boolean fireHasBeenReleased = false;

    /**
     * True if the q key has been released
     */
    private boolean abilityQHasBeenReleased = false;

    /**
     * True if the w key has been released
     */
    private boolean abilityWHasBeenReleased = false;

    /**
     * True if the e key has been released
     */
    private boolean abilityEHasBeenReleased = false;

    /**
     * True if the r key has been released
     */
    private boolean abilityRHasBeenReleased = false;
    
    /**
     * True if the d key has been released
     */
    private boolean abilityDHasBeenReleased = false;

    /**
     * True if the f key has been released
     */
    private boolean abilityFHasBeenReleased = false;

    /**
     * Defines which ability was used last
     */
    private char lastQWEAbility;

    /**
     * Defines if powerchord w is active
     */
    private boolean powerChordWActive = false;

    /**
     * Defines if ability e is active
     */
    private boolean abilityEIsActive = false;

    /**
     * Defines if powerchord e is active
     */
    private boolean powerChordEActive = false;

    /**
     * The frames we had in the last second
     */
    private int fps;

    /**
     * Whether the ezreal ulti has been fired this level
     */
    private boolean ezrealUltiDone = false;
    
    /**
     * Whether soraka ulti has been done yet in the level
     */
    private boolean sorakaUltiDone = false;

    /**
     * The random number generator
     */
    private Random random = new Random();

    /**
     * Random X, Y positions to draw the winning note sprites at
     */
    private int noteX1;
    private int noteX2;
    private int noteX3;
    private int noteY1;
    private int noteY2;
    private int noteY3;
    
    private long lastFpsTime = 0;//the time of the last FPS calculation
    private long lastGarbageCollectionTime = 0;//last time garbage collection was called
    private long startTime = 0;//the time the game was started
    private long levelStartTime = 0; //the time the current level was started
    private long pauseStartTime = 0;//time when the game was paused
    private long pausedTime = 0; //time passed while paused
    private long lastLoopTime = 0;//the time the last loop started
    private long lastFireTime = 0;//the time the last autoattack was fired
    private long lastAbilityQTime = 0;//the time ability q was cast
    private long lastAbilityWTime = 0;//the time ability w was cast
    private long lastAbilityETime = 0;//the time ability e was cast
    private long lastAbilityRTime = 0;//the time ability r was cast
    private long lastAbilityDTime = 0;//the time ability d was cast
    private long lastAbilityFTime = 0;//the time ability f was cast
    private long lastAbilityQWETime = 0;//the time ability q,w or e was cast
    private long lastPowerChordWTime = 0;//the time powerchord W was triggered
    private long lastPowerChordETime = 0;//the time powerchord E was triggered
    private long lastAbilityRHitTime = 0;//the time an enemy last was hit by an ability r
    private long lastStunTime = 0;//the time the player last was stunned
    private long lastHitByAbilityByLux = 0;//last time sona was hit by a lux ability (for passive)
    private long sorakaUltiStartTime = 0;//when soraka's ulti was first activated
    private long lastNoteAnimationTime; //the time the notes animation was refreshed last

    private Audio audioMusic;
    private Audio audioAutoattack;
    private Audio audioAutoattackHit;
    private Audio audioPowerchord;
    private Audio audioPowerchordHit;
    private Audio audioLevelWin;
    private Audio audioLevelLose;
    private Audio audioSonaHitByMinion;
    private Audio audioSonaDie;
    private Audio audioAbilityQ;
    private Audio audioAbilityW;
    private Audio audioAbilityE;
    private Audio audioAbilityR;
    private Audio audioAbilityD;
    private Audio audioAbilityF;
    private Audio audioEzrealUltiFly;
    private Audio audioEzrealUltiHit;
    private Audio audioEzrealUltiFinished;
    private Audio audioLuxDie;
    private Audio audioLuxShot;
    private Audio audioLuxAbilityQ;
    private Audio audioLuxAbilityQ2;
    private Audio audioLuxAbilityW;
    private Audio audioLuxAbilityW2;
    private Audio audioLuxAbilityWHit;
    private Audio audioLuxAbilityR;
    private Audio audioLuxAbilityR2;
    private Audio audioLuxAbilityR3;
    private Audio audioSonaHitByLux;
    private Audio audioSonaHitByLuxPassive;
    private Audio audioSonaHitByLuxQ;
    private Audio audioLuxWin1;
    private Audio audioLuxWin2;
    private Audio audioSorakaUlti;

    private Sprite sonaSprite;
    private Sprite luxSprite;
    private Sprite sorakaUltiSprite;
    private Sprite abilityDSprite;
    private Sprite arrowDown;
    private Sprite powerChordIcon;//Which sprite to use for the powerchord icon
    private Sprite abilityQIcon;//Which sprite to use for the q icon
    private Sprite abilityWIcon;//Which sprite to use for the w icon
    private Sprite abilityEIcon;//Which sprite to use for the e icon
    private Sprite abilityRIcon;//Which sprite to use for the r icon
    private Sprite abilityDIcon;//Which sprite to use for the d icon
    private Sprite abilityFIcon;//Which sprite to use for the f icon

    private Sprite powerChordIconActive;//active sprite for the powerchord icon
    private Sprite abilityQIconActive;//active sprite for the q icon
    private Sprite abilityWIconActive;//active sprite for the w icon
    private Sprite abilityEIconActive;//active sprite for the e icon
    private Sprite abilityRIconActive;//active sprite for the r icon
    private Sprite abilityDIconActive;//active sprite for the d icon
    private Sprite abilityFIconActive;//active sprite for the f icon

    private Sprite powerChordIconPassive;//passive / grey sprite for the powerchord icon
    private Sprite abilityQIconPassive;//passive / grey sprite for the q icon
    private Sprite abilityWIconPassive;//passive / grey sprite for the w icon
    private Sprite abilityEIconPassive;//passive / grey sprite for the e icon
    private Sprite abilityRIconPassive;//passive / grey sprite for the r icon
    private Sprite abilityDIconPassive;//passive / grey sprite for the d icon
    private Sprite abilityFIconPassive;//passive / grey sprite for the f icon

    private Sprite win1;
    private Sprite win2;

    private Sprite abilityWParticle1;
    private Sprite abilityWParticle2;
    private Sprite abilityEParticle1;
    private Sprite abilityEParticle2;

    /**
     * Constructor. Creates the frame where the game is displayed in.
     *
     */
    public Game() {
        // create and configure the game window
        window = ResourceFactory.get().getGameWindow();
        // The window is fully configured before startRendering, and this object is registered for
        // the GameWindowCallbackIF callbacks.
        window.setResolution(width, height);
        window.setGameWindowCallback(this);
        window.setIcons(new String[] {"/resources/icons/icon16.png", "/resources/icons/icon32.png", "/resources/icons/icon64.png", "/resources/icons/icon128.png"});
        window.setTitle(windowTitle);
        window.setFramerate(maxFps);
        window.setVsync(vsync);
        window.startRendering();
    }

    /**
     * Copies the stats of the chosen difficulty into the fields, then sets the Ezreal and Lux
     * levels for the mode. frameRendering calls this every frame once a mode is set, so these
     * values overwrite any change made elsewhere. SETTING_DIFFICULTY and SETTING_MODE must both be
     * set, because equalsIgnoreCase is called on their values. An unknown difficulty or mode
     * matches no branch and keeps the previous values. Fields assigned in no branch keep their
     * declared defaults on every difficulty.
     */
    public void updateVariables() {
        if (getGameSetting(SETTING_DIFFICULTY).equalsIgnoreCase("easy")) {
            maxHitpoints = 1144;
            maxHitpointsPerLevel = 113;
            baseDamage = 61;
            normalMoveSpeed = 225;
            normalFiringInterval = 600;
            firingIntervalPerLevel = 4;
            baseProjectileSpeed = 350;
            baseProjectileSpeedPerLevel = 5;
            baseProjectileSpeedCap = 500;
            
            abilityQWECooldown = 800;
            abilityQDamage = 88;
            abilityQDamagePerLevel = 6;
            abilityQCooldown = 3000;
            abilityQCooldownPerLevel = 75;
            abilityQProjectileSpeed = 500;
            abilityQProjectileSpeedPerLevel = 7;
            abilityQProjectileSpeedCap = 730;
            abilityWHealAmount = 85;
            abilityWHealAmountPerLevel = 44;
            abilityWCooldown = 3000;
            abilityEActiveMoveSpeed = 120;
            abilityEActiveMoveSpeedPerLevel = 12;
            abilityEDuration = 1800;//in ms
            abilityECooldown = 3000;
            abilityRDamage = 424;
            abilityRDamagePerLevel = 6;
            abilityRStunDuration = 1200;
            abilityRStunDurationPerLevel = 85;
            abilityRStunDurationCap = 3000;
            abilityRCooldown = 30000;
            abilityRCooldownPerLevel = 500;
            abilityRCooldownCap = 15000;
            abilityRProjectileSpeed = 650;
            abilityRProjectileSpeedPerLevel = 10;
            abilityRProjectileSpeedCap = 1000;
            powerChordWDuration = 4500;
            powerChordWMultiplier = 0.75;
            powerChordEDuration = 2500;
            powerChordEMultiplier = 0.50;
            minionHitpoints = 35;
            superminionHitpoints = 1;
            minionShotBaseDamage = 79;
            minionShotDamagePerLevel = 35;
            superminionDamageMultiplier = 1.00;//1.00 = 1x damage

            minionMoveSpeed = 48;
            minionMoveSpeedPerLevel = 1;
            minionMoveSpeedUpPerMinionKill = 1.0125;
            minionMoveSpeedCap = 330;
            
            minionShotChance = 100025;//minion shoot chance
            minionShotChancePerLevel = 3;
            superminionShotChance = 1;//superminion shoot chance
            superminionShotChancePerLevel = 1;
            minionShotProjectileSpeed = 150;
            minionShotProjectileSpeedPerLevel = 5;
            minionShotProjectileSpeedCap = 400;
            superminionShotProjectileSpeed = 180;
            superminionShotProjectileSpeedPerLevel = 6;
            superminionShotProjectileSpeedCap = 470;
            minionPxDownPerRowPassed = 3;
            minionRows = 1;
            minionRowsPerLevel = 2f / 7f;//rows of minions for every level
            minionRowsCap = 8;//max row cap
            minionCols = 0;
            minionColsPerLevel = 1;//minion columns for every level
            minionColsCap = 13;//max col cap
            superminionAppearChance = 1;//a minion becomes a superminion if a random number below this exceeds 100000
            superminionAppearChancePerLevel = 1;//superminion appearance chance per level up

            minionEzrealExtraRows = 5;// extra rows spawned at Ezreal level
            minionShotAngleDivisor = 9;//the divisor defines how lose or tight a spread will be
            superminionShotAngleDivisor = 4;
            luxHitpoints = 4992;
            luxShotDamage = 299;
            luxShotProjectileSpeed = 300;
            luxPassiveMultiplier = 1.60;
            luxPassiveDuration = 1500;
            luxAbilityQDamage = 563;
            luxAbilityQStunDuration = 1500;
            luxAbilityQCooldown = 2500;
            luxAbilityQProjectileSpeed = 600;
            luxAbilityWShieldAmount = 341;
            luxAbilityWShieldTime = 2000;
            luxAbilityWCooldown = 8500;
            luxAbilityRDamage = 1587;
            luxAbilityRCooldown = 8000;
            sorakaUltiHealAmount = 1;
            // With a threshold of -1000, the Soraka heal only triggers once Lux's hitpoints are at
            // -1000 or below.
            sorakaUltiLuxHealthActivation = -1000;
        } else if (getGameSetting(SETTING_DIFFICULTY).equalsIgnoreCase("medium")) {
            maxHitpoints = 953;
            maxHitpointsPerLevel = 94;
            baseDamage = 51;
            normalMoveSpeed = 200;
            normalFiringInterval = 650;
            firingIntervalPerLevel = 3;
            baseProjectileSpeed = 325;
            baseProjectileSpeedPerLevel = 5;
            baseProjectileSpeedCap = 500;
            
            abilityQWECooldown = 1000;
            abilityQDamage = 73;
            abilityQDamagePerLevel = 5;
            abilityQCooldown = 3000;
            abilityQCooldownPerLevel = 75;
            abilityQProjectileSpeed = 475;
            abilityQProjectileSpeedPerLevel = 7;
            abilityQProjectileSpeedCap = 730;
            abilityWHealAmount = 71;
            abilityWHealAmountPerLevel = 37;
            abilityWCooldown = 3000;
            abilityEActiveMoveSpeed = 100;
            abilityEActiveMoveSpeedPerLevel = 10;
            abilityEDuration = 1500;//in ms
            abilityECooldown = 3000;
            abilityRDamage = 353;
            abilityRDamagePerLevel = 4;
            abilityRStunDuration = 1000;
            abilityRStunDurationPerLevel = 75;
            abilityRStunDurationCap = 3000;
            abilityRCooldown = 30000;
            abilityRCooldownPerLevel = 500;
            abilityRCooldownCap = 15000;
            abilityRProjectileSpeed = 625;
            abilityRProjectileSpeedPerLevel = 10;
            abilityRProjectileSpeedCap = 1000;
            powerChordWDuration = 4000;
            powerChordWMultiplier = 0.80;
            powerChordEDuration = 2000;
            powerChordEMultiplier = 0.60;
            minionHitpoints = 35;
            superminionHitpoints = 70;
            minionShotBaseDamage = 84;
            minionShotDamagePerLevel = 43;
            superminionDamageMultiplier = 1.50;//1.00 = 1x damage

            minionMoveSpeed = 48;
            minionMoveSpeedPerLevel = 2;
            minionMoveSpeedUpPerMinionKill = 1.015;
            minionMoveSpeedCap = 350;
            
            minionShotChance = 100050;//minion shoot chance
            minionShotChancePerLevel = 5;
            superminionShotChance = 100100;//superminion shoot chance
            superminionShotChancePerLevel = 7;
            minionShotProjectileSpeed = 175;
            minionShotProjectileSpeedPerLevel = 5;
            minionShotProjectileSpeedCap = 400;
            superminionShotProjectileSpeed = 205;
            superminionShotProjectileSpeedPerLevel = 6;
            superminionShotProjectileSpeedCap = 470;
            minionPxDownPerRowPassed = 4;
            minionRows = 1;
            minionRowsPerLevel = 1f / 3f;//rows of minions for every level
            minionRowsCap = 10;//max row cap
            minionCols = 0;
            minionColsPerLevel = 1;//minion columns for every level
            minionColsCap = 14;//max col cap
            superminionAppearChance = 102500;//a minion becomes a superminion if a random number below this exceeds 100000
            superminionAppearChancePerLevel = 500;//superminion appearance chance per level up

            minionEzrealExtraRows = 5;// extra rows spawned at Ezreal level
            minionShotAngleDivisor = 9;//the divisor defines how lose or tight a spread will be
            superminionShotAngleDivisor = 4;
            luxHitpoints = 5629;
            luxShotDamage = 359;
            luxShotProjectileSpeed = 300;
            luxPassiveMultiplier = 1.75;
            luxPassiveDuration = 2000;
            luxAbilityQDamage = 706;
            luxAbilityQStunDuration = 2000;
            luxAbilityQCooldown = 2000;
            luxAbilityQProjectileSpeed = 625;
            luxAbilityWShieldAmount = 393;
            luxAbilityWShieldTime = 3000;
            luxAbilityWCooldown = 7500;
            luxAbilityRDamage = 1991;
            luxAbilityRCooldown = 6000;
            sorakaUltiHealAmount = 3136;
            sorakaUltiLuxHealthActivation = 468;
        } else if (getGameSetting(SETTING_DIFFICULTY).equalsIgnoreCase("hard")) {
            maxHitpoints = 862;
            maxHitpointsPerLevel = 85;
            baseDamage = 41;
            normalMoveSpeed = 175;
            normalFiringInterval = 700;
            firingIntervalPerLevel = 3;
            baseProjectileSpeed = 300;
            baseProjectileSpeedPerLevel = 5;
            baseProjectileSpeedCap = 500;
            
            abilityQWECooldown = 1200;
            abilityQDamage = 58;
            abilityQDamagePerLevel = 4;
            abilityQCooldown = 3000;
            abilityQCooldownPerLevel = 75;
            abilityQProjectileSpeed = 450;
            abilityQProjectileSpeedPerLevel = 7;
            abilityQProjectileSpeedCap = 730;
            abilityWHealAmount = 64;
            abilityWHealAmountPerLevel = 35;
            abilityWCooldown = 3000;
            abilityEActiveMoveSpeed = 80;
            abilityEActiveMoveSpeedPerLevel = 8;
            abilityEDuration = 1200;//in ms
            abilityECooldown = 3000;
            abilityRDamage = 298;
            abilityRDamagePerLevel = 3;
            abilityRStunDuration = 800;
            abilityRStunDurationPerLevel = 70;
            abilityRStunDurationCap = 3000;
            abilityRCooldown = 30000;
            abilityRCooldownPerLevel = 500;
            abilityRCooldownCap = 15000;
            abilityRProjectileSpeed = 600;
            abilityRProjectileSpeedPerLevel = 10;
            abilityRProjectileSpeedCap = 1000;
            powerChordWDuration = 3500;
            powerChordWMultiplier = 0.85;
            powerChordEDuration = 1500;
            powerChordEMultiplier = 0.70;
            minionHitpoints = 35;
            superminionHitpoints = 70;
            minionShotBaseDamage = 89;
            minionShotDamagePerLevel = 44;
            superminionDamageMultiplier = 1.50;//1.00 = 1x damage

            minionMoveSpeed = 48;
            minionMoveSpeedPerLevel = 3;
            minionMoveSpeedUpPerMinionKill = 1.0175;
            minionMoveSpeedCap = 370;
            
            minionShotChance = 100055;//minion shoot chance
            minionShotChancePerLevel = 5.5;
            superminionShotChance = 100110;//superminion shoot chance
            superminionShotChancePerLevel = 7.5;
            minionShotProjectileSpeed = 200;
            minionShotProjectileSpeedPerLevel = 5;
            minionShotProjectileSpeedCap = 400;
            superminionShotProjectileSpeed = 230;
            superminionShotProjectileSpeedPerLevel = 6;
            superminionShotProjectileSpeedCap = 470;
            minionPxDownPerRowPassed = 4;
            minionRows = 2;
            minionRowsPerLevel = 1f / 3f;//rows of minions for every level
            minionRowsCap = 11;//max row cap
            minionCols = 0;
            minionColsPerLevel = 1;//minion columns for every level
            minionColsCap = 14;//max col cap
            superminionAppearChance = 103750;//a minion becomes a superminion if a random number below this exceeds 100000
            superminionAppearChancePerLevel = 700;//superminion appearance chance per level up

            minionEzrealExtraRows = 5;// extra rows spawned at Ezreal level
            minionShotAngleDivisor = 9;//the divisor defines how lose or tight a spread will be
            superminionShotAngleDivisor = 4;
            luxHitpoints = 5734;
            luxShotDamage = 396;
            luxShotProjectileSpeed = 300;
            luxPassiveMultiplier = 1.90;
            luxPassiveDuration = 2400;
            luxAbilityQDamage = 813;
            luxAbilityQStunDuration = 2000;
            luxAbilityQCooldown = 1750;
            luxAbilityQProjectileSpeed = 650;
            luxAbilityWShieldAmount = 463;
            luxAbilityWShieldTime = 4000;
            luxAbilityWCooldown = 7000;
            luxAbilityRDamage = 2452;
            luxAbilityRCooldown = 5000;
            sorakaUltiHealAmount = 3629;
            sorakaUltiLuxHealthActivation = 468;
        } else if (getGameSetting(SETTING_DIFFICULTY).equalsIgnoreCase("legendary")) {
            // Legendary has 1 hitpoint and no growth per level, so any hit of 1 or more ends the
            // attempt. Minion shots deal min(1 + level, 1) = 1.
            maxHitpoints = 1;
            maxHitpointsPerLevel = 0;
            baseDamage = 41;
            normalMoveSpeed = 175;
            normalFiringInterval = 700;
            firingIntervalPerLevel = 3;
            baseProjectileSpeed = 275;
            baseProjectileSpeedPerLevel = 5;
            baseProjectileSpeedCap = 500;
            
            abilityQWECooldown = 1200;
            abilityQDamage = 58;
            abilityQDamagePerLevel = 4;
            abilityQCooldown = 3000;
            abilityQCooldownPerLevel = 75;
            abilityQProjectileSpeed = 425;
            abilityQProjectileSpeedPerLevel = 7;
            abilityQProjectileSpeedCap = 730;
            abilityWHealAmount = 64;
            abilityWHealAmountPerLevel = 35;
            abilityWCooldown = 3000;
            abilityEActiveMoveSpeed = 80;
            abilityEActiveMoveSpeedPerLevel = 8;
            abilityEDuration = 1200;//in ms
            abilityECooldown = 3000;
            abilityRDamage = 298;
            abilityRDamagePerLevel = 3;
            abilityRStunDuration = 800;
            abilityRStunDurationPerLevel = 70;
            abilityRStunDurationCap = 3000;
            abilityRCooldown = 30000;
            abilityRCooldownPerLevel = 500;
            abilityRCooldownCap = 15000;
            abilityRProjectileSpeed = 575;
            abilityRProjectileSpeedPerLevel = 10;
            abilityRProjectileSpeedCap = 1000;
            powerChordWDuration = 1500;
            powerChordWMultiplier = 0.00;
            powerChordEDuration = 1500;
            powerChordEMultiplier = 0.70;
            minionHitpoints = 35;
            superminionHitpoints = 70;
            minionShotBaseDamage = 1;
            minionShotDamagePerLevel = 1;
            superminionDamageMultiplier = 1.00;//1.00 = 1x damage

            minionMoveSpeed = 48;
            minionMoveSpeedPerLevel = 3;
            minionMoveSpeedUpPerMinionKill = 1.0175;
            minionMoveSpeedCap = 370;
            
            minionShotChance = 100050;//minion shoot chance
            minionShotChancePerLevel = 5.0;
            superminionShotChance = 100100;//superminion shoot chance
            superminionShotChancePerLevel = 7.0;
            minionShotProjectileSpeed = 225;
            minionShotProjectileSpeedPerLevel = 5;
            minionShotProjectileSpeedCap = 400;
            superminionShotProjectileSpeed = 255;
            superminionShotProjectileSpeedPerLevel = 6;
            superminionShotProjectileSpeedCap = 470;
            minionPxDownPerRowPassed = 4;
            minionRows = 2;
            minionRowsPerLevel = 1f / 3f;//rows of minions for every level
            minionRowsCap = 11;//max row cap
            minionCols = 0;
            minionColsPerLevel = 1;//minion columns for every level
            minionColsCap = 14;//max col cap
            superminionAppearChance = 103750;//a minion becomes a superminion if a random number below this exceeds 100000
            superminionAppearChancePerLevel = 700;//superminion appearance chance per level up

            minionEzrealExtraRows = 5;// extra rows spawned at Ezreal level
            minionShotAngleDivisor = 10;//the divisor defines how lose or tight a spread will be
            superminionShotAngleDivisor = 9;
            luxHitpoints = 5734;
            luxShotDamage = 1;
            luxShotProjectileSpeed = 300;
            luxPassiveMultiplier = 1.00;
            luxPassiveDuration = 2400;
            luxAbilityQDamage = 1;
            luxAbilityQStunDuration = 2000;
            luxAbilityQCooldown = 1750;
            luxAbilityQProjectileSpeed = 675;
            luxAbilityWShieldAmount = 463;
            luxAbilityWShieldTime = 4000;
            luxAbilityWCooldown = 7000;
            luxAbilityRDamage = 1;
            luxAbilityRCooldown = 5000;
            sorakaUltiHealAmount = 3629;
            sorakaUltiLuxHealthActivation = 468;
        }

        if (getGameSetting(SETTING_MODE).equalsIgnoreCase("story")) {
            ezrealLevel = 20;
            luxLevel = 30;
        }
        else if (getGameSetting(SETTING_MODE).equalsIgnoreCase("survival")) {
            // -1 never equals a level, so survival has no Ezreal wave and no Lux fight.
            ezrealLevel = -1;
            luxLevel = -1;
        }
    }

    public Dimension getDimension() {
        return new Dimension(width, height);
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void initialise() {
        gui = ResourceFactory.get().getGui();
        gui.init(this);

        // set the title for the first level
        message.text = "Press Space to start";
        message.x = width / 2;
        message.y = 470;

        // initSprites must run before startGame, which builds Sona using the width of sonaSprite.
        initSprites();
        initAudio();
        startGame();
    }

    /**
     * Start a fresh game (new level 1)
     */
    private void startGame() {
    	// Returns to the main menu. Clearing gameSettings makes getGameSetting(SETTING_MODE) null,
    	// which frameRendering uses as its signal to keep showing the settings menu. An existing
    	// Sona is kept and only moved back to the centre; the level and the death count start
    	// over.
    	gui.showMainMenu(true);
    	
        // clear out any existing entities and initialise a new set
        entities.clear();
        removeList.clear();
        gameSettings.clear();
        paused = false;
        waitingForKeyPress = true;
        levelUp = false;

        // set the title for the first level
        message.text = "Press Space to start";
        message.x = width / 2;
        message.y = 470;

        createSonaEntity();
        if (sona != null)
            sona.x = width / 2 - sonaSprite.getWidth() / 2;//reset sona's position
        level = 1;
        deathCount = 0;
        startTime = getTimerTime();
    }

    /**
     * Starts the next level
     */
    private void startLevel() {
        // levelUp is set only by notifyWin. A retry after a death leaves it false, so the same
        // level is rebuilt.
        if (levelUp) {
            // start a fresh level, up the level by one
            levelUp = false;
            // The level rises before the save below, so the stored value includes the level just
            // reached. The save happens only for levels above the stored one and no higher than
            // 30, so play beyond 30 never changes the file.
            level++;
        }

        //save a new level to the props if the level is higher than the saved
        if (level > getLevelFromProps() && level <= 30)
            writeLevelIntoProps();

        //reset ulti bools
        if (level == ezrealLevel)
            ezrealUltiDone = false;
        // The ulti flags are re-armed only on entering their own level, so each fires at most once
        // per attempt.
        if (level == luxLevel)
            sorakaUltiDone = false;

        //reset logical variables
        powerChordCount = 0;
        // Zero means "never happened" for the timestamps below. The cooldown and duration checks
        // require a non-zero time, so clearing them makes every ability ready and every effect
        // inactive at level start.
        sorakaUltiStartTime = 0;
        lastHitByAbilityByLux = 0;
        lastStunTime = 0;
        lastPowerChordETime = 0;
        lastPowerChordWTime = 0;
        lastAbilityRHitTime = 0;
        lastAbilityFTime = 0;
        lastAbilityDTime = 0;
        lastAbilityRTime = 0;
        lastAbilityETime = 0;
        lastAbilityWTime = 0;
        lastAbilityQTime = 0;
        lastAbilityQWETime = 0;
        lastFireTime = 0;

        //reset boolean logic variables
        paused = false;
        // The released flags go false, so a key still held from the previous level does not act
        // until it is let go and pressed again.
        abilityFHasBeenReleased = false;
        abilityDHasBeenReleased = false;
        abilityRHasBeenReleased = false;
        abilityEHasBeenReleased = false;
        abilityWHasBeenReleased = false;
        abilityQHasBeenReleased = false;
        fireHasBeenReleased = false;
        pauseHasBeenReleased = false;
        powerChordEActive = false;
        abilityEIsActive = false;
        powerChordWActive = false;

        // finally sets the level variables
        moveSpeed = normalMoveSpeed;
        // Full hitpoints scale with level: medium level 1 has 953 + 94 = 1047, and level 10 has
        // 1893.
        hitpoints = maxHitpoints + (maxHitpointsPerLevel * level);
        // On medium the firing interval shrinks 3 ms per level (647 ms at level 1). It stops at
        // firingIntervalCap, 333 ms, which medium reaches at level 106.
        firingInterval = Math.max(normalFiringInterval - firingIntervalPerLevel * level, firingIntervalCap);
        // Minion shot damage grows linearly (medium level 1: 84 + 43 = 127). It is capped at the
        // level's full hitpoints, so one shot can at most empty a full bar.
        minionShotDamage = Math.min(minionShotBaseDamage + minionShotDamagePerLevel * level, maxHitpoints + (maxHitpointsPerLevel * level));//is capped at the maximum hitpoints
        
        // finally reset the entities, then add in the enemies
        entities.clear();
        // Clearing first removes leftover shots and enemies from the last attempt; initEntities
        // then re-adds Sona and builds the new enemies.
        initEntities();
        
        //set the time at the beginning of the level
        levelStartTime = getTimerTime();
    }

    /**
     * Initialize the sprites we use in the game
     */
    private void initSprites() {
        //active sprites
        powerChordIconActive = ResourceFactory.get().getSprite("powerchordIconActive.jpg");
        abilityQIconActive = ResourceFactory.get().getSprite("abilityQIconActive.jpg");
        abilityWIconActive = ResourceFactory.get().getSprite("abilityWIconActive.jpg");
        abilityEIconActive = ResourceFactory.get().getSprite("abilityEIconActive.jpg");
        abilityRIconActive = ResourceFactory.get().getSprite("abilityRIconActive.jpg");
        abilityDIconActive = ResourceFactory.get().getSprite("abilityDIconActive.jpg");
        abilityFIconActive = ResourceFactory.get().getSprite("abilityFIconActive.jpg");

        //passive sprites
        powerChordIconPassive = ResourceFactory.get().getSprite("powerchordIconPassive.jpg");
        abilityQIconPassive = ResourceFactory.get().getSprite("abilityQIconPassive.jpg");
        abilityWIconPassive = ResourceFactory.get().getSprite("abilityWIconPassive.jpg");
        abilityEIconPassive = ResourceFactory.get().getSprite("abilityEIconPassive.jpg");
        abilityRIconPassive = ResourceFactory.get().getSprite("abilityRIconPassive.jpg");
        abilityDIconPassive = ResourceFactory.get().getSprite("abilityDIconPassive.jpg");
        abilityFIconPassive = ResourceFactory.get().getSprite("abilityFIconPassive.jpg");

        //set active sprites as standard
        powerChordIcon = powerChordIconPassive;
        abilityQIcon = abilityQIconActive;
        abilityWIcon = abilityWIconActive;
        abilityEIcon = abilityEIconActive;
        abilityRIcon = abilityRIconActive;
        abilityDIcon = abilityDIconActive;
        abilityFIcon = abilityFIconActive;
        
        arrowDown = ResourceFactory.get().getSprite("arrow_down.png");

        sonaSprite = ResourceFactory.get().getSprite("sona.png");
        luxSprite = ResourceFactory.get().getSprite("lux.png");
        win1 = ResourceFactory.get().getSprite("win1.png");
        win2 = ResourceFactory.get().getSprite("win2.png");
        abilityWParticle1 = ResourceFactory.get().getSprite("abilityW_particle1.png");
        abilityWParticle2 = ResourceFactory.get().getSprite("abilityW_particle2.png");
        abilityEParticle1 = ResourceFactory.get().getSprite("abilityE_particle1.png");
        abilityEParticle2 = ResourceFactory.get().getSprite("abilityE_particle2.png");
        sorakaUltiSprite = ResourceFactory.get().getSprite("soraka_ulti.png");
        abilityDSprite = ResourceFactory.get().getSprite("abilityD.png");
    }

    /**
     * Initialize audio items
     */
    private void initAudio() {
        audioMusic = AudioManager.get().initMusic("music.ogg");
        audioAutoattack = AudioManager.get().initSound("autoattack.ogg");
        audioAutoattackHit = AudioManager.get().initSound("autoattack_hit.ogg");
        audioPowerchord = AudioManager.get().initSound("powerchord.ogg");
        audioPowerchordHit = AudioManager.get().initSound("powerchord_hit.ogg");
        audioLevelWin = AudioManager.get().initSound("level_win.ogg");
        audioLevelLose = AudioManager.get().initSound("level_lose.ogg");
        audioSonaHitByMinion = AudioManager.get().initSound("sona_hit_by_minion.ogg");
        audioSonaDie = AudioManager.get().initSound("sona_die.ogg");
        audioAbilityQ = AudioManager.get().initSound("abilityQ.ogg");
        audioAbilityW = AudioManager.get().initSound("abilityW.ogg");
        audioAbilityE = AudioManager.get().initSound("abilityE.ogg");
        audioAbilityR = AudioManager.get().initSound("abilityR.ogg");
        audioAbilityD = AudioManager.get().initSound("abilityD.ogg");
        audioAbilityF = AudioManager.get().initSound("abilityF.ogg");
        audioEzrealUltiFly = AudioManager.get().initSound("ezreal_ulti_fly.ogg");
        audioEzrealUltiHit = AudioManager.get().initSound("ezreal_ulti_hit.ogg");
        audioEzrealUltiFinished = AudioManager.get().initSound("ezreal_ulti_finished.ogg");
        audioLuxDie = AudioManager.get().initSound("lux_die.ogg");
        audioLuxShot = AudioManager.get().initSound("lux_shot.ogg");
        audioLuxAbilityQ = AudioManager.get().initSound("lux_abilityQ.ogg");
        audioLuxAbilityQ2 = AudioManager.get().initSound("lux_abilityQ2.ogg");
        audioLuxAbilityW = AudioManager.get().initSound("lux_abilityW.ogg");
        audioLuxAbilityW2 = AudioManager.get().initSound("lux_abilityW2.ogg");
        audioLuxAbilityWHit = AudioManager.get().initSound("lux_abilityW_hit.ogg");
        audioLuxAbilityR = AudioManager.get().initSound("lux_abilityR.ogg");
        audioLuxAbilityR2 = AudioManager.get().initSound("lux_abilityR2.ogg");
        audioLuxAbilityR3 = AudioManager.get().initSound("lux_abilityR3.ogg");
        audioSonaHitByLux = AudioManager.get().initSound("sona_hit_by_lux.ogg");
        audioSonaHitByLuxPassive = AudioManager.get().initSound("sona_hit_by_lux_passive.ogg");
        audioSonaHitByLuxQ = AudioManager.get().initSound("sona_hit_by_lux_abilityQ.ogg");
        audioLuxWin1 = AudioManager.get().initSound("lux_win_1.ogg");
        audioLuxWin2 = AudioManager.get().initSound("lux_win_2.ogg");
        audioSorakaUlti = AudioManager.get().initSound("soraka_ulti.ogg");
        
        AudioManager.get().setMusicVolume(musicVolume);
        AudioManager.get().setSoundVolume(soundVolume);
    }

    /**
     * Initialise the starting state of the entities (Sona and enemies)
     */
    private void initEntities() {
        // create the Sona entity
        createSonaEntity();

        //re-add Sona
        if (!entities.contains(sona) || message.text.equals("You lost!\nPress Space to retry this level")) {
            // startLevel clears the entity list just before this, so Sona is never in it here and
            // is added on every level start.
            entities.add(sona);
        }

        if (level != luxLevel) {
            lux = null;
            // create a block of MinionEntities
            // the number of minions depends on the current level
            enemyCount = 0;
            // Grid size: rows = min(minionRows + (int)(minionRowsPerLevel * level),
            // minionRowsCap), and columns likewise. The (int) cast truncates, so medium gains a
            // row every third level. Medium level 1 gives 1 row of 1 minion. Level 20 gives min(1
            // + 6, 10) = 7 rows of min(0 + 20, 14) = 14 columns, 98 minions. Minions sit 49 px
            // apart from x = 100 (column 13 at 737) and 30 px apart from y = 10. The same formula
            // appears in notifyMinionKilled and in the enemy counter in frameRendering, so change
            // all three together.
            for (int row = 0; row < Math.min(minionRows + (int) (minionRowsPerLevel * level), minionRowsCap); row++) { //the number of rows again depends on the level
                for (int x = 0; x < Math.min(minionCols + (int) (minionColsPerLevel * level), minionColsCap); x++) { //the number of cols again depends on the level
                    MinionEntity minion = new MinionEntity(this, 100 + (x * 49), 10 + (row * 30));
                    entities.add(minion);
                    // A minion becomes a superminion when nextInt(chance + perLevel * level),
                    // which returns 0 to bound - 1, lands above 100000. Medium at level 1 uses
                    // nextInt(103000), where 100001 to 102999 qualifies: 2999 of 103000 values,
                    // about 2.9 %. On easy the bound is 1 + level, so none appear unless the level
                    // exceeds 100000.
                    if (random.nextInt(superminionAppearChance + superminionAppearChancePerLevel * level) > 100000) {
                        minion.makeSuperminion();
                    }
                    enemyCount++;
                }
            }

            if (level == ezrealLevel) {
                // On the Ezreal level, minionEzrealExtraRows more rows go below the regular block.
                // They start at the row index where the regular block ended, so they continue the
                // 30 px spacing without overlapping it. Medium level 20 uses rows 7 to 11, adding
                // 5 * 14 = 70 minions for 168 in all.
                for (int row = Math.min(minionRows + (int) (minionRowsPerLevel * level), minionRowsCap); row < Math.min(minionRows + (int) (minionRowsPerLevel * level), minionRowsCap) + minionEzrealExtraRows; row++) { //the number of rows again depends on the level
                    for (int x = 0; x < Math.min(minionCols + (int) (minionColsPerLevel * level), minionColsCap); x++) { //the number of cols again depends on the level
                        MinionEntity minion = new MinionEntity(this, 100 + (x * 49), 10 + (row * 30));
                        entities.add(minion);
                        if (random.nextInt(superminionAppearChance + superminionAppearChancePerLevel * level) > 100000) {
                            minion.makeSuperminion();
                        }
                        enemyCount++;
                    }
                }
            }// Ezreal Ulti Row
        } else {
            //Create Lux
            if (lux == null) {
                // Lux starts at (375, 50) and takes her stats from the current difficulty fields.
                // luxAbilityWPhase1Time, luxAbilityRInitTime and luxAbilityRBlastTime are never
                // changed by updateVariables, so they are the same on every difficulty.
                lux = new LuxEntity(this, 375, 50);
                lux.setDamage(luxShotDamage);
                lux.setQDamage(luxAbilityQDamage);
                lux.setQStunDuration(luxAbilityQStunDuration);
                lux.setQCooldown(luxAbilityQCooldown);
                lux.setWShieldAmount(luxAbilityWShieldAmount);
                lux.setWPhase1Time(luxAbilityWPhase1Time);
                lux.setWShieldTime(luxAbilityWShieldTime);
                lux.setWCooldown(luxAbilityWCooldown);
                lux.setRDamage(luxAbilityRDamage);
                lux.setRInitTime(luxAbilityRInitTime);
                lux.setRBlastTime(luxAbilityRBlastTime);
                lux.setRCooldown(luxAbilityRCooldown);
                lux.setHitpoints(luxHitpoints);
            } else {
                // An existing Lux from an earlier attempt is reset, not rebuilt. Any level other
                // than luxLevel sets lux back to null, so leaving the Lux level forces a fresh
                // build next time.
                lux.reset();
            }

            if (!entities.contains(lux)) {
                entities.add(lux);
            }
            // Lux alone makes up the enemy count, so the level is won only once she leaves the
            // entity list.
            enemyCount = 1;
        }
    }

    /**
     * Create the Sona player entity
     */
    private void createSonaEntity() {
        // if we've already got an entity for player's Sona then don't bother creating a new one-only during restarts
        if (sona == null || message.text.equals("You lost!\nPress Space to retry this level")) {
            // A new Sona is built only when none exists or after a death. The death test compares
            // the exact text that notifyDeath sets, so both strings must change together. In every
            // other case the existing Sona keeps her position and sprite into the next level.
            sona = new SonaEntity(this, "sona.png", (width / 2) - (sonaSprite.getWidth() / 2), 510);
        }
    }

    /**
     * Remove an entity from the game. The entity removed will
     * no longer move or be drawn.
     *
     * @param entity The entity that should be removed
     */
    public void removeEntity(Entity entity) {
        // Removal is deferred to the end of frameRendering, because callers may be inside the
        // index loops over entities.
        removeList.add(entity);
    }

    /**
     * Notification that the player has died.
     */
    public void notifyDeath() {
        // Several hits can land in one frame. Once the first death sets waitingForKeyPress, later
        // calls return here, so deathCount rises by one per death.
        if (waitingForKeyPress)
            return;//player already dead--no new notification

        if (!audioSonaDie.isPlaying())
            AudioManager.get().playSound(audioSonaDie);
        deathCount++;
        // This exact text is also compared in createSonaEntity and initEntities to rebuild Sona
        // for the retry.
        message.text = "You lost!\nPress Space to retry this level";
        message.x = width / 2;
        message.y = 245;
        waitingForKeyPress = true;
        // When no Lux R, lose or Lux win clip is already playing, the Lux level plays one of two
        // Lux win clips at random and other levels play the lose sound. If one of those clips is
        // playing, only the lose sound plays.
        if (!audioLuxAbilityR.isPlaying() && !audioLevelLose.isPlaying() && !audioLuxWin1.isPlaying() && !audioLuxWin2.isPlaying()) {
            if (level == luxLevel)
                AudioManager.get().playSound(random.nextBoolean() ? audioLuxWin1 : audioLuxWin2);
            else
                AudioManager.get().playSound(audioLevelLose);
        } else {
            AudioManager.get().playSound(audioLevelLose);
        }
    }

    /**
     * Notification that the player has won since all the minions have been
     * destroyed.
     */
    public void notifyWin() {
        // Only announces the win. levelUp makes the next Space press go through startLevel, which
        // raises the level.
        message.text = "You won level " + level + "!\nPress Space to start level " + (level + 1);
        message.x = width / 2;
        message.y = 245;
        AudioManager.get().playSound(audioLevelWin);
        waitingForKeyPress = true;
        levelUp = true;
    }

    /**
     * Notification that a minion has been hit.
     */
    public void notifyMinionHitByAutoattack() {
        AudioManager.get().playSound(audioAutoattackHit);
    }

    /**
     * Notification that lux has been hit
     */
    public void notifyLuxHitByAutoattack() {
        AudioManager.get().playSound(audioAutoattackHit);
    }

    /**
     * Notification that a minion has been hit.
     */
    public void notifyMinionHitByPowerchord() {
        AudioManager.get().playSound(audioPowerchordHit);
    }

    /**
     * Notification that a minion has been killed.
     */
    public void notifyMinionKilled() {
        // speed up the remaining minions once no more than the regular number of enemies is left
        if (enemyCount <= Math.min(minionRows + (int) (minionRowsPerLevel * level), minionRowsCap) * Math.min(minionCols + (int) (minionColsPerLevel * level), minionColsCap)) {
            // Speed-up starts only when no more enemies remain than a regular grid holds. On the
            // Ezreal level the extra rows must be worn down first: medium level 20 needs 98 or
            // fewer left. enemyCount is the count taken earlier this frame, so the kill being
            // reported is not yet subtracted.
            for (int i = 0; i < entities.size(); i++) {
                Entity entity = entities.get(i);
                if (entity instanceof MinionEntity) {
                    ((MinionEntity) entity).notifyMinionKill();
                }
            }
        }
    }

    /**
     * Notification that lux has been killed
     */
    public void notifyLuxKilled() {
        // Lux's R sound is cut off so it does not play over her death.
        if (audioLuxAbilityR.isPlaying())
            audioLuxAbilityR.stop();
        AudioManager.get().playSound(audioLuxDie);
    }

    /**
     * Wrapper for the SonaEntity
     *
     * @return The player's Sona tracked by the game
     */
    public SonaEntity getSona() {
        return sona;
    }

    /**
     * Attempt to fire to fire an autoattack.
     */
    public void tryToFire() {
          // check that we can shoot
        if (getTimerTime() - lastFireTime < firingInterval)
          return;

        // if so we can shoot, record the time at which we shot to calculate the next shot
        lastFireTime = getTimerTime();

        // create the shot entity
        ShotEntity shot = new ShotEntity(this, sona.getX() + sona.getW() / 2 - 5, sona.getY() + sona.getH() / 2 - 30);
        // Shots are limited to one per firingInterval ms of timer time, and a lastFireTime of 0
        // lets the first shot of a level go at once. A shot consumes the power chord: at
        // abilitiesPerPowerchord or more casts, it carries the letter of the last Q, W or E and
        // the count resets to 0, discarding any extra casts.
        if (powerChordCount >= abilitiesPerPowerchord) {
            shot.setPowerChord(lastQWEAbility);
            powerChordCount = 0;
            AudioManager.get().playSound(audioPowerchord);
        } else {
            AudioManager.get().playSound(audioAutoattack);
        }
        // add the shot to the entity list
        entities.add(shot);
    }

    /**
     * Notification that the game has lost focus
     */
    public void focusLost() {
        // Only a running game is paused; a menu or death screen stays as it is.
        if (!waitingForKeyPress)
            pauseGame();
        //signal the CPU we don't have much to do for a while
        try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
    }

    public void pauseGame() {
        // pauseStartTime uses system time, because the span measured from it is what getTimerTime
        // later subtracts.
        if (!waitingForKeyPress) {
            waitingForKeyPress = true;
            paused = true;
            pauseStartTime = getSystemTime();
        }
    }

    public void unpauseGame() {
        if (paused) {
            paused = false;
            // Adds the final paused slice; frameRendering has already added the earlier slices
            // frame by frame.
            pausedTime += getSystemTime() - pauseStartTime;
        }
    }

    public String getTimeString() {
        if (startTime == 0)
            return "0:00";

        // Timer time since startGame, so paused time is excluded: 125 s shows 2:05. Before
        // startTime is set, it shows 0:00.
        final long time = (long) ((getTimerTime() - startTime) / 1000.0);
        int sec = (int) (time % 60);
        int min = (int) (time / 60);
        return min + (sec < 10 ? ":0" : ":") + sec;
    }

    public static long getSystemTime() {
        // Converts LWJGL timer ticks to milliseconds.
        return (Sys.getTime() * 1000) / Sys.getTimerResolution();
    }

    public long getTimerTime() {
        // All gameplay timestamps use this clock, which stands still while paused.
        return getSystemTime() - pausedTime;
    }

    /**
     * Run the main game loop. This method keeps rendering the game
     * and processing input from the user.
     */
    @Override
    public void frameRendering() {
    	//update Gui
        gui.update();
        
        // work out how long its been since the last update, this
        // will be used to calculate how far the entities should
        // move this loop
        if (limitFps && !waitingForKeyPress) //if paused do not limit!
            sleep((int) Math.max(0, lastLoopTime + (1000.0 / maxFps) - getSystemTime())); //sleep the thread to achieve a loop time of 60 fps

        // lastLoopTime advances every frame, even while paused. The first frame after a pause
        // therefore does not receive the whole paused span as its delta.
        long delta = getSystemTime() - lastLoopTime;
        lastLoopTime = getSystemTime();
        lastFpsTime += delta;
        fps++;

        // update our FPS counter if a second has passed since we last recorded
        if (lastFpsTime >= 1000) {
            // fps counts frames since the last title update. The title is refreshed after each
            // second of accumulated delta, so it shows frames per second.
            window.setTitle(windowTitle + " (FPS: " + fps + ")");
            lastFpsTime = 0;
            fps = 0;
        }
        
        // Request the garbage collector to run every 5 seconds
        if (lastGarbageCollectionTime == 0 || lastGarbageCollectionTime + 5000 < getTimerTime()) {
            // Measured in timer time, so the 5 s interval does not advance while paused. The first
            // frame always requests a collection because the time starts at 0.
            lastGarbageCollectionTime = getTimerTime();
            Runtime.getRuntime().gc();
        }
        
        //Automatically restart music if it has stopped playing
        if (!audioMusic.isPlaying())
            AudioManager.get().playMusic(audioMusic);
        
        AudioManager.get().poll();

        // text alignment: 2 = centered, 3 = right aligned
        //if game "settings" not set yet -> show game settings menu!
        if (getGameSetting(SETTING_MODE) == null) {
            // No mode means the settings menu is not finished yet. Only the menu is drawn, and all
            // game logic below is skipped.
            gui.showMainMenu(true);
        	//draw menu with game settings
            window.drawText(GameWindow.FONT_TITLE, width/2, 20, "M i n i o n  I n v a d e r s", 2);
        	window.drawText(GameWindow.FONT_MENU, width/2, 120, "Select game settings!", 2);
        	window.drawText(GameWindow.FONT_SMALL, gui.modeX, 400, "Drag the setting wheels with the mouse!");
            window.drawText(GameWindow.FONT_SMALL, width - 10, 535, "A game by Jordan Sample", 3);
        	window.drawText(GameWindow.FONT_MENU, gui.modeX, 190, "Mode");
        	window.drawText(GameWindow.FONT_MENU, gui.difficultyX, 190, "Difficulty");
            window.drawText(GameWindow.FONT_MENU, gui.levelX, 190, "Level");
        } else {
            // From here on a mode is set. updateVariables runs every frame before any stat is
            // read.
            gui.showMainMenu(false);
            
            //update the variables
            updateVariables();
            
            window.gamePaused(paused);
            
            // pick the font depending on the difficulty
            int difficulty = 0;
            // Index into FONT_MAIN_DIFFICULTY: 0 for easy or any unknown value, 1 for medium, 2
            // for hard, 3 for legendary.
            if (getGameSetting(SETTING_DIFFICULTY).equalsIgnoreCase("medium"))
                difficulty = 1;
            else if (getGameSetting(SETTING_DIFFICULTY).equalsIgnoreCase("hard"))
                difficulty = 2;
            else if (getGameSetting(SETTING_DIFFICULTY).equalsIgnoreCase("legendary"))
                difficulty = 3;
        
            //Draw Level, Hitpoints, #enemies, #deaths, and time
            window.drawText(GameWindow.FONT_MAIN_DIFFICULTY[difficulty], 10, 570, "Level " + level);
            // While waiting after a death or before the first start, this shows the full value the
            // next start will set instead of the 0 left by the death. During a pause or after a
            // win, the real hitpoints are shown.
            window.drawText(GameWindow.FONT_MAIN_DIFFICULTY[difficulty], 120, 570, (waitingForKeyPress && !paused && !levelUp ? (maxHitpoints + (maxHitpointsPerLevel * level)) : hitpoints) + "/" + (maxHitpoints + (maxHitpointsPerLevel * level)));
            if (level == luxLevel) {
                if (lux != null)
                    window.drawText(GameWindow.FONT_MAIN_DIFFICULTY[difficulty], 10, 0, "Lux: " + lux.getHitpoints() + "(+" + lux.getShield() + ")/" + luxHitpoints);
            } else {
                // The total uses the same grid formula as initEntities, plus the Ezreal rows;
                // medium level 20 shows x/168.
                window.drawText(GameWindow.FONT_MAIN_DIFFICULTY[difficulty], 550, 570, "Enemies: " + enemyCount + "/" + ((Math.min(minionRows + (int) (minionRowsPerLevel * level), minionRowsCap) + (level == ezrealLevel ? minionEzrealExtraRows : 0)) * Math.min(minionCols + (int) (minionColsPerLevel * level), minionColsCap)));
            }
            window.drawText(GameWindow.FONT_MAIN_DIFFICULTY[difficulty], width - 10, 0, "Deaths: " + deathCount, 3);
            window.drawText(GameWindow.FONT_MAIN_DIFFICULTY[difficulty], width - 10, 570, getTimeString(), 3);
            
            //draw the ability icons and additional overlay text
            if (level > 1) {
                // Icons reflect the state on every frame. The (1) or (2) counter shows progress
                // toward the power chord, and the icon turns active at abilitiesPerPowerchord
                // casts.
                powerChordIcon = powerChordCount >= abilitiesPerPowerchord ? powerChordIconActive : powerChordIconPassive;
                powerChordIcon.draw(247, 560);
                if (powerChordCount > 0 && powerChordCount < abilitiesPerPowerchord)
                    window.drawText(GameWindow.FONT_SMALL, 263, 586, "(" + powerChordCount + ")", 2);
                abilityQIcon = isAbilityQOnCooldown() ? abilityQIconPassive : abilityQIconActive;
                abilityQIcon.draw(282, 560);
                // Remaining milliseconds are rounded up to a tenth of a second: 2250 ms shows 2.3s
                // and 1 ms shows 0.1s.
                window.drawText(GameWindow.FONT_SMALL, 298, 586, isAbilityQOnCooldown() ? (Math.ceil((getAbilityQCooldown() / 1000.0) * 10) / 10.0) + "s" : "Q", 2);
                abilityWIcon = isAbilityWOnCooldown() ? abilityWIconPassive : abilityWIconActive;
                abilityWIcon.draw(317, 560);
                window.drawText(GameWindow.FONT_SMALL, 333, 586, isAbilityWOnCooldown() ? (Math.ceil((getAbilityWCooldown() / 1000.0) * 10) / 10.0) + "s" : "W", 2);
                abilityEIcon = isAbilityEOnCooldown() ? abilityEIconPassive : abilityEIconActive;
                abilityEIcon.draw(352, 560);
                window.drawText(GameWindow.FONT_SMALL, 369, 586, isAbilityEOnCooldown() ? (Math.ceil((getAbilityECooldown() / 1000.0) * 10) / 10.0) + "s" : "E", 2);
                abilityRIcon = isAbilityROnCooldown() ? abilityRIconPassive : abilityRIconActive;
                abilityRIcon.draw(387, 560);
                window.drawText(GameWindow.FONT_SMALL, 404, 586, isAbilityROnCooldown() ? (Math.ceil((getAbilityRCooldown() / 1000.0) * 10) / 10.0) + "s" : "R", 2);
                abilityDIcon = isAbilityDOnCooldown() ? abilityDIconPassive : abilityDIconActive;
                abilityDIcon.draw(437, 560);
                window.drawText(GameWindow.FONT_SMALL, 454, 586, isAbilityDOnCooldown() ? (Math.ceil((getAbilityDCooldown() / 1000.0) * 10) / 10.0) + "s" : "D", 2);
                abilityFIcon = isAbilityFOnCooldown() ? abilityFIconPassive : abilityFIconActive;
                abilityFIcon.draw(472, 560);
                window.drawText(GameWindow.FONT_SMALL, 489, 586, isAbilityFOnCooldown() ? (Math.ceil((getAbilityFCooldown() / 1000.0) * 10) / 10.0) + "s" : "F", 2);
            }
        
            if (powerChordWActive && isPowerChordWActive())
                window.drawText(GameWindow.FONT_SMALL, sona.getX() + sona.getW() / 2, sona.getY() - 20, "Diminuendo: " + (Math.ceil((getPowerChordWTime() / 1000.0) * 10) / 10.0) + "s", 2);
        
            // The Tempo text moves up to 35 px above Sona when the Diminuendo text is also shown,
            // so the two don't overlap.
            if (powerChordEActive && isPowerChordEActive())
                window.drawText(GameWindow.FONT_SMALL, sona.getX() + sona.getW() / 2, sona.getY() - (powerChordWActive && isPowerChordWActive() ? 35 : 20), "Tempo: " + (Math.ceil((getPowerChordETime() / 1000.0) * 10) / 10.0) + "s", 2);
            // Tempo expiry is detected here, not by a timer. The flag is still set but the
            // duration has passed, so enemy speed multipliers go back to 1.00 exactly once.
            if (powerChordEActive && !isPowerChordEActive()) {
                powerChordEActive = false;
                for (int i = 0; i < entities.size(); i++) {
                    Entity entity = entities.get(i);
                    if (entity instanceof EnemyEntityIF)
                        ((EnemyEntityIF) entity).setMoveSpeedMultiplier(1.00);
                }
            }
            // When Diminuendo expires, Sona returns to the Lux-passive sprite if that mark is
            // still active, otherwise to the plain sprite.
            if (powerChordWActive && !isPowerChordWActive()) {
                powerChordWActive = false;
                if (level == luxLevel && lastHitByAbilityByLux != 0)
                    sona.setSprite("sonaLuxPassive.png");
                else
                    sona.setSprite("sona.png");
            }
            // The Lux passive mark expires after luxPassiveDuration. The plain sprite comes back
            // only if the Diminuendo sprite is not showing.
            if (level == luxLevel && lastHitByAbilityByLux != 0 && lastHitByAbilityByLux + luxPassiveDuration < getTimerTime()) {
                lastHitByAbilityByLux = 0;
                if (!powerChordWActive)
                    sona.setSprite("sona.png");
            }
        
            //If the player has won the game, draw the win sprite
            if (levelUp) {
                // Note offsets of 0 to 9 px are rerolled at most every 100 ms, so the notes jitter
                // slower than the frame rate. The win notes and the W and E particles share
                // lastNoteAnimationTime and the note fields.
                if (lastNoteAnimationTime == 0 || lastNoteAnimationTime + 100 < getTimerTime()) {
                    lastNoteAnimationTime = getTimerTime();

                    noteX1 = random.nextInt(10); noteX2 = random.nextInt(10); noteX3 = random.nextInt(10);
                    noteY1 = random.nextInt(10); noteY2 = random.nextInt(10); noteY3 = random.nextInt(10);
                }
                win1.draw(sona.getX() + sona.getW() / 2 - 0 - 30 - noteX1, sona.getY() - 48 - noteY1);
                win1.draw(sona.getX() + sona.getW() / 2 - 8 - 50 - noteX2, sona.getY() - 0 - noteY2);
                win2.draw(sona.getX() + sona.getW() / 2 - 8 + 50 + noteX3, sona.getY() - 16 - noteY3);
            }
        
            //Handling of items that do not require the game to be paused
            if (!waitingForKeyPress) {
                //Handle level win logic
                if (enemyCount == 0)
                    notifyWin();

                //Handle ezreal ulti
                if (!ezrealUltiDone && level == ezrealLevel && levelStartTime + 2000 <= getTimerTime()) {
                    // The Ezreal ulti fires once, 2000 ms of timer time after the level starts. It
                    // enters from x = -500, off the left edge, at y = 240.
                    ezrealUltiDone = true;

                    // Creat the ezreal ulti row and add it to the game
                    EzrealUltiEntity ezulti = new EzrealUltiEntity(this, -500, 240);
                    entities.add(ezulti);
                    AudioManager.get().playSound(audioEzrealUltiFly);
                }
                
                //Soraka Ulti
                if (level == luxLevel && (sorakaUltiStartTime == 0 || sorakaUltiStartTime + 1000 > getTimerTime())) {
                    // The Soraka heal triggers once, when Lux drops to
                    // sorakaUltiLuxHealthActivation or lower. The enclosing test then runs this
                    // block for 1000 ms after sorakaUltiStartTime to draw the heal sprite over
                    // Lux, and skips it afterwards. lux is non-null here because initEntities
                    // creates her on luxLevel.
                    if (!sorakaUltiDone && sorakaUltiStartTime == 0 && lux.getHitpoints() <= sorakaUltiLuxHealthActivation) {
                        sorakaUltiStartTime = getTimerTime();
                        lux.heal(sorakaUltiHealAmount);
                        sorakaUltiDone = true;
                        AudioManager.get().playSound(audioSorakaUlti);
                    } else if (sorakaUltiDone) {
                        sorakaUltiSprite.draw(lux.getX() + lux.getW() / 2 - sorakaUltiSprite.getWidth() / 2, lux.getY() + lux.getH() / 2 - sorakaUltiSprite.getHeight() / 2);
                    }
                }

                // The heal sprite shows for 1500 ms after D is used.
                if (lastAbilityDTime != 0 && lastAbilityDTime + 1500 > getTimerTime()) {
                    abilityDSprite.draw(sona.getX() + sona.getW() / 2 - abilityDSprite.getWidth() / 2, sona.getY() + sona.getH() / 2 - abilityDSprite.getHeight() / 2);
                }
                
                // count the enemies, move all entities and let them handle their logic;
                // enemies stunned by an ability r neither move nor act
                enemyCount = 0;
                // enemyCount is rebuilt from scratch every frame and counts every EnemyEntityIF
                // still in the list, Lux included. Entities queued for removal are still counted,
                // because they leave only at removeAll after drawing. The enemyCount == 0 win
                // check at the top of this block reads the count from an earlier frame, so the win
                // is announced a frame or two after the last kill.
                for (int i = 0; i < entities.size(); i++) {
                    Entity entity = entities.get(i);
                    
                    if (entity instanceof EnemyEntityIF) {
                        enemyCount++;
                        // Ability R stuns every enemy at once, because there is one shared
                        // lastAbilityRHitTime and no per-enemy timer. Stun length is min(base +
                        // perLevel * level, cap). On medium at level 10 that is min(1000 + 750,
                        // 3000) = 1750 ms, and the cap applies from level 27 on (1000 + 2025 =
                        // 3025). This expression must stay identical to the one in the logic
                        // branch below, or an enemy could move while skipping its logic, or the
                        // reverse.
                        if (lastAbilityRHitTime == 0 || lastAbilityRHitTime + Math.min(abilityRStunDuration + (abilityRStunDurationPerLevel * level), abilityRStunDurationCap) <= getTimerTime()) //Is this enemy stunned by an ability r?
                            entity.move(delta);
                    } else {
                        entity.move(delta);
                    }
                    
                    if (entity instanceof EnemyEntityIF) {
                        // Same stun test, inverted. A stunned Lux still runs doUltiLogic, while
                        // every other stunned enemy runs no logic at all until the stun ends.
                        if (lastAbilityRHitTime != 0 && lastAbilityRHitTime + Math.min(abilityRStunDuration + (abilityRStunDurationPerLevel * level), abilityRStunDurationCap) > getTimerTime()) { //Is this enemy stunned by an ability r?
                            if (entity instanceof LuxEntity)
                                ((LuxEntity) entity).doUltiLogic();
                        } else {
                            entity.doLogic();
                        }
                    } else {
                        entity.doLogic();
                    }
                }

                // brute force collisions, compare every entity against
                // every other entity. If any of them collide notify
                // both entities that the collision has occurred
                for (int p = 0; p < entities.size(); p++) {
                    // Every unordered pair is tested once (s starts after p), and both sides are
                    // told. Neither collidedWith may depend on being called first.
                    for (int s = p + 1; s < entities.size(); s++) {
                        Entity entity1 = entities.get(p);
                        Entity entity2 = entities.get(s);
                        
                        if (entity1.collidesWith(entity2)) {
                            entity1.collidedWith(entity2);
                            entity2.collidedWith(entity1);
                        }
                    }
                }

                //draw w particles
                if (lastAbilityWTime != 0 && lastAbilityWTime + 500 > getTimerTime()) {
                    // W particles show for 500 ms after the cast.
                    if (lastNoteAnimationTime == 0 || lastNoteAnimationTime + 100 < getTimerTime()) {
                        lastNoteAnimationTime = getTimerTime();

                        noteX1 = random.nextInt(10); noteX2 = random.nextInt(10); noteX3 = random.nextInt(10);
                        noteY1 = random.nextInt(10); noteY2 = random.nextInt(10); noteY3 = random.nextInt(10);
                    }
                    abilityWParticle1.draw(sona.getX() + sona.getW() / 2 - 0 - 30 - noteX1, sona.getY() - 48 - noteY1);
                    abilityWParticle1.draw(sona.getX() + sona.getW() / 2 - 8 - 50 - noteX2, sona.getY() - 0 - noteY2);
                    abilityWParticle2.draw(sona.getX() + sona.getW() / 2 - 8 + 50 + noteX3, sona.getY() - 16 - noteY3);
                }

                //draw e particles
                if (lastAbilityETime != 0 && lastAbilityETime + abilityEDuration > getTimerTime()) {
                    if (lastNoteAnimationTime == 0 || lastNoteAnimationTime + 100 < getTimerTime()) {
                        lastNoteAnimationTime = getTimerTime();

                        noteX1 = random.nextInt(10); noteX2 = random.nextInt(10); noteX3 = random.nextInt(10);
                        noteY1 = random.nextInt(10); noteY2 = random.nextInt(10); noteY3 = random.nextInt(10);
                    }
                    abilityEParticle1.draw(sona.getX() + sona.getW() / 2 - 0 - 30 - noteX1, sona.getY() - 48 - noteY1);
                    abilityEParticle1.draw(sona.getX() + sona.getW() / 2 - 8 - 50 - noteX2, sona.getY() - 0 - noteY2);
                    abilityEParticle2.draw(sona.getX() + sona.getW() / 2 - 8 + 50 + noteX3, sona.getY() - 16 - noteY3);
                }
            } //if not waiting for key
            
            if (paused) {
                //make the timer not run
                pausedTime += getSystemTime() - pauseStartTime;
                pauseStartTime = getSystemTime();
            }
        
            //Check for focus loss
            if (Display.isActive() || Display.isVisible() || Display.isDirty()) {
                // draw all entities
                for (int i = 0; i < entities.size(); i++) {
                    Entity entity = entities.get(i);
                    // Visibility rules: while the level runs, every entity is drawn. After a level
                    // win only Sona is drawn, with the notes floating around her. While paused
                    // nothing is drawn, which leaves room for the ability help. After a death or
                    // before the first start only enemies are drawn. The inner && binds tighter
                    // than ||, so the last term reads (!paused && enemy).
                    if ((!waitingForKeyPress || !levelUp || entity instanceof SonaEntity) && (!waitingForKeyPress || levelUp || !paused && entity instanceof EnemyEntityIF))
                    	entity.draw();
                }
            }

            // remove any entity that has been marked for clear up
            entities.removeAll(removeList);
            // Entities queued by removeEntity during move, logic and collision handling are
            // dropped only here, after drawing. The index loops above therefore never see the list
            // shrink beneath them.
            removeList.clear();

            // draw the messages and overlays while waiting for a key press
            if (waitingForKeyPress) {
                // The pause screen redraws the ability help every frame from the live fields,
                // using the same formulas as the cooldown and damage code; keep the two in step.
                if (paused) {
                    message.text = "Paused\nPress Space to continue or X to get to the main menu";
                    message.x = width / 2;
                    message.y = 0;
                    
                    //Sprite, x, y
                    powerChordIconActive.draw(10, 70);
                    abilityQIconActive.draw(10, 150);
                    abilityWIconActive.draw(10, 210);
                    abilityEIconActive.draw(10, 290);
                    abilityRIconActive.draw(10, 360);
                    abilityDIconActive.draw(10, 440);
                    abilityFIconActive.draw(10, 520);
                    //Text, position, text
                    window.drawText(GameWindow.FONT_SMALL, 50, 55, "Power Chord (Passive)\nAfter casting " + abilitiesPerPowerchord + " spells, Sona's next attack has an additional effect depending on which spell was cast last.\nHer spells \"Hymn of Valor\", \"Aria of Perseverance\" and \"Song of Cerlerity\" will also set each other on cooldown for " + abilityQWECooldown / 1000.0 + "s.");
                    window.drawText(GameWindow.FONT_SMALL, 50, 125, "Hymn of Valor (Q) - Cooldown: " + (abilityQCooldown / 1000.0) + "s - " + (abilityQCooldownPerLevel / 1000.0) + "s per Level (currently: " + (Math.max(abilityQCooldown - (abilityQCooldownPerLevel * level), abilityQWECooldown) / 1000.0) + "s) (This cooldown can not go below " + (abilityQWECooldown / 1000.0) + "s!)\nSona sends out two bolts of sound, dealing " + abilityQDamage + " + " + abilityQDamagePerLevel + " per level (currently: " + (abilityQDamage + (abilityQDamagePerLevel * level)) + ") damage to the first enemies they hit.\n(Power Chord) - Staccato: If this spell was last cast when Sona's Power Chord is read, her next attack will deal " + (powerChordQDamage) + " additional damage.");
                    window.drawText(GameWindow.FONT_SMALL, 50, 195, "Aria of Perseverance (W) - Cooldown: " + (abilityWCooldown / 1000.0) + "s\nSona sends out healing melodies, healing herself by " + (abilityWHealAmount) + " + " + abilityWHealAmountPerLevel + " per level (currently: " + (abilityWHealAmount + (abilityWHealAmountPerLevel * level)) + ").\n(Power Chord) - Diminuendo: If this spell was last cast when Sona's Power Chord is ready, Sona will receive " + (int)(100.0 - (100.0 * powerChordWMultiplier)) + "% less damage\nfor " + (powerChordWDuration / 1000.0) + " seconds.");
                    window.drawText(GameWindow.FONT_SMALL, 50, 265, "Song of Celerity (E) - Cooldown: " + (abilityECooldown / 1000.0) + "s\nSona energizes herself with an additional burst of speed of " + (abilityEActiveMoveSpeed) + " + " + (abilityEActiveMoveSpeedPerLevel) + " per level (currently: " + (abilityEActiveMoveSpeed + (abilityEActiveMoveSpeedPerLevel*level)) + ") for " + (abilityEDuration / 1000.0) + " seconds." + "\n(Power Chord) - Tempo: If this spell was last cast when Sona's Power Chord is ready, her next attack will slow all enemies by "  + (int)(100.0 - (100.0 * powerChordEMultiplier)) + "%\nfor " + (powerChordEDuration / 1000.0) + " seconds.");
                    window.drawText(GameWindow.FONT_SMALL, 50, 345, "Crescendo (R) - Cooldown: " + (abilityRCooldown / 1000.0) + "s - " + (abilityRCooldownPerLevel / 1000.0) + "s per Level (currently: " + (Math.max(abilityRCooldown - (abilityRCooldownPerLevel * level), abilityRCooldownCap) / 1000.0) + "s) (This cooldown can not go below " + (abilityRCooldownCap / 1000.0) + "s!)\nSona plays her ultimate chord, dealing " + abilityRDamage + " + " + abilityRDamagePerLevel + " per level (currently: " + (abilityRDamage + (abilityRDamagePerLevel * level)) + ") damage to all enemies it hits and stunning all enemies\nfor " + (abilityRStunDuration / 1000.0) + "s + " + (abilityRStunDurationPerLevel / 1000.0) + "s per level (currently: " + (Math.min(abilityRStunDuration + (abilityRStunDurationPerLevel * level), abilityRStunDurationCap) / 1000.0) + " seconds). (This stun duration can not go above " + (abilityRStunDurationCap / 1000.0) + "s!)");
                    window.drawText(GameWindow.FONT_SMALL, 50, 425, "Heal (D) - Cooldown: " + (abilityDCooldown / 1000.0) + "s\nSona instantly restores " + abilityDHealAmount + " + " + abilityDHealAmountPerLevel + " per level (currently: " + (abilityDHealAmount + (abilityDHealAmountPerLevel * level)) + ") health.");
                    window.drawText(GameWindow.FONT_SMALL, 50, 505, "Flash (F) - Cooldown: " + (abilityFCooldown / 1000.0) + "s\nSona teleports to a nearby location into the direction she is currently moving. (This ability can only be used while Sona is moving!)");
                }

                if (message.text.equals("Press Space to start")) {
                    window.drawText(GameWindow.FONT_TITLE, width/2, 20, "M i n i o n  I n v a d e r s", 2);
                    window.drawText(GameWindow.FONT_SMALL, width - 10, 535, "A game by Jordan Sample", 3);
                    if (getGameSetting(SETTING_MODE).equalsIgnoreCase("story")) {
                        window.drawText(GameWindow.FONT_MENU, width/2, 120, "Lux keeps laughing about Sona because\nshe is a weak supporter...\nHelp Sona to level up to 30\nto be strong enough to defeat Lux\nin a 1v1 duel of mages!", 2);
                        sonaSprite.draw(300, 350);
                        luxSprite.draw(500, 350);
                    } else if (getGameSetting(SETTING_MODE).equalsIgnoreCase("survival")) {
                        window.drawText(GameWindow.FONT_MENU, width/2, 120, "In survival mode there is no end,\nthe game will always get harder.\nHow far can you go?", 2);
                        sonaSprite.draw(width / 2 - sonaSprite.getWidth() / 2, 300);
                    }
                }
                
                // A win on luxLevel shows the story ending. The next Space raises the level past
                // luxLevel, and play continues with regular minion levels.
                if (level == luxLevel && levelUp) {
                    window.drawText(GameWindow.FONT_TITLE, width/2, 20, "M i n i o n  I n v a d e r s", 2);
                    window.drawText(GameWindow.FONT_SMALL, width - 10, 535, "A game by Jordan Sample", 3);
                    window.drawText(GameWindow.FONT_MENU, width/2, 120, "Congratulations, you made it! \nYou leveled all the way up and\nin the end you were able to defeat Lux!\nNobody will call Sona weak anymore!\n\nThanks for playing!\n\nYou can press Space to continue\nthe game in survival mode.\nHow far can you get?", 2);
                } else {
                    window.drawText(GameWindow.FONT_MENU, message.x, message.y, message.text, 2);
                }
                // Waiting screens sleep an extra 25 ms per frame, because the frame limiter is
                // skipped while waiting.
                sleep(25);
            } else if (getGameSetting(SETTING_MODE).equalsIgnoreCase("story")) {
                // Tutorial text for the first four story levels, drawn only while a level runs.
                switch (level) {
                    case 1 :
                        window.drawText(GameWindow.FONT_MAIN, width / 2, 170, "You can move by using the arrow keys\nand fire autoattacks by pressing Space.", 2);
                        window.drawText(GameWindow.FONT_MAIN, width - 10, 410, "Defeat all enemies in a level to reach the next level.", 3);
                        arrowDown.draw(590, 450);
                    break;
                    case 2 :
                        window.drawText(GameWindow.FONT_MAIN, width / 2, 170, "Press Escape to pause the game and get an overview over your abilities.\n\nUse the Q, W, E and R keys to use them.", 2);
                        window.drawText(GameWindow.FONT_MAIN, 320, 375, "You can look here to see if your abilities are ready.\nIf they are on cooldown, they're shown grey.", 2);
                        arrowDown.draw(320, 450);
                    break;
                    case 3 :
                        window.drawText(GameWindow.FONT_MAIN, width / 2, 170, "Your abilities will become stronger with every level\nbut you will also get more and stronger enemies with every level!", 2);
                        window.drawText(GameWindow.FONT_MAIN, 10, 410, "These are your hitpoints. Make sure to keep an eye on them!");
                        arrowDown.draw(145, 450);
                    break;
                    case 4 :
                        window.drawText(GameWindow.FONT_MAIN, width / 2, 170, "That's pretty much all you need to know.\nUse your abilities wisely and you should succeed.\nDon't give up!\n\nNow level yourself up to defeat Lux!", 2);
                    break;
                }
            }
            
            //If there is an active "Song of Celerity" spell, disable it once its duration is over
            if (abilityEIsActive && lastAbilityETime + abilityEDuration < getTimerTime()) {
                // E's speed boost ends here once its duration passes.
                abilityEIsActive = false;
                moveSpeed = normalMoveSpeed;
            }
        
            // reset the horizontal movements of the Sona based on player
            // input and fire as appropriate.  
            sona.setHorizontalMovement(0);
        
            // Horizontal movement is reset every frame and set again only while an arrow key is
            // held and the game runs.
            boolean leftPressed = window.isKeyPressed(Keyboard.KEY_LEFT);
            boolean rightPressed = window.isKeyPressed(Keyboard.KEY_RIGHT);
            boolean firePressed = window.isKeyPressed(Keyboard.KEY_SPACE);
            boolean pausePressed = window.isKeyPressed(Keyboard.KEY_ESCAPE);
            boolean xPressed = window.isKeyPressed(Keyboard.KEY_X);
            boolean abilityQPressed = window.isKeyPressed(Keyboard.KEY_Q);
            boolean abilityWPressed = window.isKeyPressed(Keyboard.KEY_W);
            boolean abilityEPressed = window.isKeyPressed(Keyboard.KEY_E);
            boolean abilityRPressed = window.isKeyPressed(Keyboard.KEY_R);
            boolean abilityDPressed = window.isKeyPressed(Keyboard.KEY_D);
            boolean abilityFPressed = window.isKeyPressed(Keyboard.KEY_F);

            // X acts only while paused. startGame returns to the menu and discards the current
            // settings.
            if (xPressed && paused) //if the game is paused and x is pressed return to main menu
                startGame();

            // Escape is edge-triggered, so holding it pauses only once. The released flag is set
            // again whenever Escape is up or the game is waiting.
            if (pausePressed && !waitingForKeyPress) { //if escape is pressed while the game is running
                if (pauseHasBeenReleased) { //if the pause key has been released
                    pauseHasBeenReleased = false; //stop pause being retriggered
                    pauseGame();
                }
            } else {
                pauseHasBeenReleased = true;
            }
        
            // Input that acts on the game is ignored while waiting, so no shots or abilities spawn
            // on the pause, death or win screens.
            if (!waitingForKeyPress) { //if the game is paused we do not want the user to spawn entities!
                //  if left or right is pressed set horizontal movement
                if (leftPressed && !rightPressed)
                    sona.setHorizontalMovement(-moveSpeed);
                else if (rightPressed && !leftPressed)
                    sona.setHorizontalMovement(moveSpeed);

                //if we're pressing fire, attempt to fire
                if (firePressed)
                    tryToFire();

                // Abilities unlock from level 2. Each key must be released between uses, so
                // holding it casts only once.
                if (level > 1) {
                    if (abilityQPressed) { //if q is pressed first check if it's okay to tigger the ability and then try to fire it
                        if (abilityQHasBeenReleased) { //if the q key has been released
                            abilityQHasBeenReleased = false; //stop q being retriggered
                            tryToUseAbilityQ();
                        }
                    } else {
                        abilityQHasBeenReleased = true;
                    }

                    if (abilityWPressed) { //if w is pressed first check if it's okay to tigger the ability and then try to fire it
                        if (abilityWHasBeenReleased) { //if the w key has been released
                            abilityWHasBeenReleased = false; //stop w being retriggered
                            tryToUseAbilityW();
                        }
                    } else {
                        abilityWHasBeenReleased = true;
                    }

                    if (abilityEPressed) { //if e is pressed first check if it's okay to tigger the ability and then try to fire it
                        if (abilityEHasBeenReleased) { //if the e key has been released
                            abilityEHasBeenReleased = false; //stop e being retriggered
                            tryToUseAbilityE();
                        }
                    } else {
                        abilityEHasBeenReleased = true;
                    }

                    if (abilityRPressed) { //if r is pressed first check if it's okay to tigger the ability and then try to fire it
                        if (abilityRHasBeenReleased) { //if the r key has been released
                            abilityRHasBeenReleased = false; //stop r being retriggered
                            tryToUseAbilityR();
                        }
                    } else {
                        abilityRHasBeenReleased = true;
                    }

                    if (abilityDPressed) {
                        if (abilityDHasBeenReleased) {
                            abilityDHasBeenReleased = false;
                            tryToUseAbilityD();
                        }
                    } else {
                        abilityDHasBeenReleased = true;
                    }

                    if (abilityFPressed) {
                        if (abilityFHasBeenReleased) {
                            abilityFHasBeenReleased = false;
                            tryToUseAbilityF();
                        }
                    } else {
                        abilityFHasBeenReleased = true;
                    }
                }
            } else {
                // Space is edge-triggered while waiting. A Space still held from firing when the
                // level ended does not start the next one until it is released.
                if (!firePressed) { //if we're not pressing fire, set has been released to true so our next press is processed
                    fireHasBeenReleased = true;
                }
                // if fire has been pressed after the key has been released, we should move to another level
                if (firePressed && fireHasBeenReleased) {
                    // Space either resumes a pause or starts a level; startLevel decides between a
                    // retry and the next level by checking levelUp.
                    waitingForKeyPress = false;
                    fireHasBeenReleased = false;

                    //if the game has just been unpaused, don't start a level
                    if (paused)
                        unpauseGame();
                    else
                        startLevel();
                }        
            }

            // This comes after input handling, so a stun overrides the movement just set.
            // Abilities other than F still work while stunned.
            if (isStunned())
                sona.setHorizontalMovement(0);

            // Losing focus pauses a running game, and the game sleeps 100 ms on each frame without
            // focus.
            if (!Display.isActive()) //Check focus for the game window
                focusLost();
        } //if game's "settings" are set
    }

    /**
     * Plays the sound to indicate that an enemy has been hurt by the ezreal ulti
     */
    public void notifyEzrealUltiHitMinion() {
        AudioManager.get().playSound(audioEzrealUltiHit);
    }

    /**
     * Plays the sound to indicate that the ezreal ulti has finished
     */
    public void notifyEzrealUltiFinished() {
        AudioManager.get().playSound(audioEzrealUltiFinished);
    }
    
    public boolean isStunned() {
        // The length comes from the last stunPlayer call; a new stun replaces the old one and does
        // not add to it.
        if (lastStunTime != 0 && lastStunTime + lastStunDuration > getTimerTime())
            return true;
        return false;
    }

    /**
     * Add a entity to the game.
     *
     * @param entity The entity to add to the game
     */
    public void addEntity(Entity entity) {
        entities.add(entity);
        // Lux entities arrive through here, so their sound plays on spawn. Q and W pick one of two
        // clips at random, and R picks one of three.
        if (entity instanceof LuxShotEntity) {
            AudioManager.get().playSound(audioLuxShot);
        } else if (entity instanceof LuxAbilityQEntity) {
            if (random.nextBoolean())
                AudioManager.get().playSound(audioLuxAbilityQ);
            else
                AudioManager.get().playSound(audioLuxAbilityQ2);
        } else if (entity instanceof LuxAbilityWEntity) {
            if (random.nextBoolean())
                AudioManager.get().playSound(audioLuxAbilityW);
            else
                AudioManager.get().playSound(audioLuxAbilityW2);
        } else if (entity instanceof LuxAbilityREntity) {
            switch (random.nextInt(3)) {
                case 0 :            
                AudioManager.get().playSound(audioLuxAbilityR);
                break;

                case 1 :            
                AudioManager.get().playSound(audioLuxAbilityR2);
                break;
                
                case 2 :            
                AudioManager.get().playSound(audioLuxAbilityR3);
                break;
            }
        }
    }
    
    /**
     * Flash needs Sona to be moving and not already touching an edge. She jumps abilityFDistance
     * px in the direction she is moving, then is clamped into 0 to width minus her width. The
     * cooldown starts even when the clamp shortens the jump.
     */
    private void tryToUseAbilityF() {
        if (isAbilityFOnCooldown() || isStunned()) //check if ability is on cooldown
            return; //if it's on cooldown do nothing

        //check if sona is moving and if she is not at the border of the screen
        if (sona.getHorizontalMovement() == 0 || sona.getX() == 0 || sona.getX() == width - sona.getW()) //if she is not moving or at the border of the screen do nothing
            return;

        //forward distance to sona if she's moving
        if (sona.getHorizontalMovement() < 0) { //if sona is moving to the left
            sona.x -= abilityFDistance;
        } else if (sona.getHorizontalMovement() > 0) { //if sona is moving to the right
            sona.x += abilityFDistance;
        }

        //at the end of the movement code we set the cooldown
        lastAbilityFTime = getTimerTime();

        //rein the player in if he goes too much off screen
        if (sona.getX() < 0) {
            sona.x = 0;//if sona it too far left bring her back
        } else if (sona.getX() > width -  sona.getW()) {
            sona.x = width - sona.getW();//if sona it too far right bring her back
        }

        AudioManager.get().playSound(audioAbilityF);
    }

    public boolean isAbilityFOnCooldown() {
        // The check uses >=, so an ability is still on cooldown at the exact millisecond it
        // expires. A time of 0 means the ability was never used this level.
        if (lastAbilityFTime != 0 && lastAbilityFTime + abilityFCooldown >= getTimerTime()) {
            return true;
        } else {
            return false;
        }
    }
    
    public long getAbilityFCooldown() {
        // Remaining ms, which turns negative once expired; it is displayed only while the ability
        // is on cooldown.
        return (lastAbilityFTime + abilityFCooldown) - getTimerTime();
    }
    
    private void tryToUseAbilityD() {
        if (isAbilityDOnCooldown()) //check if ability is on cooldown
            return; //if it's on do nothing

        lastAbilityDTime = getTimerTime();

        // Heals are clamped to the level's full hitpoints. On medium at level 10, D heals 171 +
        // 620 = 791, up to 1893.
        if (hitpoints + ((abilityDHealAmount + abilityDHealAmountPerLevel * level)) > (maxHitpoints + (maxHitpointsPerLevel * level))) { //if new hitpoints will be higher than max hitpoints
            hitpoints = (maxHitpoints + (maxHitpointsPerLevel * level));//heal player up to the maximum
        } else { //normal heal
            hitpoints += abilityDHealAmount + (abilityDHealAmountPerLevel * level);//heal player 
        }
        
        AudioManager.get().playSound(audioAbilityD);
    }
    
    public boolean isAbilityDOnCooldown() {
        if (lastAbilityDTime != 0 && lastAbilityDTime + abilityDCooldown >= getTimerTime()) {
            return true;
        } else {
            return false;
        }
    }
    
    public long getAbilityDCooldown() {
        return (lastAbilityDTime + abilityDCooldown) - getTimerTime();
    }
    
    private void tryToUseAbilityR() {
        if (isAbilityROnCooldown()) //check if ability is on cooldown
            return; //if it's on do nothing
        
        lastAbilityRTime = getTimerTime(); //apply the cooldown
        AbilityREntity rshot = new AbilityREntity(this, sona.getX() + sona.getW() / 2 - 32, sona.getY() + sona.getH() / 2 - 69);
        entities.add(rshot);
        AudioManager.get().playSound(audioAbilityR);
        // On the Lux level, Lux is told about each R shot; lux is set on that level by
        // initEntities.
        if (level == luxLevel)
            lux.notifyAbilityRShot(rshot);
    }
    
    public boolean isAbilityROnCooldown() {
        // The R cooldown drops 500 ms per level and stops at 15000 ms: medium gives 25000 ms at
        // level 10 and 15000 ms from level 30 on.
        if (lastAbilityRTime != 0 && lastAbilityRTime + Math.max(abilityRCooldown - (abilityRCooldownPerLevel * level), abilityRCooldownCap) >= getTimerTime()) {
            return true;
        } else {
            return false;
        }
    }
    
    public long getAbilityRCooldown() {
        return (lastAbilityRTime + Math.max(abilityRCooldown - (abilityRCooldownPerLevel * level), abilityRCooldownCap)) - getTimerTime();
    }

    private void tryToUseAbilityE() {
        if (isAbilityEOnCooldown()) //check if ability is on cooldown
            return; //if it's on do nothing
        
        // Q, W and E share lastAbilityQWETime, so any of them blocks the other two for
        // abilityQWECooldown ms. Each cast adds one to powerChordCount and records its letter for
        // the next power chord shot.
        lastAbilityETime = lastAbilityQWETime = getTimerTime(); //apply the cooldown, shared with q and w
        abilityEIsActive = true;
        // On medium at level 10 the boost gives 200 + 100 + 100 = 400 px/s, until frameRendering
        // resets it after abilityEDuration.
        moveSpeed = normalMoveSpeed + abilityEActiveMoveSpeed + (abilityEActiveMoveSpeedPerLevel * level);
        powerChordCount++; //ability e is used so increase the powerChordCount
        lastQWEAbility = 'E';
        AudioManager.get().playSound(audioAbilityE);
    }
    
    public boolean isAbilityEOnCooldown() {
        if ((lastAbilityETime != 0 && lastAbilityETime + abilityECooldown >= getTimerTime()) || lastAbilityQWETime + abilityQWECooldown >= getTimerTime()) {
            return true;
        } else {
            return false;
        }
    }
    
    public long getAbilityECooldown() {
        return Math.max((lastAbilityETime + abilityECooldown) - getTimerTime(), (lastAbilityQWETime + abilityQWECooldown) - getTimerTime());
    }
    
    private void tryToUseAbilityW() {
        if (isAbilityWOnCooldown()) //check if ability is on cooldown
            return; //if it's on do nothing
        
        lastAbilityWTime = lastAbilityQWETime = getTimerTime(); //apply the cooldown, shared with q and e

        // On medium at level 10, W heals 71 + 370 = 441, capped at full hitpoints.
        if (hitpoints + ((abilityWHealAmount + abilityWHealAmountPerLevel * level)) > (maxHitpoints + (maxHitpointsPerLevel * level))) { //if new hitpoints will be higher than max hitpoints
             //heal player up to the maximum
            hitpoints = (maxHitpoints + (maxHitpointsPerLevel * level));
        } else { //normal heal
            //heal player
            hitpoints += abilityWHealAmount + (abilityWHealAmountPerLevel * level);//heal player 
        }
        powerChordCount++; //ability w is used so increase the powerChordCount
        lastQWEAbility = 'W';
        AudioManager.get().playSound(audioAbilityW);
    }
    
    public boolean isAbilityWOnCooldown() {
        if ((lastAbilityWTime != 0 && lastAbilityWTime + abilityWCooldown >= getTimerTime()) || lastAbilityQWETime + abilityQWECooldown >= getTimerTime()) {
            return true;
        } else {
            return false;
        }
    }
    
    public long getAbilityWCooldown() {
        return Math.max((lastAbilityWTime + abilityWCooldown) - getTimerTime(), (lastAbilityQWETime + abilityQWECooldown) - getTimerTime());
    }

    private void tryToUseAbilityQ() {
        if (isAbilityQOnCooldown()) //check if ability is on cooldown
            return; //if it's on do nothing

        // The two Q bolts spawn 20 px either side of Sona's centre.
        lastAbilityQTime = lastAbilityQWETime = getTimerTime();
        AbilityQEntity qshot = new AbilityQEntity(this, sona.getX() + sona.getW() / 2 - 6 - 20, sona.getY() + sona.getH() / 2 - 23);
        entities.add(qshot);

        qshot = new AbilityQEntity(this, sona.getX() + sona.getW() / 2 - 6 + 20, sona.getY() + sona.getH() / 2 - 23);
        entities.add(qshot);

        powerChordCount++; //ability q is used so increase the powerChordCount
        lastQWEAbility = 'Q';
        AudioManager.get().playSound(audioAbilityQ);
    }
    
    public boolean isAbilityQOnCooldown() {
        // Q's own cooldown falls 75 ms per level from 3000, giving 2250 ms at level 10. Each Q
        // cast also sets lastAbilityQWETime, so the shared check keeps Q waiting at least
        // abilityQWECooldown even after the per-level term reaches zero at level 40.
        if ((lastAbilityQTime != 0 && lastAbilityQTime + abilityQCooldown - (abilityQCooldownPerLevel * level) >= getTimerTime()) || lastAbilityQWETime + abilityQWECooldown >= getTimerTime()) {
            return true;
        } else {
            return false;
        }
    }
    
    public long getAbilityQCooldown() {
        // The remaining time is the longer of Q's own cooldown and the shared Q/W/E wait.
        return Math.max((lastAbilityQTime + abilityQCooldown) - (abilityQCooldownPerLevel * level) - getTimerTime(), (lastAbilityQWETime + abilityQWECooldown) - getTimerTime());
    }

    /**
     * Sleeps for a given reaction duration of milliseconds.
     * @param duration -The duration in milliseconds to sleep for
     */
    public void sleep(long duration) {
    	if (!window.displayReady()) //Do not sleep as we never start rendering!
    		return;
        try {
        	Thread.sleep((duration * Sys.getTimerResolution()) / 1000);
        } catch (InterruptedException inte) {inte.printStackTrace();}
    }

    @Override
    public void windowClosed() {
        AudioManager.get().cleanUp();
        if (gui != null)
            gui.cleanUp();
        if (window != null)
            window.cleanUp();

        // Exits the JVM after releasing audio, GUI and window.
        System.exit(0);
    }

    /**
     * The entry point into the game. We'll simply create an
     * instance of class which will start the display and game
     * loop.
     *
     * @param argv The arguments that are passed into our game
     */
    public static void main(String[] argv) {
        new Game();
    }

    /**
     * Notifies the game that enemies have been stunned by an ability r
     */
    public void notifyEnemiesStunnedByR() {
        // One timestamp covers all enemies, so a new R hit restarts the stun for every enemy.
        lastAbilityRHitTime = getTimerTime();
    }

    /**
     * Turn minions around
     */
    public void turnMinions() {
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            if (entity instanceof MinionEntity)
                ((MinionEntity) entity).turnAround();
        }
    }

    /**
     * Lets the player take damage
     *
     * @param entity The entity who has hurt the player
     * @param damage The damage taken
     */
    public void hurtPlayer(Entity entity, int damage) {
        // Lux passive: sonaAffectedByLuxPassive stamps lastHitByAbilityByLux. The next
        // LuxShotEntity hit within luxPassiveDuration is multiplied, and it consumes the mark by
        // resetting it to 0, so only one shot gets the bonus. Damage from any other entity type
        // ignores the mark.
        if (entity instanceof LuxShotEntity && lastHitByAbilityByLux != 0 && lastHitByAbilityByLux + luxPassiveDuration > getTimerTime()) { //passive damage
            // A compound assignment with a double casts the product back to int, truncating toward
            // zero: medium 359 * 1.75 = 628.25 becomes 628.
            damage *= luxPassiveMultiplier;
            lastHitByAbilityByLux = 0;
        }

        // Applied after the passive multiplier, so both stack: 628 * 0.8 = 502.4 becomes 502. With
        // legendary's multiplier of 0.00, every hit deals 0 while Diminuendo lasts.
        if (isPowerChordWActive()) //reduce the damage if the powerchord is active
            damage *= powerChordWMultiplier;

        hitpoints -= damage;//normal damage
        // Hitpoints are clamped at 0. notifyDeath returns early once waitingForKeyPress is set, so
        // further hits in the same frame do not count another death.
        if (hitpoints <= 0) { //RIP sona
            hitpoints = 0;
            notifyDeath();
        }
    }

    /**
     * Stuns a player
     *
     * @param entity The entity which caused the stun
     * @param duration The stun duration
     */
    public void stunPlayer(Entity entity, double duration) {
        lastStunTime = getTimerTime();
        // Replaces any running stun. The duration is in ms and is compared against timer time in
        // isStunned.
        lastStunDuration = duration;
    }

    /**
     * Applies powerChordE to enemies
     *
     */
    public void powerChordEActive() {
        lastPowerChordETime = getTimerTime();
        // The multiplier is set only on enemies that exist now. frameRendering restores 1.00 on
        // all enemies when the duration ends.
        powerChordEActive = true;

        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            if (entity instanceof EnemyEntityIF)
                ((EnemyEntityIF) entity).setMoveSpeedMultiplier(powerChordEMultiplier);
        }
    }

    public boolean isPowerChordEActive() {
        if (lastPowerChordETime != 0 && lastPowerChordETime + powerChordEDuration > getTimerTime()) {
            return true;
        } else {
            return false;
        }
    }
    
    public long getPowerChordETime() {
        return (lastPowerChordETime + powerChordEDuration) - getTimerTime();
    }

    /**
     * Activates powerChordW
     *
     */
    public void powerChordWActive() {
        lastPowerChordWTime = getTimerTime();
        powerChordWActive = true;

        // The Diminuendo sprite overrides the Lux-passive sprite; frameRendering picks the right
        // sprite again when it expires.
        sona.setSprite("sonaDiminuendo.png");
    }

    public boolean isPowerChordWActive() {
        if (lastPowerChordWTime != 0 && lastPowerChordWTime + powerChordWDuration > getTimerTime()) {
            return true;
        } else {
            return false;
        }
    }
    
    public long getPowerChordWTime() {
        return (lastPowerChordWTime + powerChordWDuration) - getTimerTime();
    }

    /**
     * Play the "sona hit by minion shot" sound
     */
    public void notifySonaHurtByMinionShot() {
        AudioManager.get().playSound(audioSonaHitByMinion);
    }

    /**
     * Play the "sona hit by lux shot" sound
     */
    public void notifySonaHurtByLuxShot() {
        // This reads the passive mark that hurtPlayer clears on a passive hit. The passive sound
        // plays only if this runs before hurtPlayer for the same shot.
        if (lastHitByAbilityByLux != 0 && lastHitByAbilityByLux + luxPassiveDuration > getTimerTime()) {
            AudioManager.get().playSound(audioSonaHitByLuxPassive);
            sona.setSprite("sona.png");
        } else {
            AudioManager.get().playSound(audioSonaHitByLux);
        }
    }

    /**
     * Play the "sona hit by lux abilityQ" sound
     */
    public void notifySonaHurtByLuxAbilityQ() {
        AudioManager.get().playSound(audioSonaHitByLuxQ);
        sonaAffectedByLuxPassive();
    }

    /**
     * Activate lux passive
     */
    public void notifySonaHurtByLuxAbilityR() {
        sonaAffectedByLuxPassive();
    }

    /**
     * Activate lux passive
     */
    public void sonaAffectedByLuxPassive() {
        lastHitByAbilityByLux = getTimerTime();
        // The Diminuendo sprite takes precedence while it is active.
        if (!isPowerChordWActive())
            sona.setSprite("sonaLuxPassive.png");
    }

    public void notifyLuxShieldOn() {
        lux.setSprite("luxLuxW.png");
    }

    public void notifyLuxShieldOff() {
        lux.setSprite("lux.png");
    }

    public void notifyLuxAbilityWIsOver() {
        if (audioLuxAbilityW.isPlaying())
            audioLuxAbilityW.stop();

        if (audioLuxAbilityW2.isPlaying())
            audioLuxAbilityW2.stop();

        AudioManager.get().playSound(audioLuxAbilityWHit);
    }

    public long getLevelStartTime() {
        return levelStartTime;
    }

    public int getEnemyAttackDelay() {
        return enemyAttackDelay;
    }

    public int getBaseDamage() {
        return baseDamage;
    }

    public int getAbilityQDamage() {
        return abilityQDamage + (abilityQDamagePerLevel * level);
    }

    public int getAbilityRDamage() {
        return abilityRDamage + (abilityRDamagePerLevel * level);
    }

    public int getPowerChordQDamage() {
        return powerChordQDamage;
    }

    public int getMinionHitpoints() {
        return minionHitpoints;
    }

    public int getSuperminionHitpoints() {
        return superminionHitpoints;
    }

    public int getMinionShotDamage() {
        return minionShotDamage;
    }

    public double getSuperminionDamageMultiplier() {
        return superminionDamageMultiplier;
    }

    public int getMinionMoveSpeed() {
        return minionMoveSpeed;
    }

    public int getMinionMoveSpeedPerLevel() {
        return minionMoveSpeedPerLevel;
    }

    public double getMinionMoveSpeedUpPerMinionKill() {
        return minionMoveSpeedUpPerMinionKill;
    }

    public int getMinionMoveSpeedCap() {
        return minionMoveSpeedCap;
    }

    public int getMinionShotChance() {
        return minionShotChance;
    }

    public double getMinionShotChancePerLevel() {
        return minionShotChancePerLevel;
    }

    public int getSuperminionShotChance() {
        return superminionShotChance;
    }

    public double getSuperminionShotChancePerLevel() {
        return superminionShotChancePerLevel;
    }

    public int getMinionPxDownPerRowPassed() {
        return minionPxDownPerRowPassed;
    }

    public int getMinionShotAngleDivisor() {
        return minionShotAngleDivisor;
    }

    public int getSuperminionShotAngleDivisor() {
        return superminionShotAngleDivisor;
    }

    public String getGameSetting(int key) {
        // Returns null for keys that are not set; frameRendering relies on this to tell that the
        // menu is not done.
        if (gameSettings.containsKey(key))
            return gameSettings.get(key);
        else
            return null;
    }

    public void setGameSetting(int key, String value) {
        gameSettings.put(key, value);
    }

    public void notifyMenuDone() {
        // Expects the level setting as "Level " followed by a number, so "Level 12" gives 12.
        // Anything else throws NumberFormatException.
        level = Integer.parseInt(getGameSetting(SETTING_LEVEL).replace("Level ", ""));
    }

    public int getLevelFromProps() {
        // The value comes from native/.level.mi under the working directory. It defaults to 1 when
        // the file is missing or unreadable, and if there are several lines, the last one parsed
        // wins.
        int result = 1;

        try {
            FileInputStream fstream = new FileInputStream(System.getProperty("user.dir")+File.separator+"native"+File.separator+".level.mi");
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            while ((strLine = br.readLine()) != null)
                result = Integer.parseInt(strLine);
            in.close();
        } catch(Exception e) {e.printStackTrace();}

        return result;
    }

    private void writeLevelIntoProps() {
        try {
            // FileWriter without append truncates the file, so it holds only the current level. A
            // failure only prints a stack trace.
            FileWriter fstream = new FileWriter(System.getProperty("user.dir")+File.separator+"native"+File.separator+".level.mi");
            BufferedWriter bw = new BufferedWriter(fstream);

            bw.write(String.valueOf(level));
            bw.close();
        } catch(Exception e) {e.printStackTrace();}
    }

    public int getBaseProjectileSpeed() {
        return baseProjectileSpeed;
    }

    public int getBaseProjectileSpeedPerLevel() {
        return baseProjectileSpeedPerLevel;
    }

    public int getBaseProjectileSpeedCap() {
        return baseProjectileSpeedCap;
    }

    public int getMinionShotProjectileSpeed() {
        return minionShotProjectileSpeed;
    }

    public int getMinionShotProjectileSpeedPerLevel() {
        return minionShotProjectileSpeedPerLevel;
    }

    public int getMinionShotProjectileSpeedCap() {
        return minionShotProjectileSpeedCap;
    }

    public int getSuperminionShotProjectileSpeed() {
        return superminionShotProjectileSpeed;
    }

    public int getSuperminionShotProjectileSpeedPerLevel() {
        return superminionShotProjectileSpeedPerLevel;
    }

    public int getSuperminionShotProjectileSpeedCap() {
        return superminionShotProjectileSpeedCap;
    }

    public int getAbilityQProjectileSpeed() {
        return abilityQProjectileSpeed;
    }

    public int getAbilityQProjectileSpeedPerLevel() {
        return abilityQProjectileSpeedPerLevel;
    }

    public int getAbilityQProjectileSpeedCap() {
        return abilityQProjectileSpeedCap;
    }

    public int getAbilityRProjectileSpeed() {
        return abilityRProjectileSpeed;
    }

    public int getAbilityRProjectileSpeedPerLevel() {
        return abilityRProjectileSpeedPerLevel;
    }

    public int getAbilityRProjectileSpeedCap() {
        return abilityRProjectileSpeedCap;
    }

    public int getLuxShotProjectileSpeed() {
        return luxShotProjectileSpeed;
    }

    public int getLuxAbilityQProjectileSpeed() {
        return luxAbilityQProjectileSpeed;
    }

    public int getLuxAbilityWProjectileSpeed() {
        return luxAbilityWProjectileSpeed;
    }
}
