/*
 * Keeps the game's shared state as public static fields that the other classes read and write
 * directly, with no accessors and no locking, plus a few helpers for '\0'-terminated char buffers
 * and for packing RGB colours. Static initializers run from top to bottom, so each array sized
 * from another field (unitPoolSize, partyMaxSize, unitCount, maxSprites and others) takes that
 * field's value when the class loads and keeps its length if the field changes later. Many record
 * arrays start as null slots until the init methods near the end put an empty object in each slot.
 * Those methods also seed a small starting world: potions and gear, two learnable skills, a town
 * with its field, home and training ground, the town people, one monster type, one shop and two
 * quests. The seeded ids refer to each other across methods, so an id changed in one table must
 * also be changed where the others name it.
 */
package pritalix;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Central static game state.
 */
public final class GameState {

    /**
     * Start values for the map and cursor metrics; no method in this class reads or changes them,
     * so whatever effect they have comes from the code that uses them.
     */
    public static int  tileSize        =  7;
    public static int  mapWidthTiles   = 24;
    public static int  mapHeightTiles  = 42;
    public static int  cursorSize      =  7;
    public static int  menuSpacing     =  8;

    /**
     * frameCounter and pauseFlag start at 0, and no method in this class changes them.
     */
    public static int  frameCounter   = 0;
    public static int  pauseFlag   = 0;
    /**
     * Read once, while the class loads, to size unitPool, unitHp, unitMaxHp, arrayP and members,
     * and copied into unitTotal. A later write to it resizes none of them and leaves unitTotal as
     * it was, so a loop bounded by the new value can run past the arrays' ends.
     */
    public static int  unitPoolSize        = 98;
    /**
     * Read once at class load to size itemPool, hpTable, mpTable and spTable, so all four are 24
     * long and share the index range 0 to 23; changing this field later leaves them as they are.
     */
    public static int  itemPoolSize       = 24;
    /**
     * Sizes cardPool alone, at class load.
     */
    public static int  cardPoolSize        = 20;
    /**
     * Sizes effectPool alone; the other Header arrays (effectFrames, the six layer frame tables,
     * bodyFrames, overlayFrames) have fixed lengths of their own.
     */
    public static int  effectPoolSize      = 41;
    /**
     * Read at class load for partyMembers, the rows of dialogPages, tileTableA, tileTableB,
     * layerTableB and arrayT to arrayZ, which all get 10 entries. dialogPool, effectSlots and the
     * BattleSkillEffect slot arrays also have 10 entries, but from literals, so they would not
     * follow a change to this field.
     */
    public static int  partyMaxSize        = 10;

    /**
     * The UnitData slots start null, and no init method below fills this array (initUnits fills
     * characters, monsters, npcs, actors, sprites, units and enemies instead), so each slot needs
     * an object before its fields are used.
     */
    public static UnitData[] unitPool = new UnitData[GameState.unitPoolSize];
    /**
     * itemPool's slots and activeItem start null; initSkills and initStats create SlotData objects
     * only for castSlots, releaseSlots and slots, not for these.
     */
    public static SlotData[] itemPool = new SlotData[GameState.itemPoolSize];
    public static SlotData activeItem;
    /**
     * Ten null SpriteFrame slots; no method in this class creates SpriteFrame objects.
     */
    public static SpriteFrame[] partyMembers = new SpriteFrame[GameState.partyMaxSize];
    public static UnitStats[] cardPool  = new UnitStats[GameState.cardPoolSize];
    public static Header[] effectPool = new Header[GameState.effectPoolSize];
    /**
     * Ten TurnState slots sized by a literal, while dialogPages below takes its row count from
     * partyMaxSize. Both start full of nulls, and initSupports creates TurnState objects only for
     * effectSlots and projectiles.
     */
    public static TurnState[] dialogPool = new TurnState[10];
    /**
     * Ten rows, each already holding its own 5-slot TurnState array, so dialogPages[i][j] can be
     * assigned without first creating row i; the 50 slots themselves start null.
     */
    public static TurnState[][] dialogPages = new TurnState[GameState.partyMaxSize][5];

    public static long lastTickTime     =  0L;

    /**
     * cameraX and cameraY are separate from camX and camY in the StageLogic section and from
     * cameraMinX and cameraMinY; writing one pair leaves the others unchanged.
     */
    public static int    cameraX        = 0;
    public static int    cameraY        = 0;

    /**
     * Both start at 0, which is a valid first index rather than a "none" marker like the -1 that
     * pendingScreen and initIndex start with.
     */
    public static int  selectedIndex       = 0;
    public static int  hoverIndex        = 0;

    /**
     * battleActive is a separate field from battleOver, isBattleReady and cutsceneActive; no
     * method here keeps them in step.
     */
    public static boolean battleActive       = false;
    public static int  phaseIndex        = 0;
    public static int  wave         = 0;
    /**
     * score is one of several separate score fields (battleScore, scoreA, scoreB, scoreAccum,
     * hitScore); none of them is derived from another in this class.
     */
    public static int  score         = 0;

    /**
     * Eleven entries, the same count as settings in the MainMenu section, but a separate array.
     */
    public static int[] statValues       = new int[11];
    public static boolean menuOpen       = false;
    public static boolean soundEnabled = false;

    /**
     * uiFont stays null until something assigns it; font in the GameCanvas section is a separate
     * Font field.
     */
    public static Font uiFont;
    public static int fontState = 0;

    /**
     * All three start null. bufferGraphics and offImage in the GameCanvas section are separate
     * fields, so drawing through screenGraphics does not reach the off-screen map buffer.
     */
    public static Graphics screenGraphics;
    public static Image screenImage;
    public static Graphics backGraphics;

    /**
     * Two rows of four values; each row rises from left to right, and each value in the second row
     * is smaller than the one above it in the first row.
     */
    public static int[][] levelBonusTable = {
        {20, 60, 80, 100},
        {10, 40, 60, 80}
    };

    /**
     * Six entries each, the same length as statusBuffer, animTimers and equipLevels.
     */
    public static int[] rowBuffer      = new int[6];
    public static int[] healBuffer        = new int[6];

    // ═══ Equipment type names ═══
    public static String[] weaponNames = {
        "\u5355\u624b\u5251",  //  0 单手剑
        "\u53cc\u624b\u5251",  //  1 双手剑
        "\u53cc\u624b\u65a7",  //  2 双手斧
        "\u76d4\u7532",       //  3 盔甲
        "\u76fe",        //  4 盾
        "\u5934\u76d4",       //  5 头盔
        "\u978b",        //  6 鞋
        "\u9970\u54c1"        //  7 饰品
    };

    // ═══ Passive / trait names (index 1-8) ═══
    public static String[] passiveNames = {
        "",                    //  0
        "\u4e9a\u745f\u7684\u8363\u8000",      //  1 亚瑟的荣耀
        "\u6b65\u5175\u7684\u610f\u5fd7",      //  2 步兵的意志
        "\u60e9\u51fb\u8005\u7684\u4fe1\u4ef0",     //  3 惩击者的信仰
        "\u52c7\u8005\u7684\u81ea\u50b2",      //  4 勇者的自傲
        "\u6597\u58eb\u7684\u5486\u54ee",      //  5 斗士的咆哮
        "\u52c7\u58eb\u7684\u6012\u543c",      //  6 勇士的怒吼
        "\u55dc\u6cd5\u8005\u7684\u75af\u72c2",     //  7 嗜法者的疯狂
        "\u6b66\u58eb\u7684\u6267\u7740"       //  8 武士的执着
    };

    /**
     * Fifty entries, all 0 at start; nothing in this class writes them, so reading an entry before
     * it is filled gives 0.
     */
    public static int[] expTable = new int[50];

    public static int[] statusBuffer     = new int[6];

    /**
     * goldCount, gold (BoardController section) and money (SaveData section) are three separate
     * ints; writing one leaves the other two unchanged.
     */
    public static int goldCount        = 0;
    public static int[] skillTable       = new int[24];
    public static int[] equipBonus   = new int[4];
    public static int rowCount        = 0;
    public static int columnCount        = 0;

    public static int[] rewardTable      = new int[3];
    public static int eventIndex        = 0;
    public static boolean gameOverFlag       = false;
    /**
     * musicOn starts true while soundEnabled starts false, and musicEnabled in the Music section
     * is a third, separate flag held in a one-entry int array; no method here keeps them in step.
     */
    public static boolean musicOn         = true;
    public static int shopIndex         = 0;
    public static int shopPage         = 0;
    public static int merchantIndex       = 0;
    public static int questStep        = 0;
    public static int storyIndex        = 0;
    public static int chapterIndex     = 0;

    /**
     * Seven entries each, while attrNames lists 18 names (0 to 17), so an attrNames index above 6
     * is out of range for these two arrays.
     */
    public static int[] attrCurrent      = new int[7];
    public static int[] attrMax      = new int[7];
    /**
     * The same 24-entry length as itemPool, taken from itemPoolSize at class load.
     */
    public static int[] hpTable      = new int[GameState.itemPoolSize];
    public static int[] mpTable      = new int[GameState.itemPoolSize];
    public static int[] spTable      = new int[GameState.itemPoolSize];

    /**
     * Tallies that all start at 0; no method in this class resets them, so any reset must set each
     * one.
     */
    public static int hitCount         = 0;
    public static int critCount        = 0;
    public static int dodgeCount         = 0;
    public static int evadeCount         = 0;
    public static int blockCount         = 0;

    /**
     * Ten status counters, stunCount to curseCount, all starting at 0; they are independent of the
     * status and time fields of the ActionMenu section, such as poisonStatus and poisonTime.
     */
    public static int stunCount        = 0;
    public static int poisonCount         = 0;
    public static int burnCount         = 0;
    public static int freezeCount        = 0;
    public static int sleepCount         = 0;
    public static int silenceCount         = 0;
    public static int confuseCount         = 0;
    public static int blindCount         = 0;
    public static int charmCount         = 0;
    public static int curseCount         = 0;

    // ═══ Attribute names ═══
    public static String[] attrNames = {
        "没有",  //  0
        "生命",  //  1
        "魔力",  //  2
        "攻击下限",  //  3
        "攻击上限",  //  4
        "魔攻下限",  //  5
        "魔攻上限",  //  6
        "防御",  //  7
        "魔防",  //  8
        "命中",  //  9
        "闪避",  // 10
        "暴击",  // 11
        "赋予水的属性",  // 12
        "赋予火的属性",  // 13
        "赋予金的属性",  // 14
        "赋予暗黑属性",  // 15
        "赋予神的属性",  // 16
        "属性消失"  // 17
    };

    /**
     * Sizes entityX, entityY, entityVelX and entityVelY, all 600 long, at class load; entityCount
     * must stay at or below 600 for index entityCount - 1 to be valid in them.
     */
    public static int maxEntities      = 600;
    /**
     * Sizes the seven sprite arrays and the seven spriteLayer arrays, 200 entries each, at class
     * load.
     */
    public static int maxSprites          = 200;
    /**
     * Sizes textWidthTable alone; the other 194-entry arrays (mapLinks, maps, gameView,
     * mapDataArray) use a literal.
     */
    public static int maxTextures        = 194;
    /**
     * portraitImages gets maxFrames + 1 = 32 slots, so indices 0 to 31 are valid and maxFrames
     * itself is the last usable index.
     */
    public static int maxFrames     = 31;
    /**
     * entityCount and spriteCount have no initializer and start at the default 0.
     */
    public static int entityCount;
    public static int spriteCount;

    /**
     * All four entity arrays share the same length, so one index in 0 to 599 is valid for every
     * one of them.
     */
    public static int[] entityX         = new int[GameState.maxEntities];
    public static int[] entityY         = new int[GameState.maxEntities];

    /**
     * The seven sprite arrays and the seven spriteLayer arrays below all have 200 entries, so one
     * index in 0 to 199 is valid in all fourteen; they are separate storage, so writing a sprite
     * entry leaves the matching spriteLayer entry unchanged.
     */
    public static int[] spriteX         = new int[GameState.maxSprites];
    public static int[] spriteY         = new int[GameState.maxSprites];
    public static int[] spriteW         = new int[GameState.maxSprites];
    public static int[] spriteH         = new int[GameState.maxSprites];
    public static int[] spriteFrame         = new int[GameState.maxSprites];
    public static int[] spriteType    = new int[GameState.maxSprites];
    public static boolean[] spriteVisible       = new boolean[GameState.maxSprites];

    /**
     * Four chars, like charBufferB, bufBattleScript and stringResX; a '\0'-terminated string here
     * holds at most three characters, and cStringLength returns 4 for the buffer when no
     * terminator is present.
     */
    public static char[] charBufferA      = new char[4];

    public static int textCursorX            = 0;
    public static int textCursorY            = 0;
    public static int textWidth         = 0;
    public static int textHeight            = 0;
    public static int textColor            = 0;
    public static int textStyle        = 0;
    public static int textAlign            = 0;

    public static int[] entityVelX         = new int[GameState.maxEntities];
    public static int[] entityVelY         = new int[GameState.maxEntities];

    public static int[] spriteLayerX          = new int[GameState.maxSprites];
    public static int[] spriteLayerY          = new int[GameState.maxSprites];
    public static int[] spriteLayerW          = new int[GameState.maxSprites];
    public static int[] spriteLayerH          = new int[GameState.maxSprites];
    public static int[] spriteLayerFrame          = new int[GameState.maxSprites];
    public static int[] spriteLayerType     = new int[GameState.maxSprites];
    public static boolean[] spriteLayerVisible        = new boolean[GameState.maxSprites];

    public static char[] charBufferB       = new char[4];

    /**
     * These text settings have no initializer and start at 0, the same value the text fields above
     * are given explicitly.
     */
    public static int textOffsetX;
    public static int textOffsetY;
    public static int textScaleX;
    public static int textScaleY;
    public static int textBoldFlag;
    public static int textItalicFlag;
    public static int textUnderlineFlag;
    public static int textShadowFlag;
    public static int textOutlineFlag;
    public static int textSpacing;
    public static int textLeading;
    public static int textIndent;
    public static int textMaxWidth;
    public static int textMaxLines;

    /**
     * One entry for each index below maxTextures, 0 to 193.
     */
    public static int[] textWidthTable      = new int[GameState.maxTextures];
    /**
     * Starts as an empty string rather than null, so string methods can be called on it before any
     * text is set.
     */
    public static String currentText       = "";

    public static int defaultTextLength            = 5;
    public static int defaultTextLines            = 6;

    public static int textPageIndex        = 0;
    public static int textPageCount        = 0;
    public static int textPageStart        = 0;
    public static int textPageEnd        = 0;

    public static int textRevealCount        = 0;
    public static int textRevealSpeed        = 0;
    public static int textRevealDone        = 0;
    public static int textSkipFlag        = 0;

    /**
     * Both have unitPool's length, so an index valid for unitPool is valid here too.
     */
    public static int[] unitHp         = new int[GameState.unitPoolSize];
    public static int[] unitMaxHp         = new int[GameState.unitPoolSize];

    /**
     * One set of values, not one per unit; writing them for one unit overwrites the values held
     * for another.
     */
    public static int unitLevel         = 0;
    public static int unitExp         = 0;
    public static int unitAtk         = 0;
    public static int unitDef         = 0;
    public static int unitMag         = 0;
    public static int unitRes         = 0;
    public static int unitSpd         = 0;
    public static int unitLuk         = 0;
    public static int unitMov         = 0;
    public static int unitRange         = 0;
    public static int unitTeam            = 0;
    public static int unitClass        = 0;
    public static int unitFace        = 0;
    public static int unitState            = 0;

    public static int[] unitStatusArray = new int[5];
    public static int unitSelected            = 0;

    /**
     * All three start null, and MIDP's Graphics.drawImage throws NullPointerException for a null
     * image, so each must be loaded before it is drawn.
     */
    public static Image imageBackdrop            = null;
    public static Image imageFrame        = null;
    public static Image imageOverlay         = null;

    public static int[] tileTableA = new int[GameState.partyMaxSize];
    public static int[] tileTableB = new int[GameState.partyMaxSize];
    public static boolean mapDirty         = false;

