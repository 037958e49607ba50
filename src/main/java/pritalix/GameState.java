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

    public static int  tileSize        =  7;
    public static int  mapWidthTiles   = 24;
    public static int  mapHeightTiles  = 42;
    public static int  cursorSize      =  7;
    public static int  menuSpacing     =  8;

    public static int  frameCounter   = 0;
    public static int  pauseFlag   = 0;
    public static int  unitPoolSize        = 98;
    public static int  itemPoolSize       = 24;
    public static int  cardPoolSize        = 20;
    public static int  effectPoolSize      = 41;
    public static int  partyMaxSize        = 10;

    /**
     * These array lengths are read once, when the class initializes; assigning a new value to
     * unitPoolSize, itemPoolSize or the other size fields later never resizes them. The size
     * fields must stay above this line: a forward reference written as GameState.name still
     * compiles, but it reads the default 0 and would silently create empty arrays.
     */
    public static UnitData[] unitPool = new UnitData[GameState.unitPoolSize];
    public static SlotData[] itemPool = new SlotData[GameState.itemPoolSize];
    public static SlotData activeItem;
    /**
     * Like the other object pools above, the array is allocated but every element is null until
     * something is stored in it.
     */
    public static SpriteFrame[] partyMembers = new SpriteFrame[GameState.partyMaxSize];
    public static UnitStats[] cardPool  = new UnitStats[GameState.cardPoolSize];
    public static Header[] effectPool = new Header[GameState.effectPoolSize];
    public static TurnState[] dialogPool = new TurnState[10];
    /**
     * There are partyMaxSize rows of 5 pages, so 10 by 5 with the current sizes. The rows exist,
     * but every TurnState element starts null.
     */
    public static TurnState[][] dialogPages = new TurnState[GameState.partyMaxSize][5];

    public static long lastTickTime     =  0L;

    public static int scrollX        =  0;
    public static int scrollY        =  0;
    public static int    cameraX        = 0;
    public static int    cameraY        = 0;

    public static int  selectedIndex       = 0;
    public static int  cursorX        = 0;
    public static int  cursorY        = 0;
    public static int  hoverIndex        = 0;

    public static int  turnCount     = 0;
    public static boolean battleActive       = false;
    public static int  phaseIndex        = 0;
    public static int  wave         = 0;
    public static int  score         = 0;

    public static int[] statValues       = new int[11];
    public static boolean menuOpen       = false;
    public static boolean soundEnabled = false;

    public static Font uiFont;
    public static int fontState = 0;

    public static Graphics screenGraphics;
    public static Image screenImage;
    public static Graphics backGraphics;

    /**
     * Two rows of four, and the values in each row rise from left to right.
     */
    public static int[][] levelBonusTable = {
        {20, 60, 80, 100},
        {10, 40, 60, 80}
    };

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

    public static int[] expTable = new int[50];

    public static int[] statusBuffer     = new int[6];

    public static int goldCount        = 0;
    public static int[] skillTable       = new int[24];
    public static int[] equipSlots   = new int[4];
    public static int[] equipBonus   = new int[4];
    public static int rowCount        = 0;
    public static int columnCount        = 0;

    public static int[] rewardTable      = new int[3];
    public static int eventIndex        = 0;
    public static boolean gameOverFlag       = false;
    public static boolean musicOn         = true;
    public static int shopIndex         = 0;
    public static int shopPage         = 0;
    public static int merchantIndex       = 0;
    public static int questStep        = 0;
    public static int storyIndex        = 0;
    public static int chapterIndex     = 0;
    public static int saveSlot      = 0;

    public static int[] attrCurrent      = new int[7];
    public static int[] attrMax      = new int[7];
    /**
     * The hp, mp and sp tables have one slot per itemPool entry, so an index valid for itemPool is
     * valid here.
     */
    public static int[] hpTable      = new int[GameState.itemPoolSize];
    public static int[] mpTable      = new int[GameState.itemPoolSize];
    public static int[] spTable      = new int[GameState.itemPoolSize];

    public static int hitCount         = 0;
    public static int critCount        = 0;
    public static int dodgeCount         = 0;
    public static int evadeCount         = 0;
    public static int blockCount         = 0;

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

    public static int maxEntities      = 600;
    public static int maxSprites          = 200;
    public static int maxTextures        = 194;
    public static int maxFrames     = 31;
    public static int entityCount;
    public static int spriteCount;

    /**
     * entityX, entityY, entityVelX and entityVelY are all maxEntities long, 600 slots each. An
     * index below maxEntities is valid in all four.
     */
    public static int[] entityX         = new int[GameState.maxEntities];
    public static int[] entityY         = new int[GameState.maxEntities];

    /**
     * The sprite arrays here, and the spriteLayer arrays further down, are all maxSprites long,
     * 200 slots each. An index below maxSprites is valid in every one of them.
     */
    public static int[] spriteX         = new int[GameState.maxSprites];
    public static int[] spriteY         = new int[GameState.maxSprites];
    public static int[] spriteW         = new int[GameState.maxSprites];
    public static int[] spriteH         = new int[GameState.maxSprites];
    public static int[] spriteFrame         = new int[GameState.maxSprites];
    public static int[] spriteType    = new int[GameState.maxSprites];
    public static boolean[] spriteVisible       = new boolean[GameState.maxSprites];

    /**
     * Four chars holds at most three characters plus a '\0' terminator for the helpers below. A
     * full buffer has no terminator, so cStringLength then returns 4.
     */
    public static char[] charBufferA      = new char[4];

    public static int textCursorX            = 0;
    public static int textCursorY            = 0;
    public static int textWidth         = 0;
    public static int textHeight            = 0;
    public static int textColor            = 0;
    public static int textStyle        = 0;
    public static int textAlign            = 0;
    public static int textLines        = 0;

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
     * One width slot per texture, with maxTextures giving 194 entries.
     */
    public static int[] textWidthTable      = new int[GameState.maxTextures];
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
     * The same length as unitPool, so a unitPool index also fits unitHp and unitMaxHp.
     */
    public static int[] unitHp         = new int[GameState.unitPoolSize];
    public static int[] unitMaxHp         = new int[GameState.unitPoolSize];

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

    public static Image imageBackdrop            = null;
    public static Image imageFrame        = null;
    public static Image imageOverlay         = null;
    public static int mapOffsetX        = 0;
    public static int mapOffsetY        = 0;

    /**
     * Both tables are sized by partyMaxSize, like partyMembers, so a party index fits either one.
     */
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
    /**
     * One more slot than maxFrames, so indices 0 through 31 are valid when maxFrames is 31.
     */
    public static Image[] portraitImages = new Image[GameState.maxFrames+1];
    public static Image[] bannerImages      = new Image[3];

    public static int spriteSheetCount                    = 27;
    /**
     * The 27 here is a literal, separate from spriteSheetCount. Both must be changed together, or
     * loops bounded by spriteSheetCount will miss rows or overrun this array.
     */
    public static Image[][] spriteSheets      = new Image[27][3];
    public static int[] animFrameA = new int[3];
    public static int[] animFrameB = new int[3];

    public static int animSpeed                   = 8;
    public static int[] animTableA = new int[2];
    public static int[] animTableB = new int[2];
    public static int loadProgress             = 0;
    public static int loadTotal             = 0;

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

    public static int[] arrayA = new int[10];  public static int[] arrayB   = new int[10];
    public static int[] arrayC = new int[10];  public static int[] arrayD   = new int[10];
    public static int[] arrayE = new int[10];  public static int[] arrayF   = new int[10];

    public static int[] arrayG = new int[10];  public static int[] arrayH   = new int[10];
    public static int[] arrayI = new int[10];  public static int[] arrayJ   = new int[4];
    public static int[] arrayK = new int[4];  public static int[] arrayL   = new int[4];
    public static int[] arrayM = new int[4];  public static int[] arrayN   = new int[4];
    public static int[] arrayO = new int[4];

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
     * The length is written as a literal rather than historySize, so it does not follow that
     * field.
     */
    public static int[] historyValues   = new int[64];
    /**
     * The first dimension follows historySize, but historyValues above uses the literal 64.
     * Changing historySize resizes only this table, and the two stop matching.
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
    /**
     * The two mode fields start at different values, 0 and 1.
     */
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

    public static int[] arrayP  = new int[GameState.unitPoolSize];
    public static int countAN         = 0;
    public static int countAO         = 0;
    public static int[] arrayQ  = new int[50];
    public static int countAP        = 0;
    public static int countAQ         = 0;
    public static int countAR      = 0;
    public static int countAS        = 0;

    /**
     * arrayR and arrayS both have five entries. Keeping their lengths equal lets one index address
     * both.
     */
    public static int[] arrayR         = {500,  1000, 2500, 5000, 9999};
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
     * As with skillTableA, every row ends with -1, rows differ in length, and the -1 marks the end
     * rather than row.length. Later rows are not sorted; the fifth row continues with 10, 20, 28
     * after 40. A lookup must therefore scan to the -1 and cannot stop at the first larger value.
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
     * Every row ends with -1. The last two rows share the 85 to 101 prefix and differ only in
     * their trailing block, 102 to 109 against 110 to 117.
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
     * Every row ends with -1. The fifth row holds only 118 to 125, so it shares no value with the
     * other rows.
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
     * Every row ends with -1, and the values are not in ascending order; the first row jumps from
     * 2 to 125 and back to 33. Readers must scan each row in full up to the terminator.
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
     * These buffers are sized for '\0'-terminated text; see cStringLength and parseCharDigits
     * below for how an unterminated buffer is handled.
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
    /**
     * arrayT through arrayZ are sized by partyMaxSize, so each holds one int per party slot.
     */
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
     * Groups A and B are allocated with three null slots, while C through E start as null
     * references. Indexing C, D or E before they are assigned throws NullPointerException, not
     * ArrayIndexOutOfBoundsException.
     */
    public static Unused[] unitGroupsA    = new Unused[3];
    public static Reserved[] unitGroupsB        = new Reserved[3];
    public static Point[] unitGroupsC   = null;
    public static StatBlock[] unitGroupsD   = null;
    public static TextEntry[] unitGroupsE       = null;

    /**
     * All the Stats, Coordinate, Bounds and other group arrays from here down start null, so any
     * access before assignment throws NullPointerException.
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

    public static Label[] effectGroupA = null;
    public static StatGrowth[] effectGroupB = null;
    public static Coordinate[] effectGroupC = null;
    public static EffectData[] effectGroupD = null;
    public static FrameData[] effectGroupE = null;
    public static ClassInfo[] effectGroupF = null;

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

    public static AnimData[] animGroupA = null;

    public static UnitRecord[] soundGroupA = null;

    public static FrameData2[] streamGroupA = null;

    /**
     * Both arrays are allocated with 218 slots each, but every element is null until filled.
     */
    public static Coordinate2[] dataGroupA = new Coordinate2[218];
    public static Coordinate2[] dataGroupB = new Coordinate2[218];

    public static InputStream    inputStream;
    /**
     * Unlike most flags here, this one starts true.
     */
    public static boolean        inputReady = true;
    public static Display        display;

    static int initCounter        = 0;
    static boolean initFlagA      = false;
    static boolean initFlagB      = false;
    /**
     * This field starts at -1 rather than 0.
     */
    static int initIndex   = -1;
    static boolean initFlagC   = false;
    public static int packRgb(int r, int g, int b) {
        // Each channel is masked to its low 8 bits before shifting, so out-of-range input wraps
        // instead of spilling into the next channel. packRgb(255, 128, 0) is 0xFF8000, and
        // packRgb(256, 0, 0) is 0. The top byte is always 0, so the result carries no alpha.
        return ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * Compares the first len chars of both buffers the way String.compareTo does, giving a
     * negative, zero or positive result. A negative len, or one longer than either buffer, throws
     * StringIndexOutOfBoundsException.
     */
    static int comparePrefix(char[] first, char[] second, int len) {
        // String.valueOf copies the whole buffer, including any '\0' and anything after it. A len
        // past the terminator therefore also compares the trailing characters.
        String sa = String.valueOf(first).substring(0, len);
        String sb = String.valueOf(second).substring(0, len);
        return sa.compareTo(sb);
    }

    // Length up to the first '\0', or the whole buffer if there is none.
    static int cStringLength(char[] buffer) {
        // A buffer whose first char is '\0', or an empty array, gives 0. A null buffer throws
        // NullPointerException, which is not caught.
        int len = 0;
        try {
            while (buffer[len] != '\0') len++;
        } catch (ArrayIndexOutOfBoundsException ignored) {}
        return len;
    }

    // Left-pads the name with spaces up to the given width.
    static String padLeft(int width, String name) {
        // A name already at or beyond the width is returned unchanged and is never truncated. A
        // null name throws NullPointerException here.
        if (width > name.length()) {
            // The padding is cut from a fixed literal of spaces, so a gap wider than that literal
            // throws StringIndexOutOfBoundsException. For example, width 5 with "ab" gives "
            // ab".
            return "              ".substring(0, width - name.length()).concat(name);
        }
        return name;
    }

    // Parses the characters before the first '\0' as a number; 0 if they are not one.
    static int parseCharDigits(char[] buffer) {
        try {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            // Only NumberFormatException is caught below. A buffer with no '\0' therefore runs off
            // the end and the ArrayIndexOutOfBoundsException reaches the caller, unlike in
            // cStringLength.
            while (buffer[i] != '\0') { sb.append(buffer[i]); i++; }
            // "42" gives 42 and "-7" gives -7. An empty prefix, any non-digit, or a value outside
            // the int range makes parseInt throw, and the method returns 0. A real 0 and a failed
            // parse therefore look the same to the caller.
            return Integer.parseInt(sb.toString());
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

}