    public static int[] layerTableA     = new int[2];
    public static int[] layerTableB     = new int[GameState.partyMaxSize];

    public static Image imageLogo            = null;
    public static Image imageTitle    = null;
    public static Image imageMenu            = null;
    public static Image imageCursor           = null;
    public static Image imageHud              = null;
    public static Image imageButton    = null;
    public static Image imageIcon    = null;
    public static Image imageEffect    = null;
    public static Image imageSplash            = null;

    public static Image[] iconImages      = new Image[2];
    public static Image[] portraitImages = new Image[GameState.maxFrames+1];
    public static Image[] bannerImages      = new Image[3];

    /**
     * spriteSheets below takes the literal 27, not this field, so changing spriteSheetCount leaves
     * the sheet table at 27 rows.
     */
    public static int spriteSheetCount                    = 27;
    /**
     * 27 rows of 3 image slots; all 81 start null.
     */
    public static Image[][] spriteSheets      = new Image[27][3];
    public static int[] animFrameA = new int[3];
    public static int[] animFrameB = new int[3];

    public static int animSpeed                   = 8;
    public static int[] animTableA = new int[2];
    public static int[] animTableB = new int[2];
    public static int loadProgress             = 0;
    public static int loadTotal             = 0;

    /**
     * Twenty-eight int flags, saveFlagA to saveFlagAB, all starting at 0.
     */
    public static int saveFlagA        = 0;
    public static int saveFlagB        = 0;
    public static int saveFlagC        = 0;
    public static int saveFlagD          = 0;
    public static int saveFlagE        = 0;
    public static int saveFlagF     = 0;
    public static int saveFlagG      = 0;
    public static int saveFlagH        = 0;
    public static int saveFlagI      = 0;
    public static int saveFlagJ   = 0;
    public static int saveFlagK       = 0;
    public static int saveFlagL  = 0;
    public static int saveFlagM      = 0;
    public static int saveFlagN       = 0;
    public static int saveFlagO     = 0;
    public static int saveFlagP         = 0;
    public static int saveFlagQ         = 0;
    public static int saveFlagR         = 0;
    public static int saveFlagS         = 0;
    public static int saveFlagT         = 0;
    public static int saveFlagU         = 0;
    public static int saveFlagV         = 0;
    public static int saveFlagW         = 0;
    public static int saveFlagX         = 0;
    public static int saveFlagY         = 0;
    public static int saveFlagZ         = 0;
    public static int saveFlagAA        = 0;
    public static int saveFlagAB        = 0;

    public static long timeStampA          = 0L;
    public static long timeStampB         = 0L;

    /**
     * Fifty-one ints, inputKeyA to inputKeyAY, all starting at 0.
     */
    public static int inputKeyA         = 0;
    public static int inputKeyB         = 0;
    public static int inputKeyC         = 0;
    public static int inputKeyD         = 0;
    public static int inputKeyE        = 0;
    public static int inputKeyF        = 0;
    public static int inputKeyG        = 0;
    public static int inputKeyH       = 0;
    public static int inputKeyI         = 0;
    public static int inputKeyJ         = 0;
    public static int inputKeyK        = 0;
    public static int inputKeyL        = 0;
    public static int inputKeyM          = 0;
    public static int inputKeyN      = 0;
    public static int inputKeyO        = 0;
    public static int inputKeyP        = 0;
    public static int inputKeyQ         = 0;
    public static int inputKeyR        = 0;
    public static int inputKeyS      = 0;
    public static int inputKeyT        = 0;
    public static int inputKeyU         = 0;
    public static int inputKeyV        = 0;
    public static int inputKeyW        = 0;
    public static int inputKeyX        = 0;
    public static int inputKeyY        = 0;
    public static int inputKeyZ        = 0;
    public static int inputKeyAA        = 0;
    public static int inputKeyAB    = 0;
    public static int inputKeyAC       = 0;
    public static int inputKeyAD    = 0;
    public static int inputKeyAE      = 0;
    public static int inputKeyAF        = 0;
    public static int inputKeyAG        = 0;
    public static int inputKeyAH        = 0;
    public static int inputKeyAI        = 0;
    public static int inputKeyAJ        = 0;
    public static int inputKeyAK      = 0;
    public static int inputKeyAL        = 0;
    public static int inputKeyAM        = 0;
    public static int inputKeyAN        = 0;
    public static int inputKeyAO   = 0;
    public static int inputKeyAP         = 0;
    public static int inputKeyAQ       = 0;
    public static int inputKeyAR       = 0;
    public static int inputKeyAS      = 0;
    public static int inputKeyAT       = 0;
    public static int inputKeyAU    = 0;
    public static int inputKeyAV        = 0;
    public static int inputKeyAW        = 0;
    public static int inputKeyAX        = 0;
    public static int inputKeyAY        = 0;

    public static boolean[] flagsA     = new boolean[6];
    public static Image[] imagesA = new Image[5];
    public static Image imageExtra   = null;
    public static boolean[] flagsB    = new boolean[10];

    /**
     * arrayA to arrayI have 10 entries each and arrayJ to arrayO have 4, so an index valid for the
     * first group can be out of range for the second.
     */
    public static int[] arrayA = new int[10];  public static int[] arrayB   = new int[10];
    public static int[] arrayC = new int[10];  public static int[] arrayD   = new int[10];
    public static int[] arrayE = new int[10];  public static int[] arrayF   = new int[10];

    public static int[] arrayG = new int[10];  public static int[] arrayH   = new int[10];
    public static int[] arrayI = new int[10];  public static int[] arrayJ   = new int[4];
    public static int[] arrayK = new int[4];  public static int[] arrayL   = new int[4];
    public static int[] arrayM = new int[4];  public static int[] arrayN   = new int[4];
    public static int[] arrayO = new int[4];

    /**
     * Twenty counters, countA to countT, all 0 at start; the series continues with countU after
     * the history buffer.
     */
    public static int countA         = 0;
    public static int countB         = 0;
    public static int countC         = 0;
    public static int countD         = 0;
    public static int countE         = 0;
    public static int countF         = 0;
    public static int countG         = 0;
    public static int countH         = 0;
    public static int countI        = 0;
    public static int countJ        = 0;
    public static int countK   = 0;
    public static int countL  = 0;
    public static int countM   = 0;
    public static int countN  = 0;
    public static int countO   = 0;
    public static int countP  = 0;
    public static int countQ   = 0;
    public static int countR  = 0;
    public static int countS      = 0;
    public static int countT      = 0;

    // ═══ History buffer — 64 entries, 3 values each ═══
    public static int historySize       = 64;
    /**
     * Sized by the literal 64 rather than historySize, so it keeps the same length as
     * historyTable's row count only while historySize stays 64.
     */
    public static int[] historyValues   = new int[64];
    /**
     * historySize rows, each already holding its own 3-int array, so historyTable[i][k] can be
     * written at once for k in 0 to 2.
     */
    public static int[][] historyTable = new int[GameState.historySize][3];

    public static int countU   = 0;
    public static int countV   = 0;
    public static int countW   = 0;
    public static int countX   = 0;
    public static int countY   = 0;
    public static int countZ   = 0;
    public static int countAA          = 0;
    public static int countAB         = 0;


    public static int currentMode      = 0;
    public static int nextMode      = 1;
    public static long timeStampC                 = 0L;
    public static int countAC                = 0;
    public static int countAD         = 0;

    // ═══ Category names ═══
    public static String[] categoryNames = {"\u6240\u6709\u88c5\u5907", "\u6240\u6709\u6b66\u5668", "\u5355\u624b\u5251",
            "\u53cc\u624b\u5251", "\u53cc\u624b\u65a7", "\u6240\u6709\u9632\u5177", "\u76d4\u7532", "\u76fe",
            "\u5934\u76d4", "\u978b", "00311", "\u53cc\u624b\u6b66\u5668"};
    public static int countAE            = 0;
    public static int countAF         = 0;
    public static int countAG    = 0;
    public static int countAH   = 0;
    public static int countAI         = 0;
    public static int countAJ         = 0;
    public static int countAK        = 0;
    public static int countAL         = 0;
    public static int countAM      = 0;

    /**
     * Sized from unitPoolSize at class load, like unitPool.
     */
    public static int[] arrayP  = new int[GameState.unitPoolSize];
    public static int countAN         = 0;
    public static int countAO         = 0;
    public static int[] arrayQ  = new int[50];
    public static int countAP        = 0;
    public static int countAQ         = 0;
    public static int countAR      = 0;
    public static int countAS        = 0;

    /**
     * Five rising values indexed by crystal tier, per initItems' note; tier 0 (ids below 102)
     * gives 500, the last tier 9999.
     */
    public static int[] arrayR         = {500,  1000, 2500, 5000, 9999};
    /**
     * Five values falling by 10 per tier from 90 to 50, indexed like arrayR, so crystal 100 (tier
     * 0) reads 90 here and 500 there.
     */
    public static int[] arrayS          = {90,   80,   70,   60,   50};
    public static int countAT     = 0;
    // ═══ Rarity names ═══
    public static String[] rarityNames = {"普通", "优秀", "精良", "极品", "稀有"};

    public static int countAU      = 0;
    public static int countAV      = 0;
    // Each row is terminated by -1.
    public static short[][] skillTableA = {
        {0, 1, 2, 3, 4, 5, 6, 35, 38, 46, 47, 48, 51, -1},
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 35, 36, 38, 39, 41, 43, 46, 47, 48, 49, 50, 51, 52, 55,
                58, -1},
        {7, 8, 9, 10, 11, 12, 13, 14, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 55,
                56, 58, 59, -1},
        {7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34,
                36, 37, 39, 40, 41, 42, 43, 44, 45, 50, 51, 53, 54, 56, 57, 59, 60, -1},
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
                30, 31, 32, 33, 34, 36, 37, 39, 40, 41, 42, 43, 44, 45, 50, 51, -1}
    };
    /**
     * Row 1 and row 2 hold the same ids; from row 3 on, rows 4, 6, 7 and 8 each repeat the row
     * before and append more ids, so the ids are not sorted and a lookup must scan each row up to
     * its -1.
     */
    public static short[][] skillTableB = {
        {0, 1, 12, 13, -1},
        {0, 1, 2, 3, 12, 13, 14, 15, 21, 24, 29, 30, 39, -1},
        {0, 1, 2, 3, 12, 13, 14, 15, 21, 24, 29, 30, 39, -1},
        {2, 3, 4, 5, 12, 13, 14, 15, 16, 17, 21, 22, 24, 25, 29, 30, 31, 32, 39, 40, -1},
        {2, 3, 4, 5, 12, 13, 14, 15, 16, 17, 21, 22, 24, 25, 29, 30, 31, 32, 39, 40, 10, 20, 28, 35, 38, -1},
        {4, 5, 16, 17, 22, 25, 31, 32, 40, -1},
        {4, 5, 16, 17, 22, 25, 31, 32, 40, 6, 41, 18, 26, 33, 36, -1},
        {4, 5, 16, 17, 22, 25, 31, 32, 40, 6, 41, 18, 26, 33, 36, 8, 19, 23, 27, 34, 37, -1},
        {4, 5, 16, 17, 22, 25, 31, 32, 40, 6, 41, 18, 26, 33, 36, 8, 19, 23, 27, 34, 37, 7, 9, 11, -1}
    };
    /**
     * Rows 1 and 2 are identical; rows 3 and 4 each extend row 1 with eight more ids (102 to 109
     * and 110 to 117), and row 0 lacks 88 and 89.
     */
    public static short[][] skillTableC = {
        {85, 86, 87, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, -1},
        {85, 86, 87, 88, 89, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, -1},
        {85, 86, 87, 88, 89, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, -1},
        {85, 86, 87, 88, 89, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108,
                109, -1},
        {85, 86, 87, 88, 89, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 110, 111, 112, 113, 114, 115, 116,
                117, -1}
    };
    /**
     * Row 3 is row 2 plus ids 102 to 109, row 5 ends with 110 to 117, and row 4 holds only 118 to
     * 125; rows differ in length, so the -1 is the only end mark.
     */
    public static short[][] skillTableD = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 22, 25, 28, 29, 30, 31, 32, 33, 34,
                42, -1},
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23, 25, 26, 28, 29, 30, 31,
                32, 33, 34, 42, -1},
        {1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 42, -1},
        {1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 42, 102, 103, 104, 105, 106, 107, 108, 109, -1},
        {118, 119, 120, 121, 122, 123, 124, 125, -1},
        {2, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27,
                28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 42, 110, 111, 112, 113, 114, 115, 116, 117, -1}
    };
    /**
     * Ids within a row are not in order (row 0 runs 125, 126, 127 and then 33), so membership
     * needs a scan to the -1, not a binary search.
     */
    public static short[][] skillTableE = {
        {0, 1, 2, 125, 126, 127, 33, 34, 35, 58, 59, 60, 71, 72, 73, 74, 75, 92, 93, 94, 113, 114, -1},
        {1, 2, 3, 4, 5, 127, 128, 35, 36, 37, 59, 60, 61, 72, 74, 75, 77, 95, 96, 97, 98, 113, 114,
                115, 116, 117, -1},
        {8, 9, 10, 11, 12, 16, 129, 130, 38, 39, 40, 61, 63, 64, 75, 77, 78, 79, 97, 98, 99, 100,
                113, 114, 115, 116, 117, -1},
        {8, 9, 10, 11, 12, 13, 14, 16, 17, 18, 20, 129, 130, 132, 38, 39, 40, 43, 44, 45, 46, 47,
                61, 63, 64, 65, 66, 75, 77, 78, 79, 80, 82, 83, 84, 97, 98, 99, 100, 103, 104, 115, 116, 117, 118, 119,
                120, -1},
        {55, 56, 57, 89, 90, 91, 110, 111, 112, -1},
        {8, 9, 10, 11, 12, 13, 14, 16, 17, 18, 20, 30, 31, 32, 129, 130, 132, 133, 43, 44, 45, 46,
                47, 48, 49, 61, 63, 64, 65, 66, 68, 79, 80, 82, 83, 84, 97, 98, 99, 100, 103, 104, 115, 116, 117, 118,
                119, 120, 121, -1}
    };

    /**
     * 128 and 1024 chars, the same sizes as speakerName and lineText in the ScriptPlayer section,
     * but separate arrays.
     */
    public static char[] charBufferC       = new char[128];
    public static char[] charBufferD       = new char[1024];

    public static int countAW    = 0;
    public static int countAX        = 0;
    public static int countAY         = 0;
    public static int countAZ          = 0;
    public static int countBA          = 0;

    public static int countBB     = 0;

    public static Image imageGauge              = null;
    public static int countBC         = 0;
    public static int countBD     = 0;
    public static int countBE         = 0;
    public static int countBF        = 0;
    public static int countBG    = 0;
    public static int countBH    = 0;

    public static boolean flagBA      = false;
    public static boolean flagBB           = false;

    public static int countBI     = 0;
    public static int countBJ        = 0;
    public static int countBK        = 0;
    public static int countBL       = 0;
    public static int countBM      = 0;
    public static int countBN         = 0;
    public static int countBO       = 0;
    public static int countBP         = 0;
    public static int countBQ         = 0;
    public static int countBR      = 0;
    public static int[] arrayT = new int[GameState.partyMaxSize];
    public static int[] arrayU = new int[GameState.partyMaxSize];
    public static int[] arrayV = new int[GameState.partyMaxSize];
    public static int[] arrayW = new int[GameState.partyMaxSize];
    public static int[] arrayX = new int[GameState.partyMaxSize];
    public static int[] arrayY = new int[GameState.partyMaxSize];
    public static int[] arrayZ = new int[GameState.partyMaxSize];
    public static int countBS      = 0;
    public static int countBT       = 0;
    public static int countBU             = 0;

    public static Image imageBar          = null;
    public static long timeStampD              = 0L;
    public static long timeStampE = 0L;
    public static boolean flagBC          = false;
    public static int countBV          = 0;

    public static int     countBW            = 0;
    /**
     * Both arrays exist with 3 null slots each, unlike the three group arrays after them, which
     * are null themselves.
     */
    public static Unused[] unitGroupsA    = new Unused[3];
    public static Reserved[] unitGroupsB        = new Reserved[3];
    /**
     * Null references, not empty arrays: reading their length or an element throws
     * NullPointerException until an array is assigned.
     */
    public static Point[] unitGroupsC   = null;
    public static StatBlock[] unitGroupsD   = null;
    public static TextEntry[] unitGroupsE       = null;

    /**
     * Every wallGroup array starts null and no init method here allocates one, so each must be
     * assigned before it is indexed.
     */
    public static Stats[] wallGroupA = null;
    public static Stats[] wallGroupB = null;
    public static Stats[] wallGroupC = null;
    public static Stats[] wallGroupD = null;
    public static Stats[] wallGroupE = null;
    public static Stats[] wallGroupF = null;
    public static Stats[] wallGroupG = null;
    public static Stats[] wallGroupH = null;
    public static Stats[] wallGroupI = null;

    public static Stats[] wallGroupJ = null;

    public static Stats[] wallGroupK = null;

    public static Stats[] wallGroupL = null;

    public static Stats[] wallGroupM = null;

    /**
     * Every menuGroup array starts null and no init method here allocates one; initGrowth fills
     * the Coordinate frame tables, not these.
     */
    public static Coordinate[] menuGroupA = null;
    public static Coordinate[] menuGroupB = null;
    public static Coordinate[] menuGroupC = null;
    public static Coordinate[] menuGroupD = null;
    public static Coordinate[] menuGroupE = null;
    public static Coordinate[] menuGroupF = null;
    public static Coordinate[] menuGroupG = null;
    public static Coordinate[] menuGroupH = null;
    public static Coordinate[] menuGroupI = null;
    public static Coordinate[] menuGroupJ = null;
    public static Coordinate[] menuGroupK = null;
    public static Coordinate[] menuGroupL = null;
    public static Coordinate[] menuGroupM = null;
    public static Coordinate[] menuGroupN = null;
    public static Coordinate[] menuGroupO = null;
    public static Coordinate[] menuGroupP = null;
    public static Coordinate[] menuGroupQ = null;
    public static Coordinate[] menuGroupR = null;
    public static Coordinate[] menuGroupS = null;
    public static Coordinate[] menuGroupT = null;
    public static Coordinate[] menuGroupU = null;
    public static Coordinate[] menuGroupV = null;
    public static Coordinate[] menuGroupW = null;
    public static Coordinate[] menuGroupX = null;
    public static Coordinate[] menuGroupY = null;
    public static Coordinate[] menuGroupZ = null;
    public static Coordinate[] menuGroupAA = null;

    public static Coordinate[] menuGroupAB = null;

    public static Coordinate[] menuGroupAC = null;

    public static Coordinate[] menuGroupAD = null;

    public static Coordinate[] menuGroupAE = null;

    public static Coordinate[] menuGroupAF = null;

    public static Coordinate[] menuGroupAG = null;

    public static Coordinate[] menuGroupAH = null;
    public static Coordinate[] menuGroupAI = null;
    public static Coordinate[] menuGroupAJ = null;
    public static Coordinate[] menuGroupAK = null;
    public static Coordinate[] menuGroupAL = null;
    public static Coordinate[] menuGroupAM = null;
    public static Coordinate[] menuGroupAN = null;

    /**
     * Null until assigned, like the wall and menu groups; no init method here creates these
     * arrays.
     */
    public static Label[] effectGroupA = null;
    public static StatGrowth[] effectGroupB = null;
    public static Coordinate[] effectGroupC = null;
    public static FrameData[] effectGroupE = null;
    public static ClassInfo[] effectGroupF = null;

    /**
     * These Bounds arrays start null; the Bounds tables initTerrain fills are the *FrameData
     * arrays of the MapGrid section, and initGrowth fills frameRects and spriteFrames.
     */
    public static Bounds[] spriteGroupA = null;
    public static Bounds[] spriteGroupB = null;
    public static Bounds[] spriteGroupC = null;
    public static Bounds[] spriteGroupD = null;
    public static Bounds[] spriteGroupE = null;
    public static Bounds[] spriteGroupF = null;
    public static Bounds[] spriteGroupG = null;
    public static Bounds[] spriteGroupH = null;
    public static Bounds[] spriteGroupI = null;
    public static Bounds[] spriteGroupJ = null;
    public static Bounds[] spriteGroupK = null;
    public static Bounds[] spriteGroupL = null;
    public static Bounds[] spriteGroupM = null;
    public static Bounds[] spriteGroupN = null;
    public static Bounds[] spriteGroupO = null;
    public static Bounds[] spriteGroupP = null;
    public static Bounds[] spriteGroupQ = null;
    public static Bounds[] spriteGroupR = null;
    public static Bounds[] spriteGroupS = null;
    public static Bounds[] spriteGroupT = null;
    public static Bounds[] spriteGroupU = null;
    public static Bounds[] spriteGroupV = null;
    public static Bounds[] spriteGroupW = null;
    public static Bounds[] spriteGroupX = null;
    public static Bounds[] spriteGroupY = null;
    public static Bounds[] spriteGroupZ = null;

    public static Bounds[] spriteGroupAA = null;
    public static Bounds[] spriteGroupAB = null;
    public static Bounds[] spriteGroupAC = null;
    public static Bounds[] spriteGroupAD = null;
    public static Bounds[] spriteGroupAE = null;

    /**
     * animGroupA, soundGroupA and streamGroupA start null and no init method here allocates them.
     */
    public static AnimData[] animGroupA = null;

    public static UnitRecord[] soundGroupA = null;

    public static FrameData2[] streamGroupA = null;

    /**
     * 218 slots each, all null; no init method here fills them.
     */
    public static Coordinate2[] dataGroupA = new Coordinate2[218];
    public static Coordinate2[] dataGroupB = new Coordinate2[218];

    /**
     * inputStream and display start null while inputReady starts true.
     */
    public static InputStream    inputStream;
    public static boolean        inputReady = true;
    public static Display        display;

    /**
     * Package-private, so only classes in pritalix can read them; initIndex starts at -1 while the
     * others start at 0 or false.
     */
    static int initCounter        = 0;
    static boolean initFlagA      = false;
    static boolean initFlagB      = false;
    static int initIndex   = -1;
    static boolean initFlagC   = false;

    // ═══ Slot capacity: the arrays below sized by unitCount read it when the class initializes ═══
    public static int unitCount = 14;

    // ═══ Globals used mainly by ActionMenu ═══
    public static int attackBoost;
    public static int attackBoostTime;
    public static int bagExpansions;
    /**
     * bagExpansionSize, baseBagCapacity and maxBagExpansions are the only scalar fields of this
     * group that start at a value other than 0.
     */
    public static int bagExpansionSize = 7;
    public static int baseBagCapacity = 28;
    public static int bottomBarHeight;
    public static int confirmChoice;
    public static int curseStatus;
    public static int curseStrength;
    public static int curseTime;
    public static int defenseBoost;
    public static int defenseBoostTime;
    /**
     * Six entries, the same length as equipItemIds, equipSlotIndex, weaponIds and slotItems.
     */
    public static int[] equipLevels = new int[6];
    /**
     * exp is a long, while experience (SaveData section) and unitExp are ints; they are separate
     * fields.
     */
    public static long exp;
    public static int expBoostActive;
    public static int expBoostTime;
    public static int fadeStep;
    public static int firstJob;
    public static int firstJobLevel;
    public static int gameOverChoice;
    public static int gameOverState;
    public static int invincibleTime;
    /**
     * Both have 4 entries, so each index in 0 to 3 is valid in both.
     */
    public static int[] itemCooldownMax = new int[4];
    public static int[] itemCooldowns = new int[4];
    public static int lastTownMap;
    public static int levelUpTimer;
    public static int loadingDirection;
    public static int loadingFrame;
    public static Image loadingImage;
    public static int mapHeaderRows;
    public static int maxBagExpansions = 5;
    public static int messageId;
    public static int paralysisStatus;
    public static int paralysisTime;
    public static int paymentState;
    public static int poisonStatus;
    public static int poisonTime;
    public static int purchaseChoice;
    public static int regenBoost;
    public static int regenBoostTime;
    public static int reviveX;
    public static int reviveY;
    public static int secondJob;
    public static int secondJobLevel;
    public static int silenceStatus;
    public static int silenceTime;
    public static int speedBoost;
    public static int speedBoostTime;
    public static int townReturnLock;

    // ═══ Globals used mainly by ArenaScene ═══
    public static int[] animTimers = new int[6];
    public static int battleEscapes;
    public static int battleLosses;
    public static boolean battleOver;
    public static int battleRound;
    public static int battleScore;
    public static int battleTurn;
    public static int battleWins;
    public static int bitFlagCount;
    public static int[] bitFlags = new int[64];
    public static int bonusA;
    public static int bonusB;
    public static int bonusC;
    public static int bonusD;
    public static int bonusE;
    public static int bonusF;
    public static int bonusG;
    public static int bonusGold;
    public static int bonusH;
    public static int bonusI;
    public static int bonusJ;
    public static int bonusK;
    public static int bonusL;
    public static int bonusPoints;
    public static int cameraMinX;
    public static int cameraMinY;
    public static int cellCount;
    /**
     * 64 rows of 3 String slots, all null, so a cell name must be set before string methods are
     * called on it.
     */
    public static String[][] cellNames = new String[64][3];
    public static int[] chapterFlags = new int[50];
    /**
     * 135 slots, filled with empty TierEntry records by initClasses.
     */
    public static TierEntry[] classTable = new TierEntry[135];
    public static int comboBest;
    public static int[] comboCounts = new int[2];
    public static int comboStep;
    public static int cursorA;
    public static int cursorB;
    public static int[] cursorPixels = new int[2];
    public static int[] cursorRows = new int[2];
    public static boolean cutsceneActive;
    public static int defaultMinX;
    public static int defaultMinY;
    public static int dialogFlag;
    public static Image dropImage;
    public static int effectCount;
    public static Image emoteImage;
    public static int[] entityFrame = new int[64];
    public static Image[] entityImages = new Image[64];
    public static int[] entityRow = new int[64];
    public static int entitySpriteH;
    public static int entitySpriteSrcX;
    public static int entitySpriteSrcY;
    public static int entitySpriteW;
    public static int[] entitySub = new int[64];
    public static int[] entityType = new int[64];
    public static int eventCount;
    /**
     * 60 rows of 3 ints, already allocated; eventProgress in the MapGrid section has 60 rows of 1.
     */
    public static int[][] eventData = new int[60][3];
    public static int flagA;
    public static int flagB;
    public static int flagE;
    public static long flagF;
    public static int introFlag;
    public static int lastDirection;
    public static int lastMap;
    public static Image[] loadedImages = new Image[3];
    public static int mapId;
    public static int mapState;
    public static int mapStep;
    public static int mapVariant;
    public static int maxRow;
    /**
     * Starts as an empty string, not null, so it can be measured or drawn before the first message
     * is set.
     */
    public static String message = "";
    public static int pendingLoad;
    public static int playerH;
    public static int playerHp;
    public static int playerLuck;
    public static int playerMp;
    public static int playerOffA;
    public static int playerOffB;
    public static int playerOffY;
    public static int playerRow;
    public static int playerW;
    public static int progressStage;
    public static int progressValue;
    public static int[] rankScores = new int[7];
    public static int[] rankTimes = new int[7];
    public static int recordTotal;
    public static boolean resetDone;
    public static int rowA;
    public static int rowB;
    public static int rowC;
    public static int rowD;
    public static int rowE;
    public static int rowF;
    public static int rowG;
    public static int rowH;
    public static int rowI;
    public static int rowJ;
    public static int rowK;
    public static int rowL;
    public static int saveLength;
    public static int[] saveSlots = new int[3];
    public static Image skillIcons;
    public static int[] slotFlagsA = new int[4];
    public static int[] slotFlagsB = new int[4];
    public static int spawnCounter;
    public static int statusA;
    public static int statusB;
    public static int statusC;
    public static int statusD;
    public static int subChapter;
    public static int ticksA;
    public static int ticksB;
    public static int ticksC;
    public static int ticksD;
    public static int ticksE;
    public static int ticksF;
    public static int ticksG;
    public static int ticksH;
    /**
     * These seven per-unit arrays take unitCount's value of 14 at class load, the same length as
     * units.
     */
    public static int[] unitDamageDealt = new int[GameState.unitCount];
    public static int[] unitDamageTaken = new int[GameState.unitCount];
    public static int[] unitHealCounts = new int[GameState.unitCount];
    public static int[] unitHitCounts = new int[GameState.unitCount];
    public static int[] unitKillCounts = new int[GameState.unitCount];
    public static int[] unitMoveCounts = new int[GameState.unitCount];
    public static int unitRecordCount;
    public static int[] unitTurnCounts = new int[GameState.unitCount];
    public static int[] unlockFlags = new int[18];

    // ═══ Globals used mainly by BattleSkillEffect ═══
    public static Image[] actionResources = new Image[5];
    public static int agility;
    public static int alertTimer;
    public static int animFrame;
    public static Coordinate[] arrowFrames = new Coordinate[64];
    public static Coordinate[] arrowFramesHeavy = new Coordinate[64];
    public static int attackDebuff;
    public static int attackDebuffTimer;
    public static int[] attackerInfo = new int[4];
    public static int attackerOffsetY;
    public static int[] attackerStats = new int[10];
    public static int attackMax;
    public static int attackMin;
    public static int attackPower;
    public static int attackRange;
    public static int bestChain;
    public static Coordinate[] blinkFrames = new Coordinate[64];
    public static Coordinate[] blinkFramesHeavy = new Coordinate[64];
    public static Coordinate[] blinkOutFrames = new Coordinate[64];
    public static Coordinate[] blinkOutFramesHeavy = new Coordinate[64];
    public static int bonusAgility;
    public static int bonusAttack;
    public static int bonusBase;
    public static int bonusHp;
    public static int bonusLuck;
    public static int bonusMagic;
    public static int bonusMagicPower;
    public static int bonusMp;
    public static int bonusSpirit;
    public static int bonusStrength;
    public static int bonusVitality;
    public static int buffTimer;
    public static int[] buffTimers = new int[4];
    public static Coordinate[] burstSkillFrames = new Coordinate[64];
    public static Coordinate[] castFrames = new Coordinate[64];
    public static Coordinate[] castFramesUpgraded = new Coordinate[64];
    public static SlotData[] castSlots = new SlotData[64];
    public static int chainCount;
    public static int[] characterFrames = new int[10];
    public static int characterId;
    public static UnitData[] characters = new UnitData[10];
    public static int[] clock = new int[3];
    public static int comboCount;
    public static Coordinate[] comboFrames = new Coordinate[64];
    public static Coordinate[] comboFramesHeavy = new Coordinate[64];
    public static int comboTimer;
    public static int criticalLabelTimer;
    public static int critRate;
    public static int[] cueIds = new int[2];
    public static int cursorTile;
    public static Coordinate[] cutSkillFrames = new Coordinate[64];
    public static long damageRate;
    public static int deathCount;
    public static int debuffTimer;
    public static int defenseDebuff;
    public static int defenseDebuffTimer;
    public static int defensePower;
    public static int dexterity;
    public static Coordinate[] dustFrames = new Coordinate[64];
    public static Coordinate[] dustFramesHeavy = new Coordinate[64];
    public static boolean[] effectActive = new boolean[10];
    public static int effectAmount;
    public static int effectChain;
    public static boolean effectChainActive;
    public static int effectCountdown;
    public static int[] effectFacing = new int[64];
    public static int[] effectFlags = new int[64];
    public static int effectFrame;
    /**
     * 166 Header slots, created by initGrowth; effectPool is a separate Header array.
     */
    public static Header[] effectFrames = new Header[166];
    public static Image[] effectImages = new Image[3];
    public static int[] effectParams = new int[2];
    public static int effectPhase;
    public static int[] effectSlotHeight = new int[64];
    // The hero's hit zones: BattleSkillEffect.activateSlot opens them, BattleTurn hits with them.
    public static TurnState[] effectSlots = new TurnState[10];
    /**
     * Ten entries each, the same as effectSlots above, so a slot index in 0 to 9 is valid for all
     * three.
     */
    public static int[] effectSlotX = new int[10];
    public static int[] effectSlotY = new int[10];
    /**
     * A single entry, created by initSupports.
     */
    public static EffectSpriteData[] effectSprites = new EffectSpriteData[1];
    public static int[] effectSrcX = new int[64];
    public static int[] effectSrcY = new int[64];
    public static int effectTick;
    public static int[] effectValue = new int[64];
    public static int[] effectWidth = new int[64];
    public static int effectX;
    public static int effectY;
    public static int enemyCount;
    public static int[] equipItemIds = new int[6];
    public static int[] equipSlotIndex = new int[6];
    public static int evadeRate;
    public static int eventCounter;
    public static int eventLock;
    public static int eventStage;
    public static Coordinate[] explosionFrames = new Coordinate[64];
    public static int expToNext;
    public static Coordinate[] eyeFrames = new Coordinate[64];
    public static Coordinate[] eyeFramesHeavy = new Coordinate[64];
    public static int facing;
    public static Coordinate[] finishFrames = new Coordinate[64];
    public static Coordinate[] finishFramesHeavy = new Coordinate[64];
    public static Coordinate[] fireSkillFrames = new Coordinate[64];
    public static Coordinate[] fireSkillFramesUpgraded = new Coordinate[64];
    public static int flashTimer;
    public static int focusBoost;
    public static int focusBoostTimer;
    public static int healLabelTimer;
    public static Coordinate[] heavyCutFrames = new Coordinate[64];
    public static Coordinate[] hitComboFrames = new Coordinate[64];
    public static int hitEffectCounter;
    public static int hitEffectFrame;
    public static Image hitEffectImage;
    public static boolean[] hitFlags = new boolean[8];
    public static int[] hitParams = new int[2];
    public static int hitRate;
    public static int hitStopTimer;
    public static int hp;
    public static int hpRegenTimer;
    public static int hudMode;
    public static int hurtTimer;
    public static Coordinate[] idleFrames = new Coordinate[64];
    public static Coordinate[] idleFramesAlt = new Coordinate[64];
    public static Coordinate[] idleFramesHeavy = new Coordinate[64];
    public static int idleTicks;
    public static int inputLocked;
    public static int intelligence;
    public static boolean isLarge;
    public static Header[] layer0Frames = new Header[64];
    public static Header[] layer1Frames = new Header[64];
    public static Header[] layer2Frames = new Header[64];
    public static Header[] layer3Frames = new Header[64];
    public static Header[] layer4Frames = new Header[64];
    public static Header[] layer5Frames = new Header[64];
    public static int lowHpSkill;
    public static int magic;
    public static int magicDefense;
    public static int magicMax;
    public static int magicMin;
    public static int magicPower;
    public static int mapColumns;
    /**
     * 194 links, one for each map number 0 to 193; initMaps writes those for maps 0, 1, 47 and
     * 176.
     */
    public static MapLink[] mapLinks = new MapLink[194];
    public static int mapTileCount;
    public static int maxHp;
    public static int menuPrevScreen;
    public static int menuScroll;
    public static int messageTimer;
    public static int moveCounter;
    public static int moveDirection;
    public static Coordinate[] moveFrames = new Coordinate[64];
    public static Coordinate[] moveFramesAlt = new Coordinate[64];
    public static Coordinate[] moveFramesHeavy = new Coordinate[64];
    public static int mp;
    public static int mpRegenTimer;
    public static int nextLevelExperience;
    public static Coordinate[] normalEffectFrames = new Coordinate[64];
    public static int noticeTimer;
    public static int objectCount;
    public static int part0Anchor;
    public static int part0Height;
    public static int part0OffsetX;
    public static int part0OffsetY;
    public static int part0SrcX;
    public static int part0SrcY;
    public static int part0Width;
    public static int part1Anchor;
    public static int part1Height;
    public static int part1OffsetX;
    public static int part1OffsetY;
    public static int part1SrcX;
    public static int part1SrcY;
    public static int part1Width;
    public static int part2Anchor;
    public static int part2Height;
    public static int part2OffsetX;
    public static int part2OffsetY;
    public static int part2SrcX;
    public static int part2SrcY;
    public static int part2Width;
    public static int part3Anchor;
    public static int part3Height;
    public static int part3OffsetX;
    public static int part3OffsetY;
    public static int part3SrcX;
    public static int part3SrcY;
    public static int part3Width;
    public static int part4Anchor;
    public static int part4Flip;
    public static int part4Height;
    public static int part4OffsetX;
    public static int part4OffsetY;
    public static int part4SrcX;
    public static int part4SrcY;
    public static int part4Width;
    public static int part5Anchor;
    public static int part5Height;
    public static int part5OffsetX;
    public static int part5OffsetY;
    public static int part5SrcX;
    public static int part5SrcY;
    public static int part5Width;
    public static boolean[] partVisible = new boolean[6];
    public static int pendingCount;
    public static int pendingScrollY;
    public static int playerState;
    public static int playerX;
    public static int poisonPower;
    public static int poisonTicks;
    public static int poisonTickTimer;
    public static int popupTimer;
    /**
     * 64 records created by initClasses, which seeds only pose 0.
     */
    public static PoseData[] poses = new PoseData[64];
    public static int previousMap;
    public static int pulseCount;
    public static int pulseTimer;
    public static int[] quickSlotId = new int[7];
    public static int[] quickSlotType = new int[7];
    public static int rangeX;
    public static int rangeY;
    public static int regenAmount;
    public static int regenNumberTimer;
    public static int regenScale;
    public static int regenTimer;
    /**
     * One slot, created by initSkills.
     */
    public static SlotData[] releaseSlots = new SlotData[1];
    public static int screenEffect;
    public static int scrollTopTiles;
    public static int[] selectedSkills = new int[1];
    public static long sessionPlayTime;
    public static Image shadowImage;
    public static Image sharedImage;
    public static int skillAuraType;
    public static int skillFrame;
    public static int skillFrameCount;
    public static int skillId;
    public static SkillInfo[] skillInfo = new SkillInfo[64];
    public static Coordinate[] slashFrames = new Coordinate[64];
    public static Coordinate[] slashFramesHeavy = new Coordinate[64];
    public static boolean[] slotActive = new boolean[10];
    public static int[] slotDelay = new int[10];
    public static int[] slotFrame = new int[10];
    public static Image[] slotImages = new Image[64];
    public static int[] slotKind = new int[10];
    public static int[] slotSpeedX = new int[10];
    public static int[] slotSpeedY = new int[10];
    /**
     * Ten records created by initStats; the slot arrays around it also have 10 entries.
     */
    public static SlotSpriteData[] slotSprites = new SlotSpriteData[10];
    public static int[] slotTimer = new int[10];
    public static int[] slotValue = new int[10];
    public static int[] slotX = new int[10];
    public static int[] slotY = new int[10];
    public static int slowMode;
    public static int specialCharge;
    public static int speedDebuff;
    public static int speedDebuffTimer;
    public static int speedMultiplier;
    public static int[] spriteAnchor = new int[10];
    public static int[] spriteFlip = new int[10];
    public static int[] spriteHeight = new int[10];
    public static int[] spriteImageIndex = new int[10];
    public static int[] spriteSrcX = new int[10];
    public static int[] spriteSrcY = new int[10];
    public static int[] spriteWidth = new int[10];
    public static Coordinate[] starFrames = new Coordinate[64];
    public static int[] stateValues = new int[8];
    public static int step;
    public static int strength;
    public static Coordinate[] strongEffectFrames = new Coordinate[64];
    public static Coordinate[] swordFrames = new Coordinate[64];
    public static Coordinate[] swordSkillFrames = new Coordinate[64];
    public static int[] targetIds = new int[4];
    public static int[] targetIndices = new int[4];
    public static int[] targetPosX = new int[4];
    public static int[] targetPosY = new int[4];
    public static Coordinate[] thrustAltFrames = new Coordinate[64];
    public static Coordinate[] thrustFrames = new Coordinate[64];
    public static Coordinate[] thrustFramesHeavy = new Coordinate[64];
    public static Coordinate[] thrustSkillFrames = new Coordinate[64];
    public static int tickCount;
    public static int timeBonusActive;
    public static long timeBonusRemaining;
    public static int topMarginRows;
    public static int transitionFlag;
    public static int transitionTimer;
    public static int[] travelTime = new int[3];
    /**
     * 14 rows of 5 parts, the row arrays allocated here and each part created by initUnits.
     */
    public static UnitPart[][] unitParts = new UnitPart[GameState.unitCount][5];
    public static int unlockMessage;
    public static int vitality;
    /**
     * 64 empty TierEntry records from initWeapons; no entry is seeded.
     */
    public static TierEntry[] weaponTable = new TierEntry[64];

    // ═══ Globals used mainly by BattleSkills ═══
    public static int actionDirection;
    public static int activeSlot;
    public static int bonusDamageKind;
    public static int bonusMode;
    public static int[] equipment = new int[3];
    public static int[] inputSequence = new int[4];
    /**
     * Empty records created by initItems, none seeded.
     */
    public static ItemTableData[] itemTable = new ItemTableData[64];
    public static int primaryMax;
    public static int primaryMin;
    public static int secondaryMax;
    public static int secondaryMin;
    public static int skillsLocked;
    public static SkillSlotData[] skillSlots = new SkillSlotData[64];
    public static int slotCount;
    public static int stageFlag;
    public static int[] statusFlags = new int[4];

    // ═══ Globals used mainly by BattleTurn ═══
    public static int[] actedFlags = new int[GameState.unitCount];
    public static int[] actionIdx = new int[GameState.unitCount];
    public static int activeFlag;
    public static int baseDamage;
    public static int blockTimer;
    public static int[] bonusFlags = new int[64];
    public static int comboDisplayTimer;
    public static int counterChance;
    public static int[] counterTimers = new int[GameState.unitCount];
    public static int critFlag;
    public static int critStage;
    public static int defBonus;
    public static int defBonusAlt;
    public static int diffBonus;
    public static int difficulty;
    public static int dmg;
    public static int[] dodgeTimers = new int[GameState.unitCount];
    /**
     * Starts at 1, unlike the other ints of this group, which start at 0.
     */
    public static int enabled = 1;
    public static int evadeBonus;
    public static int[] hitCooldowns = new int[GameState.unitCount];
    public static int hitScore;
    public static int lastTargetSide;
    public static int maxDamage;
    public static int maxHitCount;
    public static long nextVibrate;
    public static long now;
    public static int offset;
    public static int partyLevel;
    public static boolean pending;
    public static int phase;
    public static int quickFlag;
    public static int rangeBonus;
    public static int ring;
    public static int roll;
    public static int shieldEffectTimer;
    public static int[] skillIds = new int[3];
    public static int[] sleepTimers = new int[GameState.unitCount];
    /**
     * 64 RankTable records created by initStats.
     */
    public static RankTable[] tables = new RankTable[64];
    public static int[] targetMap = new int[10];
    public static int terrainLevel;
    public static int timerA;
    public static int timerB;
    public static int[] turnIds = new int[1];
    public static int vibPattern;
    public static int vibrateLevel;
    public static int[] vibTiming = new int[3];
    public static int[] weaponIds = new int[6];
    public static boolean[] zoneFlags = new boolean[11];

    // ═══ Globals used mainly by BoardController ═══
    public static int actorUnit;
    public static int amount;
    public static int[] attributeNames = new int[64];
    public static int baseCapacity;
    public static int bonusAccuracy;
    public static int bonusAttackMax;
    public static int bonusAttackMin;
    public static int bonusCritical;
    public static int bonusDefense;
    public static int bonusEvasion;
    public static int bonusLife;
    public static int bonusMagicDefense;
    public static int bonusMagicMax;
    public static int bonusMagicMin;
    public static int bonusMana;
    public static int[] candidates = new int[64];
    public static int capacityLevel;
    public static int capacityPerLevel;
    public static int[] conditionNames = new int[64];
    public static int[] conditionTexts = new int[64];
    public static int[] craftableCounts = new int[64];
    /**
     * 64 rows of 50 recipe ids; initShops writes row 0 as recipe 0 followed by -1.
     */
    public static int[][] craftSlots = new int[64][50];
    public static int cursorVisible;
    public static int detailLines;
    public static int detailPage;
    public static int effectMode;
    /**
     * 45 records, created by initWeapons, which seeds only row 0.
     */
    public static EnhanceDef[] enhanceDefs = new EnhanceDef[45];
    public static int eventSubId;
    /**
     * 64 rows of 64 shorts; initShops puts crystal 100 and a -1 in row 0.
     */
    public static short[][] extraItemLists = new short[64][64];
    public static int failResult;
    public static int flashLevel;
    public static int freeSkillSlot;
    public static int gemCount;
    public static GemData[] gems = new GemData[64];
    public static GemTypeData[] gemTypes = new GemTypeData[64];
    public static int gold;
    public static int heldItemCount;
    public static int itemCount;
    /**
     * 160 records, so every itemDefs id must lie in 0 to 159; initItems seeds ids from 0 to 100.
     */
    public static ItemDef[] itemDefs = new ItemDef[160];
    /**
     * 64 rows of 64 shorts, each list read up to its -1; row 0 holds potion 2.
     */
    public static short[][] itemLists = new short[64][64];
    public static int[] levels = new int[64];
    public static int listCursor;
    public static int listSize;
    public static int[] marks = new int[50];
    public static int maxAmount;
    public static int maxScrollRow;
    public static int menuCursor;
    public static int menuTab;
    public static int newTypeId;
    /**
     * Created by initItems, which seeds only entry 0.
     */
    public static OwnedItemData[] ownedItems = new OwnedItemData[64];
    public static int[] partySlotStates = new int[3];
    public static int pendingChoice;
    // The screen id that changeMode replaced; the tip, menu and shop exits return to it.
    public static int prevGameMode;
    public static int prevScreen;
    public static int progress;
    /**
     * Created by initWeapons, which seeds only recipe 0.
     */
    public static RecipeData[] recipes = new RecipeData[64];
    public static int restPhase;
    public static int returnMode;
    // The service mode (shop, craft, remodel, ...) that the services' sub-state returns to.
    public static int returnScreen;
    public static int routeId;
    public static int savedAmount;
    public static int savedState;
    // Sub-state of the NPC services (screen 9), written by BoardController's key handler.
    public static int screen;
    public static int scrollRow;
    public static int selectedDef;
    public static int selectedItem;
    public static int selectedTool;
    public static int selectedUnit;
    public static int selectionX;
    public static int selectionY;
    /**
     * An int table, unlike the short item and weapon lists; row 0 holds entry 0 and a -1.
     */
    public static int[][] serviceStock = new int[64][64];
    /**
     * 45 records, the same length as skills, because the two share an index: initMagic writes
     * skills[i] and skillDefs[i] for the same i.
     */
    public static SkillDef[] skillDefs = new SkillDef[45];
    public static NameEntry[] skillNames = new NameEntry[64];
    public static int statLineCount;
    public static int storedCount;
    public static int subCursor;
    public static int subMode;
    public static int subOffset;
    public static int subScroll;
    public static int targetIndex;
    public static int targetUnit;
    public static int tier;
    public static int[] tutorialFlags = new int[8];
    public static UnitTypeData[] unitTypes = new UnitTypeData[64];
    /**
     * 64 rows of 50 shorts; row 0 holds weapon 3 and a -1.
     */
    public static short[][] weaponLists = new short[64][50];
    /**
     * 162 records; the highest id initWeapons seeds is 130.
     */
    public static WeaponData[] weapons = new WeaponData[162];

    // ═══ Globals used mainly by GameCanvas ═══
    public static int autoAdvance = 1;
    public static int battleStep;
    // Graphics of the off-screen map buffer offImage (GameCanvas.paint creates both).
    public static Graphics bufferGraphics;
    public static int drawColor;
    public static boolean drawEnabled;
    public static Font font;
    public static long frameDelay;
    public static int hintState;
    public static int initStage;
    public static boolean inputEnabled;
    public static int lineCount;
    public static int lineState;
    // The 640 x 320 off-screen map buffer.
    public static Image offImage;
    // The screen to restore after the pause screen 8000; -1 while not paused.
    public static int pendingScreen = -1;
    // The game loop of GameCanvas runs while this is true.
    public static boolean running = true;
    public static int scoreAccum;
    public static int scoreLimit;
    // GameCanvas handles keys and draws only while this is true; nothing clears it.
    public static boolean scriptReady = true;
    public static long startTime;

    // ═══ Globals used mainly by HudRenderer ═══
    public static int bootLevel;
    public static Image bossImage;
    public static int clipMode;
    public static int cooldownCount;
    /**
     * 64 records created by initStats.
     */
    public static CooldownData[] cooldowns = new CooldownData[64];
    public static int coordMode;
    public static int critTimer;
    public static int cursed;
    /**
     * drops, dropX and dropY use the literal 24 rather than dropCapacity, while dropTimer has 64
     * entries; only indices 0 to 23 are valid in all four.
     */
    public static int dropCapacity = 24;
    public static DropData[] drops = new DropData[24];
    public static int[] dropTimer = new int[64];
    public static int[] dropX = new int[24];
    public static int[] dropY = new int[24];
    public static int[] equipped = new int[3];
    public static int[] flags = new int[29];
    // The top-level screen id (1 logo, 2 title, 3 main menu, 4 in-game menu, 6-8 dialog, 9 NPC
    // services, 10 field, 17 town, ...); ArenaScene.changeMode changes it.
    public static int gameMode;
    public static Image hudImage;
    public static Image itemIcons;
    public static int job;
    public static int killGroup;
    public static int killTimer;
    public static int killType;
    public static int killValue;
    public static int lockedY;
    public static Image mapIcons;
    public static MonsterDef[] monsterDefs = new MonsterDef[64];
    /**
     * 103 records, the same length as npcTypes, and initEnemies writes both at the same type ids.
     */
    public static NpcDef[] npcDefs = new NpcDef[103];
    public static DropData pickup;
    public static int pickupTimer;
    public static int poisonTimer;
    /**
     * 63 is also the length of eventFlags, while questState and tasks have 64 entries.
     */
    public static int questCount = 63;
    public static int questTimer;
    public static int roomCount;
    public static int roomNameTimer;
    public static int saveTimer;
    public static int stunTimer;
    public static int target;
    public static int targetTimer;
    public static int[] visited = new int[64];
    public static int weakTimer;
    public static WeaponDef[] weaponDefs = new WeaponDef[64];
    public static int worldSize;

    // ═══ Globals used mainly by ImageTools ═══
    public static boolean bufferEnabled;
    public static int color;
    public static Image digitImage;
    public static int graphicsColor;
    public static int transform;

    // ═══ Globals used mainly by MainMenu ═══
    public static int accuracyBonus;
    public static int activePhase;
    public static int activeSide;
    public static int allyLosses;
    public static int[] arenaTeam = new int[3];
    public static int attackBonus;
    public static int attackBonus2;
    public static int attackMaxX;
    public static int attackX;
    public static int bonusFlag;
    public static int cellWidth;
    // Centre of the screen; the menu panels are drawn around it.
    public static int centerX;
    // Centre of the screen; the menu panels are drawn around it.
    public static int centerY;
    public static NameEntry[] chapters = new NameEntry[64];
    public static int columnWidth;
    public static int confirmCursor;
    public static int critBonus;
    public static int cursor;
    public static int cursorFrame;
    public static int damageDealt;
    public static int damageTaken;
    public static int defense;
    public static int defenseBonus;
    public static int defenseMaxX;
    public static int defenseX;
    public static int detailCursor;
    public static int enemyKills;
    public static EntryData[] entries = new EntryData[64];
    public static int evasion;
    public static int evasionBonus;
    public static int evasionX;
    public static int expEarned;
    public static int extraCursor;
    public static int filledSlotCount;
    public static int firstPhase;
    public static int firstSide;
    public static Image focusImage;
    public static int goldEarned;
    public static int gridRow;
    public static int gridWidth;
    public static int hpBonus;
    public static int hpGrowth;
    public static int hpMaxX;
    public static int[] itemIds = new int[64];
    public static int[] itemNames = new int[64];
    public static Item[] items = new Item[64];
    public static int itemsUsed;
    public static int jobClass;
    public static int jobIndex;
    public static JobData[] jobs = new JobData[64];
    public static int lastCursorB;
    public static int lastMainItem = 6;
    public static int lastMenuPage;
    public static int[] listItems = new int[64];
    public static int[] listStates = new int[64];
    public static int magicAttackBonus;
    public static int magicAttackBonus2;
    public static int magicDefenseBonus;
    public static int mainCursor;
    public static int mapMarkerFrame;
    /**
     * 194 records created by initMaps, one per map number.
     */
    public static MapData[] maps = new MapData[194];
    public static int maxMp;
    public static int maxSpeed = 5;
    public static int menuIndex;
    // Page of the in-game menu (screen 4).
    public static int menuPage;
    // Sub-state of the title menu (screen 3); 100 and 101 are the exit dialog.
    public static int menuState;
    public static int menuTick;
    /**
     * 77 UnitData records created by initUnits.
     */
    public static UnitData[] monsters = new UnitData[77];
    public static int mpBonus;
    public static int mpGrowth;
    public static int optionCursor;
    public static int page;
    public static int pageIndex;
    public static int[] partyUnitIds = new int[64];
    public static int pendingCommand;
    public static int playMode;
    public static int[] playTime = new int[3];
    public static int[] pointsSpent = new int[5];
    public static int popupState;
    public static int previousMenu;
    public static int[][] questProgress = new int[64][3];
    public static int returnPage;
    public static int selectedEntry;
    public static int selectedRow;
    public static int selectedSlot;
    // The eleven options saved in record 4 (music, skill mode, walk/run, speed, effects, ...).
    public static int[] settings = new int[11];
    public static int skillCount;
    public static int skillPoints;
    public static SkillData[] skills = new SkillData[45];
    public static SkillTypeData[] skillTypes = new SkillTypeData[64];
    public static int slotCursor;
    public static FrameData2[] slotFrames = new FrameData2[15];
    public static int slotOption;
    public static int slotScroll;
    public static int spirit;
    public static int statPoints;
    public static int tabIndex;
    public static int[] timePenalty = new int[3];
    public static int[] tipShown = new int[32];
    public static int turnsTaken;
    public static Image uiImage;
    public static UpgradeRuleData[] upgradeRules = new UpgradeRuleData[45];
    public static Image wmapImage;

    // ═══ Globals used mainly by MapGrid ═══
    public static Bounds[] arrowFrameData = new Bounds[64];
    public static Bounds[] axisFrameData = new Bounds[64];
    public static int axisRegistry;
    public static Bounds[] beastFrameData = new Bounds[64];
    public static int bosstalk;
    public static Bounds[] brightnessFrameData = new Bounds[64];
    public static boolean btnInputLock;
    public static char[] bufBattleScript = new char[4];
    public static Bounds[] cameraFrameData = new Bounds[64];
    public static int dispCharIndex;
    public static int[] dispCharType = new int[10];
    public static int dispObject;
    public static int[] dispViewID = new int[42];
    public static Bounds[] dragonFrameData = new Bounds[64];
    public static int[][] eventProgress = new int[60][1];
    public static Bounds[] fighterFFrameData = new Bounds[64];
    public static Bounds[] fighterMFrameData = new Bounds[64];
    /**
     * Despite the name, an array of 64 ChunkIndex records, each an offset and size into MapMat.bin
     * that initMaps fills for records 0 to 3.
     */
    public static ChunkIndex[] FLAG_ARRAY_SIZE = new ChunkIndex[64];
    /**
     * 194 views, one per map number; initMaps sets the id of maps 1, 176 and 189, which picks
     * their FLAG_ARRAY_SIZE record.
     */
    public static MapView[] gameView = new MapView[194];
    public static Bounds[] generalMFrameData = new Bounds[64];
    public static Bounds[] hpBarFrameData = new Bounds[64];
    public static Bounds[] iconActionFrameData = new Bounds[64];
    public static Bounds[] iconFrameData = new Bounds[64];
    public static Bounds[] imageFrameData = new Bounds[64];
    public static Image[] imgMapObjects = new Image[32];
    public static Bounds[] indicatorFrameData = new Bounds[64];
    public static boolean isBattleReady;
    public static Bounds[] itemFrameData = new Bounds[64];
    public static Bounds[] journeymanMFrameData = new Bounds[64];
    public static Bounds[] knightFFrameData = new Bounds[64];
    public static Bounds[] knightMFrameData = new Bounds[64];
    /**
     * MAP_GRID_SIZE is declared further down, but as a final compile-time constant its value 800
     * is known here; a non-final field read this way before its declaration would still be 0.
     */
    public static int[] layer0AttrMap = new int[GameState.MAP_GRID_SIZE];
    public static int layer0Background;
    public static int layer0Height;
    public static int[] layer0ObjectAnimFrames = new int[64];
    public static int[] layer0ObjectFlags = new int[64];
    public static int[] layer0ObjectIds = new int[64];
    public static boolean[] layer0ObjectInteract = new boolean[64];
    public static int[] layer0ObjectPartnerIdx = new int[64];
    public static int[] layer0ObjectX = new int[64];
    public static int[] layer0ObjectY = new int[64];
    public static ChunkIndex[] layer0ScrollData = new ChunkIndex[64];
    public static int layer0TileCount;
    public static int[] layer0TileMap = new int[GameState.MAP_GRID_SIZE];
    public static int layer0Width;
    public static int[] layer1AttrMap = new int[GameState.MAP_GRID_SIZE];
    public static int layer1Background;
    public static int[] layer1ObjectAnimFrames = new int[64];
    public static int layer1ObjectCount;
    public static int[] layer1ObjectFlags = new int[64];
    public static int[] layer1ObjectIds = new int[64];
    public static boolean[] layer1ObjectInteract = new boolean[64];
    public static int[] layer1ObjectPartnerIdx = new int[64];
    public static int[] layer1ObjectX = new int[64];
    public static int[] layer1ObjectY = new int[64];
    public static int[] layer1TileMap = new int[GameState.MAP_GRID_SIZE];
    public static int loadThreadSpec;
    /**
     * 800 cells, exactly the 40 x 20 = 800 tiles of the first town, the largest map initMaps
     * seeds.
     */
    public static final int MAP_GRID_SIZE = 800;
    public static final int MAP_OVERLAY_SIZE = 64;
    public static int[] mapDataArray = new int[194];
    public static InputStream mapDataStream;
    public static Bounds[] mapFrameData = new Bounds[64];
    public static Image[] mapOverlays = new Image[3];
    public static Bounds[] matFrameData = new Bounds[64];
    public static int maxTypeFlags;
    public static Bounds[] merchantMFrameData = new Bounds[64];
    public static int objectTypeCount = 31;
    public static Bounds[] objFrameData = new Bounds[64];
    public static PlayStep[] playList = new PlayStep[10];
    public static int savedCharIndex;
    public static Bounds[] sliderFrameData = new Bounds[64];
    public static Bounds[] soldierFFrameData = new Bounds[64];
    public static Bounds[] soldierMFrameData = new Bounds[64];
    public static int srcFrameH;
    public static int srcFrameW;
    public static int srcFrameX;
    public static int srcFrameY;
    public static Bounds[] statusIconFrameData = new Bounds[64];
    public static char[] stringResX = new char[4];
    public static int supportRank;
    public static int terrainProbeX;
    public static Bounds[] textFrameData = new Bounds[64];
    public static Bounds[] thiefFFrameData = new Bounds[64];
    public static Bounds[] thiefMFrameData = new Bounds[64];
    public static Image[] tileSetImages = new Image[2];
    public static int tileSetLoaded1;
    public static Bounds[] typeDisplayFFrameData = new Bounds[64];
    public static Bounds[] typeDisplayMFrameData = new Bounds[64];
    public static int wpnColor;

    // ═══ Globals used mainly by Music ═══
    public static int[] musicEnabled = new int[1];

    // ═══ Globals used mainly by SaveData ═══
    // The option value saved at offset 40 of record 4.
    public static int bonusStat;
    public static int bonusTurns;
    public static int chunkLen;
    public static int[] deaths = new int[7];
    public static int experience;
    // The three values saved at offsets 48 to 56 of record 4.
    public static int[] extraStats = new int[3];
    public static int fame;
    public static int flagC;
    public static int flagD;
    public static int[] kills = new int[7];
    // The party members and companions saved as 41-byte records.
    public static PartyMember[] members = new PartyMember[GameState.unitPoolSize];
    public static int money;
    public static int moneyBonus;
    public static int[] partyIds = new int[3];
    public static long playSeconds;
    public static int ratio;
    public static RecordData[] records = new RecordData[64];
    public static int renown;
    public static int saveSlot2;
    public static int scoreA;
    public static int scoreB;
    public static int[] slotItems = new int[6];
    public static int threeCount;
    public static int[] timerDeltas = new int[24];
    public static int[] timers = new int[3];
    public static long trailer;
    /**
     * A copy of unitPoolSize taken at class load; later changes to either field do not carry over
     * to the other.
     */
    public static int unitTotal = GameState.unitPoolSize;
    public static int valueA;
    public static int valueB;

    // ═══ Globals used mainly by SceneObjects ═══
    public static FrameEntry[] frames = new FrameEntry[128];
    public static int[] itemCounts = new int[8];
    /**
     * npcs below is sized by the literal 19, not by npcCount.
     */
    public static int npcCount = 19;
    public static UnitData[] npcs = new UnitData[19];
    public static NpcTypeData[] npcTypes = new NpcTypeData[103];
    // State of each quest (0 unknown, 1 accepted, 2 done, ...).
    public static int[] questState = new int[64];
    public static int storyStep;

    // ═══ Globals used mainly by ScriptPlayer ═══
    public static int choiceIndex;
    public static int chosenClass;
    public static int cursorStep;
    public static boolean eventEnded;
    public static int eventPhase;
    public static int fadeCounter;
    // Text of the current script line after the speaker prefix, '\0'-terminated
    // (ScriptPlayer.prepareText).
    public static char[] lineText = new char[1024];
    public static int mapMarginRows;
    public static MapObjectData[] mapObjects = new MapObjectData[10];
    public static NameEntry[] materials = new NameEntry[64];
    public static int scanLine;
    public static int scriptLine;
    public static int scriptLineCount;
    public static boolean scriptPainted;
    public static int scriptProgress;
    public static int scrollDone;
    public static int scrollLines;
    public static int scrollOffset;
    public static int speakerLength;
    // Speaker prefix of the current script line, '\0'-terminated (ScriptPlayer.prepare).
    public static char[] speakerName = new char[128];
    public static Image talkImage;
    public static TaskData[] tasks = new TaskData[64];
    public static int textLineCount;
    public static int textOffset;
    public static boolean textShown;
    public static int viewOffsetY;

    // ═══ Globals used mainly by StageLogic ═══
    public static int activeUnit;
    /**
     * actors and sprites are sized by the literal 18, not by actorCount.
     */
    public static int actorCount = 18;
    public static int[] actorModes = new int[10];
    public static UnitData[] actors = new UnitData[18];
    public static int anchorX;
    public static int anchorY;
    public static int bobY;
    public static int bottomMargin;
    public static int cameraFrozen;
    public static int cameraMode;
    public static int camX;
    public static int camY;
    public static int charIndex;
    public static int count;
    public static int countdown;
    public static int cursorDir;
    public static int cursorDirection;
    public static int cursorFlag;
    public static int cursorMode;
    public static int cursorState;
    public static int cursorStopped;
    public static int cutsceneExtra;
    public static int cutsceneFrame;
    public static int cutsceneId;
    public static int cutsceneKind;
    public static int cutsceneVariant;
    public static int dir;
    public static int[] dirs = new int[4];
    public static int[] dmgBars = new int[64];
    public static Image effectImage;
    public static int effectTimer;
    public static int[] effectTimers = new int[10];
    public static int eventFlag;
    public static int[] eventFlags = new int[63];
    public static int eventFrame;
    public static int eventId;
    public static int eventMarker;
    public static int eventMode;
    public static int eventStep;
    public static int eventTick;
    public static int eventTimer;
    public static int[] eventValues = new int[50];
    public static int fadeLevel;
    public static int fadeTimer;
    public static int[] flips = new int[4];
    public static int focusMode;
    public static int followCamera;
    public static int frame;
    public static int frameCount;
    public static int groupIdx;
    public static int[] guestClasses = new int[1];
    public static int[] guestUnits = new int[1];
    public static int[] healBars = new int[64];
    public static int hudHeight;
    public static Image[] images = new Image[4];
    public static int labelCount;
    public static LabelData[] labels = new LabelData[64];
    public static int lastKey;
    public static int limitX;
    public static int limitY;
    public static int[] lineIds = new int[3];
    public static int lineIndex;
    public static int locationId;
    public static int mapHeight;
    public static int mapOffsetRows;
    public static int mapPadding;
    public static int mapRowLimit;
    public static int mapRows;
    public static int mapTiles;
    public static int mapX;
    public static int mapY;
    public static int margin;
    public static int markerCount;
    public static MarkerData[] markers = new MarkerData[64];
    public static int[] markerX = new int[64];
    public static int[] markerY = new int[64];
    public static int maxGroup;
    public static int moveSpeed;
    public static int moveStep;
    public static int needRefresh;
    public static int nextDelay;
    public static int nextScene;
    public static int nextScreen;
    public static int offsetM;
    public static int offsetX;
    public static int originX;
    public static int originY;
    public static int panelCount;
    public static PanelItem[][] panelItems = new PanelItem[64][5];
    public static PanelData[] panels = new PanelData[10];
    public static int pendingEvent;
    public static int pendingFlag;
    public static int pendingMode;
    public static int phaseTimer;
    public static int[] pieceFlags = new int[1];
    public static int playerDir;
    public static int playerVisible = 1;
    public static int[] portraitFrames = new int[3];
    public static int[] posX = new int[4];
    public static int[] posY = new int[4];
    public static boolean redrawAll;
    public static int routeChoice;
    public static int saved;
    public static int savedCameraY;
    public static int[] sceneEffectActive = new int[6];
    public static int[] sceneFlags = new int[25];
    public static int sceneId;
    public static int sceneReady;
    public static int screenDelay;
    public static int screenHeight;
    public static int screenParam;
    public static int screenWidth;
    // Cleared when GameScreen's section loader cancels a script; the dialog screen ignores keys while
    // it is false.
    public static boolean scriptActive = true;
    public static int scriptPart;
    public static int scrollLock;
    public static int scrollMode;
    public static int[] scrollOffsets = new int[5];
    public static int sectionCount;
    public static int sectionDone;
    public static int sectionIndex;
    public static int sectionTicks;
    public static int[] selected = new int[1];
    public static int slideDistance;
    /**
     * 13 SlotData records created by initStats, the same length as spawnTimers.
     */
    public static SlotData[] slots = new SlotData[13];
    public static int[] spawnTimers = new int[13];
    public static int[] speakerIds = new int[3];
    public static Image[] spriteImages = new Image[2];
    public static UnitData[] sprites = new UnitData[18];
    public static int stage;
    public static int statusBarHeight;
    public static int stepBack;
    public static int stepTimer;
    public static int stepX;
    public static boolean storyRestart;
    public static int[] switches = new int[57];
    public static int[] targets = new int[4];
    public static int tilesH;
    public static int tilesW;
    public static int timer;
    public static int topRows;
    public static int transition;
    public static int[] unitBlink = new int[3];
    public static int[] unitFrames = new int[3];
    public static int viewBottom;
    public static int viewMargin;
    public static int viewRight;
    public static int waitFrames;
    public static int walkSpeed;
    public static int windowFlag;
    public static int windowX;
    public static int windowY;
    public static int x;
    public static int y;

    // ═══ Globals used mainly by UnitAnimator ═══
    public static int[] aimOffsetX = new int[1];
    public static int[] aimOffsetY = new int[1];
    public static int[] attackDuration = new int[64];
    public static int[] attackDurations = new int[64];
    public static int averagePartyLevel;
    public static int battleMode;
    public static int[] bigSprite = new int[64];
    public static Header[] bodyFrames = new Header[325];
    public static int bonusAmount;
    public static int bonusTimer;
    public static int[] castTimes = new int[64];
    public static int direction;
    public static int doubleTimer;
    public static int dropLock;
    public static int effectLevel;
    public static int effectPower;
    public static int effectType;
    public static int fieldWidth;
    public static Bounds[] frameRects = new Bounds[64];
    public static int gaugeMax;
    public static int gaugeValue;
    public static int groundY;
    public static int[] hitDurations = new int[64];
    public static int[] hitStun = new int[64];
    public static int[] hitStunFrames = new int[64];
    public static int holdFlag;
    public static int[] holdFrames = new int[64];
    public static int[] holdTimers = new int[64];
    public static int[] hurtFrames = new int[64];
    public static int[] hurtTimers = new int[64];
    public static int[] idleMode = new int[64];
    public static int[] invincibleTimers = new int[GameState.unitCount];
    public static int killCount;
    public static int[] largePopupTimers = new int[64];
    public static int lastKillLevel;
    public static int lastKillType;
    public static int lastKillVariant;
    public static boolean lowMemoryMode;
    public static int[] mapCleared = new int[64];
    public static int mapLeft;
    public static int mapTop;
    public static int mapWidth;
    public static int[] mediumPopupTimers = new int[64];
    public static int[] monsterAttackPattern = new int[64];
    public static int[] monsterCounters = new int[GameState.unitCount];
    public static Image[][] monsterEffectImages = new Image[64][3];
    public static int[] monsterSpawnFrames = new int[64];
    public static int[] monsterSpawnTimers = new int[64];
    public static int monsterTick;
    public static MonsterTypeData[] monsterTypes = new MonsterTypeData[64];
    public static int novaState;
    public static Header[] overlayFrames = new Header[64];
    public static int[] party = new int[1];
    public static int[] pendingFrames = new int[64];
    public static int playerWidth = 24;
    public static int playerY;
    public static int progressNoticeTimer;
    // Hit zones of each monster slot, five per slot (UnitAnimator's activateTile and clearTile).
    public static TurnState[][] projectiles = new TurnState[GameState.unitCount][5];
    public static int questNoticeTimer;
    public static int[] rageFlags = new int[64];
    public static int[] rangedCooldown = new int[64];
    public static int[] reactionFrames = new int[64];
    public static int[] recoveryTimers = new int[64];
    public static int shieldActive;
    public static int shieldTimer;
    public static int[] skillCooldown = new int[64];
    public static int[] slashFrameCounts = new int[64];
    public static int[] smallPopupTimers = new int[64];
    public static Bounds[] spriteFrames = new Bounds[64];
    public static int stageId;
    public static int stageMode;
    public static int[] stance = new int[64];
    public static int[] stateCounters = new int[64];
    public static int[] stateDuration = new int[64];
    public static int storageLimit;
    public static int storageUsed;
    public static int[] stunDurations = new int[64];
    public static int[] stunFrames = new int[64];
    public static int[] stunTimers = new int[GameState.unitCount];
    public static int[] targetDx = new int[3];
    public static int[] targetDy = new int[3];
    public static int targetSize;
    public static int targetSpan;
    public static int targetW;
    public static int targetWidth;
    public static int targetX;
    public static int targetY;
    public static TypeData[] typeData = new TypeData[64];
    public static UnitClassData[] unitClasses = new UnitClassData[64];
    // Current part frame of each monster slot (UnitAnimator draws parts with it).
    public static int[] unitFrame = new int[GameState.unitCount];
    public static int[] unitMode = new int[64];
    // The monster slots.
    public static UnitData[] units = new UnitData[GameState.unitCount];
    public static int[] unitStatus = new int[64];
    public static int viewTilesX;
    public static int viewTilesY;
    public static int[] weaponStyle = new int[2];

    // ═══ Globals used mainly by UnitManager ═══
    public static int inventorySize = 64;

    // ═══ Globals used mainly by UnitStats2 ═══
    public static int attack;
    public static int avoid;
    public static ClassData[] classes = new ClassData[64];
    public static int constitution;
    public static int crit;
    public static UnitData[] enemies = new UnitData[64];
    public static int[][] expChance = new int[2][4];
    public static int formationBonus;
    public static int hit;
    public static int luck;
    public static int resist;
    public static int skill;
    public static int[] slotClasses = new int[6];
    public static int[] slotUnits = new int[6];
    public static int speed;

    /**
     * Packs three channels into 0xRRGGBB, keeping only the low 8 bits of each, so the top byte of
     * the result is always 0: packRgb(255, 128, 0) gives 0xFF8000, while 256 wraps to 0 and -1
     * becomes 255 instead of being clamped.
     */
    public static int packRgb(int r, int g, int b) {
        return ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * Compares the first len chars of two buffers as strings, giving a negative, zero or positive
     * result from the first differing char code: for "abc" and "abd", len 2 gives 0 and len 3
     * gives 'c' - 'd' = -1. Chars after a '\0' inside the prefix still count, and a len above
     * either buffer's length or below 0 throws StringIndexOutOfBoundsException from substring.
     */
    static int comparePrefix(char[] first, char[] second, int len) {
        // String.valueOf copies the whole buffer, not just the part before '\0', before substring
        // cuts it down to len.
        String sa = String.valueOf(first).substring(0, len);
        String sb = String.valueOf(second).substring(0, len);
        return sa.compareTo(sb);
    }

    // Length up to the first '\0', or the whole buffer if there is none.
    static int cStringLength(char[] buffer) {
        // Counts from index 0, so an empty array or one starting with '\0' gives 0.
        int len = 0;
        // The loop has no bounds test: when the buffer holds no '\0', reading buffer[length]
        // throws, the catch swallows it, and len already equals the length, e.g. 4 for a full
        // four-char buffer. A null buffer throws NullPointerException, which is not caught.
        try {
            while (buffer[len] != '\0') len++;
        } catch (ArrayIndexOutOfBoundsException ignored) {}
        return len;
    }

    // Left-pads the name with spaces up to the given width.
    static String padLeft(int width, String name) {
        // Pads only when the name is shorter than width; a name as long as width or longer comes
        // back unchanged and is never cut.
        if (width > name.length()) {
            // The padding is cut from a fixed run of spaces, so width - name.length() must not
            // exceed that run's length or substring throws; width 6 with "ab" takes 4 spaces and
            // gives "    ab". A null name throws NullPointerException at length().
            return "              ".substring(0, width - name.length()).concat(name);
        }
        return name;
    }

    // Parses the characters before the first '\0' as a number; 0 if they are not one.
    static int parseCharDigits(char[] buffer) {
        // Only NumberFormatException is caught: a buffer without a '\0' ends the scan with
        // ArrayIndexOutOfBoundsException, which reaches the caller, and a null buffer throws
        // NullPointerException.
        try {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            // Collects the chars before the terminator, so "-7" followed by '\0' yields -7 and
            // "42" yields 42, since parseInt accepts a leading minus sign.
            while (buffer[i] != '\0') { sb.append(buffer[i]); i++; }
            return Integer.parseInt(sb.toString());
        } catch (NumberFormatException ignored) {
            // Reached for an empty string (a buffer starting with '\0'), for text such as "12a"
            // and for numbers outside the int range such as "3000000000"; all of these return 0,
            // so a stored 0 and an unreadable entry look the same.
            return 0;
        }
    }

    // ═══ Table initialisers ═══
    // GameCanvas calls each of these once at start, before the save is read. Each fills the
    // slots of its tables with empty records, so every record array can be read and written
    // before a map, a save or a script puts values into it.

    public static void initTerrain() {
        // Fills the 31 Bounds tables of the MapGrid section, 64 entries each, with new empty
        // objects. Calling it again replaces every object, so references taken to the earlier ones
        // keep the old values; frameRects and spriteFrames, also Bounds, are filled by initGrowth
        // instead.
        for (int i = 0; i < arrowFrameData.length; i++) arrowFrameData[i] = new Bounds();
        for (int i = 0; i < axisFrameData.length; i++) axisFrameData[i] = new Bounds();
        for (int i = 0; i < beastFrameData.length; i++) beastFrameData[i] = new Bounds();
        for (int i = 0; i < brightnessFrameData.length; i++) brightnessFrameData[i] = new Bounds();
        for (int i = 0; i < cameraFrameData.length; i++) cameraFrameData[i] = new Bounds();
        for (int i = 0; i < dragonFrameData.length; i++) dragonFrameData[i] = new Bounds();
        for (int i = 0; i < fighterFFrameData.length; i++) fighterFFrameData[i] = new Bounds();
        for (int i = 0; i < fighterMFrameData.length; i++) fighterMFrameData[i] = new Bounds();
        for (int i = 0; i < generalMFrameData.length; i++) generalMFrameData[i] = new Bounds();
        for (int i = 0; i < hpBarFrameData.length; i++) hpBarFrameData[i] = new Bounds();
        for (int i = 0; i < iconActionFrameData.length; i++) iconActionFrameData[i] = new Bounds();
        for (int i = 0; i < iconFrameData.length; i++) iconFrameData[i] = new Bounds();
        for (int i = 0; i < imageFrameData.length; i++) imageFrameData[i] = new Bounds();
        for (int i = 0; i < indicatorFrameData.length; i++) indicatorFrameData[i] = new Bounds();
        for (int i = 0; i < itemFrameData.length; i++) itemFrameData[i] = new Bounds();
        for (int i = 0; i < journeymanMFrameData.length; i++) journeymanMFrameData[i] = new Bounds();
        for (int i = 0; i < knightFFrameData.length; i++) knightFFrameData[i] = new Bounds();
        for (int i = 0; i < knightMFrameData.length; i++) knightMFrameData[i] = new Bounds();
        for (int i = 0; i < mapFrameData.length; i++) mapFrameData[i] = new Bounds();
        for (int i = 0; i < matFrameData.length; i++) matFrameData[i] = new Bounds();
        for (int i = 0; i < merchantMFrameData.length; i++) merchantMFrameData[i] = new Bounds();
        for (int i = 0; i < objFrameData.length; i++) objFrameData[i] = new Bounds();
        for (int i = 0; i < sliderFrameData.length; i++) sliderFrameData[i] = new Bounds();
        for (int i = 0; i < soldierFFrameData.length; i++) soldierFFrameData[i] = new Bounds();
        for (int i = 0; i < soldierMFrameData.length; i++) soldierMFrameData[i] = new Bounds();
        for (int i = 0; i < statusIconFrameData.length; i++) statusIconFrameData[i] = new Bounds();
        for (int i = 0; i < textFrameData.length; i++) textFrameData[i] = new Bounds();
        for (int i = 0; i < thiefFFrameData.length; i++) thiefFFrameData[i] = new Bounds();
        for (int i = 0; i < thiefMFrameData.length; i++) thiefMFrameData[i] = new Bounds();
        for (int i = 0; i < typeDisplayFFrameData.length; i++) typeDisplayFFrameData[i] = new Bounds();
        for (int i = 0; i < typeDisplayMFrameData.length; i++) typeDisplayMFrameData[i] = new Bounds();
    }

    /**
     * Creates empty Coordinate, Header, FrameData2, FrameEntry and Bounds objects for the frame
     * tables of the BattleSkillEffect, MainMenu, SceneObjects and UnitAnimator sections, then
     * seeds the frames the starting content draws: the hero's body in layer0Frames[1], town people
     * in frames[47] and monster poses in bodyFrames[1] to [6]. Each seed follows the loop that
     * creates its table, because before that loop the slot is null and the write would throw
     * NullPointerException.
     */
    public static void initGrowth() {
        for (int i = 0; i < arrowFrames.length; i++) arrowFrames[i] = new Coordinate();
        for (int i = 0; i < arrowFramesHeavy.length; i++) arrowFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < blinkFrames.length; i++) blinkFrames[i] = new Coordinate();
        for (int i = 0; i < blinkFramesHeavy.length; i++) blinkFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < blinkOutFrames.length; i++) blinkOutFrames[i] = new Coordinate();
        for (int i = 0; i < blinkOutFramesHeavy.length; i++) blinkOutFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < burstSkillFrames.length; i++) burstSkillFrames[i] = new Coordinate();
        for (int i = 0; i < castFrames.length; i++) castFrames[i] = new Coordinate();
        for (int i = 0; i < castFramesUpgraded.length; i++) castFramesUpgraded[i] = new Coordinate();
        for (int i = 0; i < comboFrames.length; i++) comboFrames[i] = new Coordinate();
        for (int i = 0; i < comboFramesHeavy.length; i++) comboFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < cutSkillFrames.length; i++) cutSkillFrames[i] = new Coordinate();
        for (int i = 0; i < dustFrames.length; i++) dustFrames[i] = new Coordinate();
        for (int i = 0; i < dustFramesHeavy.length; i++) dustFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < effectFrames.length; i++) effectFrames[i] = new Header();
        for (int i = 0; i < explosionFrames.length; i++) explosionFrames[i] = new Coordinate();
        for (int i = 0; i < eyeFrames.length; i++) eyeFrames[i] = new Coordinate();
        for (int i = 0; i < eyeFramesHeavy.length; i++) eyeFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < finishFrames.length; i++) finishFrames[i] = new Coordinate();
        for (int i = 0; i < finishFramesHeavy.length; i++) finishFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < fireSkillFrames.length; i++) fireSkillFrames[i] = new Coordinate();
        for (int i = 0; i < fireSkillFramesUpgraded.length; i++) fireSkillFramesUpgraded[i] = new Coordinate();
        for (int i = 0; i < heavyCutFrames.length; i++) heavyCutFrames[i] = new Coordinate();
        for (int i = 0; i < hitComboFrames.length; i++) hitComboFrames[i] = new Coordinate();
        for (int i = 0; i < idleFrames.length; i++) idleFrames[i] = new Coordinate();
        for (int i = 0; i < idleFramesAlt.length; i++) idleFramesAlt[i] = new Coordinate();
        for (int i = 0; i < idleFramesHeavy.length; i++) idleFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < layer0Frames.length; i++) layer0Frames[i] = new Header();
        // The hero's body: 16 x 32 from the top left of its sheet, drawn from its bottom centre.
        layer0Frames[1].width = 16;
        // Only entry 1 of layer0Frames is seeded; the other 63 entries, entry 0 included, keep the
        // values of a new Header.
        layer0Frames[1].height = 32;
        layer0Frames[1].flags = 2;
        for (int i = 0; i < layer1Frames.length; i++) layer1Frames[i] = new Header();
        for (int i = 0; i < layer2Frames.length; i++) layer2Frames[i] = new Header();
        for (int i = 0; i < layer3Frames.length; i++) layer3Frames[i] = new Header();
        for (int i = 0; i < layer4Frames.length; i++) layer4Frames[i] = new Header();
        for (int i = 0; i < layer5Frames.length; i++) layer5Frames[i] = new Header();
        for (int i = 0; i < moveFrames.length; i++) moveFrames[i] = new Coordinate();
        for (int i = 0; i < moveFramesAlt.length; i++) moveFramesAlt[i] = new Coordinate();
        for (int i = 0; i < moveFramesHeavy.length; i++) moveFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < normalEffectFrames.length; i++) normalEffectFrames[i] = new Coordinate();
        for (int i = 0; i < slashFrames.length; i++) slashFrames[i] = new Coordinate();
        for (int i = 0; i < slashFramesHeavy.length; i++) slashFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < starFrames.length; i++) starFrames[i] = new Coordinate();
        for (int i = 0; i < strongEffectFrames.length; i++) strongEffectFrames[i] = new Coordinate();
        for (int i = 0; i < swordFrames.length; i++) swordFrames[i] = new Coordinate();
        for (int i = 0; i < swordSkillFrames.length; i++) swordSkillFrames[i] = new Coordinate();
        for (int i = 0; i < thrustAltFrames.length; i++) thrustAltFrames[i] = new Coordinate();
        for (int i = 0; i < thrustFrames.length; i++) thrustFrames[i] = new Coordinate();
        for (int i = 0; i < thrustFramesHeavy.length; i++) thrustFramesHeavy[i] = new Coordinate();
        for (int i = 0; i < thrustSkillFrames.length; i++) thrustSkillFrames[i] = new Coordinate();
        for (int i = 0; i < slotFrames.length; i++) slotFrames[i] = new FrameData2();
        // 128 entries, of which only entry 47 is seeded; the 16 and 32 of its block go into its
        // col and flags fields.
        for (int i = 0; i < frames.length; i++) frames[i] = new FrameEntry();
        // Town people stand (animType 1) in frame 47: a 16 x 32 block of npc/0, bottom centre.
        frames[47].col = 16;
        frames[47].flags = 32;
        frames[47].layer = 2;
        // 325 Header slots; only entries 1 to 6 are seeded, and all six get the same size and
        // sheet, so every pose of monster type 0 draws the same 24 x 32 block until other frame
        // data replaces them.
        for (int i = 0; i < bodyFrames.length; i++) bodyFrames[i] = new Header();
        // Monster type 0's poses, frames 1 to 6: 24 x 32 from the top left of mon/0, drawn from
        // its bottom centre.
        for (int i = 1; i <= 6; i++) {
            bodyFrames[i].width = 24;
            bodyFrames[i].height = 32;
            bodyFrames[i].sheet = 2;
        }
        for (int i = 0; i < frameRects.length; i++) frameRects[i] = new Bounds();
        for (int i = 0; i < overlayFrames.length; i++) overlayFrames[i] = new Header();
        for (int i = 0; i < spriteFrames.length; i++) spriteFrames[i] = new Bounds();
    }

    /**
     * Gives every slot of the unit tables its own empty record, including the 98 members, the 77
     * monsters and the two-level unitParts (14 x 5 = 70 parts) and panelItems (64 x 5 = 320 items)
     * grids, whose row arrays already exist from their field initializers; unitPool is not filled
     * here.
     */
    public static void initUnits() {
        for (int i = 0; i < characters.length; i++) characters[i] = new UnitData();
        for (int i = 0; i < unitParts.length; i++) for (int j = 0; j < unitParts[i].length; j++) unitParts[i][j] = new UnitPart();
        for (int i = 0; i < monsters.length; i++) monsters[i] = new UnitData();
        for (int i = 0; i < members.length; i++) members[i] = new PartyMember();
        for (int i = 0; i < npcs.length; i++) npcs[i] = new UnitData();
        for (int i = 0; i < actors.length; i++) actors[i] = new UnitData();
        for (int i = 0; i < panelItems.length; i++) for (int j = 0; j < panelItems[i].length; j++) panelItems[i][j] = new PanelItem();
        for (int i = 0; i < sprites.length; i++) sprites[i] = new UnitData();
        for (int i = 0; i < units.length; i++) units[i] = new UnitData();
        for (int i = 0; i < enemies.length; i++) enemies[i] = new UnitData();
    }

    /**
     * Fills classTable (135 entries), poses, unitTypes and jobs (64 each) with empty records, then
     * seeds pose 0 and monster type 0's range. It writes no other table, so it can run before or
     * after initGrowth, whose layer0Frames[1] pose 0 points at.
     */
    public static void initClasses() {
        for (int i = 0; i < classTable.length; i++) classTable[i] = new TierEntry();
        for (int i = 0; i < poses.length; i++) poses[i] = new PoseData();
        // Every step table points at pose 0: the hero's body, frame 1 of layer 0.
        poses[0].layer0Frame = 1;
        for (int i = 0; i < unitTypes.length; i++) unitTypes[i] = new UnitTypeData();
        // Monster type 0 finds the hero in range wherever he stands.
        unitTypes[0].rangeKinds[0] = 3;
        for (int i = 0; i < jobs.length; i++) jobs[i] = new JobData();
    }

    /**
     * Creates the item records (the single pickup, itemTable, gems, gemTypes, itemDefs,
     * ownedItems, drops and items) and then names and prices the items the starting content hands
     * out. The ids written here are the ones initShops, recipe 0 in initWeapons and the monster
     * drops refer to, so a changed id must be changed in those places too.
     */
    public static void initItems() {
        // pickup is one DropData, not an array; each call replaces it with a new empty one.
        pickup = new DropData();
        for (int i = 0; i < itemTable.length; i++) itemTable[i] = new ItemTableData();
        for (int i = 0; i < gems.length; i++) gems[i] = new GemData();
        for (int i = 0; i < gemTypes.length; i++) gemTypes[i] = new GemTypeData();
        for (int i = 0; i < itemDefs.length; i++) itemDefs[i] = new ItemDef();
        for (int i = 0; i < ownedItems.length; i++) ownedItems[i] = new OwnedItemData();
        for (int i = 0; i < drops.length; i++) drops[i] = new DropData();
        for (int i = 0; i < items.length; i++) items[i] = new Item();
        // The start kit's potions: 2 heals HP, 5 restores MP (ActionMenu.useItem); category 0 and
        // 1 offer use, hotkey and discard in the bag.
        itemDefs[2].name = "P2";
        // Potion 2 gets no category write and keeps the category of a new ItemDef, while potion 5
        // is set to category 1 explicitly.
        itemDefs[2].description = "HP+250";
        itemDefs[2].icon = 2;
        itemDefs[5].name = "P5";
        itemDefs[5].description = "MP+250";
        itemDefs[5].category = 1;
        itemDefs[5].icon = 3;
        // The shops (BoardController) buy a potion back for a third of its price.
        itemDefs[2].price = 60;
        // At a third of the price, each of these two potions sells back for 60 / 3 = 20, and the
        // items priced 30 below give 10.
        itemDefs[5].price = 60;
        // Crafting recipe 0's product, and the magic crystal of enhance row 0 (category 4; ids
        // below 102 are tier 0, whose rate and fee are arrayS[0] and arrayR[0]).
        itemDefs[21].name = "P21";
        itemDefs[21].description = "\u5408\u6210\u7684\u836f\u6c34\u3002";
        itemDefs[21].category = 3;
        itemDefs[21].price = 100;
        itemDefs[21].icon = 4;
        // Crystal 100 is the id that enhanceDefs[0].itemId names in initWeapons and the only entry
        // of extraItemLists[0] in initShops.
        itemDefs[100].name = "C100";
        itemDefs[100].category = 4;
        itemDefs[100].price = 30;
        itemDefs[100].icon = 66;
        // What monster class 0 drops (UnitAnimator.chooseAction): potions 0 and 28 heal HP, 29
        // restores MP, 11 returns to the last town (category 2: use or discard, not sold), 43 and
        // 84-88 are only kept or sold (category 3).
        itemDefs[0].name = "P0";
        itemDefs[0].description = "HP+50";
        itemDefs[0].price = 30;
        itemDefs[28].name = "P28";
        itemDefs[28].description = "HP+50";
        itemDefs[28].price = 30;
        itemDefs[29].name = "P29";
        itemDefs[29].description = "MP+50";
        itemDefs[29].category = 1;
        itemDefs[29].price = 30;
        // Set to an empty string, like the kept items' descriptions below, so the item has a
        // description of length 0.
        itemDefs[11].name = "I11";
        itemDefs[11].description = "";
        itemDefs[11].category = 2;
        itemDefs[11].price = 30;
        // The six kept ids get the same record apart from the name, built as "I" plus the id, e.g.
        // "I84"; each id must stay below 160, the length of itemDefs.
        int[] kept = {43, 84, 85, 86, 87, 88};
        for (int i = 0; i < kept.length; i++) {
            itemDefs[kept[i]].name = "I" + kept[i];
            itemDefs[kept[i]].description = "";
            itemDefs[kept[i]].category = 3;
            itemDefs[kept[i]].price = 30;
        }
        // Remodel catalog entry 0: weapon 3 becomes weapon 4.
        ownedItems[0].itemId = 4;
        // The entry names weapons, not itemDefs: ids 3 and 4 are the weapons[3] and weapons[4]
        // that initWeapons prices at 60 and 120, and serviceStock[0][0] in initShops points at
        // this entry 0.
        ownedItems[0].linkedItemId = 3;
    }

    /**
     * Creates the weapon, enhance, recipe and upgrade records, then seeds enhance row 0, recipe 0
     * and the gear used by the start kit, the general shop, the smith and monster class 0. weapons
     * has 162 slots, so the seeded ids, up to 130, are in range; weaponTable, weaponDefs and
     * upgradeRules stay empty.
     */
    public static void initWeapons() {
        for (int i = 0; i < weaponTable.length; i++) weaponTable[i] = new TierEntry();
        for (int i = 0; i < enhanceDefs.length; i++) enhanceDefs[i] = new EnhanceDef();
        // Enhance row 0: crystal 100 fits every equipment (group 0) and gives effect 1 (+5).
        enhanceDefs[0].itemId = 100;
        // attrIds and attrBase pair up slot by slot: slot 0 gives effect 1 with base 5, and the
        // other slots keep their initial values.
        enhanceDefs[0].attrIds[0] = 1;
        enhanceDefs[0].attrBase[0] = 5;
        for (int i = 0; i < recipes.length; i++) recipes[i] = new RecipeData();
        // Recipe 0: two potions 2 make one product 21; unused material slots hold -1.
        recipes[0].resultId = 21;
        // materialIds and materialCounts pair up slot by slot: slot 0 needs two of potion 2 to
        // make product 21.
        recipes[0].materialIds[0] = 2;
        // The chained assignment sets slot 2 and then slot 1, both to -1; their counts are not
        // written, since the -1 ids mark those slots empty.
        recipes[0].materialIds[1] = recipes[0].materialIds[2] = -1;
        recipes[0].materialCounts[0] = 2;
        for (int i = 0; i < weapons.length; i++) weapons[i] = new WeaponData();
        // The start kit's gear: weapons of category 1 (one hand, a shield may go with it) and 2
        // (two hands) for equipment slot 0, shields of category 11 for slot 2; rank 0 is usable
        // by every class.
        weapons[0].name = "W0";
        // Attack ranges rise along the ids used here, 5-8 for weapon 0, 7-10 for 6 and 10-14 for
        // 8, up to 15-20 for two-handed weapon 130.
        weapons[0].category = 1;
        weapons[0].attackMin = 5;
        weapons[0].attackMax = 8;
        weapons[6].name = "W6";
        weapons[6].category = 1;
        weapons[6].attackMin = 7;
        weapons[6].attackMax = 10;
        weapons[8].name = "W8";
        weapons[8].category = 1;
        weapons[8].attackMin = 10;
        weapons[8].attackMax = 14;
        weapons[130].name = "W130";
        weapons[130].category = 2;
        weapons[130].attackMin = 15;
        weapons[130].attackMax = 20;
        // Shields set icon and defense but no attack range, so their attackMin and attackMax keep
        // the values of a new WeaponData.
        weapons[58].name = "S58";
        weapons[58].category = 11;
        weapons[58].icon = 1;
        weapons[58].defense = 3;
        weapons[64].name = "S64";
        weapons[64].category = 11;
        weapons[64].icon = 1;
        weapons[64].defense = 5;
        // The general shop's weapon 3 and its remodel product 4; a base limit of 1 makes the
        // max level the item's level (UnitManager.addUnit) and lets any level be remodelled.
        weapons[3].name = "W3";
        weapons[3].category = 1;
        weapons[3].price = 60;
        weapons[3].baseLimit = 1;
        weapons[3].attackMin = 8;
        weapons[3].attackMax = 12;
        // The remodel product doubles weapon 3's price (60 to 120) and raises its range from 8-12
        // to 12-16.
        weapons[4].name = "W4";
        weapons[4].category = 1;
        weapons[4].price = 120;
        weapons[4].baseLimit = 1;
        weapons[4].attackMin = 12;
        weapons[4].attackMax = 16;
        // Monster class 0's equipment drops (UnitAnimator.chooseAction): one-hand weapons; a drop
        // rolls its level 1-4, and base limit 1 makes that its max level too.
        int[] dropped = {1, 2, 33, 125};
        // All four drop weapons get the same record apart from the name, e.g. "W125": category 1,
        // price 60, base limit 1 and a 6-9 range.
        for (int i = 0; i < dropped.length; i++) {
            weapons[dropped[i]].name = "W" + dropped[i];
            weapons[dropped[i]].category = 1;
            weapons[dropped[i]].price = 60;
            weapons[dropped[i]].baseLimit = 1;
            weapons[dropped[i]].attackMin = 6;
            weapons[dropped[i]].attackMax = 9;
        }
        for (int i = 0; i < weaponDefs.length; i++) weaponDefs[i] = new WeaponDef();
        for (int i = 0; i < upgradeRules.length; i++) upgradeRules[i] = new UpgradeRuleData();
    }

    /**
     * Creates SlotData records for castSlots (64) and releaseSlots (1) and SkillSlotData records
     * for skillSlots; it seeds nothing.
     */
    public static void initSkills() {
        for (int i = 0; i < castSlots.length; i++) castSlots[i] = new SlotData();
        for (int i = 0; i < releaseSlots.length; i++) releaseSlots[i] = new SlotData();
        for (int i = 0; i < skillSlots.length; i++) skillSlots[i] = new SkillSlotData();
    }

    /**
     * Creates the skillInfo, skillDefs, skillNames, skills and skillTypes records, then seeds
     * skills 0, 5 and 7. skills and skillDefs share an index, 45 long each: the key command lives
     * in skills[i] and the action it starts in skillDefs[i].actionId, so a new skill needs both
     * written.
     */
    public static void initMagic() {
        for (int i = 0; i < skillInfo.length; i++) skillInfo[i] = new SkillInfo();
        for (int i = 0; i < skillDefs.length; i++) skillDefs[i] = new SkillDef();
        for (int i = 0; i < skillNames.length; i++) skillNames[i] = new NameEntry();
        for (int i = 0; i < skills.length; i++) skills[i] = new SkillData();
        // Skill 0, the basic cut: fire (key 5) alone starts action 6.
        skills[0].command = new int[] {5, -1, -1, -1, -1, -1, -1, -1};
        skillDefs[0].actionId = 6;
        // Skill 5, a thrust (action 9), is among the skills 0 to 6 every hero knows
        // (BattleSkills.initSkills); 7, a heavy cut (action 10), is learned on menu page 3 (type 1,
        // active) once skill 5 is at level 2.
        skills[5].name = "S5";
        skills[5].description = "";
        skills[5].type = 1;
        skills[5].maxLevel = 5;
        // Skill 5 has no prerequisite: all three required slots are -1, and requiredLevels is not
        // written because no slot names a skill.
        skills[5].requiredSkills = new int[] {-1, -1, -1};
        // Commands hold 8 keys padded with -1; skills 5 and 7 use the same keys 2, 8 and 5 in a
        // different order, so the order alone tells them apart, and both end on key 5 as skill 0
        // does.
        skills[5].command = new int[] {2, 8, 5, -1, -1, -1, -1, -1};
        // Skill 7 below costs 8 MP against this skill's 5; both have max level 5 and the same
        // cooldown values.
        skills[5].mpCost = 5;
        skills[5].cooldownBase = 1;
        skills[5].cooldownScope = 1;
        skillDefs[5].actionId = 9;
        skills[7].name = "S7";
        skills[7].description = "";
        skills[7].type = 1;
        skills[7].maxLevel = 5;
        skills[7].requiredSkills = new int[] {5, -1, -1};
        // requiredLevels pairs with requiredSkills slot by slot: slot 0 asks for skill 5 at level
        // 2, and the 0 levels of slots 1 and 2 go with their -1 skills.
        skills[7].requiredLevels = new int[] {2, 0, 0};
        skills[7].command = new int[] {8, 2, 5, -1, -1, -1, -1, -1};
        skills[7].mpCost = 8;
        skills[7].cooldownBase = 1;
        skills[7].cooldownScope = 1;
        skillDefs[7].actionId = 10;
        for (int i = 0; i < skillTypes.length; i++) skillTypes[i] = new SkillTypeData();
    }

    /**
     * Creates the map records and seeds maps 0, 1, 176 and 189 plus the links of town 47.
     * gameView[map].id picks a FLAG_ARRAY_SIZE record whose offset and size locate the map's chunk
     * in MapMat.bin, and mapLinks[map] holds each exit's target map (-1 for none) and an
     * arrivalMarkers value for the directions it sets.
     */
    public static void initMaps() {
        for (int i = 0; i < mapLinks.length; i++) mapLinks[i] = new MapLink();
        for (int i = 0; i < maps.length; i++) maps[i] = new MapData();
        for (int i = 0; i < FLAG_ARRAY_SIZE.length; i++) FLAG_ARRAY_SIZE[i] = new ChunkIndex();
        for (int i = 0; i < gameView.length; i++) gameView[i] = new MapView();
        for (int i = 0; i < layer0ScrollData.length; i++) layer0ScrollData[i] = new ChunkIndex();
        for (int i = 0; i < playList.length; i++) playList[i] = new PlayStep();
        for (int i = 0; i < mapObjects.length; i++) mapObjects[i] = new MapObjectData();
        // Map 0, the first town (40 x 20 tiles), is chunk 1 of MapMat.bin; map 1, a field
        // (15 x 20), is chunk 2. The town's down exit leads to the field's up exits and back.
        gameView[1].id = 1;
        // Record 0's offset is not written and keeps its initial value; its size 1603 is also
        // where record 1 begins.
        FLAG_ARRAY_SIZE[0].size = 1603;
        // The chunks lie back to back: each offset is the previous offset plus the previous size,
        // so 1603 here, 2206 = 1603 + 603 and 2809 = 2206 + 603 below, and a fifth chunk after
        // record 3 would start at 2809 + 1603 = 4412.
        FLAG_ARRAY_SIZE[1].offset = 1603;
        FLAG_ARRAY_SIZE[1].size = 603;
        mapLinks[0].name = "\u57ce\u9547";
        // The chained assignment sets leftTarget and then rightTarget to -1, leaving the up and
        // down exits open.
        mapLinks[0].rightTarget = mapLinks[0].leftTarget = -1;
        mapLinks[0].upTarget = 176;
        // arrivalMarkers is indexed by exit direction: map 1 keeps only its up exit and sets slot
        // 0, map 176 keeps only its left exit and sets slot 3, and the town, with up and down
        // exits, sets slots 0 and 2.
        mapLinks[0].arrivalMarkers[0] = 4;
        mapLinks[0].downTarget = 1;
        mapLinks[0].arrivalMarkers[2] = 2;
        mapLinks[1].name = "\u539f\u91ce";
        mapLinks[1].rightTarget = mapLinks[1].downTarget = mapLinks[1].leftTarget = -1;
        // Map 1's only exit, up, returns to map 0, matching the town's downTarget of 1.
        mapLinks[1].upTarget = 0;
        mapLinks[1].arrivalMarkers[0] = 4;
        // Map 176, the village head's home (15 x 20, chunk 3), which the town's up exit (tile
        // 175) leads to; its left exit leads back.
        gameView[176].id = 2;
        // Record 2 directly follows record 1 (1603 + 603 = 2206) and has the same 603 size as the
        // other 15 x 20 map.
        FLAG_ARRAY_SIZE[2].offset = 2206;
        FLAG_ARRAY_SIZE[2].size = 603;
        mapLinks[176].name = "\u6751\u957f\u5bb6";
        // leftTarget is the one target not set to -1, and it keeps its initial value.
        mapLinks[176].upTarget = mapLinks[176].rightTarget = mapLinks[176].downTarget = -1;
        mapLinks[176].arrivalMarkers[3] = 2;
        // Map 189, the tutorial's training ground (chunk 4): the first town's size and walls,
        // as wide as the town for the cutscene that brings the hero there, with no exits.
        gameView[189].id = 3;
        // Record 3 follows record 2 (2206 + 603 = 2809) and takes the first town's size of 1603.
        FLAG_ARRAY_SIZE[3].offset = 2809;
        FLAG_ARRAY_SIZE[3].size = 1603;
        // Map 47, the town where the tutorial ends, stands on the first town's chunk (record 0);
        // its down exit leads to the first town beside tile 175, its up exit beside tile 126.
        mapLinks[47].name = "\u5c0f\u9547";
        // Only the left and right exits are closed; upTarget and downTarget are not written, and
        // neither is gameView[47].
        mapLinks[47].rightTarget = mapLinks[47].leftTarget = -1;
        mapLinks[47].arrivalMarkers[0] = 4;
        mapLinks[47].arrivalMarkers[2] = 2;
    }

    /**
     * Creates the monsterDefs, npcDefs, npcTypes and monsterTypes records, then seeds the town
     * people's names and stand animation and monster type 0. npcDefs and npcTypes both have 103
     * entries and are written at the same type ids, so a person's name and animation come from one
     * id.
     */
    public static void initEnemies() {
        for (int i = 0; i < monsterDefs.length; i++) monsterDefs[i] = new MonsterDef();
        for (int i = 0; i < npcDefs.length; i++) npcDefs[i] = new NpcDef();
        for (int i = 0; i < npcTypes.length; i++) npcTypes[i] = new NpcTypeData();
        // The first town's people (layoutScene, map 0), named where the hero meets them; type 101
        // marks spots, kind 24, which get no name label.
        String[] townNames = {"\u6751\u6c11", "\u5408\u6210", "\u5546\u5e97", "\u5c11\u5973", "\u536b\u5175", "\u6751\u6c11", "\u94c1\u5320", "\u5bfc\u5e08"};
        // townNames[t - 2] maps types 2 to 9 onto the eight names 0 to 7; a type past 9 would need
        // a ninth name, or the index runs past the array.
        for (int t = 2; t <= 9; t++) npcDefs[t].name = townNames[t - 2];
        for (int t = 2; t <= 9; t++) npcTypes[t].animType = 1;
        // Type 101 gets a kind but no name or animType; 101 is below the 103 length of npcDefs.
        npcDefs[101].kind = 24;
        // The village head (77) and his two guards (84, 85) on map 176.
        npcDefs[77].name = "\u6751\u957f";
        // Both guards get the same name string through one chained assignment.
        npcDefs[84].name = npcDefs[85].name = "\u536b\u5175";
        npcTypes[77].animType = npcTypes[84].animType = npcTypes[85].animType = 1;
        // The people of town 47, where the tutorial ends: crafting (30), shop (31), smith (32),
        // two villagers (33, 34) and the innkeeper (78).
        String[] town47Names = {"\u5408\u6210", "\u5546\u5e97", "\u94c1\u5320", "\u6751\u6c11", "\u6751\u6c11"};
        // t - 30 maps types 30 to 34 onto the five names; the innkeeper, 78, lies outside that
        // range and is named on its own line.
        for (int t = 30; t <= 34; t++) npcDefs[t].name = town47Names[t - 30];
        npcDefs[78].name = "\u5e97\u4e3b";
        for (int t = 30; t <= 34; t++) npcTypes[t].animType = 1;
        npcTypes[78].animType = 1;
        for (int i = 0; i < monsterTypes.length; i++) monsterTypes[i] = new MonsterTypeData();
        // Monster type 0 (sprite mon/0), rank 0 below level 100: at level 1 it has 10 HP and hits
        // for 2 to 3.
        monsterTypes[0].levelThresholds = new int[] {0, 100, 100};
        // Growth and bonus values are set for type 0 only, with a new three-entry levelThresholds
        // array; the other types keep what a new MonsterTypeData holds.
        monsterTypes[0].vitalityGrowth = 1;
        monsterTypes[0].strengthGrowth = 5;
        monsterTypes[0].hpBonus = 4;
        // Its name on the target panel (HudRenderer), variant 0.
        monsterDefs[0].names[0] = "\u602a\u7269";
    }

    /**
     * Creates records for slotSprites (10), tables (64), cooldowns (64) and slots (13), the last
     * matching the 13 entries of spawnTimers.
     */
    public static void initStats() {
        for (int i = 0; i < slotSprites.length; i++) slotSprites[i] = new SlotSpriteData();
        for (int i = 0; i < tables.length; i++) tables[i] = new RankTable();
        for (int i = 0; i < cooldowns.length; i++) cooldowns[i] = new CooldownData();
        for (int i = 0; i < slots.length; i++) slots[i] = new SlotData();
    }

    /**
     * Writes shop 0's five lists into arrays that already exist from their field initializers, so,
     * unlike the other init methods, it creates nothing. Each list is read up to its -1: to add a
     * second entry, write it at index 1 and move the -1 to index 2. Each id points into a table
     * seeded elsewhere: potion 2 and crystal 100 into itemDefs, recipe 0 into recipes, weapon 3
     * into weapons and entry 0 into ownedItems.
     */
    public static void initShops() {
        // Shop 0's lists, each ended by -1: the crafting shop sells potion 2 and crafts recipe
        // 0, the general shop sells crystal 100 and weapon 3, the smith remodels by entry 0.
        itemLists[0][0] = 2;
        itemLists[0][1] = -1;
        craftSlots[0][0] = 0;
        craftSlots[0][1] = -1;
        extraItemLists[0][0] = 100;
        extraItemLists[0][1] = -1;
        weaponLists[0][0] = 3;
        weaponLists[0][1] = -1;
        serviceStock[0][0] = 0;
        serviceStock[0][1] = -1;
    }

    /**
     * Creates the entries and tasks records and names quests 1 and 4; only tasks[1] sets
     * mainQuest, so quest 4 keeps the value of a new TaskData.
     */
    public static void initEvents() {
        for (int i = 0; i < entries.length; i++) entries[i] = new EntryData();
        for (int i = 0; i < tasks.length; i++) tasks[i] = new TaskData();
        // Quest 1, the main quest the villager (NPC type 2) gives at story step 3.
        tasks[1].name = "\u6751\u6c11\u7684\u4efb\u52a1";
        // Set only here, on quest 1; tasks[4] below does not touch mainQuest.
        tasks[1].mainQuest = true;
        tasks[1].description = "\u6751\u6c11\u7ed9\u4f60\u7684\u4efb\u52a1\u3002";
        tasks[1].objective = "\u627e\u5230\u6751\u6c11\u8bf4\u7684\u4eba\u3002";
        // Quest 4, the side quest the guard (NPC type 6, sub/6_2) offers once quest 1 is taken.
        tasks[4].name = "\u5e2e\u52a9\u536b\u5175";
        // Quest 4 gets a name, description and objective, the same three texts as quest 1, each as
        // a separate string.
        tasks[4].description = "\u5e2e\u52a9\u57ce\u9547\u7684\u536b\u5175\u3002";
        tasks[4].objective = "\u5b8c\u6210\u540e\u56de\u6765\u627e\u536b\u5175\u3002";
    }

    /**
     * Creates the 64 chapter name records only; nothing is seeded.
     */
    public static void initChapters() {
        for (int i = 0; i < chapters.length; i++) chapters[i] = new NameEntry();
    }

    /**
     * Creates the hit-zone records: 10 effectSlots for the hero, one effectSprites entry and the
     * 14 x 5 = 70 projectiles of the monster slots, whose row arrays already exist.
     */
    public static void initSupports() {
        for (int i = 0; i < effectSlots.length; i++) effectSlots[i] = new TurnState();
        for (int i = 0; i < effectSprites.length; i++) effectSprites[i] = new EffectSpriteData();
        for (int i = 0; i < projectiles.length; i++) for (int j = 0; j < projectiles[i].length; j++) projectiles[i][j] = new TurnState();
    }

    /**
     * Creates the records, materials, labels, markers, panels, typeData, unitClasses and classes
     * records, seeding only type 0's attack and class 0's exp value.
     */
    public static void initDialogs() {
        for (int i = 0; i < records.length; i++) records[i] = new RecordData();
        for (int i = 0; i < materials.length; i++) materials[i] = new NameEntry();
        for (int i = 0; i < labels.length; i++) labels[i] = new LabelData();
        for (int i = 0; i < markers.length; i++) markers[i] = new MarkerData();
        for (int i = 0; i < panels.length; i++) panels[i] = new PanelData();
        for (int i = 0; i < typeData.length; i++) typeData[i] = new TypeData();
        for (int i = 0; i < unitClasses.length; i++) unitClasses[i] = new UnitClassData();
        // Monster type 0 strikes when it touches the hero, and a kill is worth 10 exp a level.
        typeData[0].attackType[0] = 1;
        // At 10 a level, a level 3 kill of class 0 is worth 30 exp.
        unitClasses[0].values[0] = 10;
        for (int i = 0; i < classes.length; i++) classes[i] = new ClassData();
    }
}
