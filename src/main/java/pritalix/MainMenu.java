package pritalix;

/**
 * Final, so nothing can subclass this menu. Every int field below without an initializer starts at
 * 0 by Java default.
 */
public final class MainMenu extends BaseHolder {
    /**
     * These snapshot the GameState attack and defense values when a slot is confirmed on page 1.
     */
    private int attackTextX;
    private int attackSuffixX;
    private int defenseTextX;
    /**
     * Seven job names, indices 0..6. Each toCharArray call returns a new array, so every MainMenu
     * gets its own copies. Editing a char here changes neither the string literal nor another
     * instance.
     */
    private char[][] jobNames = new char[][]{"见习者".toCharArray(), "战士".toCharArray(), "狂战士".toCharArray(), "圣骑士".toCharArray(), "皇家护卫".toCharArray(), "魔剑士".toCharArray(), "魔武者".toCharArray()};
    /**
     * Five entries, indices 0..4. An index of 5 or more throws ArrayIndexOutOfBoundsException.
     */
    private char[][] levelNames = new char[][]{"初级".toCharArray(), "中级".toCharArray(), "高级".toCharArray(), "专家级".toCharArray(), "大师级".toCharArray()};
    /**
     * Five labels, indices 0..4. "游戏设置" also appears in titleMenuLabels but as a separate char
     * array, so changing one leaves the other untouched.
     */
    private char[][] pauseMenuLabels = new char[][]{"保存进度".toCharArray(), "游戏设置".toCharArray(), "游戏帮助".toCharArray(), "故事背景".toCharArray(), "回主菜单".toCharArray()};
    /**
     * Public and not final: other classes can replace the whole array or single rows. The length
     * of 7 holds only until someone does.
     */
    public char[][] titleMenuLabels = new char[][]{"继续游戏".toCharArray(), "开始游戏".toCharArray(), "更多游戏".toCharArray(), "游戏设置".toCharArray(), "游戏说明".toCharArray(), "游戏关于".toCharArray(), "退出游戏".toCharArray()};
    /**
     * Three entries, indices 0..2.
     */
    private char[][] menuNames = new char[][]{"游戏说明".toCharArray(), "故事背景".toCharArray(), "游戏帮助".toCharArray()};
    /**
     * Public and not final, so the value 26 holds only until another class assigns it.
     */
    public int alphabetSize = 26;
    /**
     * Public and not final like alphabetSize; 9 is only the starting value.
     */
    public int columnCount = 9;
    /**
     * In state 9 this is the quantity to discard. The keys keep it between 1 and the stack count.
     * Before entering state 9 it is set to 1.
     */
    private int cursorIndex;
    /**
     * cellIndexes, baseStats and itemSlots each hold 20 ints, all 0 at start. Index 20 or above
     * throws ArrayIndexOutOfBoundsException, so any index used on them must stay in 0..19.
     * They are parallel tables for the skill page (3), indexed by slot: cellIndexes holds the
     * skill id, or -1 when the slot is empty; baseStats holds, for learned slots, the index into
     * GameState.skillSlots; itemSlots holds the slot state (-1 empty, 0 locked, 1 learnable,
     * 2 learned), which picks the action: 1 adds the skill through addSkill, 2 raises its level.
     */
    private int[] cellIndexes = new int[20];
    private int[] baseStats = new int[20];
    private int[] itemSlots = new int[20];
    /**
     * slotCount is one past the highest page 3 cursor position. Positions from activeSlotCount up
     * to 11 form a gap that the cursor skips, and the second block starts at 12.
     */
    private int slotCount;
    private int activeSlotCount;
    /**
     * Starts at -1, which is not a valid array index. Using it to read an element before it has
     * been set throws ArrayIndexOutOfBoundsException.
     */
    private int selectedIndex = -1;
    /**
     * Also starts at -1 instead of the default 0, so a first comparison against any index 0 or
     * above finds it different.
     */
    private int lastMenu = -1;
    /**
     * Index of the entry shown on detail page 20 (drawDetail), or -1 when there is none.
     */
    private int currentIndex;
    /**
     * hpMaxX to cellWidth hold the stats that loadSettings snapshots, which paintCompareColor
     * compares the live values against.
     */
    private int hpMaxX;
    private int lastCursorB;
    private int attackX;
    private int attackMaxX;
    private int defenseX;
    private int defenseMaxX;
    private int gridRow;
    private int columnWidth;
    private int gridWidth;
    private int evasionX;
    private int cellWidth;
    /**
     * Holds -1 when no swap source is picked in the bag. Otherwise it holds the absolute index of
     * the first cell picked with key 42; swapTo holds the second.
     */
    private int swapFrom;
    private int swapTo;
    /**
     * Party slot chosen on page 1, kept for assignUnitToSlot on page 19.
     */
    private int markerY;
    /**
     * Entry count of the page 15 list. A value of 0 blocks all movement there.
     */
    private int dayCount;
    /**
     * Number of rows of 7 scrolled off the top of the page 15 list or of the bag grid, so the
     * cell index is cursor + 7 * scrollRow.
     */
    private int scrollRow;
    /**
     * The largest scrollRow: the top row of the last page when there are more than 28 entries,
     * else 0.
     */
    private int scrollOffset;
    /**
     * Holds the id drawn above the hotbar cursor, or -1 for none. hoveredKind decides whether it
     * is read as a skill id or a bag index.
     */
    private int comboLimit;
    /**
     * A value of 1 reads comboLimit as a skill id and 0 as a bag index. Any other value draws no
     * icon above the cursor.
     */
    private int hoveredKind;
    /**
     * Only two entries, indices 0 and 1; both start at 0. They hold indices into
     * GameState.tasks for up to 2 primary entries, filled by refreshOptions; -1 marks an empty
     * row. Page 0 of the screen-4 list has these two entries and page 1 has the five below.
     */
    private int[] costPerStat = new int[2];
    /**
     * Five entries, indices 0..4, each 0 until set. They hold indices into GameState.tasks for
     * up to 5 non-primary entries; -1 marks an empty row.
     */
    private int[] lowerListIndices = new int[5];
    // Help pages; a leading "@C" followed by six hex digits sets the line colour.
    private String[] helpTexts = new String[]{"\u79fb\u52a8:2,8,4,6\u952e.", "\u653b\u51fb:\u786e\u8ba4\u952e\u62165\u952e.",
            "\u5954\u8dd1:\u63092\u6b21\u540c\u65b9\u5411\u952e.",
            "@CBCFA36    (\u6e38\u620f\u8bbe\u7f6e\u4e2d\u53ef\u66f4\u6539,",
            "@CBCFA36     \u4e3a\u4e00\u952e\u5954\u8dd1\u6a21\u5f0f)", "\u6280\u80fd:\u624b\u52a8/\u5feb\u6377\u952e.",
            "\u5c0f\u5730\u56fe:\u53f3\u8f6f\u952e.", "\u83dc\u5355:\u5de6\u8f6f\u952e.",
            "\u89d2\u8272\u5347\u7ea7\u65f6\u6839\u636e\u5f53\u524d\u804c",
            "\u4e1a\u4f1a\u5f97\u5230\u76f8\u5e94\u7684\u70b9\u6570\u3002", "",
            "\u4f7f\u7528\u70b9\u6570\u53ef\u4ee5\u5bf9\u89d2\u8272\u5c5e", "\u6027\u8fdb\u884c\u5f3a\u5316\u3002",
            "\u89d2\u8272\u7684\u4e3b\u5c5e\u6027\u5206\u4e3a:", "@C00fcff\u529b\u91cf \u654f\u6377 \u667a\u529b  ",
            "@C00fcff\u8010\u529b \u5e78\u8fd0", "\u4e94\u79cd\u4e3b\u5c5e\u6027\u52a0\u70b9\u7684\u540c\u65f6",
            "\u5173\u8054\u53e6\u5916\u4e5d\u79cd\u526f\u5c5e\u6027\u7684", "\u70b9\u6570\u589e\u957f",
            "\u8fd9\u4e5d\u79cd\u526f\u5c5e\u6027\u5206\u4e3a:", "@C00fcff\u751f\u547d \u9b54\u529b \u653b\u51fb",
            "@C00fcff\u9b54\u653b \u9632\u5fa1", "@C00fcff\u9b54\u9632 \u7cbe\u51c6",
            "@C00fcff\u95ea\u907f \u66b4\u51fb", "\u4ee5\u4e0b\u4e3a\u89d2\u8272\u4e3b\u5c5e\u6027\u52a0\u70b9",
            "\u6240\u5bf9\u5e94\u589e\u957f\u7684\u526f\u5c5e\u6027", "@CFFD186\u529b\u91cf\uff1a",
            "@C00fcff\u653b\u51fb\u529b\u7684\u4e0a\u9650\u4e0b\u9650\u503c", "@CFFD186\u654f\u6377\uff1a",
            "@C00fcff\u9b54\u529b\u503c\u4e0a\u9650,\u7cbe\u51c6,\u95ea\u907f", "@CFFD186\u667a\u529b\uff1a",
            "@C00fcff\u9b54\u529b\u503c\u4e0a\u9650,\u9b54\u6cd5\u653b\u51fb", "@C00fcff\u9b54\u6cd5\u9632\u5fa1",
            "@CFFD186\u8010\u529b\uff1a", "@C00fcff\u751f\u547d\u503c\u4e0a\u9650,\u9632\u5fa1",
            "@CFFD186\u5e78\u8fd0\uff1a", "@C00fcff\u95ea\u907f,\u66b4\u51fb", "", "", "",
            "\u89d2\u8272\u8fbe\u523025\u7ea7\u65f6\u53ef\u4ee5\u5230",
            "\u8f6c\u804c\u5bfc\u5e08\u90a3\u91cc\u8fdb\u884c\u8f6c\u804c",
            "\u4ece\u800c\u80fd\u62e5\u6709\u5168\u65b0\u7684\u6b66\u5668", "\u548c\u6280\u80fd\u3002", "", "", "", "",
            "\u89d2\u8272\u5347\u7ea7\u53ef\u4ee5\u83b7\u5f97\u5c5e\u6027",
            "\u70b9\u6570\u3001\u6280\u80fd\u70b9\u6570\u3002",
            "\u5c5e\u6027\u70b9\u6570\u53ef\u4ee5\u5f3a\u5316\u89d2\u8272",
            "\u7684\u4e3b\u526f\u5c5e\u6027\uff0c\u4ece\u800c\u63d0\u5347",
            "\u89d2\u8272\u80fd\u529b\u6280\u80fd\u3002",
            "\u70b9\u6570\u5bf9\u89d2\u8272\u5404\u6280\u80fd\u8fdb\u884c",
            "\u5f3a\u5316\u6216\u4e60\u5f97\u5168\u65b0\u6280\u80fd\u3002", "",
            "\u88c5\u5907\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u5b89\u88c5\u9b54",
            "\u6cd5\u6c34\u6676\u7684\u63d2\u69fd\u4e2a\u6570\u5c31\u8d8a",
            "\u591a\u3002\u4e14\u6b66\u5668\u5347\u7ea7\u901f\u5ea6\u4e5f",
            "\u8f83\u540c\u7c7b\u522b\u4f4e\u7b49\u7ea7\u6b66\u5668\u5feb", "\u5f88\u591a\u3002", "", "", "",
            "\u4f9d\u7167\u88c5\u5907\u540d\u79f0\u989c\u8272\u533a\u5206", "\u88c5\u5907\u7b49\u7ea7",
            "@CFFD186\u88c5\u5907\u7b49\u7ea7\uff1a", "\u666e\u901a\u7684\uff1a\u767d\u8272",
            "@Cffff00\u4f18\u79c0\u7684\uff1a\u9ec4\u8272", "@C00ff00\u7cbe\u826f\u7684\uff1a\u7eff\u8272",
            "@C00ffff\u7a00\u6709\u7684\uff1a\u5929\u84dd\u8272", "",
            "\u88c5\u5907\uff0c\u6280\u80fd\uff0c\u602a\u7269\u90fd\u62e5", "\u6709\u76f8\u5e94\u7684\u5c5e\u6027",
            "@CFFD186\u6c34 \u706b \u91d1 \u795e\u5723 \u9ed1\u6697",
            "\u602a\u7269\u7684\u5c5e\u6027\u53ef\u901a\u8fc7\u602a\u7269",
            "\u540d\u5b57\u7684\u989c\u8272\u800c\u786e\u5b9a", "", "", "",
            "@CFFD186\u5c5e\u6027\u989c\u8272\u533a\u5206:", "@C00ffff\u6c34:\u5929\u84dd\u8272",
            "@Cff0000\u706b:\u7ea2\u8272", "@Cffff00\u91d1:\u9ec4\u8272", "@Cffffff\u795e\u5723:\u767d\u8272",
            "@Cb489fb\u9ed1\u6697:\u7d2b\u8272", "", "", "\u6e38\u620f\u4e2d\u4f7f\u7528\u4e0e\u602a\u7269\u5c5e\u6027",
            "\u76f8\u514b\u7684\u6b66\u5668\u6216\u6280\u80fd\uff0c\u653b",
            "\u51fb\u602a\u7269\u4f1a\u9020\u6210\u66f4\u5927\u7684\u4f24", "\u5bb3",
            "@CFFD186\u5c5e\u6027\u76f8\u514b\u5bf9\u7167\uff1a",
            "\u91d1\u514b\u6c34 \u6c34\u514b\u706b \u706b\u514b\u91d1",
            "\u795e\u5723\u4e0e\u9ed1\u6697\u76f8\u4e92\u514b\u5236", "",
            "\u5404\u57ce\u9547\u7684\u94c1\u5320\u4eec\u90fd\u62e5\u6709",
            "\u4e00\u6d41\u7684\u88c5\u5907\u6539\u9020,\u88c5\u5907",
            "\u5f3a\u5316,\u7684\u6280\u672f,\u8981\u597d\u597d\u5229",
            "\u7528\u5f3a\u5316\u548c\u6539\u9020\u7cfb\u7edf!", "", "", "", "",
            "@CFFD186\u88c5\u5907\u6539\u9020\uff1a", "\u5c06\u8fbe\u5230\u4e00\u5b9a\u7b49\u7ea7\u7684\u88c5\u5907",
            "\u8fdb\u884c\u5347\u7ea7\u6539\u9020\u4ece\u800c\u5f97\u5230",
            "\u5168\u65b0\u7684\u9ad8\u7ea7\u522b\u88c5\u5907!", "", "", "", "",
            "@CFFD186\u88c5\u5907\u5f3a\u5316\uff1a", "\u94c1\u5320\u4eec\u53ef\u4ee5\u5c06\u62e5\u6709\u63d2\u69fd",
            "\u7684\u88c5\u5907\u4e2d\u9576\u5165\u9b54\u6cd5\u6c34\u6676",
            "\u5f53\u7136\u8fd8\u662f\u4f1a\u6709\u4e00\u5b9a\u51e0\u7387",
            "\u5f3a\u5316\u5931\u8d25\u7684\uff0c\u6240\u4ee5\u5f3a\u5316",
            "\u88c5\u5907\u4e4b\u524d\u8fd8\u662f\u8981\u614e\u91cd", "\u8003\u8651", "",
            "\u53a8\u5b50\u2026\u54e6 \u4e0d\u662f! ", "@CFFD186\u7269\u54c1\u5408\u6210\u5e08!",
            "\u6839\u636e\u914d\u65b9\u5236\u4f5c\u5408\u6210\u9b54",
            "\u6cd5\u6c34\u6676\u548c\u4e00\u4e9b\u8f85\u52a9\u89d2\u8272",
            "\u7684\u7269\u54c1\u9053\u5177\uff0c\u5f53\u7136\u6750\u6599",
            "\u4ed6\u4eec\u662f\u4e0d\u4f1a\u63d0\u4f9b\u7684\uff01", "", "",
            "\u89d2\u8272\u8f6c\u804c\u540e\u53ef\u4ee5\u83b7\u5f97\u8be5",
            "\u804c\u4e1a\u6240\u72ec\u6709\u7684\u6280\u80fd\u3002",
            "\u90e8\u5206\u9ad8\u7ea7\u6280\u80fd\u9700\u8981\u521d\u7ea7",
            "\u6280\u80fd\u8fbe\u5230\u4e00\u5b9a\u7ea7\u522b\u624d\u53ef",
            "\u4ee5\u4e60\u5f97\u6216\u8005\u4f7f\u7528\u3002", "", "", "",
            "\u6280\u80fd\u7684\u4f7f\u7528\u65b9\u5f0f\u5206\u4e3a\uff1a",
            "@CFFD186\u624b\u52a8\u65bd\u653e\u548c\u5feb\u6377\u952e\u65bd\u653e", "@CFFD186\u4e24\u79cd\u3002",
            "\u5728\u83dc\u5355\u7684\u6280\u80fd\u65b9\u5f0f\u9009\u9879",
            "\u4e2d\u53ef\u4ee5\u4f9d\u636e\u4e2a\u4eba\u4e60\u60ef\u8fdb", "\u884c\u8c03\u8282\u64cd\u4f5c", "", "",
            "\u4f9d\u636e\u5bf9\u51c6\u654c\u4eba\u5e76\u6210\u529f\u8fdb",
            "\u884c\u653b\u51fb\u7684\u6b21\u6570\u8fde\u51fb\u70b9\u6570",
            "\u4f1a\u9010\u6e10\u589e\u52a0\uff0c\u8fde\u51fb\u671f\u95f4",
            "\u5982\u88ab\u653b\u51fb\u6216\u653b\u51fb\u654c\u4eba\u672a",
            "\u547d\u4e2d\u8fde\u51fb\u6b21\u6570\u5c06\u88ab\u5f52\u96f6", "", "", "",
            "\u6e38\u620f\u91cc\u6709\u5404\u79cd\u5404\u6837\u7684\u88c5",
            "\u5907\uff0c\u4f46\u662f\u6709\u4e03\u5957\u6210\u5957\u7684",
            "\u88c5\u5907\uff0c\u6536\u96c6\u9f50\u8fd9\u6837\u7684\u88c5",
            "\u5e76\u88c5\u5907\u4e0a\u3002\u53ef\u83b7\u5f97\u79f0\u53f7", "\u548c\u5c5e\u6027\u52a0\u6210\u3002",
            "\u8bf7\u52aa\u529b\u7684\u6536\u96c6\u5168\u8fd9\u6837\u7684",
            "\u88c5\u5907,\u6709\u52a9\u4e8e\u901a\u5173\u54e6!!", "", "@CFF7C09\u4e9a\u745f\u5957\u88c5",
            "@CFFD186\u79f0\u53f7:", "@C00ff00\u4e9a\u745f\u7684\u8363\u8000", "@CFFD186\u5c5e\u6027:",
            "\u9b54\u529b\u503c\u5c0f\u5e45\u5ea6\u63d0\u5347", "\u7cbe\u51c6\u5c0f\u5e45\u5ea6\u63d0\u5347",
            "\u95ea\u907f\u5c0f\u5e45\u5ea6\u63d0\u5347", "", "@CFF7C09\u6b65\u5175\u5957\u88c5",
            "@CFFD186\u79f0\u53f7:", "@C00ff00\u6b65\u5175\u7684\u610f\u5fd7", "@CFFD186\u5c5e\u6027:",
            "\u751f\u547d\u503c\u4e2d\u5e45\u5ea6\u63d0\u5347",
            "\u9b54\u6cd5\u9632\u5fa1\u5c0f\u5e45\u5ea6\u63d0\u5347", "\u66b4\u51fb\u5c0f\u5e45\u5ea6\u63d0\u5347", "",
            "@CFF7C09\u60e9\u51fb\u8005\u5957\u88c5", "@CFFD186\u79f0\u53f7:",
            "@C00ff00\u60e9\u51fb\u8005\u7684\u4fe1\u4ef0", "@CFFD186\u5c5e\u6027:",
            "\u653b\u51fb\u529b\u5c0f\u5e45\u5ea6\u63d0\u5347", "\u7cbe\u51c6\u4e2d\u5e45\u5ea6\u63d0\u5347",
            "\u66b4\u51fb\u5c0f\u5e45\u5ea6\u63d0\u5347", "", "@CFF7C09\u52c7\u8005\u5957\u88c5",
            "@CFFD186\u79f0\u53f7:", "@C00ff00\u52c7\u8005\u7684\u81ea\u50b2", "@CFFD186\u5c5e\u6027:",
            "\u9b54\u529b\u503c\u4e2d\u5e45\u5ea6\u63d0\u5347",
            "\u9b54\u6cd5\u9632\u5fa1\u4e2d\u5e45\u5ea6\u63d0\u5347", "\u95ea\u907f\u4e2d\u5e45\u5ea6\u63d0\u5347", "",
            "@CFF7C09\u91ce\u86ee\u6597\u58eb\u5957\u88c5", "@CFFD186\u79f0\u53f7:",
            "@C00ff00\u6597\u58eb\u7684\u5486\u54ee", "@CFFD186\u5c5e\u6027:",
            "\u9b54\u529b\u503c\u5927\u5e45\u5ea6\u63d0\u5347",
            "\u9b54\u6cd5\u9632\u5fa1\u5927\u5e45\u5ea6\u63d0\u5347", "\u7cbe\u51c6\u5927\u5e45\u5ea6\u63d0\u5347",
            "\u66b4\u51fb\u5927\u5e45\u5ea6\u63d0\u5347", "@CFF7C09\u5723\u5149\u52c7\u58eb\u5957\u88c5",
            "@CFFD186\u79f0\u53f7:", "@C00ff00\u52c7\u58eb\u7684\u6012\u543c", "@CFFD186\u5c5e\u6027:",
            "\u653b\u51fb\u529b\u5927\u5e45\u5ea6\u63d0\u5347",
            "\u9b54\u6cd5\u9632\u5fa1\u4e2d\u5e45\u5ea6\u63d0\u5347", "\u7cbe\u51c6\u4e2d\u5e45\u5ea6\u63d0\u5347",
            "\u66b4\u51fb\u5c0f\u5e45\u5ea6\u63d0\u5347", "@CFF7C09\u55dc\u6cd5\u8005\u5957\u88c5",
            "@CFFD186\u79f0\u53f7:", "@C00ff00\u55dc\u6cd5\u8005\u7684\u75af\u72c2", "@CFFD186\u5c5e\u6027:",
            "\u751f\u547d\u503c\u5927\u5e45\u5ea6\u63d0\u5347",
            "\u9b54\u6cd5\u653b\u51fb\u5927\u5e45\u5ea6\u63d0\u5347", "\u9632\u5fa1\u5927\u5e45\u5ea6\u63d0\u5347",
            "\u95ea\u907f\u548c\u66b4\u51fb\u5927\u5e45\u5ea6\u63d0\u5347",
            "@CFF7C09\u767d\u7fbd\u6b66\u58eb\u5957\u88c5", "@CFFD186\u79f0\u53f7:",
            "@C00ff00\u6b66\u58eb\u7684\u6267\u7740", "@CFFD186\u5c5e\u6027:",
            "\u751f\u547d\u503c\u4e2d\u5e45\u5ea6\u63d0\u5347",
            "\u9b54\u6cd5\u653b\u51fb\u4e2d\u5e45\u5ea6\u63d0\u5347", "\u9632\u5fa1\u4e2d\u5e45\u5ea6\u63d0\u5347",
            "\u95ea\u907f\u548c\u66b4\u51fb\u4e2d\u5e45\u5ea6\u63d0\u5347"};


  // 素材文字
 private String loreTexts[] =  {
  "@CFFD186维那利亚",
  "一个集西洋中世技术与",
  "近代社会结构为一体的",
  "理想世界",
  "",
  "这一世界同时居住着",
  "@CFFD186人类，怪兽,精灵,等",
  "种族,近十几年来",
  "维那利亚的人类发明了",
  "一种用魔法来制造火药",
  // 10
  "和石油的方法 。从而",
  "引发了一场工业革命。",
  "在维那利亚，人民生活",
  "安逸.",
  "@CFFA2A6尊德教:",
  "是唯一被信仰的宗教 ",
  "@CFFD186纳卡尓",
  "拥有悠久历史与丰富文",
  "化的国家维那利亚一战",
  "后被翼德拉斯王国吞并",
  // 20
  "由独立战士们到二战时",
  "决定组成骑士团,与翼",
  "德拉斯王国开战.",
  "",
  "最后争取到了独立",
  "但与此同时,国家面临",
  "分裂.",
  "最终,北部成为克德公国",
  "",
  "",
  // 30
  "",
  "",
  "@CFFD186克德公国",
  "安迈利肯王国的卫星国.",
  "为了遏制乌瑟帝国,听",
  "从安迈利肯王国指使的",
  "艾尔肯在纳卡尓共和国",
  "北部成立了克德公国.",
  "并与纳卡尓共和国对战",
  "长达三年.",
  // 40
  "@CFFD186李赫斯",
  "在维那利亚一战中失利",
  "的卡加西共和国统领李",
  "赫斯在1128年再次发动",
  "第二次世界大战.",
  "到处弥漫着战火硝烟,",
  "五年的持久战使卡加西",
  "共和国十分疲惫然",
  "而李赫斯不惜一切,仍大",
  "面积发动名为",
  // 50
  "@CFFA2A6“黑徽血战”计划.",
  "用魔法聚集大量怪兽使",
  "世界各处面临,崩溃危机 ",
  "",
  "",
  "",
  "@CFFD186科拉库斯",
  "@CFFA2A6“艾尔帕奇诺 ”",
  "组织重要一员1128年，",
  "二战中参与阻止李赫斯",
  // 60
  "的“黑徽血战”计划,",
  "并取得成功,从而拯救",
  "世界.",
  "",
  "1133年在克雷多斯高原",
  "的战斗中协助并领导纳",
  "卡尓长川骑士团击败李",
  "赫斯使纳卡尔摆脱翼德",
  "拉斯王权统治获得独立",
  "",
  // 70
  "",
  "",
  "无人了解的神秘组织,",
  "玛雅预言中讲到,这个",
  "神秘组织的出现将给即",
  // 75
  "将毁灭的世界带来一线", 
  "生机。",
  "然而……",
  "关于这个组织的信息",
  "@CFFA2A6再没有详细叙述"};
 
 // 素材文字
 private String creditTexts[] =  {
  "开发商:",
  "星海示例软件",
  "开发工作室",
  "",
  "网址：",
  "www.studio",
  ".example",
  "",
  "客服信箱:",
  "support@studio",
  ".example",
  "",
  "客服电话:",
  "000-",
  "00000000-000",
  "",
  "星海示例软件",
  "开发工作室",
  "为最终荣耀_",
  "神罚地狱_玉品",
  // 20 
  "的软件著作权人",
  "星海示例软件",
  "开发工作室",
  "同时负责处理本",
  "游戏运营的相关",
  "客户服务及技术",
  "支持。",
  "",
  "",
  "",
  // 30
  "" };
 
 private int scrollOffset2;

    /******************************************************************************
     *主菜单类
     ******************************************************************************/

 // 加载系统图片
 public final void loadImages() {
     // Each image is loaded only when absent, so repeated calls reuse what is already held.
     if (GameState.uiImage == null) {
         GameState.uiImage = ImageTools.loadPngImage("sysmenu");
     }
 if (GameState.wmapImage == null) {
  // The map image depends on the kind of the currently selected unit: kinds above 8 use wmap2,
  // except 18, 19 and 23. It is only chosen while wmapImage is null, so switching units has no
  // effect until releaseImages clears it.
  if ((GameState.units[GameState.selectedUnit].kind > 8) && (GameState.units[GameState.selectedUnit].kind != 18) &&
                 (GameState.units[GameState.selectedUnit].kind != 19) && (GameState.units[GameState.selectedUnit].kind != 23)) {


     GameState.wmapImage = ImageTools.loadPngImage("wmap2");
  }else{


     GameState.wmapImage = ImageTools.loadPngImage("wmap1");
  }

 }
     if (GameState.focusImage == null) {
         GameState.focusImage = ImageTools.loadPngImage("focus");
     }
     // The menu tick restarts at 0 on every call, even when all images were already loaded.
     GameState.menuTick = 0;
 }


 /**
  * Clearing these references makes the next loadImages reload both, and pick wmap1 or wmap2
  * again from the selected unit. sysmenu (uiImage) stays: the field draws its labels over the
  * hero and the monsters.
  */
 public static void releaseImages() {
    if (GameState.wmapImage != null) {
        GameState.wmapImage = null;
    }
    if (GameState.focusImage != null) {
        GameState.focusImage = null;
    }
 }

 // 绘制菜单窗口框架
 public final void drawFrame() {
     context.imageUtil.drawSprite(GameState.centerX - 35 - 36, GameState.centerY - 65, 142, 147, GameState.uiImage, 0, 78, 0, 0, 0);
     drawPanel(GameState.centerX - 35 - 35, GameState.centerY - 80, 140, 14, 5);
     context.imageUtil.setColorRgb(255, 255, 255);
     // No title is drawn in modes 7 to 11, 28 and 38. Modes 14 to 17 take the title from menuNames
     // by selectedTab, so selectedTab must be 0 to 2 in those modes.
     if ((GameState.menuPage < 7 || GameState.menuPage > 11) && GameState.menuPage != 28 && GameState.menuPage != 38) {
         if (GameState.menuPage >= 14 && GameState.menuPage <= 17) {
             TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 71, menuNames[GameState.selectedSlot], 1);
         } else {
             TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 71, titleMenuLabels[GameState.mainCursor], 1);
         }
     }
     context.imageUtil.setColorRgb(0, 0, 0);
     // This is the dark strip along the bottom of the frame where "返回" is drawn at menuY + 77.
     ImageTools.fillRectAlpha(GameState.centerX - 35 - 34, GameState.centerY + 68, 138, 12, 5);
 }

 // 绘制存档界面
 public final void drawSaveSlots() {
     drawFrame();
     if (GameState.selectedSlot == 0) {
         context.imageUtil.drawSprite(GameState.centerX - 34, GameState.centerY - 60 + 4, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
         // 绘制选中的存档1框
     } else {
         context.imageUtil.drawSprite(GameState.centerX - 35 + 2, GameState.centerY - 60 + 4, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0);
         // 绘制未选中的存档1框
     }
     context.imageUtil.setColorRgb(255, 255, 255);
     // Index 3 is slot 0's level field. Slots 1 and 2 test 10 and 17 below, so these three
     // constants must stay 7 apart to match the stride used for the info panel.
     if (GameState.timerDeltas[3] != 0) {
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 60 + 10 + 4, "存档1".toCharArray(), 1);
     } else {
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 60 + 10 + 4, "空档".toCharArray(), 1);
     }
     if (GameState.selectedSlot == 1) {
         context.imageUtil.drawSprite(GameState.centerX - 34, GameState.centerY - 40 + 2, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
         // 绘制选中的存档2框
     } else {
         context.imageUtil.drawSprite(GameState.centerX - 35 + 2, GameState.centerY - 40 + 2, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0);
         // 绘制未选中的存档2框
     }
     context.imageUtil.setColorRgb(255, 255, 255);
     if (GameState.timerDeltas[10] != 0) {
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 40 + 10 + 2, "存档2".toCharArray(), 1);
     } else {
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 40 + 10 + 2, "空档".toCharArray(), 1);
     }
     if (GameState.selectedSlot == 2) {
         context.imageUtil.drawSprite(GameState.centerX - 34, GameState.centerY - 20, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
         // 绘制选中的存档3框
     } else {
         context.imageUtil.drawSprite(GameState.centerX - 35 + 2, GameState.centerY - 20, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0);
         // 绘制未选中的存档3框
     }
     context.imageUtil.setColorRgb(255, 255, 255);
     if (GameState.timerDeltas[17] != 0) {
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 20 + 10, "存档3".toCharArray(), 1);
     } else {
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 20 + 10, "空档".toCharArray(), 1);
     }
     drawPanel(GameState.centerX - 33 - 35, GameState.centerY + 6, 136, 58, 5);
     // Save slots are 7 entries apart in timerDeltas. Offset 3 holds the level, and non-zero marks
     // the slot as used. Offset 4 indexes jobNames, offset 5 indexes mapLinks, and offset 6 feeds the
     // completion rate. Slot 2 starts at 3 + 2*7 = 17, the same index the third slot check above
     // uses.
     if (GameState.timerDeltas[3 + GameState.selectedSlot * 7] != 0) {
         // This builds "等级 " followed by the level number and the job name, with no separator
         // between the number and the name.
         char[] infoText = (new StringBuffer("等级 ")).append(String.valueOf(GameState.timerDeltas[3 + GameState.selectedSlot * 7])).append(String.valueOf(jobNames[GameState.timerDeltas[4 + GameState.selectedSlot * 7]])).toString().toCharArray();
         context.imageUtil.setColorRgb(255, 209, 134);
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 20, infoText, 1);
         // Subtraction binds tighter than the shift, so this is (value - 55) * 2. A stored 80
         // gives 50, and 110 gives 110, which is then clamped to 98.
         int completionRate = GameState.timerDeltas[6 + GameState.selectedSlot * 7] - 55 << 1;
         if (completionRate > 98) {
             completionRate = 98;
         } else if (completionRate < 0) {
             completionRate = 0;
         }
         infoText = (new StringBuffer("达成率: ")).append(String.valueOf(completionRate)).toString().toCharArray();
         context.imageUtil.setColorRgb(255, 128, 128);
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 36, infoText, 1);
         context.imageUtil.setColorRgb(255, 255, 255);
         // The stored entry is the saved map, shown by its name.
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 52, GameState.mapLinks[GameState.timerDeltas[5 + GameState.selectedSlot * 7]].name.toCharArray(), 1);
     } else {
         context.imageUtil.setColorRgb(255, 255, 255);
         TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 36, "无存档".toCharArray(), 1);
     }
     context.imageUtil.setColorRgb(255, 255, 255);
     // The x offset works out to menuX + 47, placing the label on the right side of the bottom
     // strip.
     TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
 }

 // 游戏设置
 public final void drawSettings() {
     // Holds 12 default chars unless the speed is in range. In that case it is replaced by the
     // digits of the speed value.
     char[] levelText = new char[12];
     drawFrame();
     context.imageUtil.setColorRgb(0, 0, 0);
     // Draws a one-pixel line just above the bottom strip that drawFrame fills at menuY + 68.
     ImageTools.fillRectAlpha(GameState.centerX - 35 - 34, GameState.centerY + 67, 138, 1, 5);
     int layerIndex;
     if (GameState.pageIndex == 0) {
         // Four rows, each 19 px high with a 21 px step, which leaves a 2 px gap. Row i starts at
         // menuY - 61 + 21*i.
         for (layerIndex = 0; layerIndex < 4; ++layerIndex) {
             context.imageUtil.setColorRgb(0, 0, 0);
             ImageTools.fillRectAlpha(GameState.centerX - 65, GameState.centerY - 61 + layerIndex * 21, 130, 19, 5);
             if (GameState.listCursor == layerIndex) {
                 context.imageUtil.setColorRgb(167, 101, 0);
                 ImageTools.drawRectOutline(GameState.centerX - 65, GameState.centerY - 61 + layerIndex * 21, 130, 19);
                 // These four 10x10 pieces mark the corners of the selected row. The left pair is
                 // at menuX - 66 and the right pair at menuX + 56, one pixel outside the 130 px
                 // box.
                 context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY - 61 + layerIndex * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
                 context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY - 61 + layerIndex * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
                 context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY - 61 + layerIndex * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
                 context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY - 61 + layerIndex * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
             }
         }
         context.imageUtil.setColorRgb(255, 255, 255);
         TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11, "音乐".toCharArray(), 0);
         TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 21, "技能方式".toCharArray(), 0);
         TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 42, "基本移动".toCharArray(), 0);
         TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 63, "游戏速度".toCharArray(), 0);
         context.imageUtil.setColorRgb(255, 209, 134);
         // Only 0 means off, and any other value shows "开启". The rows below show nothing for
         // values outside their listed cases.
         if (GameState.settings[0] == 0) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "关闭".toCharArray(), 1);
         } else {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "开启".toCharArray(), 1);
         }

         if (GameState.settings[3] == 0) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "手动&快捷键".toCharArray(), 1);
         } else if (GameState.settings[3] == 1) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "快捷键".toCharArray(), 1);
         } else if (GameState.settings[3] == 2) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "手动".toCharArray(), 1);
         }

         if (GameState.settings[4] == 0) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "步行".toCharArray(), 1);
         } else if (GameState.settings[4] == 1) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "奔跑".toCharArray(), 1);
         }
         // 速度值超出范围时显示空白
         if (GameState.settings[5] > 0 && GameState.settings[5] <= GameState.maxSpeed) {
             levelText = String.valueOf(GameState.settings[5]).toCharArray();
         }

         TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 63, levelText, 1);
     } else {
         for (layerIndex = 0; layerIndex < 4; ++layerIndex) {
            context.imageUtil.setColorRgb(0, 0, 0);
             ImageTools.fillRectAlpha(GameState.centerX - 65, GameState.centerY - 61 + layerIndex * 21, 130, 19, 5);
             if (GameState.listCursor == layerIndex) {
                 context.imageUtil.setColorRgb(167, 101, 0);
                 ImageTools.drawRectOutline(GameState.centerX - 65, GameState.centerY - 61 + layerIndex * 21, 130, 19);
                 context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY - 61 + layerIndex * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
                 context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY - 61 + layerIndex * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
                 context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY - 61 + layerIndex * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
                 context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY - 61 + layerIndex * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
             }
         }

         context.imageUtil.setColorRgb(255, 255, 255);
         TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11, "效果设置".toCharArray(), 0);
         TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 21, "画面效果".toCharArray(), 0);
         TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 42, "透明效果".toCharArray(), 0);
         TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 63, "战斗效果".toCharArray(), 0);
         context.imageUtil.setColorRgb(255, 209, 134);
         if (GameState.settings[6] == 0) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "高品质".toCharArray(), 1);
         } else if (GameState.settings[6] == 1) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "普通".toCharArray(), 1);
         } else if (GameState.settings[6] == 2) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "低品质".toCharArray(), 1);
         } else if (GameState.settings[6] == 3) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "自定义".toCharArray(), 1);
         }

         // Rows 1 and 3 share this three-level display. layerIndex 0 reads settings[7] at y +
         // 21, and layerIndex 1 reads settings[9] at y + (1 + 2) * 21 = 63. Row 2 is the
         // on/off value in settings[8].
         for (layerIndex = 0; layerIndex < 2; ++layerIndex) {
             if (GameState.settings[7 + (layerIndex << 1)] == 0) {
                 TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + (layerIndex << 1)) * 21, "低".toCharArray(), 1);
             } else if (GameState.settings[7 + (layerIndex << 1)] == 1) {
                 TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + (layerIndex << 1)) * 21, "中".toCharArray(), 1);
             } else if (GameState.settings[7 + (layerIndex << 1)] == 2) {
                 TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + (layerIndex << 1)) * 21, "高".toCharArray(), 1);
             }
         }

         if (GameState.settings[8] == 0) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "关闭".toCharArray(), 1);
         } else if (GameState.settings[8] == 1) {
             TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "开启".toCharArray(), 1);
         }
     }

     context.imageUtil.setColorRgb(255, 255, 255);
     TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
 }

    /*
     * Menu screens drawn around GameState.centerX/GameState.centerY: the help menu and the paged key-help and
     * story screens.
     */
    
    /**
     * Draws two option rows 21 px apart (15 px box plus 6 px gap), with the row matching
     * GameState.listCursor highlighted.
     */
    public final void drawHelpMenu() {
    	this.drawFrame();

        int i;

        // 绘制选项框
        for (i = 0; i < 2; i++) {
            if (GameState.listCursor == i) {
                context.imageUtil.drawSprite(GameState.centerX - 34,
                    GameState.centerY - 36 + i * (15 + 6), 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
            } else {
                context.imageUtil.drawSprite(GameState.centerX - 33,
                    GameState.centerY - 36 + i * (15 + 6), 66, 15, GameState.uiImage, 66 + 3, 30 + 3, 0, 0, 0);
            }
        }

        // 绘制选项文字
        context.imageUtil.setColorRgb(255, 255, 255);
        // Each label sits 10 px below its row's top edge, so the second label is 21 px lower.
        TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 36 + (5 + 5), "游戏帮助".toCharArray(), 1);
        TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 36 + (5 + 5) + (15 + 6), "故事背景".toCharArray(), 1);

        // 绘制返回按钮
        context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6,
            GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }

    /**
     * Draws one page of key help: a header with the page counter and title, then 8 lines of text.
     */
    public final void drawKeyHelp() {
    	this.drawFrame();

        int i;
        char[] paginationText;
        
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 140 - 2, 20 - 2, 6 - 1);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63 + 20, 140 - 2, 120 - 9, 6 - 1);

        context.imageUtil.setColorRgb(255 - 88, 160 - 59, 0);
        ImageTools.drawRectOutline(GameState.centerX - 69, GameState.centerY - 63, 140 - 2, 20 - 2);

        context.imageUtil.drawSprite(GameState.centerX - 70, GameState.centerY - 64, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 70, GameState.centerY - 64 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60, GameState.centerY - 64, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60, GameState.centerY - 64 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);

        context.imageUtil.drawSprite(GameState.centerX - (68), GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 58, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0);

        context.imageUtil.drawSprite(GameState.centerX - (64), GameState.centerY - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 61, GameState.centerY - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0);
    
        context.imageUtil.setColorRgb(255, 255, 255);

        // The counter shows pages from 1, e.g. page 0 with alphabetSize 26 reads "1/27".
        paginationText = new StringBuffer()
            .append(String.valueOf(GameState.pageIndex + 1))
            .append("/")
            .append(String.valueOf(this.alphabetSize + 1))
            .toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 35, GameState.centerY - 63 + 11, paginationText, 1);

        context.imageUtil.setColorRgb(255, 255 - 46, 128 + 6);
        // Every page from 20 upward falls through to the last title.
        if (GameState.pageIndex == 0) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "键位设定".toCharArray(), 1);
        } else if (GameState.pageIndex == 1 || GameState.pageIndex == 2) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "点数分配".toCharArray(), 1);
        } else if (GameState.pageIndex == 3 || GameState.pageIndex == 4) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "点数分配".toCharArray(), 1);
        } else if (GameState.pageIndex == 5) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "转职系统".toCharArray(), 1);
        } else if (GameState.pageIndex == 6) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "角色升级".toCharArray(), 1);
        } 
        else if (GameState.pageIndex == 7 || GameState.pageIndex == 8) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "装备等级".toCharArray(), 1);
        } else if (GameState.pageIndex >= 9 && GameState.pageIndex <= 11) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "属性系统".toCharArray(), 1);
        } else if (GameState.pageIndex == 12 || GameState.pageIndex == 13 || GameState.pageIndex == 14) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "关于铁匠".toCharArray(), 1);
        } else if (GameState.pageIndex == 15) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "物品合成".toCharArray(), 1);
        } 
        else if (GameState.pageIndex == 16 || GameState.pageIndex == 17) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "技能系统".toCharArray(), 1);
        } else if (GameState.pageIndex == 18) {
            // Titles from page 18 on are drawn 5 px further right than the earlier ones.
            TextRenderer.drawCenteredText(GameState.centerX + 10 + 5, GameState.centerY - 63 + 11, "连击条件".toCharArray(), 1);
        }		                          else if (GameState.pageIndex == 19) {
            TextRenderer.drawCenteredText(GameState.centerX + 10 + 5, GameState.centerY - 63 + 11, "套装系统".toCharArray(), 1);
        } else {
            TextRenderer.drawCenteredText(GameState.centerX + 10 + 5, GameState.centerY - 63 + 11, "套装属性".toCharArray(), 1);
        }

        context.imageUtil.setColorRgb(255, 255, 255);
        // 每页8行说明文字
        for (i = 0; i < 8; i++) {
            // Page p reads helpTexts[p * 8 .. p * 8 + 7], e.g. page 2 reads entries 16 to 23.
            // The array needs 8 entries for every reachable page. Line i is drawn at y - 40 + 13 *
            // i.
            drawColoredText(GameState.centerX - (63),
                GameState.centerY - (45) + (15) + i * 13 - (10), helpTexts[i + (GameState.pageIndex << 3)], 0);
        }
    }

    /**
     * Same layout as drawKeyHelp, but uses loreTexts and columnCount as the page limit.
     */
    public final void drawWorldHelp() {
        // 绘制帧
        this.drawFrame();

        // 绘制标题栏
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 140 - 2, 20 - 2, 6 - 1);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63 + 20, 140 - 2, 120 - 9, 6 - 1);
        
        // 绘制标题栏边框
        context.imageUtil.setColorRgb(255 - 88, 160 - 59, 0);
        ImageTools.drawRectOutline(GameState.centerX - 69, GameState.centerY - 63, 140 - 2, 20 - 2);

        // 绘制标题栏装饰
        context.imageUtil.drawSprite(GameState.centerX - 70, GameState.centerY - 64, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 70, GameState.centerY - 64 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60, GameState.centerY - 64, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60, GameState.centerY - 64 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);

        // 绘制左右箭头
        context.imageUtil.drawSprite(GameState.centerX - (68), GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 58, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0);

        // 绘制箭头方向
        context.imageUtil.drawSprite(GameState.centerX - (64), GameState.centerY - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 61, GameState.centerY - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0);

        // 绘制页码
        context.imageUtil.setColorRgb(255, 255, 255);
        // With columnCount 9 the counter reads "1/10" on the first page.
        char[] titleCharArray = new StringBuffer()
            .append(String.valueOf(GameState.pageIndex + 1))
            .append("/")
            .append(String.valueOf(this.columnCount + 1))
            .toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 35, GameState.centerY - 63 + 11, titleCharArray, 1);

        // 绘制当前页面标题
        context.imageUtil.setColorRgb(255, 255 - 46, 128 + 6);
        // Only pages 0 to 10 have a title; any other page shows the counter with no title.
        if (GameState.pageIndex == 0 || GameState.pageIndex == 1) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "世界背景".toCharArray(), 1);
        } else if (GameState.pageIndex >= 2 && GameState.pageIndex <= 4) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "国家介绍".toCharArray(), 1);
        } else if (GameState.pageIndex >= 5 && GameState.pageIndex <= 8) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "人物介绍".toCharArray(), 1);
        } else if (GameState.pageIndex >= 9 && GameState.pageIndex <= 10) {
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 63 + 11, "艾尔帕奇诺".toCharArray(), 1);
        }

        // 绘制世界背景说明
        for (int i = 0; i < 8; i++) {
            // Page p reads loreTexts[p * 8 .. p * 8 + 7], so the array needs 8 entries per page.
            drawColoredText(GameState.centerX - (63),
                GameState.centerY - (45) + (15) + i * 13 - (10), loreTexts[i + (GameState.pageIndex << 3)], 0);
        }
    }

    /*
     * Key handling and reset for the title menus. All menu and cursor state lives in GameState. The
     * fields used here are only the name tables and layout fields.
     */

    /**
     * Handles one key press for the current GameState.menuState. Key codes come in pairs. 53 (the
     * character code of '5') with -5 and -6 confirms. 50 ('2') with -1 decrements list cursors,
     * and 56 ('8') with -2 increments them. 52 ('4') with -3 and 54 ('6') with -4 step sideways,
     * and -7 backs out. Every branch ends the method: break label135 and return have the same
     * effect, because nothing follows the switch.
     */
    public final void handleKey(int keyCode, TitleScreen2 screen) {
        label135:
        switch (GameState.menuState) {
            case 0:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // The exit-item check comes first, so the last item always leads to state
                        // 101, even if its index is 2 or less. Otherwise cursor 0 and 1 open
                        // states 1 and 2, cursor 2 opens state 100, and any cursor from 3 up opens
                        // the state of the same number. After reset() the cursor is -1, which maps
                        // to state 0, so confirming leaves the main menu open.
                        if (GameState.mainCursor == GameState.lastMainItem) {
                            GameState.menuState = 101;
                            screen.loadExitImages();
                            return;
                        } else {
                            if (GameState.mainCursor < 2) {
                                GameState.menuState = GameState.mainCursor + 1;
                            } else if (GameState.mainCursor == 2) {
                                GameState.menuState = 100;
                                screen.loadExitImages();
                            } else if (GameState.mainCursor > 2) {
                                GameState.menuState = GameState.mainCursor;
                            }

                            // Music stops on entering state 3. Backing out of state 3 restarts it
                            // only when settings[0] is 1.
                            if (GameState.menuState == 3) {
                                Music.stopMusic();
                            }

                            // Every sub-menu starts with its cursors and page at 0. Only states 1,
                            // 2 and 4 reread the save slots.
                            GameState.listCursor = 0;
                            GameState.optionCursor = 0;
                            GameState.confirmCursor = 0;
                            GameState.pageIndex = 0;
                            GameState.selectedSlot = 0;
                            if (GameState.menuState == 1 || GameState.menuState == 2 || GameState.menuState == 4) {
                                context.inventory.loadTimerDeltas();
                                return;
                            }
                            break label135;
                        }
                    case -4:
                    case 54:
                        ++GameState.mainCursor;
                        // The cursor wraps over 0..lastMainItem at both ends. From -1 after reset,
                        // a step forward lands on 0 and a step back wraps to lastMainItem.
                        if (GameState.mainCursor > GameState.lastMainItem) {
                            GameState.mainCursor = 0;
                            return;
                        }
                        break label135;
                    case -3:
                    case 52:
                        --GameState.mainCursor;
                        if (GameState.mainCursor < 0) {
                            GameState.mainCursor = GameState.lastMainItem;
                            return;
                        }
                        break label135;
                    default:
                        return;
                }
            case 1:
                switch (keyCode) {
                    case -1:
                    case 50:
                        // Three slots, 0..2, with wrapping. selectedSlot follows the cursor, so it
                        // is current before any confirm.
                        --GameState.listCursor;
                        if (GameState.listCursor < 0) {
                            GameState.listCursor = 2;
                        }

                        GameState.selectedSlot = GameState.listCursor;
                        return;
                    case -7:
                        GameState.menuState = 0;
                        GameState.selectedSlot = 0;
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        // A slot with a save is loaded, and an empty one starts a new game.
                        if (context.inventory.loadGame(GameState.listCursor)) {
                            GameState.selectedSlot = GameState.listCursor;
                            GameState.cursorA = -1;
                            GameState.cursorB = -1;
                            // Order matters here. The in-game icons are loaded and the title
                            // screen released, with a collection pass around each step.
                            // context.titleScreen is null from this point, so nothing later on this
                            // path may use it.
                            System.gc();
                            context.battle.loadIcons();
                            System.gc();
                            context.titleScreen.releaseImages();
                            context.titleScreen = null;
                            System.gc();
                            // No stored settings: restore the defaults and store them
                            if (!context.inventory.loadStats()) {
                                GameState.settings[1] = 0;
                                GameState.settings[2] = 0;
                                GameState.settings[3] = 0;
                                GameState.settings[4] = 0;
                                GameState.settings[5] = 4;
                                GameState.settings[6] = 0;
                                // Settings 7 to 9 get 2, 1, 2, the same values that preset 0 of
                                // settings[6] writes.
                                GameState.settings[7] = 2;
                                GameState.settings[8] = 1;
                                GameState.settings[9] = 2;
                                GameState.settings[10] = 0;
                                GameState.bonusStat = 0;
                                GameState.extraStats[0] = 0;
                                GameState.extraStats[1] = 0;
                                GameState.extraStats[2] = 0;
                                context.inventory.saveStats();
                            }

                            System.gc();
                            // A true result from unit.runMapScript() selects screen 10, and false
                            // selects screen 17.
                            context.unit.loadMapParallax(GameState.mapId);
                            if (context.unit.runMapScript()) {
                                context.battle.changeMode(10);
                            } else {
                                context.battle.changeMode(17);
                            }

                            context.ai.layoutScene();
                            // Negative cursor coordinates mean no position is stored. Positions
                            // are drawn from the full width and from all but the bottom 36 pixels
                            // of the height. At least one tile there must probe as 1, or this loop
                            // does not end.
                            if (GameState.playerX < 0 || GameState.playerY < 0) {
                                int[] lastCursorA = new int[2];

                                // Pick random positions until one lies on a usable tile
                                do {
                                    lastCursorA[0] = context.renderer.nextRandom(GameState.screenWidth);
                                    lastCursorA[1] = context.renderer.nextRandom(GameState.screenHeight - 36);
                                } while (MapGrid.probeTile(0, lastCursorA[0], lastCursorA[1]) != 1);

                                GameState.playerX = lastCursorA[0];
                                GameState.playerY = lastCursorA[1];
                            }
                        } else {
                            context.battle.startOpening();
                        }

                        // playMode 0 is set both after loading a save and after starting a new
                        // game. States 9 and 8 use 1 and 2 instead.
                        GameState.playMode = 0;
                        return;
                    case -2:
                    case 56:
                        ++GameState.listCursor;
                        if (GameState.listCursor > 2) {
                            GameState.listCursor = 0;
                        }

                        GameState.selectedSlot = GameState.listCursor;
                        return;
                    default:
                        return;
                }
            case 2:
                switch (keyCode) {
                    case -1:
                    case 50:
                        --GameState.listCursor;
                        if (GameState.listCursor < 0) {
                            GameState.listCursor = 2;
                        }

                        GameState.selectedSlot = GameState.listCursor;
                        return;
                    case -7:
                        GameState.menuState = 0;
                        GameState.selectedSlot = 0;
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        // An existing save first asks in state 6, with optionCursor 0 preselected.
                        // An empty slot starts a new game at once.
                        if (context.inventory.loadGame(GameState.listCursor)) {
                            GameState.selectedSlot = GameState.listCursor;
                            GameState.optionCursor = 0;
                            GameState.menuState = 6;
                        } else {
                            context.battle.startOpening();
                        }

                        GameState.playMode = 0;
                        return;
                    case -2:
                    case 56:
                        ++GameState.listCursor;
                        if (GameState.listCursor > 2) {
                            GameState.listCursor = 0;
                        }

                        GameState.selectedSlot = GameState.listCursor;
                        return;
                    default:
                        return;
                }
            case 3:
                switch (keyCode) {
                    // Back saves the settings, returns to the main menu and restarts the music
                    // stopped on entry when settings[0] is 1.
                    case -7:
                        context.inventory.saveStats();
                        GameState.menuState = 0;
                        if (GameState.settings[0] == 1) {
                            Music.playMusic();
                        }
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        context.inventory.saveStats();
                        return;
                    // Key 42 ('*') is ignored here.
                    case 42:
                        return;
                    case -2:
                    case 56:
                        ++GameState.listCursor;
                        // Only page 0 wraps the cursor, over rows 0 to 3. On any other page this
                        // method leaves listCursor unbounded.
                        if (GameState.pageIndex == 0 && GameState.listCursor > 3) {
                            GameState.listCursor = 0;
                            return;
                        }
                        break label135;
                    case -1:
                    case 50:
                        --GameState.listCursor;
                        if (GameState.pageIndex == 0 && GameState.listCursor < 0) {
                            GameState.listCursor = 3;
                            return;
                        }
                        break label135;
                    case -4:
                    case 54:
                        // On page 0, both directions toggle settings[0] and settings[4].
                        // settings[3] cycles over 0..2, and settings[5] cycles over 1..maxSpeed
                        // and never reaches 0.
                        if (GameState.pageIndex == 0) {
                            switch (GameState.listCursor) {
                                case 0:
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    break;
                                case 1:
                                    ++GameState.settings[3];
                                    if (GameState.settings[3] > 2) {
                                        GameState.settings[3] = 0;
                                    }
                                    break;
                                case 2:
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                    } else {
                                        GameState.settings[4] = 1;
                                    }
                                    break;
                                case 3:
                                    ++GameState.settings[5];
                                    if (GameState.settings[5] > GameState.maxSpeed) {
                                        GameState.settings[5] = 1;
                                    }
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.listCursor) {
                                case 0:
                                    // settings[6] picks a preset 0..3. Presets 0, 1 and 2 write
                                    // settings[7..9] as (2,1,2), (1,0,1) and (0,0,0). Preset 3
                                    // leaves them unchanged and stands for a custom mix.
                                    ++GameState.settings[6];
                                    if (GameState.settings[6] > 3) {
                                        GameState.settings[6] = 0;
                                    }

                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                    } else if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                    } else if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                    }
                                    break;
                                case 1:
                                    ++GameState.settings[7];
                                    if (GameState.settings[7] > 2) {
                                        GameState.settings[7] = 0;
                                    }

                                    // Changing setting 7, 8 or 9 directly switches settings[6] to
                                    // 3, so the preset shown matches values it did not write.
                                    GameState.settings[6] = 3;
                                    break;
                                case 2:
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }

                                    GameState.settings[6] = 3;
                                    break;
                                case 3:
                                    ++GameState.settings[9];
                                    if (GameState.settings[9] > 2) {
                                        GameState.settings[9] = 0;
                                    }

                                    GameState.settings[6] = 3;
                            }
                        }

                        // Each change is saved at once, so it survives whichever way the page is
                        // left.
                        context.inventory.saveStats();
                        return;
                    case -3:
                    case 52:
                        if (GameState.pageIndex == 0) {
                            switch (GameState.listCursor) {
                                case 0:
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    break;
                                case 1:
                                    --GameState.settings[3];
                                    if (GameState.settings[3] < 0) {
                                        GameState.settings[3] = 2;
                                    }
                                    break;
                                case 2:
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                    } else {
                                        GameState.settings[4] = 1;
                                    }
                                    break;
                                case 3:
                                    --GameState.settings[5];
                                    // Testing <= 0 keeps settings[5] in 1..maxSpeed: stepping left
                                    // from 1 gives maxSpeed.
                                    if (GameState.settings[5] <= 0) {
                                        GameState.settings[5] = GameState.maxSpeed;
                                    }
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.listCursor) {
                                case 0:
                                    --GameState.settings[6];
                                    if (GameState.settings[6] < 0) {
                                        GameState.settings[6] = 3;
                                    }

                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                    } else if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                    } else if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                    }
                                    break;
                                case 1:
                                    --GameState.settings[7];
                                    if (GameState.settings[7] < 0) {
                                        GameState.settings[7] = 2;
                                    }

                                    GameState.settings[6] = 3;
                                    break;
                                case 2:
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }

                                    GameState.settings[6] = 3;
                                    break;
                                case 3:
                                    --GameState.settings[9];
                                    if (GameState.settings[9] < 0) {
                                        GameState.settings[9] = 2;
                                    }

                                    GameState.settings[6] = 3;
                            }
                        }

                        context.inventory.saveStats();
                        return;
                    default:
                        return;
                }
            case 4:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // listCursor 0 and 1 give states 14 and 15. A computed 16 becomes 17, so
                        // this path never opens state 16.
                        GameState.menuState = 14 + GameState.listCursor;
                        if (GameState.menuState == 16) {
                            ++GameState.menuState;
                        }

                        GameState.optionCursor = 0;
                        GameState.pageIndex = 0;
                        return;
                    case -1:
                    case 50:
                        --GameState.listCursor;
                        if (GameState.listCursor < 0) {
                            GameState.listCursor = 1;
                            return;
                        }
                        break label135;
                    case -7:
                        GameState.menuState = 0;
                        break label135;
                    case -2:
                    case 56:
                        ++GameState.listCursor;
                        if (GameState.listCursor > 1) {
                            GameState.listCursor = 0;
                            return;
                        }
                        break label135;
                    default:
                        return;
                }
            case 5:
                switch (keyCode) {
                    case -7:
                        GameState.menuState = 0;
                        break label135;
                    default:
                        return;
                }
            case 6:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // Yes/no prompt for an existing save. Option 0, or key 49 ('1'), starts a
                        // new game, and the other option returns to the slot list. The sideways
                        // keys toggle between the two. -7 and 50 cancel, so 50 moves no cursor
                        // here.
                        if (GameState.optionCursor == 0) {
                            context.battle.startOpening();
                            return;
                        }

                        GameState.menuState = 2;
                        return;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        if (GameState.optionCursor != 0) {
                            GameState.optionCursor = 0;
                            return;
                        }

                        GameState.optionCursor = 1;
                        return;
                    case 49:
                        context.battle.startOpening();
                        return;
                    case -7:
                    case 50:
                        GameState.menuState = 2;
                        return;
                    default:
                        return;
                }
            case 7:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // Same yes/no pattern as state 6. Option 0 or key 49 queues command 26 in
                        // pendingCommand, and the other option returns to state 4.
                        if (GameState.optionCursor == 0) {
                            GameState.pendingCommand = 26;
                            return;
                        }

                        GameState.menuState = 4;
                        return;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        if (GameState.optionCursor != 0) {
                            GameState.optionCursor = 0;
                            return;
                        }

                        GameState.optionCursor = 1;
                        return;
                    case 49:
                        GameState.pendingCommand = 26;
                        return;
                    case -7:
                    case 50:
                        GameState.menuState = 4;
                        return;
                    default:
                        return;
                }
            case 8:
            case 9:
                switch (keyCode) {
                    case -7:
                        GameState.menuState = 4;
                        GameState.selectedSlot = 0;
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        // Here optionCursor picks one of three slots 0..2, mirrored into
                        // selectedSlot. Confirming an empty slot does nothing.
                        if (context.inventory.loadGame(GameState.optionCursor)) {
                            GameState.selectedSlot = GameState.optionCursor;
                            GameState.cursorA = -1;
                            GameState.cursorB = -1;
                            System.gc();
                            context.battle.loadIcons();
                            System.gc();
                            context.titleScreen.releaseImages();
                            context.titleScreen = null;
                            System.gc();
                            // No stored settings: restore the defaults and store them
                            if (!context.inventory.loadStats()) {
                                GameState.settings[1] = 0;
                                GameState.settings[2] = 0;
                                GameState.settings[3] = 0;
                                GameState.settings[4] = 0;
                                GameState.settings[5] = 4;
                                GameState.settings[6] = 0;
                                GameState.settings[7] = 2;
                                GameState.settings[8] = 1;
                                GameState.settings[9] = 2;
                                GameState.settings[10] = 0;
                                GameState.bonusStat = 0;
                                GameState.extraStats[0] = 0;
                                GameState.extraStats[1] = 0;
                                GameState.extraStats[2] = 0;
                                context.inventory.saveStats();
                            }

                            // State 9 plays a random stage with playMode 1. State 8 goes on to the
                            // arena setup below with playMode 2. Both reset the battle counters
                            // and place the camera and cursor the same way.
                            if (GameState.menuState == 9) {
                                System.gc();
                                // nextInt(4) yields 0 to 3, so one of stages 169 to 172 is picked
                                // at random.
                                context.unit.loadMapParallax(169 + context.renderer.nextRandom(4));
                                // Centres the map horizontally. `/` binds tighter than `<<`, so
                                // this is centerX minus (mapColumns / 2) * 16: with mapColumns 15
                                // and centerX 120, cameraX is 120 - 112 = 8. The map's top sits 80
                                // pixels above centerY.
                                GameState.cameraX = -(GameState.mapColumns / 2 << 4) + GameState.centerX;
                                GameState.cameraY = -80 + GameState.centerY;
                                // If the map's bottom edge (cameraY + mapRows * 16) would end
                                // above screenHeight - bottomMargin, the camera moves down so that
                                // edge lands exactly there. Example: mapRows 10, screenHeight 320,
                                // bottomMargin 40 and cameraY 60 give 60 + 160 = 220 < 280, so
                                // cameraY becomes 320 - 160 - 40 = 120.
                                if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
                                }

                                // `-` also binds tighter than `<<`, so the cursor starts one tile
                                // left of column mapColumns / 2. With mapColumns 15 that is (7 -
                                // 1) * 16 = 96 pixels right of cameraX. cursorY is six 16-pixel
                                // rows below cameraY.
                                GameState.playerX = GameState.cameraX + (GameState.mapColumns / 2 - 1 << 4);
                                GameState.playerY = GameState.cameraY + 96;
                                GameState.cursorFrame = 0;
                                GameState.activeSide = GameState.firstSide;
                                GameState.activePhase = GameState.firstPhase;
                                GameState.enemyKills = 0;
                                GameState.allyLosses = 0;
                                GameState.turnsTaken = 0;
                                GameState.damageDealt = 0;
                                GameState.damageTaken = 0;
                                GameState.itemsUsed = 0;
                                GameState.expEarned = 0;
                                GameState.goldEarned = 0;
                                GameState.bonusFlag = 0;
                                // Unlike the load path in state 1, the screen switches to 10
                                // before unit.runMapScript() runs, and its result is not consulted.
                                context.battle.changeMode(10);
                                GameState.playMode = 1;
                                context.unit.runMapScript();
                                return;
                            }

                            // Before stage 175 loads, the three arena team entries are copied into
                            // the first three entries of the save manager's values array, replacing
                            // what was there.
                            SaveData saveManager = context.inventory;
                            saveManager.values[0] = GameState.arenaTeam[0];
                            saveManager.values[1] = GameState.arenaTeam[1];
                            saveManager.values[2] = GameState.arenaTeam[2];
                            System.gc();
                            context.unit.loadMapParallax(175);
                            GameState.cameraX = -(GameState.mapColumns / 2 << 4) + GameState.centerX;
                            GameState.cameraY = -80 + GameState.centerY;
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
                            }

                            GameState.playerX = GameState.cameraX + (GameState.mapColumns / 2 - 1 << 4);
                            GameState.playerY = GameState.cameraY + 96;
                            GameState.cursorFrame = 0;
                            GameState.activeSide = GameState.firstSide;
                            GameState.activePhase = GameState.firstPhase;
                            GameState.enemyKills = 0;
                            GameState.allyLosses = 0;
                            GameState.turnsTaken = 0;
                            GameState.damageDealt = 0;
                            GameState.damageTaken = 0;
                            GameState.itemsUsed = 0;
                            GameState.expEarned = 0;
                            GameState.goldEarned = 0;
                            GameState.bonusFlag = 0;
                            context.battle.changeMode(10);
                            GameState.playMode = 2;
                            context.unit.runMapScript();
                            return;
                        }
                        break label135;
                    case -2:
                    case 56:
                        ++GameState.optionCursor;
                        if (GameState.optionCursor > 2) {
                            GameState.optionCursor = 0;
                        }

                        GameState.selectedSlot = GameState.optionCursor;
                        return;
                    case -1:
                    case 50:
                        --GameState.optionCursor;
                        if (GameState.optionCursor < 0) {
                            GameState.optionCursor = 2;
                        }

                        GameState.selectedSlot = GameState.optionCursor;
                        return;
                    default:
                        return;
                }
            case 10:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // The confirmation opens with confirmCursor 1, so an immediate confirm
                        // returns to state 10 instead of queueing command 16.
                        GameState.confirmCursor = 1;
                        GameState.menuState = 11;
                        return;
                    case -1:
                    case 50:
                        // Six rows, 0..5, with wrapping.
                        --GameState.optionCursor;
                        if (GameState.optionCursor < 0) {
                            GameState.optionCursor = 5;
                            return;
                        }
                        break label135;
                    case -7:
                        GameState.menuState = 4;
                        break label135;
                    case -2:
                    case 56:
                        ++GameState.optionCursor;
                        if (GameState.optionCursor > 5) {
                            GameState.optionCursor = 0;
                            return;
                        }
                        break label135;
                    default:
                        return;
                }
            case 11:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        if (GameState.confirmCursor == 0) {
                            GameState.pendingCommand = 16;
                            return;
                        }

                        GameState.menuState = 10;
                        return;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        if (GameState.confirmCursor != 0) {
                            GameState.confirmCursor = 0;
                            return;
                        }

                        GameState.confirmCursor = 1;
                        return;
                    case 49:
                        GameState.pendingCommand = 16;
                        return;
                    case -7:
                    case 50:
                        GameState.menuState = 10;
                        return;
                    default:
                        return;
                }
            case 14:
                switch (keyCode) {
                    case -4:
                    case 54:
                        ++GameState.pageIndex;
                        // pageIndex wraps over 0..alphabetSize inclusive, so alphabetSize 26 gives
                        // 27 pages.
                        if (GameState.pageIndex > alphabetSize) {
                            GameState.pageIndex = 0;
                            return;
                        }
                        break label135;
                    case -3:
                    case 52:
                        --GameState.pageIndex;
                        if (GameState.pageIndex < 0) {
                            GameState.pageIndex = alphabetSize;
                            return;
                        }
                        break label135;
                    case -7:
                        GameState.menuState = 4;
                        break label135;
                    default:
                        return;
                }
            case 15:
                switch (keyCode) {
                    case -4:
                    case 54:
                        ++GameState.pageIndex;
                        // pageIndex wraps over 0..columnCount inclusive, so columnCount 9 gives
                        // ten pages.
                        if (GameState.pageIndex > columnCount) {
                            GameState.pageIndex = 0;
                            return;
                        }
                        break label135;
                    case -3:
                    case 52:
                        --GameState.pageIndex;
                        if (GameState.pageIndex < 0) {
                            GameState.pageIndex = columnCount;
                            return;
                        }
                        break label135;
                    case -7:
                        GameState.menuState = 4;
                        break label135;
                    default:
                        return;
                }
            case 16:
            case 17:
                switch (keyCode) {
                    case -7:
                        // Back from 16 returns to the main menu, and back from 17 returns to state
                        // 5. Confirm acts only in 16, where it opens state 18 with optionCursor 1.
                        if (GameState.menuState == 16) {
                            GameState.menuState = 0;
                            return;
                        }

                        GameState.menuState = 5;
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        if (GameState.menuState == 16) {
                            GameState.optionCursor = 1;
                            GameState.menuState = 18;
                            return;
                        }
                        break label135;
                    default:
                        return;
                }
            case 18:
                // State 18 ignores all keys.
                return;
            // Both exit states pass the key on to the title screen.
            case 100:
                screen.handleKey(keyCode);
                return;
            case 101:
                screen.handleKey(keyCode);
                break;
            default:
                break;
        }

    }

    /**
     * Returns to the main menu with every cursor at -1, meaning none is chosen yet. swapFrom and
     * swapTo go back to -1, and the other layout fields go to 0.
     */
    public final void reset() {
        GameState.menuState = 0;
        GameState.previousMenu = -1;
        GameState.mainCursor = -1;
        GameState.listCursor = -1;
        GameState.optionCursor = -1;
        GameState.confirmCursor = -1;
        this.hpMaxX = 0;
        this.lastCursorB = 0;
        this.attackX = 0;
        this.attackMaxX = 0;
        this.defenseX = 0;
        this.defenseMaxX = 0;
        this.gridRow = 0;
        this.columnWidth = 0;
        this.gridWidth = 0;
        this.evasionX = 0;
        this.cellWidth = 0;
        this.swapFrom = -1;
        this.swapTo = -1;
    }

    /*
     * Menu overlay that draws whichever screen GameState.menuPage selects. It reads shared GameState
     * on every call and writes to it in one place: it advances the map marker frame on screen 5.
     */


  /**
   * Draws one frame of the current menu screen. Where a screen has a tip, the tip is drawn after
   * the panel so it sits on top. A tipShown entry of zero means the tip for that screen is still
   * shown.
   */
  public final void draw() {
    switch (GameState.menuPage) {
      case 1:
      case 16:
      case 17:
        this.drawDetailPanel();
        if (GameState.tipShown[31] == 0) {
          this.drawTip();
        }
        break;
      case 2:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 39:
        this.drawBag();
        if (GameState.tipShown[26] == 0) {
          this.drawTip();
        }
        break;
      case 3:
      case 21:
        this.drawSkillPanel();
        if (GameState.tipShown[27] == 0) {
          this.drawTip();
        }
        break;
      case 4:
        this.drawItemPanel();
        if (GameState.tipShown[28] == 0) {
          this.drawTip();
        }
        break;
      case 15:
      case 18:
      case 19:
      case 99:
        this.drawItemGrid();
        break;
      case 20:
        this.drawDetail();
        break;
      // The tab chooses which index array supplies the quest, and also which header sprite is
      // drawn. Tab 0 uses the 53-pixel piece at x 0 of uiImage; the other tab uses the 51-pixel
      // piece at x 54.
      case 22: { // Quest details
        this.drawLevelIndicator();
        this.context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 54, 132, 15, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 37, 132, 103, 5);
        this.context.imageUtil.setColorRgb(141, 68, 0);
        // Frame lines around the header box: a top edge one pixel above it, a side at each end,
        // and a bottom edge at y-39, just above the body box that starts at y-37.
        ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 54 - 1, 132, 1, 0);
        this.context.imageUtil.setColorRgb(167, 102, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 54, 1, 15, 0);
        ImageTools.fillRectAlpha(GameState.centerX + 66, GameState.centerY - 54, 1, 15, 0);
        this.context.imageUtil.setColorRgb(255, 219, 52);
        ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 54 + 15, 132, 1, 0);

        int questIndex;
        if(GameState.page == 0) {
          questIndex = this.costPerStat[GameState.cursor];
          this.context.imageUtil.drawSprite(GameState.centerX - 65, GameState.centerY - 61, 53, 5, GameState.uiImage, 0, 225, 0, 0, 0);
        } else {
          questIndex = this.lowerListIndices[GameState.cursor];
          this.context.imageUtil.drawSprite(GameState.centerX - 65, GameState.centerY - 61, 51, 5, GameState.uiImage, 54, 225, 0, 0, 0);
        }

        this.context.imageUtil.setColorRgb(213, 255, 155);
        TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY - 45 + 2, GameState.tasks[questIndex].name.toCharArray(), 0);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        this.context.timer.drawWrapped(GameState.centerX - 62, GameState.centerY - 40 + 5, 14, GameState.tasks[questIndex].description.toCharArray(), 10, 0, 3, 0);
        this.context.imageUtil.setColorRgb(255, 209, 134);
        this.context.timer.drawWrapped(GameState.centerX - 62, GameState.centerY + 5, 14, GameState.tasks[questIndex].objective.toCharArray(), 10, 0, 3, 0);
        this.context.imageUtil.setColorRgb(0, 255, 0);
        char[] progressText;
        char[] secondText;
        char[] thirdText;
        // Progress lines per quest. Each target count is fixed in the text, and the current count
        // comes from questProgress[questIndex]. Column 0 holds kill or area counts; column 1 holds
        // the single-item or single-target counts shown as "/1". Quests not listed here draw no
        // progress line.
        switch(questIndex) {
          // The bottom line always sits at y+58. Quests with two counters add a line at y+44, and
          // quest 48 adds a third at y+30, so the last line stays aligned with single-line quests.
          case 2:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[41].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/3").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 3:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[45].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 5:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[44].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 7:
            progressText = new StringBuffer("\u725B\u5934\u602A\u7684\u5934\u9885 ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 12:
            progressText = new StringBuffer("\u626B\u8361\u5730\u533A ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/6").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 13:
            progressText = new StringBuffer("\u538B\u5236\u5730\u533A ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/3").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 44, progressText, 0);
            secondText = new StringBuffer("\u51FB\u8D25\u63D0\u67CF\u65AF ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, secondText, 0);
            break;
          case 17:
            progressText = new StringBuffer("\u6492\u6469\u65AF\u7684\u5934\u9885")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 18:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[50].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 19:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[51].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 20:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[52].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 23:
            progressText = new StringBuffer("\u9ED1\u8272\u7BB1\u5B50  ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 29:
            progressText = new StringBuffer("\u739B\u5C14\u80AF ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 32:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[60].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 33:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[61].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 34:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[58].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 38:
            progressText = new StringBuffer("\u9965\u997F\u7684\u91CE\u72FC ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/20").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 39:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[64].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 40:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[63].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 41:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[65].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 47:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[69].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/15").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 48:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[76].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 30, progressText, 0);
            secondText = new StringBuffer(String.valueOf(GameState.monsters[74].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 44, secondText, 0);
            // The third counter reads column 2, so quest 48 needs a questProgress row of at least
            // three entries.
            thirdText = new StringBuffer(String.valueOf(GameState.monsters[69].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][2])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, thirdText, 0);
            break;
          case 49:
            progressText = new StringBuffer("60\u7EA7\u4EE5\u4E0A\u602A\u7269 ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/30").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 53:
            progressText = new StringBuffer("\u593A\u56DE\u6606\u4ED1\u65AF ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/7").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 54:
            progressText = new StringBuffer("\u7FFC\u5FB7\u62C9\u65AF \u672C\u961F ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/3").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 44, progressText, 0);
            secondText = new StringBuffer("\u51FB\u8D25 ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, secondText, 0);
            break;
          case 60:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[55].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 61:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[53].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          case 62:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[56].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 58, progressText, 0);
            break;
          default:
            break;
        }

        // Only a status of exactly 1 shows "In progress". Any other value shows "Complete".
        if(GameState.questState[questIndex] == 1) {
          this.context.imageUtil.setColorRgb(255, 209, 134);
          TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 76, "\u6267\u884C\u4E2D".toCharArray(), 0); // In progress
        } else {
          this.context.imageUtil.setColorRgb(255, 255, 0);
          TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY + 76, "\u76EE\u6807\u8FBE\u6210".toCharArray(), 0); // Complete
        }

        this.context.imageUtil.setColorRgb(255, 255, 255);
        // x + 26 - 22 + 37 + 6 works out to x + 47, the same spot the other screens use for their
        // bottom-right label.
        TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u8FD4\u56DE".toCharArray(), 0);
        break;
      }
      // Screen 8 draws the full stats page first, then lays the allocation confirm dialog over it
      // at the end of this case.
      case 8: // Stat allocation confirm
      case 0: { // Character stats
        this.drawLevelIndicator();
        this.context.imageUtil.setColorRgb(0, 0, 0);
        // Three backing panels. The top one is 138 by 54 (0x8A by 0x36), covering x-69..x+69 and
        // y-63..y-9. Below it, a 53-wide base-stat column sits at x-69..x-17, and an 84-wide
        // derived-stat column sits at x-15..x+69; both are 75 tall.
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 0x8A, 0x36, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 8, 0x35, 0x4B, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 15, GameState.centerY - 8, 0x54, 0x4B, 5);
        // A cursor of 0..4 selects a base-stat row. Rows are 12 px apart, starting at y+5, so
        // cursor 0 frames Strength (text at y+13) and cursor 4 frames Luck (text at y+61). A
        // negative cursor means no row is selected.
        if(GameState.cursor >= 0) {
          this.context.imageUtil.setColorRgb(0, 0, 0);
          ImageTools.fillRectAlpha(GameState.centerX - 36, GameState.centerY + 5 + (GameState.cursor * 12), 18, 12, 0);
          this.context.imageUtil.setColorRgb(167, 101, 0);
          ImageTools.drawRectOutline(GameState.centerX - 36, GameState.centerY + 5 + (GameState.cursor * 12), 18, 12);
        }

        this.context.cutscene.drawEffects(GameState.centerX - 52, GameState.centerY - 12);
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 10, GameState.centerY - 54, "\u7B49\u7EA7".toCharArray(), 0); // Level
        // Each colour set before a label applies to that label only. Cyan marks the derived stats
        // tied to the selected base stat: Strength→Attack, Agility→MP/Accuracy/Evasion,
        // Intelligence→MP/Magic attack/Magic defense, Endurance→HP/Defense, Luck→Evasion/Critical.
        if(GameState.cursor == 3) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.centerX - 36 + 10, GameState.centerY - 54 + 13, "\u751F\u547D".toCharArray(), 0); // HP
        // Cursor 1 or 2 highlights the MP label.
        if((GameState.cursor == 2) || (GameState.cursor == 1)) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.centerX - 36 + 10, GameState.centerY - 54 + 26, "\u9B54\u529B".toCharArray(), 0); // MP
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 10, GameState.centerY - 54 + 39, "\u7ECF\u9A8C".toCharArray(), 0); // Experience
        this.context.imageUtil.setColorRgb(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 1, "\u70B9".toCharArray(), 0); // Points
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 1 + 12, "\u529B\u91CF".toCharArray(), 0); // Strength
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 1 + 24, "\u654F\u6377".toCharArray(), 0); // Agility
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 1 + 36, "\u667A\u529B".toCharArray(), 0); // Intelligence
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 1 + 48, "\u8010\u529B".toCharArray(), 0); // Endurance
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 1 + 60, "\u5E78\u8FD0".toCharArray(), 0); // Luck
        if(GameState.cursor == 0) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.centerX - 11, GameState.centerY + 1, "\u653B\u51FB".toCharArray(), 0); // Attack
        // This colour is for the Magic attack label drawn next, not for Attack.
        if(GameState.cursor == 2) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.centerX - 11, GameState.centerY + 1 + 12, "\u9B54\u653B".toCharArray(), 0); // Magic attack
        if(GameState.cursor == 3) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.centerX - 11, GameState.centerY + 1 + 24, "\u9632\u5FA1".toCharArray(), 0); // Defense
        if(GameState.cursor == 2) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.centerX - 11, GameState.centerY + 1 + 36, "\u9B54\u9632".toCharArray(), 0); // Magic defense
        // This colour is for the Accuracy label (cursor 1 = Agility).
        if(GameState.cursor == 1) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.centerX - 11, GameState.centerY + 1 + 48, "\u7CBE\u51C6".toCharArray(), 0); // Accuracy
        // Evasion is tied to both Agility (1) and Luck (4).
        if((GameState.cursor == 1) || (GameState.cursor == 4)) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.centerX + 30 + 2, GameState.centerY + 1 + 48, "\u95EA\u907F".toCharArray(), 0); // Evasion
        if(GameState.cursor == 4) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.centerX - 11, GameState.centerY + 1 + 60, "\u66B4\u51FB".toCharArray(), 0); // Critical
        this.context.imageUtil.setColorRgb(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 76, "\u91D1".toCharArray(), 0); // Gold
        this.context.imageUtil.setColorRgb(255, 255, 255);
        // The bottom-right label depends on state. With no row selected it reads Exit. Once any of
        // the five allocatedPoints is above zero it reads End allocation, drawn 17 px further left
        // than the other labels. Otherwise it reads Return.
        if(GameState.cursor < 0) {
          TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u9000\u51FA".toCharArray(), 0); // Exit
        } else if(((GameState.pointsSpent[0] + GameState.pointsSpent[1]) + GameState.pointsSpent[2] + GameState.pointsSpent[3]
            + GameState.pointsSpent[4]) > 0) {
          TextRenderer.drawCenteredText(GameState.centerX + 20 - 22 + 37 - 11, GameState.centerY + 76 + 1,
              "\u7ED3\u675F\u914D\u70B9".toCharArray(), 0); // End allocation
        } else {
          TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u8FD4\u56DE".toCharArray(), 0); // Return
        }
        // x - 36 + 16 + 10 + 10 works out to x, the left edge of the value column in the top
        // panel.
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 16 + 10 + 10, GameState.centerY - 54, GameState.padLeft(3, String.valueOf(GameState.partyLevel)).toCharArray(), 0);

        TextRenderer.drawCenteredText(GameState.centerX + 10 + 8, GameState.centerY - 54,
            String.valueOf(this.jobNames[GameState.jobClass]).toCharArray(),
            0);
        char[] hpText = GameState.padLeft(4, String.valueOf(GameState.hp)).toCharArray();
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 16 + 10 + 10, GameState.centerY - 54 + 13, hpText, 0);
        // The value findIdByName returns for the padded HP text, plus 20, is used as the
        // horizontal offset where " / " starts, so the slash follows the number. The max value is
        // then placed after the slash's own offset in the same way.
        int hpWidth = BattleTurn.findIdByName(hpText) + 10 + 10;
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 16 + hpWidth, GameState.centerY - 54 + 13, " / ".toCharArray(), 0);
        int hpSlashWidth = BattleTurn.findIdByName(" / ".toCharArray());
        // Each stat value is coloured by paintCompareColor, which receives the live value, the
        // matching stored field, and the default colour for that line.
        this.paintCompareColor(GameState.maxHp, this.hpMaxX, 255, 210, 112);
        char[] maxHpText = String.valueOf(GameState.maxHp).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 16 + hpWidth + hpSlashWidth, GameState.centerY - 54 + 13, maxHpText, 0);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        char[] mpText = GameState.padLeft(4, String.valueOf(GameState.mp)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 16 + 10 + 10, GameState.centerY - 54 + 26, mpText, 0);
        int mpWidth = BattleTurn.findIdByName(mpText) + 10 + 10;
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 16 + mpWidth, GameState.centerY - 54 + 26, " / ".toCharArray(), 0);
        int mpSlashWidth = BattleTurn.findIdByName(" / ".toCharArray());
        this.paintCompareColor(GameState.maxMp, this.lastCursorB, 255, 210, 112);
        char[] maxMpText = String.valueOf(GameState.maxMp).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 16 + mpWidth + mpSlashWidth, GameState.centerY - 54 + 26, maxMpText, 0);
        // The multiply is done in long so that exp * 100 cannot overflow an int. Example: exp 450
        // and expToNext 1200 give 37, since the fraction is truncated. An expToNext of zero
        // throws ArithmeticException here.
        long expPercent = GameState.exp * 100L / GameState.expToNext;
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 36 + 16 + 10 + 10, GameState.centerY - 54 + 39, (String.valueOf(expPercent) + '%').toCharArray(), 0);
        this.context.imageUtil.setColorRgb(255, 255, 0);
        char[] pointsText = GameState.padLeft(4, String.valueOf(GameState.statPoints)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 30 - 5 + 7, GameState.centerY + 1, pointsText, 0);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 30 + 2, GameState.centerY + 1 + 12, GameState.padLeft(3, String.valueOf(GameState.strength)).toCharArray(), 0);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 30 + 2, GameState.centerY + 1 + 24, GameState.padLeft(3, String.valueOf(GameState.dexterity)).toCharArray(), 0);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 30 + 2, GameState.centerY + 1 + 36, GameState.padLeft(3, String.valueOf(GameState.intelligence)).toCharArray(), 0);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 30 + 2, GameState.centerY + 1 + 48, GameState.padLeft(3, String.valueOf(GameState.vitality)).toCharArray(), 0);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 30 + 2, GameState.centerY + 1 + 60, GameState.padLeft(3, String.valueOf(GameState.agility)).toCharArray(), 0);
        this.paintCompareColor(GameState.attackMin, this.attackX, 255, 255, 255);
        // Range stats start 5 px left of the column, at x+14.
        char[] statText = GameState.padLeft(3, String.valueOf(GameState.attackMin)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 30 - 5, GameState.centerY + 1, statText, 0);
        // The width is reduced by 5 to undo that shift. With width w, the tilde lands at
        // x+19+(w-5) = x+14+w, directly after the minimum.
        int statWidth = BattleTurn.findIdByName(statText) - 5;
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 30 + statWidth, GameState.centerY + 1, " ~ ".toCharArray(), 0);
        int tildeWidth = BattleTurn.findIdByName(" ~ ".toCharArray());
        this.paintCompareColor(GameState.attackMax, this.attackMaxX, 255, 255, 255);
        statText = String.valueOf(GameState.attackMax).toCharArray();
        // The maximum is placed after the tilde's own width, so a longer minimum pushes both the
        // tilde and the maximum right.
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 30 + (statWidth + tildeWidth), GameState.centerY + 1, statText, 0);
        this.paintCompareColor(GameState.magicMin, this.defenseX, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.magicMin)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 30 - 5, GameState.centerY + 1 + 12, statText, 0);
        statWidth = BattleTurn.findIdByName(statText) - 5;
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 30 + statWidth, GameState.centerY + 1 + 12, " ~ ".toCharArray(), 0);
        tildeWidth = BattleTurn.findIdByName(" ~ ".toCharArray());
        this.paintCompareColor(GameState.magicMax, this.defenseMaxX, 255, 255, 255);
        statText = String.valueOf(GameState.magicMax).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 30 + (statWidth + tildeWidth), GameState.centerY + 1 + 12, statText, 0);
        this.paintCompareColor(GameState.defense, this.gridRow, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.defense)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 30 - 5, GameState.centerY + 1 + 24, statText, 0);
        this.paintCompareColor(GameState.magicDefense, this.columnWidth, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.magicDefense)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 30 - 5, GameState.centerY + 1 + 36, statText, 0);
        this.paintCompareColor(GameState.hitRate, this.gridWidth, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.hitRate)).toCharArray();
        // Accuracy and Evasion share the y+49 row. Accuracy keeps the normal column, and Evasion
        // sits 42 px to the right of it.
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 19 + 11 - 5, GameState.centerY + 1 + 48, statText, 0);
        this.paintCompareColor(GameState.evasion, this.evasionX, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.evasion)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 60 + 12 - 5, GameState.centerY + 1 + 48, statText, 0);
        this.paintCompareColor(GameState.critRate, this.cellWidth, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.critRate)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 11 + 30 - 5, GameState.centerY + 1 + 60, statText, 0);

        this.context.imageUtil.setColorRgb(255, 255, 0);
        statText = String.valueOf(GameState.gold).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 40 - 5, GameState.centerY + 76, statText, 0);
        // Only screen 8 draws the confirm dialog, after every stat so that it overlays them.
        if(GameState.menuPage == 8) {
          this.drawPanel(GameState.centerX - 50, GameState.centerY - 30, 100, 60, 0);
          this.context.imageUtil.setColorRgb(255, 209, 134);
          TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 18, "\u4EBA\u7269\u914D\u70B9".toCharArray(), 1); // Character stat allocation
          this.context.imageUtil.setColorRgb(255, 255, 255);
          this.context.timer.drawWrapped(GameState.centerX, GameState.centerY, 13, "\u662F\u5426\u786E\u8BA4\u914D\u70B9?".toCharArray(), 20, 0, 4, 1); // Confirm allocation?
          this.context.imageUtil.drawSprite(GameState.centerX - 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
          this.context.imageUtil.drawSprite(GameState.centerX + 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
          this.context.imageUtil.setColorRgb(255, 255, 255);
          TextRenderer.drawCenteredText(GameState.centerX - 24 + 3, GameState.centerY + 20, "\u786E\u8BA4".toCharArray(), 1); // Confirm
          TextRenderer.drawCenteredText(GameState.centerX + 24 + 3, GameState.centerY + 20, "\u53D6\u6D88".toCharArray(), 1); // Cancel
          this.context.imageUtil.setColorRgb(0, 0, 0);
          // Buttons are centred at x-24 and x+24 and are 36 wide. The dark fill covers the button
          // that is not chosen: confirmCursor 0 dims x+6..x+42 (Cancel), which leaves Confirm lit.
          if(GameState.subCursor == 0) {
            ImageTools.fillRectAlpha(GameState.centerX + 6, GameState.centerY + 10, 36, 16, 2);
          } else {
            ImageTools.fillRectAlpha(GameState.centerX - 42, GameState.centerY + 10, 36, 16, 2);
          }
        }

        // The tip is checked after the dialog, so an unread tip covers the confirm dialog too.
        if(GameState.tipShown[25] == 0) {
          this.drawTip();
        }
        break;
      }
      // The map screen advances the marker animation once per draw call, so the blink speed
      // follows the draw rate.
      case 5: { // Map with a blinking marker at the current location
        int markerX = 0;
        int markerY = 0;
        int frameX = 0;
        int frameWidth = 0;
        // The frame counter runs from 0 to 9 and wraps. It advances even when the current map has
        // no region and no marker is drawn.
        ++GameState.mapMarkerFrame;
        if(GameState.mapMarkerFrame > 9) {
          GameState.mapMarkerFrame = 0;
        }

        this.drawLevelIndicator();
        this.context.imageUtil.drawSprite(GameState.centerX - 68, GameState.centerY - 62, 136, 128, GameState.wmapImage, 0, 0, 0, 0, 0);
        // A negative region means the map has no marker position, so only the map image and the
        // Exit label are drawn.
        if(GameState.maps[GameState.mapId].region >= 0) {
          // Marker offsets are relative to the map image's top-left corner at (x-68, y-62). A
          // region not listed leaves the offset at (0, 0).
          switch(GameState.maps[GameState.mapId].region) {
            case 0:
              markerX = 0x4F;
              markerY = 0x1F;
              break;
            case 1:
              markerX = 80;
              markerY = 25;
              break;
            case 2:
              markerX = 90;
              markerY = 12;
              break;
            case 3:
              markerX = 67;
              markerY = 28;
              break;
            case 4:
              markerX = 86;
              markerY = 43;
              break;
            case 5:
              markerX = 88;
              markerY = 59;
              break;
            case 6:
              markerX = 106;
              markerY = 47;
              break;
            case 7:
              // Region 7 spans several maps, so the marker position is chosen by map id. Maps 30,
              // 31 and 0xBB share one spot, 39 and 43 another, and 40..42 a third; every other map
              // in the region uses the fallback.
              if(GameState.mapId != 30 && GameState.mapId != 31 && GameState.mapId != 0xBB) {
                if(GameState.mapId != 39 && GameState.mapId != 43) {
                  if(GameState.mapId == 40 || GameState.mapId == 41 || GameState.mapId == 42) {
                    markerX = 116;
                    markerY = 86;
                  } else {
                    markerX = 108;
                    markerY = 95;
                  }
                } else {
                  markerX = 106;
                  markerY = 84;
                }
              } else {
                markerX = 93;
                markerY = 69;
              }

              break;
            case 8:
              markerX = 78;
              markerY = 78;
              break;
            case 9:
            case 10:
            case 14:
              markerX = 9;
              markerY = 16;
              break;
            case 11:
              // Within region 11, only map 0x40 gets its own marker spot.
              if(GameState.mapId == 0x40) {
                markerX = 37;
                markerY = 14;
              } else {
                markerX = 23;
                markerY = 15;
              }

              break;
            case 12:
            case 13:
              markerX = 42;
              markerY = 11;
              break;
            case 15:
              // Within region 15, maps 0x55 and 0x56 share one spot; the rest of the region uses
              // the other.
              if(GameState.mapId == 0x55 || GameState.mapId == 0x56) {
                markerX = 2;
                markerY = 46;
              } else {
                markerX = 14;
                markerY = 40;
              }

              break;
            case 16:
              // Within region 16, only map 0x57 has its own spot.
              if(GameState.mapId == 0x57) {
                markerX = 20;
                markerY = 58;
              } else {
                markerX = 32;
                markerY = 78;
              }

              break;
            case 17:
              markerX = 64;
              markerY = 81;
              break;
            case 18:
              markerX = 110;
              markerY = 125;
              break;
            case 19:
              markerX = 92;
              markerY = 118;
              break;
            case 20:
            case 21:
            case 22:
              markerX = 13;
              markerY = 13;
              break;
            case 23:
              markerX = 118;
              markerY = 42;
              break;
            default:
              break;
          }

          // Frames sit side by side in mapMarkerImage with a 1-pixel gap between them. Each frameX
          // is the previous frameX plus its width plus 1, e.g. 0+15+1 = 16 and 101+9+1 = 111
          // (0x6F). Changing a width means shifting every later frameX.
          switch(GameState.mapMarkerFrame) {
            case 0:
              frameX = 0;
              frameWidth = 15;
              break;
            case 1:
              frameX = 16;
              frameWidth = 12;
              break;
            case 2:
              frameX = 29;
              frameWidth = 9;
              break;
            case 3:
              frameX = 39;
              frameWidth = 9;
              break;
            case 4:
              frameX = 49;
              frameWidth = 12;
              break;
            case 5:
              frameX = 62;
              frameWidth = 15;
              break;
            case 6:
              frameX = 78;
              frameWidth = 12;
              break;
            case 7:
              frameX = 91;
              frameWidth = 9;
              break;
            case 8:
              frameX = 101;
              frameWidth = 9;
              break;
            case 9:
              frameX = 0x6F;
              frameWidth = 12;
              break;
            default:
              break;
          }

          // Frame widths vary from 9 to 15 while the height stays at 14. The anchor value passed
          // here decides how the narrower frames line up on the marker point.
          this.context.imageUtil.drawSprite(GameState.centerX - 68 + markerX, GameState.centerY - 62 + markerY, frameWidth, 14, GameState.focusImage, frameX, 0, 0, 2, 13);
        }

        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u9000\u51FA".toCharArray(), 0); // Exit
        if(GameState.tipShown[29] == 0) {
          this.drawTip();
        }
        break;
      }
      case 6:
        this.drawOptionsMenu();
        if(GameState.tipShown[30] == 0) {
          this.drawTip();
        }
        break;
      case 7:
        // The hotbar screen draws its source list underneath: returnPage 2 shows the inventory,
        // and any other value shows the skill panel. The hotbar goes on last so that it sits on
        // top.
        if(GameState.returnPage == 2) {
          this.drawBag();
        } else {
          this.drawSkillPanel();
        }

        this.drawHotbar();
        break;
      case 23:
      case 30:
        this.drawOptionsMenu();
        break;
      case 24:
        this.drawSettingsPage();
        break;
      case 25:
        this.drawSettingsHeader();
        break;
      case 26:
        this.drawInfoPanel();
        break;
      case 28:
        this.drawLevelIndicator();
        this.drawPanel(GameState.centerX - 68, GameState.centerY - 62, 136, 128, 5);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 26, GameState.centerY + 76, "CLR:Back".toCharArray(), 0);
        break;
      case 31:
        this.drawOptionsMenu();
        break;
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      // These screens draw nothing from this method.
      case 37:
        break;
      case 38: // Phone inquiry dialog
        this.drawPanel(GameState.centerX - 65, GameState.centerY - 55, 130, 110, 0);
        this.context.imageUtil.setColorRgb(0, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 44, "- \uC804\uD654 \uBB38\uC758 -".toCharArray(), 1); // Phone inquiry
        this.context.imageUtil.setColorRgb(255, 255, 255);
        this.context.timer.drawWrapped(GameState.centerX, GameState.centerY - 10, 15, "\uC804\uD654\uB97C \uAC70\uC2DC\uACA0\uC2B5\uB2C8\uAE4C?".toCharArray(), 22,
            0, 4, 1); // Place the call?
        this.context.imageUtil.setColorRgb(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 10, "(00-0000-0000)".toCharArray(), 1);
        this.context.imageUtil.drawSprite(GameState.centerX - 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
        this.context.imageUtil.drawSprite(GameState.centerX + 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 25, GameState.centerY + 44, "\uC608".toCharArray(), 1); // Yes
        TextRenderer.drawCenteredText(GameState.centerX + 24, GameState.centerY + 44, "\uC544\uB2C8\uC624".toCharArray(), 1); // No
        this.context.imageUtil.setColorRgb(0, 0, 0);
        // Same button convention as the allocation dialog, but 24 px lower: confirmCursor 0 dims
        // the right-hand No button.
        if(GameState.confirmCursor == 0) {
          ImageTools.fillRectAlpha(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
        } else {
          ImageTools.fillRectAlpha(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
        }
        break;
      default:
        break;
    }
  }
	/**
	 * Draws the background and seven level tiles around the focus, then the side arrows.
	 */
	private void drawLevelIndicator()
	{
		context.imageUtil.drawSprite(GameState.centerX-71, GameState.centerY-65, 142, 147, GameState.uiImage, 0, 78, 0, 0, 0);
		int menu;
		for (int i1 = 0;i1 < 7;i1++)
		{
			// menu is set inside this first test, and the i1 == 0 pass always runs it, so menu has
			// a value before the other branches read it. A selection above 6 shows fallbackMenu
			// instead, so that entry is what gets the focus tile.
			if (i1 == (menu = (GameState.menuPage <= 6)?GameState.menuPage:GameState.lastMenuPage)) {
                context.imageUtil.drawSprite(GameState.centerX-71+i1*14, GameState.centerY-80, 59, 17, GameState.uiImage, 69, 15, 0, 0, 0);//焦点
                // The offset of 29 is about half of 59, and the small tiles use 7, about half of
                // 15, so each animation sits near its tile's middle. The focus uses
                // slotFrames[i1+1]; every other tile uses slotFrames[i1+8].
                context.imageUtil.drawSprite(GameState.centerX-71+i1*14+29, GameState.centerY-72, GameState.slotFrames[i1+1].frameImages, GameState.slotFrames[i1+1].frameDelays, GameState.uiImage, GameState.slotFrames[i1+1].frameX,  GameState.slotFrames[i1+1].frameY, 0, GameState.slotFrames[i1+1].frameOrder, 0);
            }
			else if (i1 == (menu-1) || i1 == (menu+1)) {
                // Tiles shrink with distance from the focus: 15 high at one step, 14 at two, 13
                // beyond. The y offset shifts by one at each step so the tiles keep a common
                // bottom edge.
                if (i1 < menu) {
                    context.imageUtil.drawSprite(GameState.centerX-71+i1*14, GameState.centerY-80, 15, 15, GameState.uiImage, 0, 15, 0, 0, 0);
                    context.imageUtil.drawSprite(GameState.centerX-71+i1*14+7, GameState.centerY-73, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays, GameState.uiImage, GameState.slotFrames[i1+8].frameX,  GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
                } else {
                    // The extra 44 is the focused tile width (59) minus a normal tile width (15),
                    // so tiles after the focus clear the wider tile. Example: with focus on slot
                    // 2, the focus spans centre-43 to centre+16, and slot 3 starts at centre+15.
                    context.imageUtil.drawSprite(GameState.centerX-71+44+i1*14, GameState.centerY-80, 15, 15, GameState.uiImage, 0, 15, 0, 0, 0);
                    context.imageUtil.drawSprite(GameState.centerX-71+44+i1*14+7, GameState.centerY-73, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays, GameState.uiImage, GameState.slotFrames[i1+8].frameX,  GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
                }
            }
			else if (i1==(menu-2) || i1==(menu+2)) {
                if (i1 < menu) {
                    context.imageUtil.drawSprite(GameState.centerX-71+i1*14, GameState.centerY-79, 15, 14, GameState.uiImage, 0, 15, 0, 0, 0);
                    context.imageUtil.drawSprite(GameState.centerX-71 + i1 * 14 + 7, GameState.centerY-72, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays, GameState.uiImage, GameState.slotFrames[i1+8].frameX, GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
                } else {
                    context.imageUtil.drawSprite(GameState.centerX-71 + 44 + i1 * 14, GameState.centerY-79, 15, 14, GameState.uiImage, 0, 15, 0, 0, 0);
                    context.imageUtil.drawSprite(GameState.centerX-71 + 44 + i1 * 14 + 7, GameState.centerY-72, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays, GameState.uiImage, GameState.slotFrames[i1+8].frameX, GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
                }
            } else if (i1 < menu) {
                context.imageUtil.drawSprite(GameState.centerX-71+i1*14, GameState.centerY-78, 15, 13, GameState.uiImage, 0, 15, 0, 0, 0);
                // Only the tiles three or more steps away pass frameDelays - 1; nearer tiles pass
                // it unchanged.
                context.imageUtil.drawSprite(GameState.centerX-71 + i1 * 14 + 7, GameState.centerY-71, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays - 1, GameState.uiImage, GameState.slotFrames[i1+8].frameX, GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
            } else {
                context.imageUtil.drawSprite(GameState.centerX-71+44+i1*14, GameState.centerY-78, 15, 13, GameState.uiImage, 0, 15, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX-71 + 44 + i1 * 14 + 7, GameState.centerY-71, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays - 1, GameState.uiImage, GameState.slotFrames[i1+8].frameX, GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
            }
		}
		// The second pair of arrows at centre-65 appears only when a slot 0..6 is selected and
		// cursorDir is negative. The first pair is always drawn.
		if (GameState.menuPage <= 6 && GameState.cursor<0) {
            // The left arrow reuses the right arrow's sprite region, with the flag set to 1
            // instead of 0.
            context.imageUtil.drawSprite(GameState.centerX-83, GameState.centerY-78, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX+73, GameState.centerY-78, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX-79, GameState.centerY-74, 4, 5, GameState.uiImage, 2, 2, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX+76, GameState.centerY-74, 3, 5, GameState.uiImage, 8, 2, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX-83, GameState.centerY-65, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX+73, GameState.centerY-65, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX - 79, GameState.centerY - 1 - 65 + 10 - 5, 4, 5, GameState.uiImage, 2, 2 + 6, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX + 76, GameState.centerY - 1 - 65 + 10 - 5, 3, 5, GameState.uiImage, 8, 2 + 6, 0, 0, 0);

        } else {
            context.imageUtil.drawSprite(GameState.centerX-83, GameState.centerY-78, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX+73, GameState.centerY-78, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX-79, GameState.centerY-74, 4, 5, GameState.uiImage, 2, 2, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX+76, GameState.centerY-74, 3, 5, GameState.uiImage, 8, 2, 0, 0, 0);
        }
		context.imageUtil.setColorRgb(0,0,0);
        // This translucent black strip along the bottom of the strip area is drawn after
        // everything else.
        ImageTools.fillRectAlpha(GameState.centerX-71+2, GameState.centerY + 68, 138, 12, 5);
    }
    /**
     * Draws a translucent black box with an outline in the same brown-orange, then puts a 6x6
     * ornament on each corner.
     */
    public final void drawPanel(int x,int y,int width,int height,int alpha) {
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(x, y, width, height, alpha);
        context.imageUtil.setColorRgb(167, 101, 0);
        ImageTools.drawRectOutline(x, y, width, height);
        //四角
        context.imageUtil.drawSprite(x - 1, y - 1, 6, 6, GameState.uiImage, 17, 20, 0, 0, 0);
        // The corners sit one pixel outside the box. With width 90, the right corners start at
        // x+85 and cover up to x+90.
        context.imageUtil.drawSprite(x - 1, y + (height - 6) + 1, 6, 6, GameState.uiImage, 28, 24, 0, 0, 0);
        context.imageUtil.drawSprite(x + (width - 6) + 1, y - 1, 6, 6, GameState.uiImage, 44, 20, 0, 0, 0);
        context.imageUtil.drawSprite(x + (width - 6) + 1, y + (height - 6) + 1, 6, 6, GameState.uiImage, 54, 24, 0, 0, 0);
    }
    /**
     * Draws the cursor frame, the equipped item icons, the stats and any notice box, in that
     * order.
     */
    private void drawEquipment() {
        //装备框
        switch (GameState.cursor) {
            // Slots 0, 1 and 2 form the middle row. Slot 3 sits above slot 1, slot 4 below slot 1,
            // and slot 5 above slot 2. The -8 centres the 16-pixel frame on each point, and any
            // other cursorDir draws no frame.
            case 0: {
                context.imageUtil.drawSprite(GameState.centerX - 60 - 8, GameState.centerY - 36 - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
                break;
            }
            case 1: {
                context.imageUtil.drawSprite(GameState.centerX - 42 - 8, GameState.centerY - 36 - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
                break;
            }
            case 2: {
                context.imageUtil.drawSprite(GameState.centerX - 24 - 8, GameState.centerY - 36 - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
                break;
            }
            case 3: {
                context.imageUtil.drawSprite(GameState.centerX - 42 - 8, GameState.centerY - 54 - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
                break;
            }
            case 4: {
                context.imageUtil.drawSprite(GameState.centerX - 42 - 8, GameState.centerY - 18 - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
                break;
            }
            case 5: {
                context.imageUtil.drawSprite(GameState.centerX - 24 - 8, GameState.centerY - 54 - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
                break;
            }
        }
        // -1 marks an empty slot. Any other value indexes items. The icon sheet is 10 cells wide
        // with 15-pixel cells, so code 23 reads from x 45, y 30. Icons are 14 wide, one pixel
        // inside the 16-pixel frame.
        if (GameState.equipSlotIndex[3] != -1)
            context.imageUtil.drawSprite(GameState.centerX - 41 -8, GameState.centerY - 53 - 8, 14, 14, GameState.itemIcons, GameState.items[GameState.equipSlotIndex[3]].code % 10 * 15, GameState.items[GameState.equipSlotIndex[3]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlotIndex[5] != -1)
            context.imageUtil.drawSprite(GameState.centerX - 23 -8, GameState.centerY - 53 - 8, 14, 14, GameState.itemIcons, GameState.items[GameState.equipSlotIndex[5]].code % 10 * 15, GameState.items[GameState.equipSlotIndex[5]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlotIndex[0] != -1)
            context.imageUtil.drawSprite(GameState.centerX - 59 -8, GameState.centerY - 35 - 8, 14, 14, GameState.itemIcons, GameState.items[GameState.equipSlotIndex[0]].code % 10 * 15, GameState.items[GameState.equipSlotIndex[0]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlotIndex[1] != -1)
            context.imageUtil.drawSprite(GameState.centerX - 41 -8, GameState.centerY - 35 - 8, 14, 14, GameState.itemIcons, GameState.items[GameState.equipSlotIndex[1]].code % 10 * 15, GameState.items[GameState.equipSlotIndex[1]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlotIndex[2] != -1)
            context.imageUtil.drawSprite(GameState.centerX - 23 -8, GameState.centerY - 35 - 8, 14, 14, GameState.itemIcons, GameState.items[GameState.equipSlotIndex[2]].code % 10 * 15, GameState.items[GameState.equipSlotIndex[2]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlotIndex[4] != -1)
            context.imageUtil.drawSprite(GameState.centerX - 41 -8, GameState.centerY - 17 - 8, 14, 14, GameState.itemIcons, GameState.items[GameState.equipSlotIndex[4]].code % 10 * 15, GameState.items[GameState.equipSlotIndex[4]].code / 10 * 15, 0, 0, 0);
        // Each stat is coloured by paintCompareColor against its paired field. The field names do
        // not match the stats, so keep each stat with the field it is paired with here.
        paintCompareColor(GameState.maxHp, hpMaxX, 255, 255, 255);
        char[] text0 = GameState.padLeft(4,String.valueOf(GameState.maxHp)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1, text0, 0);
        BattleTurn.findIdByName(text0);
        paintCompareColor(GameState.maxMp, lastCursorB, 255, 255, 255);
        char[] text1 = GameState.padLeft(4,String.valueOf(GameState.maxMp)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX  + 24, GameState.centerY + 1, text1, 0);
        BattleTurn.findIdByName(text1);
        paintCompareColor(GameState.attackMin, attackX, 255, 255, 255);
        char[] text2 = GameState.padLeft(3,String.valueOf(GameState.attackMin)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 12, text2, 0);
        // The return value is used as the drawn pixel width, to place " ~ " right after the
        // number. Where it is discarded, nothing follows on that line.
        int width = BattleTurn.findIdByName(text2);
        // The separator gets its own colour, and paintCompareColor then resets the colour for the
        // upper value.
        context.imageUtil.setColorRgb(255,210,112);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24 + width, GameState.centerY + 1 + 12, " ~ ".toCharArray(), 0);
        char[] tilde = " ~ ".toCharArray();
        " ~ ".toCharArray();
        // The width of " ~ " is measured separately, so the upper value starts after both the
        // lower value and the separator.
        int tildeWidth = BattleTurn.findIdByName(tilde);
        paintCompareColor(GameState.attackMax, attackMaxX, 255, 255, 255);
        // Unlike the lower value, the upper value is not padded by formatNumber.
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24 + width + tildeWidth, GameState.centerY + 1 + 12, String.valueOf(GameState.attackMax).toCharArray(), 0);

        paintCompareColor(GameState.magicMin, defenseX, 255, 255, 255);
        char[] text4 = GameState.padLeft(3,String.valueOf(GameState.magicMin)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 24, text4, 0);
        int width1 = BattleTurn.findIdByName(text4);
        context.imageUtil.setColorRgb(255,210,112);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24 + width1, GameState.centerY + 1 + 24, " ~ ".toCharArray(), 0);
        char[] tilde1 = " ~ ".toCharArray();
        " ~ ".toCharArray();
        int width2 = BattleTurn.findIdByName(tilde1);
        paintCompareColor(GameState.magicMax, defenseMaxX, 255, 255, 255);

        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24 + width1 + width2, GameState.centerY + 1 + 24, String.valueOf(GameState.magicMax).toCharArray(), 0);


        paintCompareColor(GameState.defense, gridRow, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 36, GameState.padLeft(3,String.valueOf(GameState.defense)).toCharArray(), 0);
        paintCompareColor(GameState.magicDefense, columnWidth, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 24, GameState.centerY + 1 + 36, GameState.padLeft(3,String.valueOf(GameState.magicDefense)).toCharArray(), 0);
        paintCompareColor(GameState.hitRate, gridWidth, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 48, GameState.padLeft(3,String.valueOf(GameState.hitRate)).toCharArray(), 0);
        paintCompareColor(GameState.evasion, evasionX, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 24, GameState.centerY + 1 + 48, GameState.padLeft(3,String.valueOf(GameState.evasion)).toCharArray(), 0);
        paintCompareColor(GameState.critRate, cellWidth, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 60, GameState.padLeft(3,String.valueOf(GameState.critRate)).toCharArray(), 0);
        // A selectedItem of 0 or below shows no name.
        if(GameState.selectedItem>0){
            context.imageUtil.setColorRgb(0,255,0);
            TextRenderer.drawCenteredText(GameState.centerX + 24-25, GameState.centerY + 1 + 60, String.valueOf(GameState.itemNames[GameState.selectedItem]).toCharArray(), 0);
        }
        // Menus 16 and 17 draw a notice box last, so it covers the stats beneath it.
        if(GameState.menuPage==16)
        {
            drawPanel(GameState.centerX-45,GameState.centerY-10,90,20,1);
            context.imageUtil.setColorRgb(255,255,255);
            // A kind of 2 or 3 in slot 0 selects the two-handed-weapon message; any other kind
            // selects the shield message. The first message is shifted 4 pixels right.
            if(GameState.items[GameState.equipSlotIndex[0]].kind==2 || GameState.items[GameState.equipSlotIndex[0]].kind==3)
                TextRenderer.drawCenteredText(GameState.centerX - 1+4, GameState.centerY + 2, ("双手武器使用中").toCharArray(), 1);
            else
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, ("不可使用盾牌").toCharArray(), 1);
        }
        else if(GameState.menuPage==17)
        {
            drawPanel(GameState.centerX-45,GameState.centerY-10,90,20,1);
            context.imageUtil.setColorRgb(255,255,255);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, ("不可使用双手武器").toCharArray(), 1);
        }
    }

    /*
     * Equipment screen. It has a detail panel with the six equipped slots and a scrollable 7-column
     * grid of bag items that fit one slot's category group.
     */

  /**
   * Rebuilds listItems and listStates for the category group chosen by markerY, and sets
   * dayCount to the number of entries and scrollOffset to the scroll range.
   */
  private void confirmSlot() {
    // Both lists are reset to -1 across all itemCount entries before being refilled. Cells past
    // dayCount then read -1, and drawItemGrid relies on that to detect an empty cell under
    // the cursor.
    dayCount = 0;
    for(int j = 0; j < GameState.itemCount; j++) {
      GameState.listItems[j] = -1;
      GameState.listStates[j] = -1;
    }

    for(int i = 0; i < GameState.itemCount; i++) {
      // Each markerY from 0 to 5 lists one category group: 0 takes every category below 10,
      // and 1 to 5 take categories 10 to 14 in turn. An item must also have an id other than -1
      // and a kind of 1 to be listed.
      if(markerY == 0 && GameState.items[i].id != -1 &&
         GameState.items[i].kind == 1 &&
         GameState.weapons[GameState.items[i].id].category < 10 ||
         markerY == 1 && GameState.items[i].id != -1 &&
         GameState.items[i].kind == 1 &&
         GameState.weapons[GameState.items[i].id].category == 10 ||
         markerY == 2 && GameState.items[i].id != -1 &&
         GameState.items[i].kind == 1 &&
         GameState.weapons[GameState.items[i].id].category == 11 ||
         markerY == 3 && GameState.items[i].id != -1 &&
         GameState.items[i].kind == 1 &&
         GameState.weapons[GameState.items[i].id].category == 12 ||
         markerY == 4 && GameState.items[i].id != -1 &&
         GameState.items[i].kind == 1 && GameState.weapons[GameState.items[i].id].category == 13 ||
         markerY == 5 && GameState.items[i].id != -1 &&
         GameState.items[i].kind == 1 && GameState.weapons[GameState.items[i].id].category == 14) {
        GameState.listItems[dayCount] = i;
        // The equipped check comes first, so the item equipped in this slot is marked 0 even if
        // the class rule below would reject it.
        if(i == GameState.equipSlotIndex[markerY]) {
          GameState.listStates[dayCount] = 0;
        } else
        if(GameState.jobClass == 0 && GameState.weapons[GameState.items[i].id].rank == 0 ||
           GameState.jobClass == 1 && (GameState.weapons[GameState.items[i].id].rank <= 1 ||
           GameState.weapons[GameState.items[i].id].rank == 3) ||
           GameState.jobClass == 2 && (GameState.weapons[GameState.items[i].id].rank <= 2 ||
           GameState.weapons[GameState.items[i].id].rank == 3 ||
           GameState.weapons[GameState.items[i].id].rank == 6) ||
           GameState.jobClass == 3 && (GameState.weapons[GameState.items[i].id].rank <= 1 ||
           GameState.weapons[GameState.items[i].id].rank == 4) ||
           GameState.jobClass == 4 && (GameState.weapons[GameState.items[i].id].rank <= 2 ||
           GameState.weapons[GameState.items[i].id].rank == 4 ||
           GameState.weapons[GameState.items[i].id].rank == 7) ||
           GameState.jobClass == 5 &&
           GameState.weapons[GameState.items[i].id].category != 2 &&
           GameState.weapons[GameState.items[i].id].category != 3 &&
           (GameState.weapons[GameState.items[i].id].rank <= 1 ||
           GameState.weapons[GameState.items[i].id].rank == 5) ||
           GameState.jobClass == 6 &&
           GameState.weapons[GameState.items[i].id].category != 2 &&
           GameState.weapons[GameState.items[i].id].category != 3 &&
           (GameState.weapons[GameState.items[i].id].rank <= 2 ||
           GameState.weapons[GameState.items[i].id].rank == 5 ||
           GameState.weapons[GameState.items[i].id].rank == 8))
          GameState.listStates[dayCount] = 1;
        else
          GameState.listStates[dayCount] = 2;
        dayCount++;
      }
    }

    // The grid shows 4 rows of 7, which is 28 cells, so scrolling only starts above 28 entries.
    // scrollOffset is the total row count minus 4. For example, 29 entries give 28/7 - 3 = 1, and
    // 36 entries give 35/7 - 3 = 2, so there are 6 rows and the top row can be 0 to 2.
    if(dayCount > 28) {
      scrollOffset = (dayCount - 1) / 7 - 3;
    } else {
      scrollOffset = 0;
    }
  }

  /**
   * Draws the stat panel for the item in the selected equipment slot, followed by the stat labels,
   * the footer hints and the six slot frames.
   */
  private void drawDetailPanel() {
    drawLevelIndicator();
    context.imageUtil.setColorRgb(0, 0, 0); // black
    ImageTools.fillRectAlpha(GameState.centerX - 14, GameState.centerY - 63, 83, 53, 5);
    ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
    context.imageUtil.setColorRgb(255, 255, 255); // white
    context.cutscene.drawEffects(GameState.centerX - 43, GameState.centerY - 12);
    if(GameState.cursor == -1) {
    } else
    if(GameState.equipItemIds[GameState.cursor] >= 0) {
      // Name colour by quality: 2 is yellow, 3 is green, 4 is cyan, and anything else is white.
      if(GameState.items[GameState.equipSlotIndex[GameState.cursor]].quality == 2)
        context.imageUtil.setColorRgb(255, 255, 0); // yellow
      else
      if(GameState.items[GameState.equipSlotIndex[GameState.cursor]].quality == 3)
        context.imageUtil.setColorRgb(0, 255, 0); // green
      else
      if(GameState.items[GameState.equipSlotIndex[GameState.cursor]].quality == 4)
        context.imageUtil.setColorRgb(0, 255, 255); // cyan
      else
        context.imageUtil.setColorRgb(255, 255, 255); // white
      char ac[] = String.valueOf(GameState.weapons[GameState.equipItemIds[GameState.cursor]].name).
          toCharArray();
      TextRenderer.drawCenteredText((GameState.centerX - 12) + 3,
                               (GameState.centerY - 54) + 1,
                               ac, 0);
      context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
      TextRenderer.drawCenteredText((GameState.centerX - 12) + 3,
                               (GameState.centerY - 54) + 13 + 1,
                               "\u7B49\u7EA7 ".toCharArray(), 0); // "level"
      char[] tmp = "\u7B49\u7EA7 ".toCharArray();
      // The result is used as the x offset past the label just drawn, plus a 3-pixel gap, so the
      // value starts right after the label text.
      int i1 = BattleTurn.findIdByName(tmp) + 3;
      context.imageUtil.setColorRgb(255, 255, 255); // white
      ac = String.valueOf(GameState.items[GameState.equipSlotIndex[GameState.cursor]].level).toCharArray();
      TextRenderer.drawCenteredText((GameState.centerX - 12) + i1,
                               (GameState.centerY - 54) + 13 + 1,
                               ac, 0); // level value
      // Categories below 10 show an attack range. All other categories show a single defense
      // figure.
      if(GameState.weapons[GameState.equipItemIds[GameState.cursor]].category < 10) {
        context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.centerX - 12) + 3,
                                 (GameState.centerY - 54) + 26 + 1,
                                 "\u653B\u51FB ".toCharArray(), 0); // "attack"
        tmp = "\u653B\u51FB ".toCharArray();
        i1 = BattleTurn.findIdByName(tmp) + 3; // attack number location
        context.imageUtil.setColorRgb(255, 255, 255); // white
        // Printed as the item's attackMin padded to width 3, then "~", then its attackMax.
        ac = (new StringBuffer(String.valueOf(GameState.padLeft(3,
            String.valueOf(GameState.weapons[GameState.equipItemIds[GameState.cursor]].attackMin))))).append("~").append(String.valueOf(GameState.weapons[GameState.equipItemIds[GameState.cursor]].attackMax)).toString().
            toCharArray();
        TextRenderer.drawCenteredText((GameState.centerX - 12) + i1,
                                 (GameState.centerY - 54) + 26 + 1,
                                 ac, 0); // attack range
      } else {
        context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.centerX - 12) + 3,
                                 (GameState.centerY - 54) + 26 + 1,
                                 "\u9632\u5FA1 ".toCharArray(), 0); // "defense"
        tmp = "\u9632\u5FA1 ".toCharArray();
        i1 = BattleTurn.findIdByName(tmp) + 3;
        context.imageUtil.setColorRgb(255, 255, 255); // white
        ac = GameState.padLeft(3, String.valueOf(GameState.weapons[GameState.equipItemIds[GameState.cursor]].defense)).toCharArray();
        TextRenderer.drawCenteredText((GameState.centerX - 12) + i1,
                                 (GameState.centerY - 54) + 26 + 1,
                                 ac, 0); // defense number
      }
      // socket icons
      for(int i = 0; i < 3; i++) {
        // Socket values 0 to 98 index into gems and draw a frame with the gem icon inside. A value
        // of 99 draws the empty frame only, and negative values draw nothing.
        if(GameState.items[GameState.equipSlotIndex[GameState.cursor]].sockets[i] >= 0 &&
           GameState.items[GameState.equipSlotIndex[GameState.cursor]].sockets[i] < 99) {
          context.imageUtil.drawSprite((GameState.centerX - 12) + i * 10,
                               (GameState.centerY - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
          context.imageUtil.drawSprite((GameState.centerX - 12) + i * 10 + 1,
                               (GameState.centerY - 54) + 39 - 6 + 1, 6, 6,
                               GameState.uiImage,
                               106 + 6 * (GameState.gemTypes[GameState.gems[GameState.items[GameState.equipSlotIndex[GameState.cursor]].
                               sockets[i]].typeId].iconCode - 66), 225, 0, 0, 0);
        } else
        if(GameState.items[GameState.equipSlotIndex[GameState.cursor]].sockets[i] == 99)
          context.imageUtil.drawSprite((GameState.centerX - 12) + i * 10,
                               (GameState.centerY - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
      }

    } else
    if(GameState.equipItemIds[0] > 0 && GameState.cursor == -1) {
      if(GameState.items[GameState.equipSlotIndex[0]].quality == 2)
        context.imageUtil.setColorRgb(255, 255, 0); // yellow
      else
      if(GameState.items[GameState.equipSlotIndex[0]].quality == 3)
        context.imageUtil.setColorRgb(0, 255, 0); // green
      else
      if(GameState.items[GameState.equipSlotIndex[0]].quality == 4)
        context.imageUtil.setColorRgb(0, 255, 255); // cyan
      else
        context.imageUtil.setColorRgb(255, 255, 255); // white
      char ac1[] = String.valueOf(GameState.weapons[GameState.equipItemIds[0]].name).toCharArray();
      TextRenderer.drawCenteredText((GameState.centerX - 12),
                               (GameState.centerY - 54) + 1,
                               ac1, 0);
      context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
      TextRenderer.drawCenteredText((GameState.centerX - 12),
                               (GameState.centerY - 54) + 13 + 1,
                               "\u7B49\u7EA7 ".toCharArray(), 0); // "level"
      char ac2[] = "\u7B49\u7EA7 ".toCharArray();
      int j1 = BattleTurn.findIdByName(ac2);
      context.imageUtil.setColorRgb(255, 255, 255); // white
      ac1 = String.valueOf(GameState.items[GameState.equipSlotIndex[0]].level).toCharArray();
      TextRenderer.drawCenteredText((GameState.centerX - 12) + j1,
                               (GameState.centerY - 54) + 13 + 1,
                               ac1, 0);
      // attack label
      context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
      TextRenderer.drawCenteredText(GameState.centerX - 12,
                               (GameState.centerY - 54) + 26 + 1,
                               "\u653B\u51FB ".toCharArray(), 0); // "attack"
      ac2 = "\u653B\u51FB ".toCharArray();
      j1 = BattleTurn.findIdByName(ac2);
      context.imageUtil.setColorRgb(255, 255, 255); // white
      ac1 = (new StringBuffer(String.valueOf(GameState.padLeft(3,
          String.valueOf(GameState.weapons[GameState.equipItemIds[0]].attackMin))))).append("~").append(String.valueOf(GameState.weapons[GameState.equipItemIds[0]].attackMax)).toString().
          toCharArray();
      TextRenderer.drawCenteredText((GameState.centerX - 12) + j1,
                               (GameState.centerY - 54) + 26 + 1,
                               ac1, 0); // attack range
      // socket icons
      for(int k = 0; k < 3; k++)
        if(GameState.items[GameState.equipSlotIndex[0]].sockets[k] >= 0 &&
           GameState.items[GameState.equipSlotIndex[0]].sockets[k] < 99) {
          context.imageUtil.drawSprite((GameState.centerX - 12) + k * 10,
                               (GameState.centerY - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
          context.imageUtil.drawSprite((GameState.centerX - 12) + k * 10 + 1,
                               (GameState.centerY - 54) + 39 - 6 + 1, 6, 6,
                               GameState.uiImage,
                               106 + 6 * (GameState.gemTypes[GameState.gems[GameState.items[GameState.equipSlotIndex[0]].
                               sockets[k]].typeId].iconCode - 66), 225, 0, 0, 0);
        } else
        if(GameState.items[GameState.equipSlotIndex[0]].sockets[k] == 99)
          context.imageUtil.drawSprite((GameState.centerX - 12) + k * 10,
                               (GameState.centerY - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
    }
    context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
    TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 1,
                             "\u751F\u547D".toCharArray(), 0); // "health"
    TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 1,
                             "\u9B54\u529B".toCharArray(), 0); // "magic"
    TextRenderer.drawCenteredText(GameState.centerX - 65,
                             (GameState.centerY + 1) + 12,
                             "\u653B\u51FB".toCharArray(), 0);// "attack"
    TextRenderer.drawCenteredText(GameState.centerX - 65,
                             (GameState.centerY + 1) + 24,
                             "\u9B54\u653B".toCharArray(), 0);// "magic attack"
    TextRenderer.drawCenteredText(GameState.centerX - 65,
                             (GameState.centerY + 1) + 36,
                             "\u9632\u5FA1".toCharArray(), 0); // "defense"
    TextRenderer.drawCenteredText(GameState.centerX,
                             (GameState.centerY + 1) + 36,
                             "\u9B54\u9632".toCharArray(), 0); // "magic defense"
    TextRenderer.drawCenteredText(GameState.centerX - 65,
                             (GameState.centerY + 1) + 48,
                             "\u7CBE\u51C6".toCharArray(), 0); // "accuracy"
    TextRenderer.drawCenteredText(GameState.centerX,
                             (GameState.centerY + 1) + 48,
                             "\u95EA\u907F".toCharArray(), 0); // "avoidance"
    TextRenderer.drawCenteredText(GameState.centerX - 65,
                             (GameState.centerY + 1) + 60,
                             "\u66B4\u51FB".toCharArray(), 0); // "critical"
    if(GameState.cursor != -1) {
      // The hint depends on whether the selected slot holds an item: a filled slot offers details
      // and an empty one offers equip. Nothing is shown when no slot is selected.
      if(GameState.equipSlotIndex[GameState.cursor] >= 0 && GameState.cursor >= 0) {
        context.imageUtil.setColorRgb(255, 255, 255); // white
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76,
                                 "0\u952E:\u8BE6\u60C5".toCharArray(), 0); // "details"
      } else
      if(GameState.cursor >= 0) {
        context.imageUtil.setColorRgb(255, 255, 255); // white
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76,
                                 "\u88C5\u5907".toCharArray(), 0); // "equip"
      }
    }
    context.imageUtil.setColorRgb(255, 255, 255); // white
    // A negative cursor means no slot is chosen, so the footer offers exit instead of
    // return.
    if(GameState.cursor < 0)
      TextRenderer.drawCenteredText((GameState.centerX + 26) - 22 +
                               37 + 6, GameState.centerY + 76 + 1,
                               "\u9000\u51FA".toCharArray(), 0); // "exit"
    else
      TextRenderer.drawCenteredText((GameState.centerX + 26) - 22 +
                               37 + 6, GameState.centerY + 76 + 1,
                               "\u8FD4\u56DE".toCharArray(), 0); // "return"
    context.imageUtil.setColorRgb(0, 0, 0); // black
    // Frames for the six equipment slots, each 16 pixels and centred on its point by the -8. Two
    // sit on the top row, three on the middle row and one on the bottom row.
    ImageTools.fillRectAlpha((GameState.centerX - 42) - 8, (GameState.centerY - 54) - 8,
                                 16, 16, 2);
    ImageTools.fillRectAlpha((GameState.centerX - 24) - 8, (GameState.centerY - 54) - 8,
                                 16, 16, 2);
    ImageTools.fillRectAlpha((GameState.centerX - 60) - 8, (GameState.centerY - 36) - 8,
                                 16, 16, 2);
    ImageTools.fillRectAlpha((GameState.centerX - 42) - 8, (GameState.centerY - 36) - 8,
                                 16, 16, 2);
    ImageTools.fillRectAlpha((GameState.centerX - 24) - 8, (GameState.centerY - 36) - 8,
                                 16, 16, 2);
    ImageTools.fillRectAlpha((GameState.centerX - 42) - 8, (GameState.centerY - 18) - 8,
                                 16, 16, 2);
    context.imageUtil.drawSprite((GameState.centerX - 42) - 8, (GameState.centerY - 54) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    context.imageUtil.drawSprite((GameState.centerX - 24) - 8, (GameState.centerY - 54) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    context.imageUtil.drawSprite((GameState.centerX - 60) - 8, (GameState.centerY - 36) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    context.imageUtil.drawSprite((GameState.centerX - 42) - 8, (GameState.centerY - 36) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    context.imageUtil.drawSprite((GameState.centerX - 24) - 8, (GameState.centerY - 36) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    context.imageUtil.drawSprite((GameState.centerX - 42) - 8, (GameState.centerY - 18) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    // Runs last, so whatever it paints lands over the slot frames above.
    drawEquipment();
  }

  /**
   * Draws the bag grid for the current slot's list, the stats of the item under the cursor, the
   * scroll bar and any popup selected by menuPage.
   */
  private void drawItemGrid() {
    int i = 0;
    int k;
    // The list index is the cursor's position in the visible 4x7 window plus the rows scrolled off
    // the top. For example, a cursor of 9 with scrollRow 2 gives entry 23. An empty cell
    // yields -1: i then stays 0 and the stats block below is skipped.
    if((k = GameState.listItems[GameState.subCursor + 7 * scrollRow]) != -1)
      i = GameState.items[k].id;
    drawLevelIndicator();
    context.imageUtil.setColorRgb(0, 0, 0); // black
    ImageTools.fillRectAlpha(GameState.centerX - 14, GameState.centerY - 63, 83, 53, 5);
    ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
    context.cutscene.drawEffects(GameState.centerX - 43, GameState.centerY - 12);
    // Stats are only drawn when the cursor cell holds an item.
    if(GameState.subCursor >= 0 && k >= 0) {
      if(GameState.items[k].quality == 2)
        context.imageUtil.setColorRgb(255, 255, 0); // yellow
      else
      if(GameState.items[k].quality == 3)
        context.imageUtil.setColorRgb(0, 255, 0); // green
      else
      if(GameState.items[k].quality == 4)
        context.imageUtil.setColorRgb(0, 255, 255); // cyan
      else
        context.imageUtil.setColorRgb(255, 255, 255); // white
      char ac[] = String.valueOf(GameState.weapons[i].name).toCharArray(); // item name
      TextRenderer.drawCenteredText((GameState.centerX - 12) + 2,
                               (GameState.centerY - 54) + 1,
                               ac, 0);
      context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
      TextRenderer.drawCenteredText((GameState.centerX - 12) + 2,
                               (GameState.centerY - 54) + 13 + 1,
                               "\u7B49\u7EA7 ".toCharArray(), 0); // "level"
      char[] tmp = "\u7B49\u7EA7".toCharArray();
      int l = BattleTurn.findIdByName(tmp) + 2;
      context.imageUtil.setColorRgb(255, 255, 255); // white
      ac = String.valueOf(GameState.items[k].level).toCharArray();
      TextRenderer.drawCenteredText((GameState.centerX - 12) + l,
                               (GameState.centerY - 54) + 13 + 1,
                               ac, 0);
      if(GameState.weapons[i].category < 10) {
        context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.centerX - 12) + 2,
                                 (GameState.centerY - 54) + 26 + 1,
                                 "\u653B\u51FB ".toCharArray(), 0); // "attack"
        tmp = "\u653B\u51FB ".toCharArray();
        l = BattleTurn.findIdByName(tmp) + 2;
        paintCompareColor(GameState.weapons[i].attackMin, attackTextX, 255, 255, 255);
        ac = GameState.padLeft(3, String.valueOf(GameState.weapons[i].attackMin)).toCharArray();
        TextRenderer.drawCenteredText((GameState.centerX - 12) + l,
                                 (GameState.centerY - 54) + 26 + 1,
                                 ac, 0); // attack number value
        // The max value is placed after the padded min value and the " ~ " separator by adding
        // each one's offset in turn.
        l += BattleTurn.findIdByName(ac);
        context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.centerX - 12) + l,
                                 (GameState.centerY - 54) + 26 + 1,
                                 " ~ ".toCharArray(), 0);
        tmp = " ~ ".toCharArray();
        l += BattleTurn.findIdByName(tmp);
        paintCompareColor(GameState.weapons[i].attackMax, attackSuffixX, 255, 255, 255);
        ac = String.valueOf(GameState.weapons[i].attackMax).toCharArray();
        TextRenderer.drawCenteredText((GameState.centerX - 12) + l,
                                 (GameState.centerY - 54) + 26 + 1,
                                 ac, 0);
      } else {
        context.imageUtil.setColorRgb(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.centerX - 12) + 2,
                                 (GameState.centerY - 54) + 26 + 1,
                                 "\u9632\u5FA1 ".toCharArray(), 0); // "defense"
        tmp = "\u9632\u5FA1 ".toCharArray();
        l = BattleTurn.findIdByName(tmp) + 2;
        paintCompareColor(GameState.weapons[i].defense, defenseTextX, 255, 255, 255);
        ac = GameState.padLeft(3, String.valueOf(GameState.weapons[i].defense)).toCharArray();
        TextRenderer.drawCenteredText((GameState.centerX - 12) + l,
                                 (GameState.centerY - 54) + 26 + 1,
                                 ac, 0); // defense number value
      }
      for(int i2 = 0; i2 < 3; i2++)
        if(GameState.items[k].sockets[i2] >= 0 &&
           GameState.items[k].sockets[i2] < 99) {
          context.imageUtil.drawSprite((GameState.centerX - 12) + i2 * 10,
                               (GameState.centerY - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
          context.imageUtil.drawSprite((GameState.centerX - 12) + i2 * 10 + 1,
                               (GameState.centerY - 54) + 39 - 6 + 1, 6, 6,
                               GameState.uiImage,
                               106 + 6 * (GameState.gemTypes[GameState.gems[GameState.items[k].sockets[i2]].typeId].iconCode - 66),
                               225, 0, 0, 0);
        } else
        if(GameState.items[k].sockets[i2] == 99)
          context.imageUtil.drawSprite((GameState.centerX - 12) + i2 * 10,
                               (GameState.centerY - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);

    }
    // grid cells: filled, empty but available
    for(int j1 = 0; j1 < 4; j1++) {
      // A cell is filled when its list index, 7 per row offset by the scrolled rows, is below
      // dayCount.
      for(int k1 = 0; k1 < 7; k1++)
        if(7 * (j1 + scrollRow) + k1 < dayCount)
          context.imageUtil.drawSprite((GameState.centerX - 65) + k1 * 18,
                               (GameState.centerY - 6) + j1 * 18, 16, 16,
                               GameState.uiImage, 17, 62, 0, 0, 0);
        else
        if(7 * (j1 + scrollRow) + k1 <
           GameState.baseBagCapacity + GameState.bagExpansions * GameState.bagExpansionSize)
          context.imageUtil.drawSprite((GameState.centerX - 65) + k1 * 18,
                               (GameState.centerY - 6) + j1 * 18, 16, 16,
                               GameState.uiImage, 34, 62, 0, 0, 0);
    }

    // The cursor frame is drawn before the item icons, so each icon paints over it.
    context.imageUtil.drawSprite((GameState.centerX - 65) + (GameState.subCursor % 7) * 18,
                         (GameState.centerY - 6) + (GameState.subCursor / 7) * 18, 16, 16,
                         GameState.uiImage, 0, 62, 0, 0, 0);
    for(int k1 = 0; k1 < 4; k1++) {
      for(int i2 = 0; i2 < 7; i2++)
        if(7 * (k1 + scrollRow) + i2 < dayCount) {
          context.imageUtil.drawSprite(GameState.centerX - 64 + i2 * 18,
                               (GameState.centerY - 5) + k1 * 18, 14, 14,
                               GameState.itemIcons,
                               GameState.weapons[GameState.items[GameState.listItems[7 * (k1 + scrollRow) + i2]].id].icon % 10 * 15,
                               GameState.weapons[GameState.items[GameState.listItems[7 * (k1 + scrollRow) + i2]].id].icon / 10 * 15,
                               0, 0, 0);
          // State 2 (not equippable for this class) is shaded with a black box over the icon.
          // State 0 (currently equipped) gets a green mark.
          if(GameState.listStates[7 * (k1 + scrollRow) + i2] == 2) {
            context.imageUtil.setColorRgb(0, 0, 0); // black
            ImageTools.fillRectAlpha((GameState.centerX - 65) + i2 * 18,
                                         (GameState.centerY - 6) + k1 * 18, 16, 16, 3);
          }
          if(GameState.listStates[7 * (k1 + scrollRow) + i2] == 0) {
            context.imageUtil.setColorRgb(0, 255, 0);
            TextRenderer.drawCenteredText(((GameState.centerX - 65) + i2 * 18 + 9) - 3,
                                     (GameState.centerY - 6) + k1 * 18 + 12,
                                     "\u25CE".toCharArray(), 0);
          }
        }

    }

    // scroll bar
    context.imageUtil.setColorRgb(0, 0, 0); // black
    ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
    context.imageUtil.setColorRgb(142, 69, 0);
    // The scroll thumb is 70 / (scrollOffset + 1) pixels tall, and it moves down by one thumb
    // height per scrolled row. With scrollOffset 2 the thumb is 23 pixels and sits at offset 46 on
    // the last row, leaving 1 pixel of track below. With no scrolling it fills all 70.
    ImageTools.fillRectAlpha(GameState.centerX + 63,
                                 (GameState.centerY - 6) +
                                 70 / (scrollOffset + 1) * scrollRow, 4,
                                 70 / (scrollOffset + 1), 0);
    context.imageUtil.setColorRgb(255, 219, 52);
    ImageTools.fillRectAlpha(GameState.centerX + 64,
                                 (GameState.centerY - 6) +
                                 70 / (scrollOffset + 1) * scrollRow, 1,
                                 70 / (scrollOffset + 1), 0);
    // menuPage 18 and 99 show centred one-line notices. menuPage 19 opens the two-option menu
    // at the cursor.
    if(GameState.menuPage == 18) {
      drawPanel(GameState.centerX - 45,
                               GameState.centerY - 10, 90, 20, 1);
      context.imageUtil.setColorRgb(255, 255, 255); // white
      TextRenderer.drawCenteredText(GameState.centerX,
                               GameState.centerY + 2,
                               "\u65E0\u6CD5\u88C5\u5907".toCharArray(), 1); // "not equippable"
    }
    if(GameState.menuPage == 99) {
      drawPanel(GameState.centerX - 45,
                               GameState.centerY - 10, 90, 20, 1);
      context.imageUtil.setColorRgb(255, 255, 255); // white
      TextRenderer.drawCenteredText(GameState.centerX,
                               GameState.centerY + 2,
                               "\u5DF2\u88C5\u5907".toCharArray(), 1); // "already equipped"
    }
    context.imageUtil.setColorRgb(255, 255, 255); // white
    if(GameState.cursor < 0)
      TextRenderer.drawCenteredText((GameState.centerX + 26) - 22 +
                               37 + 6, GameState.centerY + 76 + 1,
                               "\u9000\u51FA".toCharArray(), 0); // "exit"
    else
      TextRenderer.drawCenteredText((GameState.centerX + 26) - 22 +
                               37 + 6, GameState.centerY + 76 + 1,
                               "\u8FD4\u56DE".toCharArray(), 0); // "return"
    if(GameState.menuPage == 19) {
      // The popup is anchored 6 pixels right of and below the cursor cell's corner. The -10 and
      // +10 cancel out.
      drawPanel((GameState.centerX - 65) + (GameState.subCursor % 7) * 18 + 6,
          (((GameState.centerY - 6) + (GameState.subCursor / 7) * 18 + 6) - 10) + 10,
          50, 28, 1);
      // The option matching popupOption is drawn in white and the other in gray. 0 is the first
      // option and 1 is the second.
      if(GameState.detailCursor == 0)
        context.imageUtil.setColorRgb(255, 255, 255); // white
      else
        context.imageUtil.setColorRgb(135, 135, 135); // gray
      i = GameState.listStates[GameState.subCursor + 7 * scrollRow];
      TextRenderer.drawCenteredText((GameState.centerX - 65) +(GameState.subCursor % 7) * 18 + 8 + 2,
                               (GameState.centerY - 6) + (GameState.subCursor / 7) * 18 + 15,
                               "\u4F7F\u7528\u88C5\u5907".toCharArray(), 0); // "use equipment"
      if(GameState.detailCursor == 1)
        context.imageUtil.setColorRgb(255, 255, 255); // white
      else
        context.imageUtil.setColorRgb(135, 135, 135); // gray
      TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.subCursor % 7) * 18 + 8 + 2,
                               (GameState.centerY - 6) + (GameState.subCursor / 7) * 18 + 29,
                               "\u8BE6\u7EC6\u4FE1\u606F".toCharArray(), 0); // "details"
    }
  }

    /*
     * Menu drawing that works on shared GameState fields. Both methods shown only draw and change no
     * game state.
     */


    /**
     * Draws the info box for one inventory cell: name, count and " / 99", then either the upgrade
     * rule (type 4) or the wrapped description. All positions are relative to GameState.centerX and
     * GameState.centerY.
     */
    private void drawItemInfo(int inventoryIndex, int itemId)
    {
        context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 50, GameState.itemDefs[itemId].name.toCharArray(), 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        // The count is passed through formatNumber(2, ...) before drawing.
        char text[] = GameState.padLeft(2, String.valueOf(GameState.items[inventoryIndex].quantity)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 20, GameState.centerY - 50, text, 0);
        // The measured count width places " / 99" directly after the count, whatever the width of
        // the formatted number.
        int width = BattleTurn.findIdByName(text);
        context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX + 20 + width, GameState.centerY - 50, " / 99".toCharArray(), 0);
        if(GameState.itemDefs[itemId].category == 4)
        {
            // look up the upgrade requirements for this item
            for(int rule = 0; rule <= 44; rule++)
            {
                // Scans rule entries 0 to 44 inclusive. Only the first rule whose itemId matches
                // is drawn, because the return after the attribute loop ends the method.
                if(itemId != GameState.upgradeRules[rule].itemId)
                {
                    continue;
                }
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX + 6, GameState.centerY - 31, "\u5f3a\u5316\u6761\u4ef6:".toCharArray(), 0);
                context.imageUtil.setColorRgb(255, 255, 255);
                text = String.valueOf(GameState.conditionNames[GameState.upgradeRules[rule].conditionIndex]).toCharArray();
                TextRenderer.drawCenteredText(GameState.centerX + 6, GameState.centerY - 31 + 12, text, 0);
                for(int attr = 0; attr < 3; attr++)
                {
                    if(GameState.upgradeRules[rule].attributeIds[attr] <= 0)
                    {
                        continue;
                    }
                    // Ids of 12 or more show the attribute name alone in white, with no value
                    // range.
                    if(GameState.upgradeRules[rule].attributeIds[attr] >= 12)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                        text = String.valueOf(GameState.attributeNames[GameState.upgradeRules[rule].attributeIds[attr]]).toCharArray();
                    }
                    else
                    if(GameState.upgradeRules[rule].baseValues[attr] < 0)
                    {
                        context.imageUtil.setColorRgb(255, 0, 0);
                        // A negative base value is shown in red as "name/base", with no range.
                        text = (new StringBuffer(String.valueOf(String.valueOf(GameState.attributeNames[GameState.upgradeRules[rule].attributeIds[attr]])))).append("/").append(String.valueOf(GameState.upgradeRules[rule].baseValues[attr])).toString().toCharArray();
                    }
                    else
                    {
                        context.imageUtil.setColorRgb(0, 255, 0);
                        // Green "name/base~max", where max = base + range. For example, base 5 and
                        // range 3 give "name/5~8".
                        text = (new StringBuffer(String.valueOf(String.valueOf(GameState.attributeNames[GameState.upgradeRules[rule].attributeIds[attr]])))).append("/").append(String.valueOf(GameState.upgradeRules[rule].baseValues[attr])).append("~").append(String.valueOf(GameState.upgradeRules[rule].baseValues[attr] + GameState.upgradeRules[rule].ranges[attr])).toString().toCharArray();
                    }
                    // The row is placed by attribute index, not by count drawn, so a skipped id
                    // leaves a 10 px gap.
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 38 + attr * 10, text, 0);
                }

                return;
            }

            // No rule matched, so a type-4 item shows only its name and count, with no
            // description.
            return;
        } else
        {
            context.imageUtil.setColorRgb(255, 255, 255);
            // Every non-type-4 item shows its description wrapped inside the box, starting at
            // x-65, y-48.
            context.timer.drawWrapped(GameState.centerX - 40 - 25, GameState.centerY - 34 - 14, 16, GameState.itemDefs[itemId].description.toCharArray(), 11, 0, 2, 0);
            return;
        }
    }

    /**
     * Draws the popup for the current GameState.menuPage. States 10, 11, 39, 12 and 13 show a
     * one-line message centred on GameState.centerX. State 14 shows the action menu beside the cursor
     * slot. The slot argument indexes itemDefs directly, not the inventory array.
     */
    private void drawContextMenu(int slot)
    {
        if(GameState.menuPage == 10)
        {
            drawPanel(GameState.centerX - 55, GameState.centerY - 10, 110, 20, 1);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "\u88c5\u5907\u4e2d\u65e0\u6cd5\u4e22\u5f03".toCharArray(), 1);
        } else
        if(GameState.menuPage == 11)
        {
            drawPanel(GameState.centerX - 65, GameState.centerY - 10, 130, 20, 1);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "\u5df2\u88c5\u5907".toCharArray(), 1);
        } else
        if(GameState.menuPage == 39)
        {
            drawPanel(GameState.centerX - 65, GameState.centerY - 10, 130, 20, 1);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "\u7a7a\u680f\u4e0d\u8db3(\u9700\u89815\u4e2a\u7a7a\u680f)".toCharArray(), 1);
        } else if(GameState.menuPage == 12)
        {
            drawPanel(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "\u65e0\u6cd5\u4f7f\u7528".toCharArray(), 1);
        } else if(GameState.menuPage == 13)
        {
            drawPanel(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
            context.imageUtil.setColorRgb(255, 255, 255);
            // The message for state 13 depends on the type of the weapon in equipItemIds[0].
            // Types 2 and 3 choose the first text.
            if(GameState.weapons[GameState.equipItemIds[0]].category == 2 || GameState.weapons[GameState.equipItemIds[0]].category == 3)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, "\u4f7f\u7528\u53cc\u624b\u6b66\u5668\u4e2d".toCharArray(), 1);
            } else
            {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, "\u65e0\u6cd5\u4f7f\u7528\u76fe\u724c".toCharArray(), 1);
            }
        }
        // This is a separate if, not part of the else-if chain above, so state 14 is tested on its
        // own. Only one state holds at a time, so at most one popup is drawn.
        if(GameState.menuPage == 14)
        {
            // menus for the last grid column open to the left of the slot
            if(GameState.items[GameState.cursor + 7 * scrollRow].kind == 1)
            {
                // Panel origin is x-65 + column*18 + 6, y-6 + row*18 + 6, with column = cursor
                // % 7 and row = cursor / 7. For cursor 13, column 6 gives left
                // x-65+108+6-50 = x-1 and top y+18.
                if(GameState.cursor % 7 == 6)
                {
                    drawPanel(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 6) - 50, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6), 50, 42, 1);
                    // The entry at subCursor is drawn white and the others grey 135. The same
                    // pattern repeats for every entry below.
                    if(GameState.subCursor == 0)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    int itemValue = GameState.items[GameState.cursor + 7 * scrollRow].id;
                    // Entry baselines sit at +9, +23 (9*2+5) and +37 (9*3+10) below the panel top,
                    // 14 px apart. The 42 px panel height is sized for three entries.
                    TextRenderer.drawCenteredText(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8) - 50 + 2, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    if(GameState.subCursor == 1)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8) - 50 + 2, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 2 + 5, "\u8be6\u7ec6\u60c5\u62a5".toCharArray(), 0);
                    if(GameState.subCursor == 2)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8) - 50 + 2, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 3 + 10, "\u4e22\u5f03".toCharArray(), 0);
                } else
                {
                    // Columns 0 to 5 open the menu to the right of the slot, at the same origin
                    // without the -50 shift.
                    drawPanel((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 6, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6), 50, 42, 1);
                    if(GameState.subCursor == 0)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    int itemValue = GameState.items[GameState.cursor + 7 * scrollRow].id;
                    TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8 + 2, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    if(GameState.subCursor == 1)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8 + 2, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 2 + 5, "\u8be6\u7ec6\u4fe1\u606f".toCharArray(), 0);
                    if(GameState.subCursor == 2)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8 + 2, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 3 + 10, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else
            if(GameState.itemDefs[slot].category == 0 || GameState.itemDefs[slot].category == 1)
            {
                // Types 0 and 1 get a three-entry menu. The panel is 62 x 44 and starts 1 px up
                // and left of the slot origin.
                if(GameState.cursor % 7 == 6)
                {
                    drawPanel((((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 6) - 60) - 1, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) - 1, 62, 44, 1);
                    if(GameState.subCursor == 0)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8) - 60, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if(GameState.subCursor == 1)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8) - 60, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 2 + 5, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if(GameState.subCursor == 2)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8) - 60, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 3 + 10, "\u4e22\u5f03".toCharArray(), 0);
                } else
                {
                    drawPanel((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 6 - 1, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) - 1, 62, 44, 1);
                    if(GameState.subCursor == 0)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if(GameState.subCursor == 1)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 2 + 5, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if(GameState.subCursor == 2)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 3 + 10, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else
            if(GameState.itemDefs[slot].category == 2)
            {
                // Type 2 has two entries, so the panel height drops to 30.
                if(GameState.cursor % 7 == 6)
                {
                    drawPanel((((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 6) - 60) - 1, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) - 1, 62, 30, 1);
                    if(GameState.subCursor == 0)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8) - 60, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if(GameState.subCursor == 1)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8) - 60, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 2 + 5, "\u4e22\u5f03".toCharArray(), 0);
                } else
                {
                    drawPanel((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 6 - 1, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) - 1, 62, 30, 1);
                    if(GameState.subCursor == 0)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if(GameState.subCursor == 1)
                    {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else
                    {
                        context.imageUtil.setColorRgb(135, 135, 135);
                    }
                    TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 * 2 + 5, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else
            if(GameState.cursor % 7 == 6)
            {
                // Every other type gets a single-entry 40 x 14 panel. In the last column it is
                // shifted left by its own width.
                drawPanel(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 6) - 40, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6), 40, 14, 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8) - 40, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9, "\u4e22\u5f03".toCharArray(), 0);
            } else
            {
                drawPanel((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 6, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6), 40, 14, 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText((GameState.centerX - 65) + (GameState.cursor % 7) * 18 + 8 + 8, ((GameState.centerY - 6) + ((GameState.cursor / 7) * 18) + 6) + 9 + 1, "\u4e22\u5f03".toCharArray(), 0);
            }
        }
    }

    /*
     * Reads the scroll offset (scrollRow), the item being moved (swapFrom) and the discard amount
     * (cursorIndex) used by the bag drawing.
     */

    /**
     * Draws the bag screen: a detail panel for the selected item, the scrolled grid of slots with
     * icons, cooldowns and usability shading, the scroll bar, the footer and an optional discard
     * prompt. Shapes.fill and text both use the last colour set.
     */
    private void drawBag() {
        int itemID1 = 0;
        drawLevelIndicator();
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        if (GameState.cursor >= 0) {
            // cursor is the cell inside the visible 7x4 window, so the scroll offset is added to
            // reach the item. With scrollRow 2 and cursor 10 this is item 24. A negative cursor means
            // no cell is selected.
            int selected = 7 * scrollRow + GameState.cursor;
            // itemID1 indexes weapons for kind 1 and itemDefs for kind 2; it stays 0 when
            // nothing is selected.
            itemID1 = GameState.items[selected].id;
            if (GameState.items[selected].kind == 1) {
                // equipment details
                // The quality colour chain is repeated for the level cap below; change both
                // together. Qualities other than 2–4 are white.
                if (GameState.items[selected].quality == 2) {
                    context.imageUtil.setColorRgb(255, 255, 0);
                } else if (GameState.items[selected].quality == 3) {
                    context.imageUtil.setColorRgb(0, 255, 0);
                } else if (GameState.items[selected].quality == 4) {
                    context.imageUtil.setColorRgb(0, 255, 255);
                } else {
                    context.imageUtil.setColorRgb(255, 255, 255);
                }
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 50, GameState.weapons[itemID1].name.toCharArray(), 0);
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX + 19, GameState.centerY - 50, "等级".toCharArray(), 0);
                context.imageUtil.setColorRgb(255, 255, 255);
                char tempStr[] = GameState.padLeft(2, String.valueOf(GameState.items[selected].level)).toCharArray();
                // The slash and the cap are placed from measured text widths, so the level may
                // have any width.
                TextRenderer.drawCenteredText(GameState.centerX + 34 + 10, GameState.centerY - 50, tempStr, 0);
                int levelWidth = BattleTurn.findIdByName(tempStr);
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX + 34 + 10 + levelWidth, GameState.centerY - 50, "/".toCharArray(), 0);
                int slashWidth = BattleTurn.findIdByName("/".toCharArray());
                tempStr = GameState.padLeft(2, String.valueOf(GameState.items[selected].limit)).toCharArray();
                if (GameState.items[selected].quality == 2) {
                    context.imageUtil.setColorRgb(255, 255, 0);
                } else if (GameState.items[selected].quality == 3) {
                    context.imageUtil.setColorRgb(0, 255, 0);
                } else if (GameState.items[selected].quality == 4) {
                    context.imageUtil.setColorRgb(0, 255, 255);
                } else {
                    context.imageUtil.setColorRgb(255, 255, 255);
                }
                TextRenderer.drawCenteredText(GameState.centerX + 34 + 10 + levelWidth + slashWidth, GameState.centerY - 50, tempStr, 0);
                // Slots below 10 are laid out as weapons, the rest as armour.
                if (GameState.weapons[itemID1].category < 10) {
                    // weapon
                    context.imageUtil.setColorRgb(255, 210, 112);
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, "攻击 ".toCharArray(), 0);
                    int attackWidth = BattleTurn.findIdByName("攻击 ".toCharArray());
                    context.imageUtil.setColorRgb(255, 255, 255);
                    String tempStr1 = new StringBuffer(GameState.padLeft(3, String.valueOf(GameState.weapons[itemID1].attackMin))).append("~").append(String.valueOf(GameState.weapons[itemID1].attackMax)).toString();
                    char ret[] = tempStr1.toCharArray();
                    TextRenderer.drawCenteredText(GameState.centerX - 66 + attackWidth, GameState.centerY - 34, ret, 0);
                    if (GameState.weapons[itemID1].magicMin > 0 || GameState.weapons[itemID1].magicMax > 0) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "魔攻".toCharArray(), 0);
                        int labelWidth = BattleTurn.findIdByName("魔攻".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        tempStr1 = new StringBuffer(GameState.padLeft(3, String.valueOf(GameState.weapons[itemID1].magicMin))).append("~").append(String.valueOf(GameState.weapons[itemID1].magicMax)).toString();
                        ret = tempStr1.toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + labelWidth, GameState.centerY - 18, ret, 0);
                    } else if (GameState.weapons[itemID1].critical > 0 && GameState.weapons[itemID1].critical >= GameState.weapons[itemID1].accuracy && GameState.weapons[itemID1].critical >= GameState.weapons[itemID1].evasion) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "暴击".toCharArray(), 0);
                        int labelWidth = BattleTurn.findIdByName("暴击".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        tempStr1 = GameState.padLeft(3, String.valueOf(GameState.weapons[itemID1].critical));
                        ret = tempStr1.toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + labelWidth, GameState.centerY - 18, ret, 0);
                    } else if (GameState.weapons[itemID1].accuracy > 0 && GameState.weapons[itemID1].accuracy >= GameState.weapons[itemID1].critical && GameState.weapons[itemID1].accuracy >= GameState.weapons[itemID1].evasion) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "精准".toCharArray(), 0);
                        int labelWidth = BattleTurn.findIdByName("精准".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        tempStr1 = GameState.padLeft(3, String.valueOf(GameState.weapons[itemID1].accuracy));
                        ret = tempStr1.toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + labelWidth, GameState.centerY - 18, ret, 0);
                    } else if (GameState.weapons[itemID1].evasion > 0 && GameState.weapons[itemID1].evasion >= GameState.weapons[itemID1].critical && GameState.weapons[itemID1].evasion >= GameState.weapons[itemID1].accuracy) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
                        int labelWidth = BattleTurn.findIdByName("闪避".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        tempStr1 = GameState.padLeft(3, String.valueOf(GameState.weapons[itemID1].evasion));
                        ret = tempStr1.toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + labelWidth, GameState.centerY - 18, ret, 0);
                    }
                } else {
                    // armour
                    context.imageUtil.setColorRgb(255, 210, 112);
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, "防御 ".toCharArray(), 0);
                    int defenseWidth = BattleTurn.findIdByName("防御 ".toCharArray());
                    context.imageUtil.setColorRgb(255, 255, 255);
                    String tempStr7 = GameState.padLeft(3, String.valueOf(GameState.weapons[itemID1].defense));
                    char ret1[] = tempStr7.toCharArray();
                    TextRenderer.drawCenteredText(GameState.centerX - 66 + defenseWidth, GameState.centerY - 34, ret1, 0);
                    // Magic defence takes the second line ahead of evasion; neither is shown when
                    // both are zero.
                    if (GameState.weapons[itemID1].magicDefense > 0) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "魔防".toCharArray(), 0);
                        int labelWidth = BattleTurn.findIdByName("魔防".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        tempStr7 = GameState.padLeft(3, String.valueOf(GameState.weapons[itemID1].magicDefense));
                        ret1 = tempStr7.toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + labelWidth, GameState.centerY - 18, ret1, 0);
                    } else if (GameState.weapons[itemID1].evasion > 0) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
                        int labelWidth = BattleTurn.findIdByName("闪避".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        tempStr7 = GameState.padLeft(3, String.valueOf(GameState.weapons[itemID1].evasion));
                        ret1 = tempStr7.toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + labelWidth, GameState.centerY - 18, ret1, 0);
                    }
                }
                if (GameState.items[selected].rank > 0) {
                    // Rank badges are 15 px apart on the sheet, starting at rank 1; rank 0 draws
                    // none.
                    context.imageUtil.drawSprite(GameState.centerX + 46 + 1, (GameState.centerY - 42) + 1, 14, 14, GameState.uiImage, 15 * (GameState.items[selected].rank - 1), 230, 0, 0, 0);
                }
                context.imageUtil.setColorRgb(0, 0, 0);
                ImageTools.fillRectAlpha((GameState.centerX + 32) - 4, GameState.centerY - 42, 16, 16, 0);
                context.imageUtil.drawSprite((GameState.centerX + 33) - 4, (GameState.centerY - 41), 14,
                        14, GameState.itemIcons, (GameState.weapons[GameState.items[selected].id].icon % 10) * 15,
                        (GameState.weapons[GameState.items[selected].id].icon / 10) * 15, 0, 0, 0);
                // socket slots: below 99 holds a gem, 99 is an empty socket
                for (int slot = 0; slot < 3; slot++) {
                    if (GameState.items[selected].sockets[slot] >= 0 && GameState.items[selected].sockets[slot] < 99) {
                        context.imageUtil.drawSprite(((GameState.centerX + 34) + slot * 10) - 3, (GameState.centerY - 23), 8,
                                8, GameState.uiImage, 67, 66, 0, 0, 0);
                        // Gem art sits one pixel inside the socket frame drawn above. Its x is 98
                        // + (icon - 66) * 6 + 8, so icon 68 gives 118. Socket values 0–98 index
                        // GameState.gems; any other value except 99 draws nothing.
                        context.imageUtil.drawSprite(((GameState.centerX + 34) + slot * 10) - 3 + 1, (GameState.centerY - 23) + 1, 6,
                                6, GameState.uiImage, 98 + (GameState.itemDefs[GameState.gems[GameState.items[selected].sockets[slot]].defIndex].icon - 66) * 6 + 8, 225, 0, 0, 0);
                    } else if (GameState.items[selected].sockets[slot] == 99) {
                        context.imageUtil.drawSprite(((GameState.centerX + 34) + slot * 10) - 3, (GameState.centerY - 23), 8,
                                8, GameState.uiImage, 67, 66, 0, 0, 0);
                    }
                }
            } else if (GameState.items[selected].kind == 2) {
                drawItemInfo(selected, itemID1);
            }
        }
        // slot backgrounds: used slots, then free capacity
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 7; col++) {
                // Cells below itemCount get the used-slot tile, cells below capacity the empty
                // tile, and cells past capacity stay blank.
                if (7 * (row + scrollRow) + col < GameState.itemCount) {
                    context.imageUtil.drawSprite((GameState.centerX - 65) + col * 18, (GameState.centerY - 6) + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                } else if (7 * (row + scrollRow) + col < GameState.baseBagCapacity + GameState.bagExpansions * GameState.bagExpansionSize) {
                    context.imageUtil.drawSprite((GameState.centerX - 65) + col * 18, (GameState.centerY - 6) + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);
                }
            }
        }
        // Drawn after the backgrounds and before the icons, so the icon shows on top of the
        // cursor.
        if (GameState.cursor >= 0) {
            // cursor % 7 and cursor / 7 give the window column and row; cursor 10 lands in column 3, row
            // 1.
            context.imageUtil.drawSprite((GameState.centerX - 65) + (GameState.cursor % 7) * 18, (GameState.centerY - 6) + (GameState.cursor / 7) * 18, 16,
                    16, GameState.uiImage, 0, 62, 0, 0, 0);
        }
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 7; col++) {
                if (7 * (row + scrollRow) + col < GameState.itemCount) {
                    if (swapFrom >= 0 && swapFrom == 7 * (row + scrollRow) + col) {
                        context.imageUtil.setColorRgb(0, 255, 0);
                        ImageTools.drawRectOutline((GameState.centerX - 65) + col * 18, (GameState.centerY - 6) + row * 18, 16, 16);
                    }
                    if (GameState.items[7 * (row + scrollRow) + col].kind == 2) {
                        context.imageUtil.drawSprite((GameState.centerX - 64) + col * 18, (GameState.centerY - 5) + row * 18, 14,
                                14, GameState.itemIcons, (GameState.itemDefs[GameState.items[7 * (row + scrollRow) + col].id].icon % 10) * 15, (GameState.itemDefs[GameState.items[7 * (row + scrollRow) + col].id].icon / 10) * 15, 0, 0, 0);
                    } else {
                        context.imageUtil.drawSprite((GameState.centerX - 64) + col * 18, (GameState.centerY - 5) + row * 18, 14,
                                14, GameState.itemIcons, (GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].icon % 10) * 15, (GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].icon / 10) * 15, 0, 0, 0);
                        // darken equipment the current class cannot use
                        if ((GameState.jobClass != 0 || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 0)
                                && (GameState.jobClass != 1
                                    || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank > 1 && GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 3)
                                && (GameState.jobClass != 2
                                    || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank > 2 && GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 3 && GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 6)
                                && (GameState.jobClass != 3
                                    || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank > 1 && GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 4)
                                && (GameState.jobClass != 4
                                    || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank > 2 && GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 4 && GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 7)
                                && (GameState.jobClass != 5 || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].category == 2 || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].category == 3
                                    || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank > 1 && GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 5)
                                && (GameState.jobClass != 6 || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].category == 2 || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].category == 3
                                    || GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank > 2 && GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 5 && GameState.weapons[GameState.items[7 * (row + scrollRow) + col].id].rank != 8)) {
                            context.imageUtil.setColorRgb(0, 0, 0);
                            ImageTools.fillRectAlpha((GameState.centerX - 64) + col * 18, (GameState.centerY - 5) + row * 18, 14,
                                    14, 3);
                        }
                    }
                    // An equipped mark replaces the count and cooldown overlay for that cell.
                    if (GameState.items[7 * (row + scrollRow) + col].equipped == 1) {
                        context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(((GameState.centerX - 65) + col * 18 + 9) - 3,
                                ((GameState.centerY - 6) + row * 18) + 12, "◎".toCharArray(), 0);
                    } else if (GameState.items[7 * (row + scrollRow) + col].kind == 2) {
                        // cooldown overlay for consumables
                        context.imageUtil.setColorRgb(0, 0, 0);
                        if ((GameState.items[7 * (row + scrollRow) + col].id >= 0 && GameState.items[7 * (row + scrollRow) + col].id <= 2)
                                || (GameState.items[7 * (row + scrollRow) + col].id >= 6 && GameState.items[7 * (row + scrollRow) + col].id <= 7)
                                || GameState.items[7 * (row + scrollRow) + col].id == 10) {
                            if (GameState.itemCooldowns[0] > 0 && GameState.itemCooldownMax[0] > 0) {
                                // The shaded height is 14 * remaining / max, drawn one pixel
                                // taller and higher. With cooldown 5 of 10 it covers 8 px starting
                                // 6 px down, shrinking as the cooldown runs out. The cooldownMax
                                // test keeps the division off zero.
                                ImageTools.fillRectAlpha((GameState.centerX - 64) + col * 18, ((GameState.centerY - 4) + row * 18 + (14 - (14 * GameState.itemCooldowns[0]) / GameState.itemCooldownMax[0])) - 1, 14, (14 * GameState.itemCooldowns[0]) / GameState.itemCooldownMax[0] + 1, 2);
                            }
                        } else if (GameState.items[7 * (row + scrollRow) + col].id >= 18 && GameState.items[7 * (row + scrollRow) + col].id <= 27) {
                            if (GameState.itemCooldowns[1] > 0 && GameState.itemCooldownMax[1] > 0) {
                                ImageTools.fillRectAlpha((GameState.centerX - 64) + col * 18, ((GameState.centerY - 4) + row * 18 + (14 - (14 * GameState.itemCooldowns[1]) / GameState.itemCooldownMax[1])) - 1, 14, (14 * GameState.itemCooldowns[1]) / GameState.itemCooldownMax[1] + 1, 2);
                            }
                        } else if (GameState.items[7 * (row + scrollRow) + col].id >= 28 && GameState.items[7 * (row + scrollRow) + col].id <= 41 && GameState.itemCooldowns[2] > 0 && GameState.itemCooldownMax[2] > 0) {
                            ImageTools.fillRectAlpha((GameState.centerX - 64) + col * 18, ((GameState.centerY - 4) + row * 18 + (14 - (14 * GameState.itemCooldowns[2]) / GameState.itemCooldownMax[2])) - 1, 14, (14 * GameState.itemCooldowns[2]) / GameState.itemCooldownMax[2] + 1, 2);
                        }
                        // This channel is tested apart from the chain above, but its ids (3–5,
                        // 8–9) don't overlap those ranges, so an icon gets at most one overlay.
                        if ((GameState.items[7 * (row + scrollRow) + col].id >= 3 && GameState.items[7 * (row + scrollRow) + col].id <= 5)
                                || (GameState.items[7 * (row + scrollRow) + col].id >= 8 && GameState.items[7 * (row + scrollRow) + col].id <= 9)) {
                            if (GameState.itemCooldowns[3] > 0 && GameState.itemCooldownMax[3] > 0) {
                                ImageTools.fillRectAlpha((GameState.centerX - 64) + col * 18, ((GameState.centerY - 4) + row * 18 + (14 - (14 * GameState.itemCooldowns[3]) / GameState.itemCooldownMax[3])) - 1, 14, (14 * GameState.itemCooldowns[3]) / GameState.itemCooldownMax[3] + 1, 2);
                            }
                        }
                        context.imageUtil.drawSmallNumber((GameState.centerX - 65) + col * 18 + 14, (GameState.centerY - 6) + row * 18 + 16, GameState.items[7 * (row + scrollRow) + col].quantity, 0);
                    }
                }
            }
        }
        // scroll bar
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha((GameState.centerX + 63), GameState.centerY - 6, 4, 70, 0);
        context.imageUtil.setColorRgb(142, 69, 0);
        // Thumb height is 70 / (scrollOffset + 1) in integer division, offset by scrollRow thumb heights.
        // With scrollOffset 4 and scrollRow 2 it is 14 px tall at y - 6 + 28. The remainder is lost, so
        // with scrollOffset 2 the thumb is 23 px and the last one ends at 69, not 70. scrollOffset must never be
        // -1, or this divides by zero.
        ImageTools.fillRectAlpha((GameState.centerX + 63), (GameState.centerY - 6) + (70 / (scrollOffset + 1)) * scrollRow, 4, 70 / (scrollOffset + 1), 0);
        context.imageUtil.setColorRgb(255, 219, 52);
        ImageTools.fillRectAlpha((GameState.centerX + 64), (GameState.centerY - 6) + (70 / (scrollOffset + 1)) * scrollRow, 1, 70 / (scrollOffset + 1), 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        // With no selection the footer shows used slots against capacity; with one it shows the
        // 1-based position of the selected cell.
        if (GameState.cursor < 0) {
            TextRenderer.drawCenteredText((GameState.centerX + 26) - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 255);
            String tempStr12 = new StringBuffer(GameState.padLeft(2, String.valueOf(GameState.itemCount))).append("/").toString();
            char ret2[] = tempStr12.toCharArray();
            TextRenderer.drawCenteredText((GameState.centerX - 16) - 30, GameState.centerY + 76, ret2, 0);
            context.imageUtil.setColorRgb(0, 255, 255);
            String tempStr11 = GameState.padLeft(2, String.valueOf(GameState.baseBagCapacity + GameState.bagExpansions * GameState.bagExpansionSize));
            char ret3[] = tempStr11.toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 30, GameState.centerY + 76, ret3, 0);
        } else {
            // Only the right-hand label differs while an item is being moved.
            if (swapFrom >= 0) {
                context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 76, "*:移动".toCharArray(), 0);
                context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText((GameState.centerX + 22) - 22 + 37 + 6, GameState.centerY + 76 + 1, "取消".toCharArray(), 0);
            } else {
                context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 76, "*:移动".toCharArray(), 0);
                context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText((GameState.centerX + 26) - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
            }
            context.imageUtil.setColorRgb(255, 255, 255);
            String tempStr14 = new StringBuffer(GameState.padLeft(2, String.valueOf(GameState.cursor + 7 * scrollRow + 1))).append("/").toString();
            char ret4[] = tempStr14.toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 16, GameState.centerY + 76, ret4, 0);
            context.imageUtil.setColorRgb(0, 255, 255);
            String tempStr13 = GameState.padLeft(2, String.valueOf(GameState.baseBagCapacity + GameState.bagExpansions * GameState.bagExpansionSize));
            char ret5[] = tempStr13.toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 76, ret5, 0);
        }
        // discard confirmation
        if (GameState.menuPage == 9) {
            // Reads the selected item without testing cursor, so menuPage 9 must only be set while
            // a cell is selected. itemID1 is the one set above for that cell.
            drawPanel(GameState.centerX - 45, GameState.centerY - 30, 90, 60, 1);
            context.imageUtil.setColorRgb(255, 210, 112);
            if (GameState.items[GameState.cursor + 7 * scrollRow].kind == 2) {
                // For consumables the confirmation shows cursorIndex as the amount to drop.
                String tempStr15 = new StringBuffer("数量").append(GameState.padLeft(2, String.valueOf(cursorIndex))).toString();
                char ret6[] = tempStr15.toCharArray();
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY - 20) + 4, ret6, 1);
            } else {
                String tempStr16 = String.valueOf(GameState.weapons[itemID1].name).trim();
                char ret7[] = tempStr16.toCharArray();
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY - 20) + 4, ret7, 1);
            }
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "确定丢弃?".toCharArray(), 1);
            context.imageUtil.setColorRgb(255, 0, 0);
            TextRenderer.drawCenteredText((GameState.centerX - 40) + 10, GameState.centerY + 20, "丢弃".toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText((GameState.centerX + 22) - 6, GameState.centerY + 20, "返回".toCharArray(), 0);
        }
        // Receives itemID1 even when nothing is selected, in which case it is 0.
        drawContextMenu(itemID1);
    }

    /*
     * Skill panel of the main menu. initSlotStates fills the slot tables from GameState, and
     * drawSkillPanel draws them. Slot index selects a cell: 0..5 is the first row, 6..11 the second
     * row, and 12 and up the passive row.
     */
  // Active skills fill slots 0..11, passive skills start at slot 12.
  // Slot state: -1 empty, 0 locked, 1 learnable, 2 learned.
  private void initSlotStates() {
    // One flag per prerequisite position. A skill becomes learnable only when all three flags are
    // 1.
    int[] hits = new int[3];
      // Resets every slot, so a slot not refilled below stays empty (-1).
      for ( int i = 0; i < 20; i++ ) {
          this.cellIndexes[i] = -1;
          this.baseStats[i] = 0;
          this.itemSlots[i] = -1;
      }
      this.slotCount = 0;
      for ( int i = 0; i < GameState.skills.length; i++ ) {
          // Class filter. Classes 1, 3 and 5 take skills for requirement 0 plus their own. Class 2
          // also takes 1, class 4 also takes 3, and class 6 also takes 5. The passive loop repeats
          // the same filter with type 2.
          if ( GameState.skills[i].type == 1 && GameState.jobClass == 0 && GameState.skills[i].jobRequirement == 0 || GameState.skills[i].type == 1 && GameState.jobClass == 1 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 1 ) || GameState.skills[i].type == 1 && GameState.jobClass == 2 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 1 || GameState.skills[i].jobRequirement == 2 ) || GameState.skills[i].type == 1 && GameState.jobClass == 3 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 3 ) || GameState.skills[i].type == 1 && GameState.jobClass == 4 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 3 || GameState.skills[i].jobRequirement == 4 ) || GameState.skills[i].type == 1 && GameState.jobClass == 5 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 5 ) || GameState.skills[i].type == 1 && GameState.jobClass == 6 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 5 || GameState.skills[i].jobRequirement == 6 ) ) {
          // Active matches are written from slot 0 and must number at most 12, or they run into
          // the passive slots.
          this.cellIndexes[this.slotCount] = i;
          hits[0] = 0;
          hits[1] = 0;
          hits[2] = 0;
          // Starts as locked. It is raised to 2 if the skill is found learned, or to 1 if all
          // prerequisites are met.
          this.itemSlots[this.slotCount] = 0;
        for ( int j = 0; j < GameState.slotCount; j++ ) {
          if (  GameState.skillSlots[j].skillId == i  ) {
                this.baseStats[this.slotCount] = j;
                this.itemSlots[this.slotCount] = 2;
                // Stops at the matching learned entry. The flags may be left partial, but state 2
                // already wins over the check below.
                break;
            }
            for ( int t = 0; t < 3; t++ ) {
                if( GameState.skillSlots[j].skillId != -1 ){
                // An unused prerequisite (-1) counts as met, but only while scanning a learned
                // entry whose skillId is not -1. With no such entries, every flag stays 0 and the
                // slot stays locked.
                if(  GameState.skills[i].requiredSkills[t]  == -1  ) {
                  hits[t] = 1;
                } else if( GameState.skillSlots[j].skillId != -1 && GameState.skills[i].requiredSkills[t] == GameState.skillSlots[j].skillId && GameState.skills[i].requiredLevels[t] <= GameState.skillSlots[j].level ) {
                  hits[t] = 1;
                }
              }
            }
          }
          if (  hits[0] == 1 && hits[1] == 1 && hits[2] == 1 ) {
            // Keeps a learned slot at 2 even when its prerequisites are also met.
            if( itemSlots[this.slotCount] != 2)
                this.itemSlots[this.slotCount] = 1;
            }
          this.slotCount++;
        }
      }
      // Keeps the active count before slotCount becomes the passive write cursor. Afterwards
      // slotCount is 12 plus the passive count. For example, 3 passives give 15.
      this.activeSlotCount = this.slotCount;
      this.slotCount = 12;
      for ( int i = 0; i < GameState.skills.length; i++ ) {
          if ( GameState.skills[i].type == 2 && GameState.jobClass == 0 && GameState.skills[i].jobRequirement == 0 || GameState.skills[i].type == 2 && GameState.jobClass == 1 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 1 ) || GameState.skills[i].type == 2 && GameState.jobClass == 2 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 1 || GameState.skills[i].jobRequirement == 2 ) || GameState.skills[i].type == 2 && GameState.jobClass == 3 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 3 ) || GameState.skills[i].type == 2 && GameState.jobClass == 4 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 3 || GameState.skills[i].jobRequirement == 4 ) || GameState.skills[i].type == 2 && GameState.jobClass == 5 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 5 ) || GameState.skills[i].type == 2 && GameState.jobClass == 6 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 5 || GameState.skills[i].jobRequirement == 6 ) ) {
          // Passive slots run from 12 to 19, so at most 8 passive matches fit the 20-entry tables.
          this.cellIndexes[this.slotCount] = i;
          hits[0] = 0;
          hits[1] = 0;
          hits[2] = 0;
            this.itemSlots[this.slotCount] = 0;
            for ( int j = 0; j < GameState.slotCount; j++ ) {
              if (  GameState.skillSlots[j].skillId == i  ) {
                this.baseStats[this.slotCount] = j;
                this.itemSlots[this.slotCount] = 2;
                break;
            }
            for ( int t = 0; t < 3; t++ ) {
              if( GameState.skillSlots[j].skillId != -1 && GameState.skills[i].requiredSkills[t] == -1 ) {
                hits[t] = 1;
                } else if( GameState.skillSlots[j].skillId != -1 && GameState.skills[i].requiredSkills[t] == GameState.skillSlots[j].skillId && GameState.skills[i].requiredLevels[t] <= GameState.skillSlots[j].level ) {
                  hits[t] = 1;
                }
              }
            }
            if (  hits[0] == 1 && hits[1] == 1 && hits[2] == 1 ) {
            if( itemSlots[this.slotCount] != 2)
                this.itemSlots[this.slotCount] = 1;
            }
            this.slotCount++;
        }
    }
  }
  /**
   * Draws the frame, the three icon rows, and the detail text for GameState.cursor. When
   * menuPage is 21, it also draws the action popup beside the selected cell.
   */
  private void drawSkillPanel() {
   drawLevelIndicator();
    context.imageUtil.setColorRgb( 0, 0, 0 );
    ImageTools.fillRectAlpha( GameState.centerX - 69, GameState.centerY - 63, 81, 14, 5 );
     ImageTools.fillRectAlpha( GameState.centerX - 69 + 82, GameState.centerY - 63, 56, 14, 5 );
     // The main box spans x-69 to x+69, which is 138 px wide. The popups below are kept inside
     // this width.
     ImageTools.fillRectAlpha( GameState.centerX - 69, GameState.centerY - 48, 138, 60, 5 );
     ImageTools.fillRectAlpha( GameState.centerX - 69, GameState.centerY - 3 + 16, 138, 15, 5 );
   ImageTools.fillRectAlpha( GameState.centerX - 69, GameState.centerY + 13 + 16, 138, 39, 5 );
   context.imageUtil.setColorRgb(255, 210, 112);
   TextRenderer.drawCenteredText( GameState.centerX - 63, GameState.centerY - 54, "\u6280\u80fd\u70b9:".toCharArray(), 0 );
   int width = BattleTurn.findIdByName( "\u6280\u80fd\u70b9:".toCharArray() );
   // The points value is drawn right after the label, using its measured width.
   char[] points = GameState.padLeft(2, String.valueOf(GameState.skillPoints)).toCharArray();
   context.imageUtil.setColorRgb(255, 255, 255);
   TextRenderer.drawCenteredText( GameState.centerX - 63 + width, GameState.centerY - 54, points, 0 );
   for (int i = 0; i < 6; i++) {
     context.imageUtil.setColorRgb( 0, 0, 0 );
     // Cells are 16 px with a 19 px pitch. For example, column 5 starts at x-65+95 = x+30 and ends
     // at x+46.
     ImageTools.fillRectAlpha( GameState.centerX - 65 + i * 19, GameState.centerY - 45, 16, 16, 0 );
     if (  this.itemSlots[i] >= 0 ) {
       context.imageUtil.drawSprite( GameState.centerX - 65 + i * 19, GameState.centerY - 45, 16, 16, 	GameState.uiImage, 0, 62, 0, 0, 0 );
      // The icon sheet is a grid 13 cells wide with a 15 px pitch, and skill id 4 maps to cell 0.
      // For example, id 21 gives 17, which is column 4, row 1, at source (60, 15). Ids below 4
      // would give negative offsets.
      context.imageUtil.drawSprite( GameState.centerX - 64 + i * 19, GameState.centerY - 44, 14, 14, GameState.skillIcons, 	( this.cellIndexes[i] -	4 ) % 13 * 15, ( this.cellIndexes[i] -	4 ) / 13 * 15, 0, 0, 0 );
     }
      // Active row marks: learnable cells get a blue outline in style 3, and locked cells a black
      // one in style 1.
      if (  i < this.slotCount && this.itemSlots[i] == 1 ) {
        context.imageUtil.setColorRgb(0, 0, 255);
        ImageTools.fillRectAlpha(GameState.centerX - 65 + i * 19, GameState.centerY - 45, 16, 16, 3);
      }
      else if (  i < this.slotCount && this.itemSlots[i] == 0 ) {
        context.imageUtil.setColorRgb( 0, 0, 0 );
        ImageTools.fillRectAlpha(GameState.centerX - 65 + i * 19, GameState.centerY - 45, 16, 16, 1);
      }
    }
     // The second row's background is always 6 cells, even when fewer active skills fill it.
     for (int i = 0; i < 6; i++) {
       context.imageUtil.setColorRgb( 0, 0, 0 );
       ImageTools.fillRectAlpha( GameState.centerX - 65 + i * 19, GameState.centerY - 45 + 19, 16, 16, 0 );
     }
     if (  this.activeSlotCount > 6 ) {
       // The second row shows active slots 6 to activeSlotCount-1, at most 6 of them.
       for (int i = 0; i <  this.activeSlotCount - 6; i++) {
         if (   this.itemSlots[i + 6] >= 0 ) {
           context.imageUtil.drawSprite( GameState.centerX - 65 + i * 19, GameState.centerY - 45 + 19, 16, 16, 		GameState.uiImage, 0, 62, 0, 0, 0 );
           context.imageUtil.drawSprite( GameState.centerX - 64 + i * 19, GameState.centerY - 44 + 19, 14, 14, 		GameState.skillIcons, 		 ( this.cellIndexes[i + 6] - 4 ) % 13 * 15, 		 ( this.cellIndexes[i + 6] - 4 ) / 13 * 15, 0, 0, 0 );
         }
         if (  i + 6 < this.slotCount && this.itemSlots[i + 6] == 1 ) {
           context.imageUtil.setColorRgb(0, 0, 255);
           ImageTools.fillRectAlpha(GameState.centerX - 65 + i * 19, GameState.centerY - 45 +19, 16, 16, 3);
         }
         else if (  i + 6 < this.slotCount && this.itemSlots[i + 6] == 0 ) {
           context.imageUtil.setColorRgb( 0, 0, 0 );
           ImageTools.fillRectAlpha(GameState.centerX - 65 + i * 19, GameState.centerY - 45 +19, 16, 16, 1);
         }
       }
   }
     // The passive row draws slots 12..18. It is 7 cells wide, one more than the active rows.
     for (int i = 0; i < 7; i++) {
       context.imageUtil.setColorRgb( 0, 0, 0 );
       ImageTools.fillRectAlpha( GameState.centerX - 65 + i * 19, GameState.centerY - 45 + 38, 16, 16, 0 );
       if (  this.itemSlots[i + 12] >= 0 ) {
         context.imageUtil.drawSprite( GameState.centerX - 65 + i * 19, GameState.centerY - 45 + 38, 16, 16, 		GameState.uiImage, 0, 62, 0, 0, 0 );
         context.imageUtil.drawSprite( GameState.centerX - 64 + i * 19, GameState.centerY - 44 + 38, 14, 14, 		GameState.skillIcons, 		 ( this.cellIndexes[i + 12] - 4 ) % 13 * 15, 		 ( this.cellIndexes[i + 12] - 4 ) / 13 * 15, 0, 0, 0 );
       }
       // Passive marks differ from the active rows: learnable cells are black in style 2, and
       // locked cells red in style 3.
       if (  i < this.slotCount && this.itemSlots[i + 12] == 1 ) {
         context.imageUtil.setColorRgb(0, 0, 0);
         ImageTools.fillRectAlpha(GameState.centerX - 65 + i * 19, GameState.centerY - 45 + 38, 16, 16, 2);
       } else if (  i < this.slotCount && this.itemSlots[i + 12] == 0 ) {
         context.imageUtil.setColorRgb(255, 0, 0);
         ImageTools.fillRectAlpha(GameState.centerX - 65 + i * 19, GameState.centerY - 45 + 38, 16, 16, 3);
       }
   }
   // Picks the row from the slot index. An index from activeSlotCount to 11 falls to the passive
   // branch with a negative column, so selectedSkill must avoid that range.
   if ( GameState.cursor >= 0 ) {
     context.imageUtil.setColorRgb( 255, 255, 0 );
     if ( GameState.cursor < 6 ) {
       context.imageUtil.setColorRgb(255, 219, 7);
       TextRenderer.drawCenteredText( GameState.centerX + 40, GameState.centerY - 54, "\u4e3b\u52a8".toCharArray(), 1 );
       ImageTools.drawRectOutline( GameState.centerX - 65 + GameState.cursor * 19, GameState.centerY - 45, 16, 16 );
     } else if ( this.activeSlotCount > 6 && GameState.cursor < this.activeSlotCount ) {
       context.imageUtil.setColorRgb(255, 219, 7);
       TextRenderer.drawCenteredText( GameState.centerX + 40, GameState.centerY - 54, "\u4e3b\u52a8".toCharArray(), 1 );
       ImageTools.drawRectOutline(GameState.centerX - 65 + (GameState.cursor-6) * 19, GameState.centerY - 45 + 19, 16, 16);
     } else {
       context.imageUtil.setColorRgb(255, 219, 7);
       TextRenderer.drawCenteredText( GameState.centerX + 40, GameState.centerY - 54, "\u88ab\u52a8\u7684".toCharArray(), 1 );
       ImageTools.drawRectOutline(GameState.centerX - 65 + (GameState.cursor-12) * 19, GameState.centerY - 45 + 38, 16, 16);
     }
   }
    if ( GameState.cursor >= 0 ) 
    {
      context.imageUtil.setColorRgb( 255, 210, 112 );
      // The selected slot must hold a skill id. A -1 here would index skills[-1].
      TextRenderer.drawCenteredText( GameState.centerX - 64, GameState.centerY + 7 + 16, GameState.skills[ cellIndexes[GameState.cursor]].name.toCharArray(), 0 );
      if (  GameState.skills[ cellIndexes[GameState.cursor]].type == 1 ) 
      {
        context.imageUtil.setColorRgb( 0, 255, 0 );
        // Up to four combo entries are drawn at a 12 px step. Entries of -1 are skipped, and
        // values other than 2, 4, 5, 6 and 8 draw nothing but still keep their column.
        for (int i = 0; i < 4; i++) 
        {
          if (  GameState.skills[ cellIndexes[GameState.cursor]].command[i] != -1 ) 
          {
            switch ( GameState.skills[ cellIndexes[GameState.cursor]].command[i] ) 
            {
            case 2:
              TextRenderer.drawCenteredText( GameState.centerX + 30 + i * 12, GameState.centerY + 6 + 16, "\u2191".toCharArray(), 0 );
              break;
            case 4:
              TextRenderer.drawCenteredText( GameState.centerX + 30 + i * 12, GameState.centerY + 6 + 16, "\u2190".toCharArray(), 0 );
              break;
            case 5:
              // The digit is nudged 2 px right, unlike the glyphs drawn for the other values.
              TextRenderer.drawCenteredText( GameState.centerX + 30 + i * 12 + 2, GameState.centerY + 6 + 16, "5".toCharArray(), 0 );
              break;
            case 6:
              TextRenderer.drawCenteredText( GameState.centerX + 30 + i * 12, GameState.centerY + 6 + 16, "\u2192".toCharArray(), 0 );
              break;
            case 8:
              TextRenderer.drawCenteredText( GameState.centerX + 30 + i * 12, GameState.centerY + 6 + 16, "\u2193".toCharArray(), 0 );
              break;
            }
          }
        }
      }
      // Three detail layouts follow. Learned (2) shows level, description and extras. Locked shows
      // the prerequisite list. Learnable (1) shows a label and the description.
      if (  itemSlots[GameState.cursor] == 2 ) 
      {
        context.imageUtil.setColorRgb( 255, 255, 255 );
        // The level comes from the learned entry and the maximum from the skill definition.
        String msg = "\u7b49\u7ea7 " + GameState.skillSlots[ baseStats[GameState.cursor]].level + "/" +  GameState.skills[ cellIndexes[GameState.cursor]].maxLevel;
        TextRenderer.drawCenteredText( GameState.centerX - 62, GameState.centerY + 22 + 16, msg.toCharArray(), 0 );
        context.imageUtil.setColorRgb( 255, 210, 112 );
        context.timer.drawWrapped( GameState.centerX - 64, GameState.centerY + 35 + 15 - 10, 13,  GameState.skills[ cellIndexes[GameState.cursor]].description.toCharArray(), 10, 0, 2, 0 );
        if (  GameState.skills[ cellIndexes[GameState.cursor]].type == 1 ) 
        {
          context.imageUtil.setColorRgb( 255, 255, 255 );
          String msg3 = "\u719f\u7ec3\u5ea6:" + String.valueOf( levelNames[ GameState.skillSlots[ baseStats[GameState.cursor]].rank ] );
          TextRenderer.drawCenteredText( GameState.centerX - 20 + 16 - 1 + 1 + 2 + 1, GameState.centerY + 22 + 16, msg3.toCharArray(), 0 );
          String msg2 = "\u9b54\u529b:" +  GameState.skills[ cellIndexes[GameState.cursor]].mpCost;
          TextRenderer.drawCenteredText( GameState.centerX - 62, GameState.centerY + 47 + 15 + 14, msg2.toCharArray(), 0 );
          msg2 = "";
          // Weapon types outside 2..7 leave the label empty.
          switch (  GameState.skills[ cellIndexes[GameState.cursor]].weaponType ) 
          {
          case 2:
            msg2 = "\u5251 \u6280\u80fd";
            break;
          case 3:
            msg2 = "\u53cc\u624b\u5251/\u65a7 \u6280\u80fd";
            break;
          case 4:
            msg2 = "\u5355\u624b\u5251 \u6280\u80fd";
            break;
          case 5:
            msg2 = "\u53cc\u624b\u5251 \u6280\u80fd";
            break;
          case 6:
            msg2 = "\u65a7 \u6280\u80fd";
            break;
          case 7:
            msg2 = "\u5251+\u76fe\u724c \u6280\u80fd";
            break;
          }
          TextRenderer.drawCenteredText( GameState.centerX - 18, GameState.centerY + 47 + 15 + 14, msg2.toCharArray(), 0 );
        }
        else 
        {
          context.imageUtil.setColorRgb( 255, 255, 255 );
          TextRenderer.drawCenteredText( GameState.centerX - 18, GameState.centerY + 47 + 15 + 14, "\u88ab\u52a8\u6280\u80fd".toCharArray(), 0 );
        }
      }
      else if (  itemSlots[GameState.cursor] != 1 ) 
      {
        for (int i = 0; i < 3; i++) 
        {
          if (  GameState.skills[ cellIndexes[GameState.cursor]].requiredSkills[i] != -1 ) 
          {
            // Each prerequisite starts red and turns green on the first learned entry that matches
            // both the skill and the required level.
            context.imageUtil.setColorRgb( 255, 0, 0 );
            for (int j = 0; j <  GameState.slotCount; j++) 
            {
              if (  GameState.skillSlots[j].skillId != -1 &&  GameState.skills[ cellIndexes[GameState.cursor]].requiredSkills[i] ==  GameState.skillSlots[j].skillId &&  GameState.skills[ cellIndexes[GameState.cursor]].requiredLevels[i] <=  GameState.skillSlots[j].level ) 
              {
                context.imageUtil.setColorRgb( 0, 255, 0 );
                break;
              }
            }
            // One text row per prerequisite position, 13 px apart, so an unused position leaves a
            // gap.
            TextRenderer.drawCenteredText( GameState.centerX - 64, GameState.centerY + 23 + i * 13 + 15, GameState.skills[ GameState.skills[ cellIndexes[GameState.cursor]].requiredSkills[i]].name.toCharArray(), 0 );
            String msg =  "\u7b49\u7ea7 " + GameState.skills[ cellIndexes[GameState.cursor]].requiredLevels[i];
            TextRenderer.drawCenteredText( GameState.centerX + 30, GameState.centerY + 23 + i * 13 + 15, msg.toCharArray(), 0 );
          }
        }
        if (  GameState.skills[ cellIndexes[GameState.cursor]].type == 1 ) 
        {
          context.imageUtil.setColorRgb( 255, 255, 255 );
          String msg3= "\u9b54\u529b:" +  GameState.skills[ cellIndexes[GameState.cursor]].mpCost;
          TextRenderer.drawCenteredText( GameState.centerX - 62, GameState.centerY + 47 + 15 + 14, msg3.toCharArray(), 0 );
          msg3 = "";
          switch (  GameState.skills[ cellIndexes[GameState.cursor]].weaponType ) 
          {
          case 2:
            msg3 = "\u5251 \u6280\u80fd";
            break;
          case 3:
            msg3 = "\u53cc\u624b\u5251/\u65a7 \u6280\u80fd";
            break;
          case 4:
            msg3 = "\u5355\u624b\u5251 \u6280\u80fd";
            break;
          case 5:
            msg3 = "\u53cc\u624b\u5251 \u6280\u80fd";
            break;
          case 6:
            msg3 = "\u65a7 \u6280\u80fd";
            break;
          case 7:
            msg3 = "\u5251+\u76fe\u724c \u6280\u80fd";
            break;
          }
          TextRenderer.drawCenteredText( GameState.centerX - 18, GameState.centerY + 47 + 15 + 14, msg3.toCharArray(), 0 );
        }
        else 
        {
          context.imageUtil.setColorRgb( 255, 255, 255 );
          TextRenderer.drawCenteredText( GameState.centerX - 18, GameState.centerY + 47 + 15 + 14, "\u88ab\u52a8\u6280\u80fd".toCharArray(), 0 );
        }
      }
      else 
      {
        context.imageUtil.setColorRgb( 0, 255, 0 );
        TextRenderer.drawCenteredText( GameState.centerX - 64, GameState.centerY + 22 + 16, "(\u53ef\u4ee5\u4e60\u5f97)".toCharArray(), 0 );
        context.imageUtil.setColorRgb( 255, 210, 112 );
        context.timer.drawWrapped( GameState.centerX - 64, GameState.centerY + 35 + 15 - 10, 13,  GameState.skills[ cellIndexes[GameState.cursor]].description.toCharArray(), 10, 0, 2, 0 );
        if (  GameState.skills[ cellIndexes[GameState.cursor]].type == 1 ) 
        {
          context.imageUtil.setColorRgb( 255, 255, 255 );
          String msg3= "\u9b54\u529b:" +  GameState.skills[ cellIndexes[GameState.cursor]].mpCost;
          TextRenderer.drawCenteredText( GameState.centerX - 62, GameState.centerY + 47 + 15 + 14, msg3.toCharArray(), 0 );
          msg3 = "";
          switch (  GameState.skills[ cellIndexes[GameState.cursor]].weaponType ) 
          {
          case 2:
            msg3 = "\u5251 \u6280\u80fd";
            break;
          case 3:
            msg3 = "\u53cc\u624b\u5251/\u65a7 \u6280\u80fd";
            break;
          case 4:
            msg3 = "\u5355\u624b\u5251 \u6280\u80fd";
            break;
          case 5:
            msg3 = "\u53cc\u624b\u5251 \u6280\u80fd";
            break;
          case 6:
            msg3 = "\u65a7 \u6280\u80fd";
            break;
          case 7:
            msg3 = "\u5251+\u76fe\u724c \u6280\u80fd";
            break;
          }
          TextRenderer.drawCenteredText( GameState.centerX - 18, GameState.centerY + 47 + 15 + 14, msg3.toCharArray(), 0 );
        }
        else 
        {
          context.imageUtil.setColorRgb( 255, 255, 255 );
          TextRenderer.drawCenteredText( GameState.centerX - 18, GameState.centerY + 47 + 15 + 14, "\u88ab\u52a8\u6280\u80fd".toCharArray(), 0 );
        }
      }
    }
   context.imageUtil.setColorRgb( 255, 255, 255 );
   // The exit label is shown only while no slot is selected.
   if  (GameState.cursor < 0 ) {
     TextRenderer.drawCenteredText( GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u9000\u51fa".toCharArray(), 0 );
   }
   // Action popup. Active cells get two entries and passive cells one. subCursor picks the white
   // entry, and the others are grey.
   if  ( GameState.menuPage == 21 ) {
     if(GameState.cursor < 6){ 
     // The last column shifts the popup 60 px left to keep it inside the frame. For example,
     // column 5 gives x+30+6-60-1 = x-25, ending at x+37. Unshifted it would start at x+35 and end
     // at x+97, past the right edge at x+69.
     if(GameState.cursor == 5){
      drawPanel(GameState.centerX - 65 + GameState.cursor * 19+6-60-1, GameState.centerY - 45+6-2, 62, 32,1);
      if(GameState.subCursor == 0){
        context.imageUtil.setColorRgb(255,255,255);
      } else {
        context.imageUtil.setColorRgb(135,135,135);
      }
          TextRenderer.drawCenteredText(GameState.centerX - 65 + GameState.cursor * 19 + 8-60+1, GameState.centerY - 45+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
          if(GameState.subCursor == 1){
            context.imageUtil.setColorRgb(255,255,255);
          }else {
            context.imageUtil.setColorRgb(135,135,135);
          }
          TextRenderer.drawCenteredText(GameState.centerX - 65 + GameState.cursor * 19 + 8-60, GameState.centerY - 45+29+1, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
     }else{
       drawPanel(GameState.centerX - 65 + GameState.cursor * 19+6-1, GameState.centerY - 45+6-2, 62, 32,1);
         if(GameState.subCursor == 0){
           context.imageUtil.setColorRgb(255,255,255);
         } else {
           context.imageUtil.setColorRgb(135,135,135);
         }
       TextRenderer.drawCenteredText(GameState.centerX - 65 + GameState.cursor * 19 + 8+1, GameState.centerY - 45+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
       if(GameState.subCursor == 1){
         context.imageUtil.setColorRgb(255,255,255);
       }else {
         context.imageUtil.setColorRgb(135,135,135);
       }
       TextRenderer.drawCenteredText(GameState.centerX - 65 + GameState.cursor * 19 + 8, GameState.centerY - 45+29+1, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
     }
    }else if(this.activeSlotCount > 6&&GameState.cursor < this.activeSlotCount){
    // Same left shift for the last column of the second row, 19 px lower.
    if(GameState.cursor-6 == 5){
      drawPanel(GameState.centerX - 65 + (GameState.cursor-6) * 19+6-60-1, GameState.centerY - 45+19+6-2, 62, 32,1);
      if(GameState.subCursor == 0){
        context.imageUtil.setColorRgb(255,255,255);
      } else {
        context.imageUtil.setColorRgb(135,135,135);
      }
      TextRenderer.drawCenteredText(GameState.centerX - 65 + (GameState.cursor-6) * 19 + 8-60+1, GameState.centerY - 45+19+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
      if(GameState.subCursor == 1){
        context.imageUtil.setColorRgb(255,255,255);
      }else {
        context.imageUtil.setColorRgb(135,135,135);
      }
      TextRenderer.drawCenteredText(GameState.centerX - 65 + (GameState.cursor-6) * 19 + 8-60, GameState.centerY - 45+19+29+1, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
    }else{
      drawPanel(GameState.centerX - 65 + (GameState.cursor-6) * 19+6-1, GameState.centerY - 45+19+6-2, 62, 32,1);
      if(GameState.subCursor == 0){
        context.imageUtil.setColorRgb(255,255,255);
      } else {
        context.imageUtil.setColorRgb(135,135,135);
      }
      TextRenderer.drawCenteredText(GameState.centerX - 65 + (GameState.cursor-6) * 19 + 8+1, GameState.centerY - 45+19+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
      if(GameState.subCursor == 1){
        context.imageUtil.setColorRgb(255,255,255);
      }else {
        context.imageUtil.setColorRgb(135,135,135);
      }
      TextRenderer.drawCenteredText(GameState.centerX - 65 + (GameState.cursor-6) * 19 + 8, GameState.centerY - 45+19+29+1, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
    }
    }
   else{
   // The passive row shifts for columns 5 and 6, because it has 7 cells. Its popup is 60x14 with a
   // single entry, so only subCursor 0 shows it white.
   if(GameState.cursor- 12 >= 5){
     drawPanel(GameState.centerX - 65 + (GameState.cursor-12) * 19+6-60, GameState.centerY - 45+38+6, 60, 14,1);
      if(GameState.subCursor == 0){
        context.imageUtil.setColorRgb(255,255,255);
      } else {
        context.imageUtil.setColorRgb(135,135,135);
      }
     TextRenderer.drawCenteredText(GameState.centerX - 65 + (GameState.cursor-12) * 19 + 8-60+1, GameState.centerY - 45+38+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
   }else{
     drawPanel(GameState.centerX - 65 + (GameState.cursor-12) * 19+6, GameState.centerY - 45+38+6, 60, 14,1);
     if(GameState.subCursor == 0){
       context.imageUtil.setColorRgb(255,255,255);
     } else {
       context.imageUtil.setColorRgb(135,135,135);
     }
     TextRenderer.drawCenteredText(GameState.centerX - 65 + (GameState.cursor-12) * 19 + 8+8, GameState.centerY - 45+38+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
   }
   }
		}
  }

    /*
     * Draws the menu screens: hotbar, entry lists, pause options with the save dialogs, settings pages
     * and help pages. All positions are offsets from GameState.centerX and GameState.centerY.
     */

	private void drawHotbar() {
		drawPanel(GameState.centerX - 65, GameState.centerY - 30, 130, 60, 0);
		for (int i1 = 0; i1 < 7; i1++) {
			context.imageUtil.drawSprite(GameState.centerX - 62 + i1 * 18, GameState.centerY + 10, 16, 16, GameState.uiImage, 17, 62, 0, 0,
					0);
			// kind 1 holds a skill icon, kind 0 an item icon
			if (GameState.quickSlotId[i1] != -1 && GameState.quickSlotType[i1] == 1) {
				// Skill icons sit 13 to a row in 15-pixel cells, counted from id 4. For example, id
				// 20 gives cell 16, column 3, row 1, so the source is at (45, 15).
				context.imageUtil.drawSprite(GameState.centerX - 61 + i1 * 18, GameState.centerY + 11, 14, 14, GameState.skillIcons,
						(GameState.quickSlotId[i1] - 4) % 13 * 15, (GameState.quickSlotId[i1] - 4) / 13 * 15, 0, 0, 0);
			} else if (GameState.quickSlotId[i1] != -1 && GameState.quickSlotType[i1] == 0) {
				// Item icons sit 10 to a row in 15-pixel cells. For example, iconIndex 23 gives
				// column 3, row 2, so the source is at (45, 30).
				context.imageUtil.drawSprite(GameState.centerX - 61 + i1 * 18, GameState.centerY + 11, 14, 14, GameState.itemIcons,
						GameState.skillTypes[GameState.skills[GameState.quickSlotId[i1]].typeIndex].iconIndex % 10 * 15,
						GameState.skillTypes[GameState.skills[GameState.quickSlotId[i1]].typeIndex].iconIndex / 10 * 15, 0, 0, 0);
			}
			// Each slot gets its own key glyph from row 82 of hudImage. The glyphs differ in
			// width, so each case has its own source x and width.
			switch (i1) {
				case 0:
					context.imageUtil.drawSprite(GameState.centerX - 62 + i1 * 18 + 8, GameState.centerY, 3, 7, GameState.hudImage, 0, 82, 0, 1,
							0);
					break;
				case 1:
					context.imageUtil.drawSprite(GameState.centerX - 62 + i1 * 18 + 8, GameState.centerY, 6, 7, GameState.hudImage, 26, 82, 0, 1,
							0);
					break;
				case 2:
					context.imageUtil.drawSprite(GameState.centerX - 62 + i1 * 18 + 8, GameState.centerY, 5, 7, GameState.hudImage, 4, 82, 0, 1,
							0);
					break;
				case 3:
					context.imageUtil.drawSprite(GameState.centerX - 62 + i1 * 18 + 8, GameState.centerY, 6, 7, GameState.hudImage, 33, 82, 0, 1,
							0);
					break;
				case 4:
					context.imageUtil.drawSprite(GameState.centerX - 62 + i1 * 18 + 8, GameState.centerY, 7, 7, GameState.hudImage, 11, 82, 0, 1,
							0);
					break;
				case 5:
					context.imageUtil.drawSprite(GameState.centerX - 62 + i1 * 18 + 8, GameState.centerY, 6, 7, GameState.hudImage, 19, 82, 0, 1,
							0);
					break;
				case 6:
					context.imageUtil.drawSprite(GameState.centerX - 62 + i1 * 18 + 8, GameState.centerY, 7, 7, GameState.hudImage, 40, 82, 0, 1,
							0);
					break;
				default:
					break;
			}
		}
		// The cursor frame follows subCursor with the same 18-pixel step as the slots, 25 pixels
		// above the panel centre. subCursor is expected to be in 0..6.
		context.imageUtil.drawSprite(GameState.centerX - 62 + GameState.subCursor * 18, GameState.centerY - 25, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
		if (comboLimit != -1 && hoveredKind == 1) {
			context.imageUtil.drawSprite(GameState.centerX - 61 + GameState.subCursor * 18, GameState.centerY - 24, 14, 14, GameState.skillIcons,
					(comboLimit - 4) % 13 * 15, (comboLimit - 4) / 13 * 15, 0, 0, 0);
		} else if (comboLimit != -1 && hoveredKind == 0) {
			context.imageUtil.drawSprite(GameState.centerX - 61 + GameState.subCursor * 18, GameState.centerY - 24, 14, 14, GameState.itemIcons,
					GameState.skillTypes[GameState.skills[comboLimit].typeIndex].iconIndex % 10 * 15,
					GameState.skillTypes[GameState.skills[comboLimit].typeIndex].iconIndex / 10 * 15,
					0, 0, 0);
		}
	}

	// Collects up to 2 primary and 5 other entries whose state is 1 or 2.
	public final void refreshOptions() {
		int i1 = 0;
		int i2 = 0;
		// Every slot is reset to -1 first. Otherwise, when fewer entries match than last time, old
		// indices would stay in the rows.
		for (int i3 = 0; i3 < 2; i3++) {
			costPerStat[i3] = -1;
		}
		for (int i3 = 0; i3 < 5; i3++) {
			lowerListIndices[i3] = -1;
		}
		// Entries are taken in index order, so the first 2 primary and first 5 other matching
		// entries win. Any further matches are dropped.
		for (int i3 = 0; i3 < GameState.questCount; i3++) {
			if (GameState.questState[i3] == 1 || GameState.questState[i3] == 2) {
				if (GameState.tasks[i3].mainQuest) {
					// This bound keeps the write inside costPerStat, which has length 2. The check
					// at 104 does the same for the 5-slot lower list.
					if (i1 <= 1) {
						costPerStat[i1] = i3;
						i1++;
					}
				} else if (i2 <= 4) {
					lowerListIndices[i2] = i3;
					i2++;
				}
			}
		}
	}

	private void drawItemPanel() {
		drawLevelIndicator();
		context.imageUtil.setColorRgb(0, 0, 0);
		ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 54, 132, 15, 5);
		ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 38, 132, 15, 5);
		for (int i1 = 0; i1 < 5; i1++) {
			// Rows are 16 pixels apart (i1 << 4) and 15 tall, which leaves a 1-pixel gap. The
			// lower list starts at y - 13 and the upper one at y - 54.
			ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 13 + (i1 << 4), 132, 15, 5);
		}
		context.imageUtil.drawSprite(GameState.centerX - 65, GameState.centerY - 61 - 4, 46, 10, GameState.uiImage, 17, 0, 0, 0, 0);
		context.imageUtil.drawSprite(GameState.centerX - 65, GameState.centerY - 20 - 4, 46, 10, GameState.uiImage, 69, 0, 0, 0, 0);
		for (int i1 = 0; i1 < 2; i1++) {
			// Page 0 puts the cursor in the upper 2-row list and page 1 in the lower 5-row list.
			// cursor is the row within that list.
			if (GameState.page == 0 && GameState.cursor == i1) {
				// The frame uses a dark top edge, mid-tone sides and a bright bottom edge. The
				// colour set last becomes the text colour for the row.
				context.imageUtil.setColorRgb(141, 68, 0);
				ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 54 + (i1 << 4) - 1, 132, 1, 0);
				context.imageUtil.setColorRgb(167, 102, 0);
				ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 54 + (i1 << 4), 1, 15, 0);
				ImageTools.fillRectAlpha(GameState.centerX + 66, GameState.centerY - 54 + (i1 << 4), 1, 15, 0);
				context.imageUtil.setColorRgb(255, 219, 52);
				ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 54 + (i1 << 4) + 15, 132, 1, 0);
				context.imageUtil.setColorRgb(213, 255, 155);
			} else {
				context.imageUtil.setColorRgb(135, 139, 135);
			}
			// The state is checked again at draw time. An entry whose state has left 1 or 2 since
			// the last refreshOptions call gets an empty row.
			if (costPerStat[i1] != -1 && (GameState.questState[costPerStat[i1]] == 1 || GameState.questState[costPerStat[i1]] == 2)) {
				TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY - 54 + 9 + (i1 << 4) + 2,
						GameState.tasks[costPerStat[i1]].name.toCharArray(), 0);
			}
		}
		for (int i1 = 0; i1 < 5; i1++) {
			if (GameState.page == 1 && GameState.cursor == i1) {
				context.imageUtil.setColorRgb(141, 68, 0);
				ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 13 + (i1 << 4) - 1, 132, 1, 0);
				context.imageUtil.setColorRgb(167, 102, 0);
				ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 13 + (i1 << 4), 1, 15, 0);
				ImageTools.fillRectAlpha(GameState.centerX + 66, GameState.centerY - 13 + (i1 << 4), 1, 15, 0);
				context.imageUtil.setColorRgb(255, 219, 52);
				ImageTools.fillRectAlpha(GameState.centerX - 66, GameState.centerY - 13 + (i1 << 4) + 15, 132, 1, 0);
				context.imageUtil.setColorRgb(213, 255, 155);
			} else {
				context.imageUtil.setColorRgb(135, 139, 135);
			}
			if (lowerListIndices[i1] != -1 && (GameState.questState[lowerListIndices[i1]] == 1 || GameState.questState[lowerListIndices[i1]] == 2)) {
				TextRenderer.drawCenteredText(GameState.centerX - 62, GameState.centerY - 13 + 9 + (i1 << 4) + 2,
						GameState.tasks[lowerListIndices[i1]].name.toCharArray(), 0);
			}
		}
		context.imageUtil.setColorRgb(255, 255, 255);
		// A negative cursor swaps the label in the bottom-right corner.
		if (GameState.cursor < 0) {
			TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u9000\u51fa".toCharArray(), 0);
		} else {
			TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
		}
	}

	private void drawOptionsMenu() {
		drawLevelIndicator();
		for (int i1 = 0; i1 < 5; i1++) {
			if (GameState.cursor == i1) {
				// The selected row uses a 68x16 sprite at x - 34 and the others a 66x15 sprite at
				// x - 33. This keeps both sizes centred on x.
				context.imageUtil.drawSprite(GameState.centerX - 34, GameState.centerY - 60 + i1 * 18, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
				context.imageUtil.setColorRgb(255, 255, 255);
			} else {
				context.imageUtil.drawSprite(GameState.centerX - 33, GameState.centerY - 60 + i1 * 18, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0);
				context.imageUtil.setColorRgb(135, 135, 135);
			}
			TextRenderer.drawCenteredText(GameState.centerX - 2 + 5, GameState.centerY - 60 + 10 + i1 * 18, pauseMenuLabels[i1], 1);
		}
		context.imageUtil.setColorRgb(255, 255, 255);
		if (GameState.cursor < 0) {
			TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u9000\u51fa".toCharArray(), 0);
		} else {
			TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
		}
		if (GameState.menuPage == 23) {
			drawPanel(GameState.centerX - 50, GameState.centerY - 30, 100, 60, 0);
			// The slot is shown 1-based, so saveSlot 0 appears as slot 1.
			char[] cs = new StringBuffer("\u5b58\u6863").append(GameState.padLeft(2, String.valueOf(GameState.selectedSlot + 1))).toString()
					.toCharArray();

			context.imageUtil.setColorRgb(255, 209, 134);
			TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 18, cs, 1);
			context.imageUtil.setColorRgb(255, 255, 255);
			context.timer.drawWrapped(GameState.centerX - 5, GameState.centerY - 10 + 10, 13,
					"\u8fdb\u5ea6\u5c06\u88ab\u4fdd\u5b58?".toCharArray(), 20, 0, 4, 1);

			context.imageUtil.drawSprite(GameState.centerX - 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
			context.imageUtil.drawSprite(GameState.centerX + 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);

			context.imageUtil.setColorRgb(255, 255, 255);
			TextRenderer.drawCenteredText(GameState.centerX - 24 + 3, GameState.centerY + 20, "\u786e\u8ba4".toCharArray(), 1);
			TextRenderer.drawCenteredText(GameState.centerX + 24 + 3, GameState.centerY + 20, "\u53d6\u6d88".toCharArray(), 1);

			// dim the button that is not selected
			context.imageUtil.setColorRgb(0, 0, 0);
			// The buttons are 36 wide and centred on x - 24 and x + 24, so the dim boxes start at
			// x - 42 and x + 6. subCursor 0 dims the right button, and any other value dims the
			// left one.
			if (GameState.subCursor == 0) {
				ImageTools.fillRectAlpha(GameState.centerX + 6, GameState.centerY + 10, 36, 16, 2);
			} else {
				ImageTools.fillRectAlpha(GameState.centerX - 42, GameState.centerY + 10, 36, 16, 2);
			}
		} else if (GameState.menuPage == 30) {
			drawPanel(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 0);
			context.imageUtil.setColorRgb(255, 255, 255);
			TextRenderer.drawCenteredText(GameState.centerX - 10 - 20 + 10, GameState.centerY + 2, "\u4fdd\u5b58\u5b8c\u6bd5".toCharArray(), 0);
		} else if (GameState.menuPage == 31) {
			drawPanel(GameState.centerX - 50, GameState.centerY - 20, 100, 40, 5);
			context.imageUtil.setColorRgb(255, 255, 255);
			context.timer.drawWrappedBelow(GameState.centerX - 48, GameState.centerY - 8 + 2, 16,
					"\u4e0d\u80fd\u4fdd\u5b58\u7684\u6a21\u5f0f".toCharArray(), 18, 0, 4, 0);
		}
	}

	private void drawSettingsPage() {
		char[] cs = new char[12];
		drawLevelIndicator();
		context.imageUtil.setColorRgb(0, 0, 0);
		ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY + 67, 138, 1, 5);

		// Page 0 shows settings 0, 3, 4 and 5, and the other page shows settings 6 to 9. A value
		// outside the listed cases leaves its row with no value text.
		if (GameState.page == 0) {
			for (int i1 = 0; i1 < 4; i1++) {
				context.imageUtil.setColorRgb(0, 0, 0);
				// Rows are 21 pixels apart and 19 tall. The selected row gets an outline plus four
				// 10x10 corner sprites.
				ImageTools.fillRectAlpha(GameState.centerX - 65, GameState.centerY - 61 + i1 * 21, 130, 19, 5);
				if (GameState.subCursor == i1) {
					context.imageUtil.setColorRgb(167, 101, 0);
					ImageTools.drawRectOutline(GameState.centerX - 65, GameState.centerY - 61 + i1 * 21, 130, 19);
					context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY - 61 + i1 * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0,
							0, 0);
					context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY - 61 + i1 * 21 + 10, 10, 10, GameState.uiImage, 28, 20,
							0, 0, 0);
					context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY - 61 + i1 * 21 - 1, 10, 10, GameState.uiImage, 39, 20,
							0, 0, 0);
					context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY - 61 + i1 * 21 + 10, 10, 10, GameState.uiImage, 50, 20,
							0, 0, 0);
				}
			}
			context.imageUtil.setColorRgb(255, 255, 255);
			TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11, "\u97f3\u4e50".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 21, "\u6280\u80fd\u65b9\u5f0f".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 42, "\u79fb\u52a8\u65b9\u5f0f".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 63, "\u6e38\u620f\u901f\u5ea6".toCharArray(), 0);

			context.imageUtil.setColorRgb(255, 209, 134);
			if (GameState.settings[0] == 0) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "\u5173\u95ed".toCharArray(), 1);
			} else {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "\u5f00\u542f".toCharArray(), 1);
			}
			if (GameState.settings[3] == 0) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "\u624b\u52a8&\u5feb\u6377\u952e".toCharArray(), 1);
			} else if (GameState.settings[3] == 1) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "\u5feb\u6377\u952e".toCharArray(), 1);
			} else if (GameState.settings[3] == 2) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "\u624b\u52a8".toCharArray(), 1);
			}
			if (GameState.settings[4] == 0) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "\u6b65\u884c".toCharArray(), 1);
			} else if (GameState.settings[4] == 1) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "\u5954\u8dd1".toCharArray(), 1);
			}
			if (GameState.settings[5] > 0 && GameState.settings[5] <= GameState.maxSpeed) {
				cs = String.valueOf(GameState.settings[5]).toCharArray();
			}
			TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 63, cs, 1);
		} else {
			for (int i1 = 0; i1 < 4; i1++) {
				context.imageUtil.setColorRgb(0, 0, 0);
				ImageTools.fillRectAlpha(GameState.centerX - 65, GameState.centerY - 61 + i1 * 21, 130, 19, 5);
				if (GameState.subCursor == i1) {
					context.imageUtil.setColorRgb(167, 101, 0);
					ImageTools.drawRectOutline(GameState.centerX - 65, GameState.centerY - 61 + i1 * 21, 130, 19);
					context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY - 61 + i1 * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0,
							0, 0);
					context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY - 61 + i1 * 21 + 10, 10, 10, GameState.uiImage, 28, 20,
							0, 0, 0);
					context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY - 61 + i1 * 21 - 1, 10, 10, GameState.uiImage, 39, 20,
							0, 0, 0);
					context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY - 61 + i1 * 21 + 10, 10, 10, GameState.uiImage, 50, 20,
							0, 0, 0);
				}
			}
			context.imageUtil.setColorRgb(255, 255, 255);
			TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11, "\u6548\u679c\u8bbe\u7f6e".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 21, "\u753b\u9762\u6548\u679c".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 42, "\u900f\u660e\u6548\u679c".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 63, "\u6218\u6597\u6548\u679c".toCharArray(), 0);

			context.imageUtil.setColorRgb(255, 209, 134);
			if (GameState.settings[6] == 0) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "\u9ad8\u54c1\u8d28".toCharArray(), 1);
			} else if (GameState.settings[6] == 1) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "\u666e\u901a".toCharArray(), 1);
			} else if (GameState.settings[6] == 2) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "\u4f4e\u54c1\u8d28".toCharArray(), 1);
			} else if (GameState.settings[6] == 3) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11, "\u81ea\u5b9a\u4e49".toCharArray(), 1);
			}
			// settings 7 and 9 are shown on rows 1 and 3
			for (int i1 = 0; i1 < 2; i1++) {
				if (GameState.settings[7 + (i1 << 1)] == 0) {
					// Rows are 1 + 2*i1, so setting 7 draws at offset 21 and setting 9 at offset
					// 63.
					TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + (i1 << 1)) * 21,
							"\u4f4e".toCharArray(), 1);
				} else if (GameState.settings[7 + (i1 << 1)] == 1) {
					TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + (i1 << 1)) * 21,
							"\u4e2d".toCharArray(), 1);
				} else if (GameState.settings[7 + (i1 << 1)] == 2) {
					TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + (i1 << 1)) * 21,
							"\u9ad8".toCharArray(), 1);
				}
			}
			if (GameState.settings[8] == 0) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "\u5173\u95ed".toCharArray(), 1);
			} else if (GameState.settings[8] == 1) {
				TextRenderer.drawCenteredText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "\u5f00\u542f".toCharArray(), 1);
			}
		}
		TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
	}

	private void drawSettingsHeader() {
		drawLevelIndicator();
		context.imageUtil.setColorRgb(0, 0, 0);
		ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
		ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 43, 138, 111, 5);
		context.imageUtil.setColorRgb(167, 101, 0);
		ImageTools.drawRectOutline(GameState.centerX - 69, GameState.centerY - 63, 138, 18);

		context.imageUtil.drawSprite(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
		context.imageUtil.drawSprite(GameState.centerX - 69 - 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
		context.imageUtil.drawSprite(GameState.centerX + 59 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
		context.imageUtil.drawSprite(GameState.centerX + 59 + 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);

		context.imageUtil.drawSprite(GameState.centerX - 68, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0);
		context.imageUtil.drawSprite(GameState.centerX + 58, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0);
		context.imageUtil.drawSprite(GameState.centerX - 64, GameState.centerY - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0);
		context.imageUtil.drawSprite(GameState.centerX + 61, GameState.centerY - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0);

		context.imageUtil.setColorRgb(255, 255, 255);
		// The total shown is alphabetSize + 1, so alphabetSize acts as the last page index. With
		// 26 the counter reads up to "/27".
		char[] cs = new StringBuffer(String.valueOf(String.valueOf(GameState.page + 1))).append("/").append(String.valueOf(alphabetSize + 1))
				.toString().toCharArray();
		TextRenderer.drawCenteredText(GameState.centerX - 35, GameState.centerY - 52, cs, 1);

		context.imageUtil.setColorRgb(255, 209, 134);
		if (GameState.page == 0) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u952e\u4f4d\u8bbe\u5b9a".toCharArray(), 1);
		} else if (GameState.page == 1 || GameState.page == 2) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u70b9\u6570\u5206\u914d".toCharArray(), 1);
		} else if (GameState.page == 3 || GameState.page == 4) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u70b9\u6570\u5206\u914d".toCharArray(), 1);
		} else if (GameState.page == 5) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u8f6c\u804c\u7cfb\u7edf".toCharArray(), 1);
		} else if (GameState.page == 6) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u89d2\u8272\u5347\u7ea7".toCharArray(), 1);
		} else if (GameState.page == 7 || GameState.page == 8) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u88c5\u5907\u7b49\u7ea7".toCharArray(), 1);
		} else if (GameState.page >= 9 && GameState.page <= 11) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u5c5e\u6027\u7cfb\u7edf".toCharArray(), 1);
		} else if (GameState.page == 12 || GameState.page == 13 || GameState.page == 14) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u5173\u4e8e\u94c1\u5320".toCharArray(), 1);
		} else if (GameState.page == 15) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u7269\u54c1\u5408\u6210".toCharArray(), 1);
		} else if (GameState.page == 16 || GameState.page == 17) {
			TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "\u6280\u80fd\u7cfb\u7edf".toCharArray(), 1);
		} else if (GameState.page == 18) {
			TextRenderer.drawCenteredText(GameState.centerX + 15, GameState.centerY - 52, "\u8fde\u51fb\u6761\u4ef6".toCharArray(), 1);
		} else if (GameState.page == 19) {
			TextRenderer.drawCenteredText(GameState.centerX + 15, GameState.centerY - 52, "\u5957\u88c5\u7cfb\u7edf".toCharArray(), 1);
		} else {
			TextRenderer.drawCenteredText(GameState.centerX + 15, GameState.centerY - 52, "\u5957\u88c5\u5c5e\u6027".toCharArray(), 1);
		}
		context.imageUtil.setColorRgb(255, 255, 255);
		// each help page shows 8 lines
		for (int i1 = 0; i1 < 8; i1++) {
			// Help lines are stored 8 per page, so page 3 reads helpTexts[24..31]. helpTexts needs
			// (page + 1) * 8 entries for every page the view can reach.
			drawColoredText(GameState.centerX - 63, GameState.centerY - 45 + 15 + i1 * 13 - 10, helpTexts[i1 + (GameState.page << 3)], 0);
		}
	}

    // Text starting with "@C" and six hex digits is drawn in that color, the rest in white.
    private void drawColoredText(int x, int y, String text, int align) {
        if (text.length() > 2 && text.charAt(0) == '@') {
            switch (text.charAt(1)) {
            case 'C':
                // A text starting with "@C" must hold at least eight characters, or this substring
                // throws.
                String hexColor = text.substring(2, 8);
                char hex[] = hexColor.toCharArray();
                int result = 0;
                if (GameState.cStringLength(hex) >= 6) {
                    int red = 0;
                    int green = 0;
                    int blue = 0;
                    for (int i1 = 0; i1 < 6; i1++) {
                        int nibble;
                        // Characters that are not hex digits count as 0 rather than being
                        // rejected.
                        if (hex[i1] == 'f' || hex[i1] == 'F')
                            nibble = 15;
                        else if (hex[i1] == 'e' || hex[i1] == 'E')
                            nibble = 14;
                        else if (hex[i1] == 'd' || hex[i1] == 'D')
                            nibble = 13;
                        else if (hex[i1] == 'c' || hex[i1] == 'C')
                            nibble = 12;
                        else if (hex[i1] == 'b' || hex[i1] == 'B')
                            nibble = 11;
                        else if (hex[i1] == 'a' || hex[i1] == 'A')
                            nibble = 10;
                        else if (hex[i1] == '9')
                            nibble = 9;
                        else if (hex[i1] == '8')
                            nibble = 8;
                        else if (hex[i1] == '7')
                            nibble = 7;
                        else if (hex[i1] == '6')
                            nibble = 6;
                        else if (hex[i1] == '5')
                            nibble = 5;
                        else if (hex[i1] == '4')
                            nibble = 4;
                        else if (hex[i1] == '3')
                            nibble = 3;
                        else if (hex[i1] == '2')
                            nibble = 2;
                        else if (hex[i1] == '1')
                            nibble = 1;
                        else
                            nibble = 0;
                        // Each channel is the first digit times 15 plus the second digit times 2,
                        // so "FF" gives 225 + 30 = 255 and "80" gives 120.
                        if (i1 == 0)
                            red = nibble * 15;
                        if (i1 == 1)
                            red += nibble << 1;
                        if (i1 == 2)
                            green = nibble * 15;
                        if (i1 == 3)
                            green += nibble << 1;
                        if (i1 == 4)
                            blue = nibble * 15;
                        if (i1 == 5)
                            blue += nibble << 1;
                    }

                    // If the length check fails, result stays 0 and the text is drawn in color 0.
                    result = GameState.packRgb(red, green, blue);
                }
                ImageTools.setDrawColor(result);
                // Only the part after the eight-character marker is drawn.
                String tmp = text.substring(8, text.length());
                BitmapFont.getInstance().drawString(GameState.screenGraphics, tmp, x, y, 0);
                return;
            }
        }
        ImageTools.setDrawColor(0xfffffff);
        BitmapFont.getInstance().drawString(GameState.screenGraphics, text, x, y, 0);
    }

    /**
     * Draws the lore page GameState.page: a header bar, a page counter, a section title and
     * the page's eight lines, which come from loreTexts starting at page * 8 (page 2 uses
     * entries 16 to 23).
     */
    private void drawInfoPanel() {
        drawLevelIndicator();
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 43, 138, 111, 5);
        context.imageUtil.setColorRgb(167, 101, 0);
        ImageTools.drawRectOutline(GameState.centerX - 69, GameState.centerY - 63, 138, 18);
        context.imageUtil.drawSprite(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 69 - 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 59 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 59 + 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 68, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 58, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 64, GameState.centerY - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 61, GameState.centerY - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        // The counter is one-based, so page 0 with columnCount 9 reads "1/10".
        char tmp[] = (new StringBuffer(String.valueOf(String.valueOf(GameState.page + 1)))).append("/").append(String.valueOf(columnCount + 1)).toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 35, GameState.centerY - 52, tmp, 1);
        context.imageUtil.setColorRgb(255, 209, 134);
        // Section titles by page: 0–1, 2–4, 5–8 and 9–10. Any other page gets no title.
        if (GameState.page == 0 || GameState.page == 1)
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "世界背景".toCharArray(), 1);
        else if (GameState.page >= 2 && GameState.page <= 4)
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "国家介绍".toCharArray(), 1);
        else if (GameState.page >= 5 && GameState.page <= 8)
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "人物介绍".toCharArray(), 1);
        else if (GameState.page >= 9 && GameState.page <= 10)
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 52, "艾尔帕奇诺".toCharArray(), 1);
        // eight lines of text per page
        for (int i = 0; i < 8; i++)
            drawColoredText(GameState.centerX - 63, (GameState.centerY - 45 + 15 + i * 13) - 10, loreTexts[i + (GameState.page << 3)], 0);

    }

    /**
     * Copies the layout values from GameState into this menu. Later changes in GameState are not
     * seen until this is called again.
     */
    public final void loadSettings() {
        hpMaxX = GameState.hpMaxX;
        lastCursorB = GameState.lastCursorB;
        attackX = GameState.attackX;
        attackMaxX = GameState.attackMaxX;
        defenseX = GameState.defenseX;
        defenseMaxX = GameState.defenseMaxX;
        gridRow = GameState.gridRow;
        columnWidth = GameState.columnWidth;
        gridWidth = GameState.gridWidth;
        evasionX = GameState.evasionX;
        cellWidth = GameState.cellWidth;
    }

    /**
     * Colors a stat by comparing its new value with its old one. A rise draws cyan and a drop
     * draws red. When they are equal, red is forced to 255 and the given green and blue are kept.
     */
    private void paintCompareColor(int newValue, int oldValue, int red, int green, int blue) {
        if (newValue == oldValue)
            context.imageUtil.setColorRgb(255, green, blue);
        else if (newValue > oldValue)
            context.imageUtil.setColorRgb(0, 255, 255);
        else
            context.imageUtil.setColorRgb(255, 0, 0);
    }

    /*
     * Key handling for the game menu. Pages 0..6 form a ring that is browsed at the top level. Other
     * page numbers are sub-pages reached from them, and most hand control back by setting
     * GameState.menuPage. Most cursor state lives in GameState, while the fields here hold slot and list
     * positions.
     */

    // Handles a key code for the current menu page; the first two branches switch between the top-level pages.
    public final void handleKey(int idx)
    {
        // At the top level of pages 0..6, cursor below 0 means no page is open. Every key here
        // first clears all cursors and list state and then acts.
        if (GameState.menuPage <= 6 && GameState.cursor < 0)
        {
            GameState.cursor = -1;
            GameState.subCursor = -1;
            GameState.detailCursor = -1;
            GameState.extraCursor = -1;
            this.dayCount = 0;
            this.scrollRow = 0;
            this.currentIndex = -1;
            this.swapFrom = -1;
            this.swapTo = -1;

            switch (idx)
            {
                // Only the top level leaves the menu here, switching the mode to the value in
                // GameState.prevGameMode.
                case -7:
                    this.context.battle.changeMode(GameState.prevGameMode);
                    break;

                case -6:
                case -5:
                case -2:
                case 53:
                case 56:
                    // Opening a page sets cursor 0, which sends later keys to the per-page switch.
                    // Page 5 is never opened this way and keeps cursor -1.
                    if (GameState.menuPage != 5)
                    {
                        GameState.cursor = 0;
                        GameState.lastMenuPage = GameState.menuPage;

                        // This sets the current page's tipShown flag, at most one per key. Pages
                        // 0..6 use flags 25, 31, 26, 27, 28, 29 and 30.
                        if (GameState.tipShown[25] == 0 && GameState.menuPage == 0)
                        {
                            GameState.tipShown[25] = 1;
                        }
                        else if (GameState.tipShown[31] == 0 && GameState.menuPage == 1)
                        {
                            GameState.tipShown[31] = 1;
                        }
                        else if (GameState.tipShown[26] == 0 && GameState.menuPage == 2)
                        {
                            GameState.tipShown[26] = 1;
                        }
                        else if (GameState.tipShown[27] == 0 && GameState.menuPage == 3)
                        {
                            GameState.tipShown[27] = 1;
                        }
                        else if (GameState.tipShown[28] == 0 && GameState.menuPage == 4)
                        {
                            GameState.tipShown[28] = 1;
                        }
                        else if (GameState.tipShown[30] == 0 && GameState.menuPage == 6)
                        {
                            GameState.tipShown[30] = 1;
                        }
                    }

                    break;

                case -4:
                case 51:
                case 54:
                    if (GameState.tipShown[25] == 0 && GameState.menuPage == 0)
                    {
                        GameState.tipShown[25] = 1;
                    }
                    else if (GameState.tipShown[31] == 0 && GameState.menuPage == 1)
                    {
                        GameState.tipShown[31] = 1;
                    }
                    else if (GameState.tipShown[26] == 0 && GameState.menuPage == 2)
                    {
                        GameState.tipShown[26] = 1;
                    }
                    else if (GameState.tipShown[27] == 0 && GameState.menuPage == 3)
                    {
                        GameState.tipShown[27] = 1;
                    }
                    else if (GameState.tipShown[28] == 0 && GameState.menuPage == 4)
                    {
                        GameState.tipShown[28] = 1;
                    }
                    else if (GameState.tipShown[29] == 0 && GameState.menuPage == 5)
                    {
                        GameState.tipShown[29] = 1;
                    }
                    else if (GameState.tipShown[30] == 0 && GameState.menuPage == 6)
                    {
                        GameState.tipShown[30] = 1;
                    }

                    ++GameState.menuPage;

                    // The for statement calls loadSettings() once while menuPage may still be 7,
                    // and then wraps 7 to 0. Its update sets menuPage to 0, which ends the loop,
                    // so the empty body never runs more than once. Moving the wrap ahead of the
                    // call would change the page value that loadSettings() sees.
                    for (this.loadSettings(); GameState.menuPage > 6; GameState.menuPage = 0)
                    {
                        ;
                    }

                    break;

                case -3:
                case 49:
                case 52:
                    if (GameState.tipShown[25] == 0 && GameState.menuPage == 0)
                    {
                        GameState.tipShown[25] = 1;
                    }
                    else if (GameState.tipShown[31] == 0 && GameState.menuPage == 1)
                    {
                        GameState.tipShown[31] = 1;
                    }
                    else if (GameState.tipShown[26] == 0 && GameState.menuPage == 2)
                    {
                        GameState.tipShown[26] = 1;
                    }
                    else if (GameState.tipShown[27] == 0 && GameState.menuPage == 3)
                    {
                        GameState.tipShown[27] = 1;
                    }
                    else if (GameState.tipShown[28] == 0 && GameState.menuPage == 4)
                    {
                        GameState.tipShown[28] = 1;
                    }
                    else if (GameState.tipShown[29] == 0 && GameState.menuPage == 5)
                    {
                        GameState.tipShown[29] = 1;
                    }
                    else if (GameState.tipShown[30] == 0 && GameState.menuPage == 6)
                    {
                        GameState.tipShown[30] = 1;
                    }

                    --GameState.menuPage;

                    // Same pattern as the forward step: loadSettings() runs first, possibly with
                    // menuPage at -1, and then -1 wraps to 6. Together the two steps make pages
                    // 0..6 a ring.
                    for (this.loadSettings(); GameState.menuPage < 0; GameState.menuPage = 6)
                    {
                        ;
                    }

                    break;

                default:
                    break;
            }

            // Page setup runs after every top-level key, not only after a page change. Any key at
            // page 0's top level therefore also clears the spending counters.
            if (GameState.menuPage == 2)
            {
                if (GameState.itemCount > 28)
                {
                    // scrollOffset is the index of the last row of 7 minus 3, for 4 visible rows.
                    // With itemCount 40 it is 39 / 7 - 3 = 2. With 28 items or fewer it is 0.
                    this.scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                }
                else
                {
                    this.scrollOffset = 0;
                }
            }
            else if (GameState.menuPage == 3)
            {
                // Pages 3 and 4 start on tab 0 and rebuild their data on entry.
                GameState.tabIndex = 0;
                this.initSlotStates();
            }
            else if (GameState.menuPage == 4)
            {
                GameState.page = 0;
                this.refreshOptions();
            }
            else if (GameState.menuPage == 0)
            {
                GameState.pointsSpent[0] = 0;
                GameState.pointsSpent[1] = 0;
                GameState.pointsSpent[2] = 0;
                GameState.pointsSpent[3] = 0;
                GameState.pointsSpent[4] = 0;
            }
        }
        else if (GameState.cursor >= 0 && (idx == 49 || idx == 51) && GameState.menuPage != 8 && GameState.menuPage != 23)
        {
            // From inside page 0, a page switch with unconfirmed points goes to page 8 with option
            // 0 selected, and the switch itself does not happen.
            if (GameState.menuPage == 0 && GameState.pointsSpent[0] + GameState.pointsSpent[1] + GameState.pointsSpent[2] + GameState.pointsSpent[3] + GameState.pointsSpent[4] > 0)
            {
                GameState.subCursor = 0;
                GameState.menuPage = 8;
            }
            else
            {
                // This is a page switch from inside a page. It starts from lastMenuPage, clears
                // every cursor, and then steps like the top-level keys: 49 goes back and 51 goes
                // forward. Pages 8 and 23 receive these codes through the per-page switch instead.
                GameState.cursor = 0;
                GameState.subCursor = -1;
                GameState.detailCursor = -1;
                GameState.extraCursor = -1;
                this.dayCount = 0;
                this.scrollRow = 0;
                GameState.menuPage = GameState.lastMenuPage;
                this.currentIndex = -1;
                this.swapFrom = -1;
                this.swapTo = -1;

                switch (idx)
                {
                    case 49:
                        if (GameState.tipShown[25] == 0 && GameState.menuPage == 0)
                        {
                            GameState.tipShown[25] = 1;
                        }
                        else if (GameState.tipShown[31] == 0 && GameState.menuPage == 1)
                        {
                            GameState.tipShown[31] = 1;
                        }
                        else if (GameState.tipShown[26] == 0 && GameState.menuPage == 2)
                        {
                            GameState.tipShown[26] = 1;
                        }
                        else if (GameState.tipShown[27] == 0 && GameState.menuPage == 3)
                        {
                            GameState.tipShown[27] = 1;
                        }
                        else if (GameState.tipShown[28] == 0 && GameState.menuPage == 4)
                        {
                            GameState.tipShown[28] = 1;
                        }
                        else if (GameState.tipShown[29] == 0 && GameState.menuPage == 5)
                        {
                            GameState.tipShown[29] = 1;
                        }
                        else if (GameState.tipShown[30] == 0 && GameState.menuPage == 6)
                        {
                            GameState.tipShown[30] = 1;
                        }

                        --GameState.menuPage;

                        // As at the top level, loadSettings() runs before -1 wraps to 6.
                        for (this.loadSettings(); GameState.menuPage < 0; GameState.menuPage = 6)
                        {
                            ;
                        }

                        // The new page opens at its top level (cursor -1) when its tipShown flag
                        // is still 0, and page 5 always opens this way; any other page opens with
                        // cursor 0. The top-level branch sets that flag on the next key it handles
                        // on the page.
                        if (GameState.tipShown[25] == 0 && GameState.menuPage == 0 || GameState.tipShown[26] == 0 && GameState.menuPage == 2 || GameState.tipShown[27] == 0 && GameState.menuPage == 3 || GameState.tipShown[28] == 0 && GameState.menuPage == 4 || GameState.tipShown[30] == 0 && GameState.menuPage == 6 || GameState.tipShown[31] == 0 && GameState.menuPage == 1 || GameState.menuPage == 5)
                        {
                            GameState.cursor = -1;
                        }
                        else
                        {
                            GameState.cursor = 0;
                        }

                        // lastMenuPage must follow the switch, because the next switch steps from
                        // it.
                        GameState.lastMenuPage = GameState.menuPage;
                        break;

                    case 51:
                        if (GameState.tipShown[25] == 0 && GameState.menuPage == 0)
                        {
                            GameState.tipShown[25] = 1;
                        }
                        else if (GameState.tipShown[31] == 0 && GameState.menuPage == 1)
                        {
                            GameState.tipShown[31] = 1;
                        }
                        else if (GameState.tipShown[26] == 0 && GameState.menuPage == 2)
                        {
                            GameState.tipShown[26] = 1;
                        }
                        else if (GameState.tipShown[27] == 0 && GameState.menuPage == 3)
                        {
                            GameState.tipShown[27] = 1;
                        }
                        else if (GameState.tipShown[28] == 0 && GameState.menuPage == 4)
                        {
                            GameState.tipShown[28] = 1;
                        }
                        else if (GameState.tipShown[29] == 0 && GameState.menuPage == 5)
                        {
                            GameState.tipShown[29] = 1;
                        }
                        else if (GameState.tipShown[30] == 0 && GameState.menuPage == 6)
                        {
                            GameState.tipShown[30] = 1;
                        }

                        ++GameState.menuPage;

                        // As at the top level, loadSettings() runs before 7 wraps to 0.
                        for (this.loadSettings(); GameState.menuPage > 6; GameState.menuPage = 0)
                        {
                            ;
                        }

                        if (GameState.tipShown[25] == 0 && GameState.menuPage == 0 || GameState.tipShown[26] == 0 && GameState.menuPage == 2 || GameState.tipShown[27] == 0 && GameState.menuPage == 3 || GameState.tipShown[28] == 0 && GameState.menuPage == 4 || GameState.tipShown[30] == 0 && GameState.menuPage == 6 || GameState.tipShown[31] == 0 && GameState.menuPage == 1 || GameState.menuPage == 5)
                        {
                            GameState.cursor = -1;
                        }
                        else
                        {
                            GameState.cursor = 0;
                        }

                        GameState.lastMenuPage = GameState.menuPage;
                        break;

                    default:
                        break;
                }

                if (GameState.menuPage == 2)
                {
                    if (GameState.itemCount > 28)
                    {
                        this.scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                    }
                    else
                    {
                        this.scrollOffset = 0;
                    }
                }
                else if (GameState.menuPage == 3)
                {
                    GameState.tabIndex = 0;
                    this.initSlotStates();
                }
                else if (GameState.menuPage == 4)
                {
                    GameState.page = 0;
                    this.refreshOptions();
                }
                else if (GameState.menuPage == 0)
                {
                    GameState.pointsSpent[0] = 0;
                    GameState.pointsSpent[1] = 0;
                    GameState.pointsSpent[2] = 0;
                    GameState.pointsSpent[3] = 0;
                    GameState.pointsSpent[4] = 0;
                }
            }
        }
        else
        {
            switch (GameState.menuPage)
            {
                case 0:
                case 8:
                    switch (GameState.menuPage)
                    {
                        case 0:
                            switch (idx)
                            {
                                case -7:
                                    // Leaving page 0 with points spent asks for confirmation on
                                    // page 8, starting on option 0. With nothing spent it simply
                                    // returns to the top level.
                                    if (GameState.pointsSpent[0] + GameState.pointsSpent[1] + GameState.pointsSpent[2] + GameState.pointsSpent[3] + GameState.pointsSpent[4] > 0)
                                    {
                                        GameState.subCursor = 0;
                                        GameState.menuPage = 8;
                                    }
                                    else
                                    {
                                        GameState.cursor = -1;
                                    }

                                    return;

                                case -6:
                                case -5:
                                case 53:
                                    // This spends one stat point on the stat at cursor: 0
                                    // strength, 1 spirit, 2 intellect, 3 vitality, 4 agility. Each
                                    // stat stops at 999, and at the cap the key returns without
                                    // spending.
                                    if (GameState.statPoints > 0)
                                    {
                                        boolean flag = false;
                                        BattleSkillEffect effect = this.context.cutscene;
                                        int statIndex = GameState.cursor;

                                        if (GameState.statPoints <= 0)
                                        {
                                            flag = false;
                                        }
                                        else
                                        {
                                            switch (statIndex)
                                            {
                                                case 0:
                                                    if (GameState.strength >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameState.strength;
                                                    --GameState.statPoints;
                                                    BattleSkillEffect.recalcStats();
                                                    flag = true;
                                                    break;

                                                case 1:
                                                    if (GameState.dexterity >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameState.dexterity;
                                                    // Each spirit point adds 3 max MP plus a job bonus.
                                                    // jobClass 1 gets +1 when mpGrowth is even, and
                                                    // jobClass 2 always gets +1.
                                                    GameState.maxMp += 3;

                                                    if (GameState.jobClass == 1)
                                                    {
                                                        if (GameState.mpGrowth % 2 == 0)
                                                        {
                                                            ++GameState.maxMp;
                                                        }

                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameState.jobClass == 2)
                                                    {
                                                        ++GameState.maxMp;
                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else
                                                    {
                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }

                                                    break;

                                                case 2:
                                                    if (GameState.intelligence >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameState.intelligence;
                                                    // Each intellect point adds 3 max MP. jobClass 5
                                                    // gets 1 more and jobClass 6 gets 2 more.
                                                    GameState.maxMp += 3;

                                                    if (GameState.jobClass == 5)
                                                    {
                                                        ++GameState.maxMp;
                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameState.jobClass == 6)
                                                    {
                                                        GameState.maxMp += 2;
                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else
                                                    {
                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }

                                                    break;

                                                case 3:
                                                    if (GameState.vitality >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameState.vitality;
                                                    // Each vitality point adds 6 max HP. jobClass 1 gets
                                                    // +1 when hpGrowth is even, jobClass 2 and 3 get +1,
                                                    // and jobClass 4 gets +2, so a jobClass 4 unit gains
                                                    // 8 per point.
                                                    GameState.maxHp += 6;

                                                    if (GameState.jobClass == 1)
                                                    {
                                                        if (GameState.hpGrowth % 2 == 0)
                                                        {
                                                            ++GameState.maxHp;
                                                        }

                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameState.jobClass == 2)
                                                    {
                                                        ++GameState.maxHp;
                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameState.jobClass == 3)
                                                    {
                                                        ++GameState.maxHp;
                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameState.jobClass == 4)
                                                    {
                                                        GameState.maxHp += 2;
                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else
                                                    {
                                                        --GameState.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }

                                                    break;

                                                case 4:
                                                    if (GameState.agility >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameState.agility;
                                                    --GameState.statPoints;
                                                    BattleSkillEffect.recalcStats();
                                                    flag = true;
                                                    break;

                                                default:
                                                    --GameState.statPoints;
                                                    BattleSkillEffect.recalcStats();
                                                    flag = true;
                                            }
                                        }

                                        // pointsSpent counts points per stat since page 0 was
                                        // entered, so that page 8 can refund them. Codes -2/56 and
                                        // -1/50 wrap cursor within 0..4.
                                        if (flag)
                                        {
                                            ++GameState.pointsSpent[GameState.cursor];
                                        }
                                    }

                                    return;

                                case -2:
                                case 56:
                                    ++GameState.cursor;

                                    if (GameState.cursor > 4)
                                    {
                                        GameState.cursor = 0;
                                    }

                                    return;

                                case -1:
                                case 50:
                                    --GameState.cursor;

                                    if (GameState.cursor < 0)
                                    {
                                        GameState.cursor = 4;
                                    }

                                    return;

                                default:
                                    return;
                            }

                        case 8:
                            switch (idx)
                            {
                                case -7:
                                case 50:
                                    if (GameState.pointsSpent[0] > 0)
                                    {
                                        // This is the refund. Each stat returns its points to
                                        // statPoints and gives back the max HP or MP that was
                                        // added for it. recalcStats() then runs once for all
                                        // stats.
                                        GameState.statPoints += GameState.pointsSpent[0];
                                        GameState.strength -= GameState.pointsSpent[0];
                                        GameState.pointsSpent[0] = 0;
                                    }

                                    if (GameState.pointsSpent[1] > 0)
                                    {
                                        GameState.statPoints += GameState.pointsSpent[1];
                                        GameState.dexterity -= GameState.pointsSpent[1];
                                        GameState.maxMp -= 3 * GameState.pointsSpent[1];

                                        if (GameState.jobClass == 1)
                                        {
                                            // jobClass 1 takes back half the spent points, rounded
                                            // down. With 5 spirit points, 15 + 2 = 17 max MP is
                                            // removed.
                                            GameState.maxMp -= GameState.pointsSpent[1] / 2;
                                        }
                                        else if (GameState.jobClass == 2)
                                        {
                                            GameState.maxMp -= GameState.pointsSpent[1];
                                        }

                                        GameState.pointsSpent[1] = 0;
                                    }

                                    if (GameState.pointsSpent[2] > 0)
                                    {
                                        GameState.statPoints += GameState.pointsSpent[2];
                                        GameState.intelligence -= GameState.pointsSpent[2];
                                        GameState.maxMp -= 3 * GameState.pointsSpent[2];

                                        if (GameState.jobClass == 5)
                                        {
                                            GameState.maxMp -= GameState.pointsSpent[2];
                                        }
                                        else if (GameState.jobClass == 6)
                                        {
                                            // With 4 intellect points, jobClass 6 loses 12 + 8 =
                                            // 20 max MP.
                                            GameState.maxMp -= 2 * GameState.pointsSpent[2];
                                        }

                                        GameState.pointsSpent[2] = 0;
                                    }

                                    if (GameState.pointsSpent[3] > 0)
                                    {
                                        GameState.statPoints += GameState.pointsSpent[3];
                                        GameState.vitality -= GameState.pointsSpent[3];
                                        // jobClass 4 with 3 vitality points loses 18 + 6 = 24 max
                                        // HP.
                                        GameState.maxHp -= 6 * GameState.pointsSpent[3];

                                        if (GameState.jobClass == 1)
                                        {
                                            GameState.maxHp -= GameState.pointsSpent[3] / 2;
                                        }
                                        else if (GameState.jobClass == 2)
                                        {
                                            GameState.maxHp -= GameState.pointsSpent[3];
                                        }
                                        else if (GameState.jobClass == 3)
                                        {
                                            GameState.maxHp -= GameState.pointsSpent[3];
                                        }
                                        else if (GameState.jobClass == 4)
                                        {
                                            GameState.maxHp -= 2 * GameState.pointsSpent[3];
                                        }

                                        GameState.pointsSpent[3] = 0;
                                    }

                                    if (GameState.pointsSpent[4] > 0)
                                    {
                                        GameState.statPoints += GameState.pointsSpent[4];
                                        GameState.agility -= GameState.pointsSpent[4];
                                        GameState.pointsSpent[4] = 0;
                                    }

                                    BattleSkillEffect.recalcStats();

                                    // recalcStats() runs first, and max HP and max MP are then
                                    // held at 1 or more.
                                    if (GameState.maxHp <= 0)
                                    {
                                        GameState.maxHp = 1;
                                    }

                                    if (GameState.maxMp <= 0)
                                    {
                                        GameState.maxMp = 1;
                                    }

                                    // The counters are cleared no matter what, so leaving page 8
                                    // always ends the spending session and returns to the top
                                    // level of page 0.
                                    GameState.pointsSpent[0] = 0;
                                    GameState.pointsSpent[1] = 0;
                                    GameState.pointsSpent[2] = 0;
                                    GameState.pointsSpent[3] = 0;
                                    GameState.pointsSpent[4] = 0;
                                    GameState.menuPage = 0;
                                    GameState.cursor = -1;
                                    return;

                                case -6:
                                case -5:
                                case 53:
                                    // Option 1 refunds, exactly as the cancel codes do. Option 0
                                    // keeps the raised stats and only clears the counters, which
                                    // commits them.
                                    if (GameState.subCursor == 1)
                                    {
                                        if (GameState.pointsSpent[0] > 0)
                                        {
                                            GameState.statPoints += GameState.pointsSpent[0];
                                            GameState.strength -= GameState.pointsSpent[0];
                                            GameState.pointsSpent[0] = 0;
                                        }

                                        if (GameState.pointsSpent[1] > 0)
                                        {
                                            GameState.statPoints += GameState.pointsSpent[1];
                                            GameState.dexterity -= GameState.pointsSpent[1];
                                            GameState.maxMp -= 3 * GameState.pointsSpent[1];

                                            if (GameState.jobClass == 1)
                                            {
                                                GameState.maxMp -= GameState.pointsSpent[1] / 2;
                                            }
                                            else if (GameState.jobClass == 2)
                                            {
                                                GameState.maxMp -= GameState.pointsSpent[1];
                                            }

                                            GameState.pointsSpent[1] = 0;
                                        }

                                        if (GameState.pointsSpent[2] > 0)
                                        {
                                            GameState.statPoints += GameState.pointsSpent[2];
                                            GameState.intelligence -= GameState.pointsSpent[2];
                                            GameState.maxMp -= 3 * GameState.pointsSpent[2];

                                            if (GameState.jobClass == 5)
                                            {
                                                GameState.maxMp -= GameState.pointsSpent[2];
                                            }
                                            else if (GameState.jobClass == 6)
                                            {
                                                GameState.maxMp -= 2 * GameState.pointsSpent[2];
                                            }

                                            GameState.pointsSpent[2] = 0;
                                        }

                                        if (GameState.pointsSpent[3] > 0)
                                        {
                                            GameState.statPoints += GameState.pointsSpent[3];
                                            GameState.vitality -= GameState.pointsSpent[3];
                                            GameState.maxHp -= 6 * GameState.pointsSpent[3];

                                            if (GameState.jobClass == 1)
                                            {
                                                GameState.maxHp -= GameState.pointsSpent[3] / 2;
                                            }
                                            else if (GameState.jobClass == 2)
                                            {
                                                GameState.maxHp -= GameState.pointsSpent[3];
                                            }
                                            else if (GameState.jobClass == 3)
                                            {
                                                GameState.maxHp -= GameState.pointsSpent[3];
                                            }
                                            else if (GameState.jobClass == 4)
                                            {
                                                GameState.maxHp -= 2 * GameState.pointsSpent[3];
                                            }

                                            GameState.pointsSpent[3] = 0;
                                        }

                                        if (GameState.pointsSpent[4] > 0)
                                        {
                                            GameState.statPoints += GameState.pointsSpent[4];
                                            GameState.agility -= GameState.pointsSpent[4];
                                            GameState.pointsSpent[4] = 0;
                                        }

                                        BattleSkillEffect.recalcStats();

                                        if (GameState.maxHp <= 0)
                                        {
                                            GameState.maxHp = 1;
                                        }

                                        if (GameState.maxMp <= 0)
                                        {
                                            GameState.maxMp = 1;
                                        }
                                    }

                                    GameState.pointsSpent[0] = 0;
                                    GameState.pointsSpent[1] = 0;
                                    GameState.pointsSpent[2] = 0;
                                    GameState.pointsSpent[3] = 0;
                                    GameState.pointsSpent[4] = 0;
                                    GameState.menuPage = 0;
                                    GameState.cursor = -1;
                                    return;

                                case -4:
                                case -3:
                                case 52:
                                case 54:
                                    if (GameState.subCursor != 0)
                                    {
                                        GameState.subCursor = 0;
                                    }
                                    else
                                    {
                                        GameState.subCursor = 1;
                                    }

                                    return;

                                // Code 49 commits without refunding, whatever subCursor holds.
                                case 49:
                                    GameState.pointsSpent[0] = 0;
                                    GameState.pointsSpent[1] = 0;
                                    GameState.pointsSpent[2] = 0;
                                    GameState.pointsSpent[3] = 0;
                                    GameState.pointsSpent[4] = 0;
                                    GameState.menuPage = 0;
                                    GameState.cursor = -1;
                                    return;

                                default:
                                    return;
                            }

                        default:
                            return;
                    }

                case 1:
                case 15:
                case 19:
                case 20:
                    switch (GameState.menuPage)
                    {
                        case 1:
                            switch (idx)
                            {
                                case -7:
                                    GameState.cursor = -1;
                                    return;

                                case -6:
                                case -5:
                                case 53:
                                    // Nothing happens while party slot 0 is empty.
                                    if (GameState.equipSlotIndex[0] == -1)
                                    {
                                        return;
                                    }

                                    // Cursor 2 opens page 16 instead of the item list when the
                                    // unit in party slot 0 has category 2 or 3, or when jobClass
                                    // is above 4. Page 16 returns to page 1 on any key.
                                    if ((GameState.weapons[GameState.equipItemIds[0]].category == 2 || GameState.weapons[GameState.equipItemIds[0]].category == 3 || GameState.jobClass > 4) && GameState.cursor == 2)
                                    {
                                        GameState.menuPage = 16;
                                        return;
                                    }

                                    // markerY keeps the chosen slot, because page 19 passes it to
                                    // assignUnitToSlot after the cursor has moved on.
                                    this.markerY = GameState.cursor;
                                    this.confirmSlot();

                                    // Page 15 colours each item's figures against those of the
                                    // item worn in the slot; an empty slot gives zeros.
                                    if (GameState.cursor != -1)
                                    {
                                        if (GameState.equipSlotIndex[GameState.cursor] != -1)
                                        {
                                            this.attackTextX = GameState.weapons[GameState.equipItemIds[GameState.cursor]].attackMin;
                                            this.attackSuffixX = GameState.weapons[GameState.equipItemIds[GameState.cursor]].attackMax;
                                            this.defenseTextX = GameState.weapons[GameState.equipItemIds[GameState.cursor]].defense;
                                        }
                                        else
                                        {
                                            this.attackTextX = 0;
                                            this.attackSuffixX = 0;
                                            this.defenseTextX = 0;
                                        }
                                    }

                                    // Page 15 always opens on its first cell, unscrolled.
                                    GameState.subCursor = 0;
                                    this.scrollRow = 0;
                                    GameState.menuPage = 15;
                                    return;

                                case -4:
                                case 54:
                                    // Cursor cells are 0..5. Codes -4/54 cycle 0, 1, 2 and back to
                                    // 0, send 4 to 2, and swap 3 and 5.
                                    if (GameState.cursor < 3)
                                    {
                                        ++GameState.cursor;

                                        if (GameState.cursor > 2)
                                        {
                                            GameState.cursor = 0;
                                        }
                                    }
                                    else if (GameState.cursor == 4)
                                    {
                                        GameState.cursor = 2;
                                    }
                                    else if (GameState.cursor == 3)
                                    {
                                        GameState.cursor = 5;
                                    }
                                    else if (GameState.cursor == 5)
                                    {
                                        GameState.cursor = 3;
                                    }

                                    return;

                                case -3:
                                case 52:
                                    // Codes -3/52 cycle 0..2 the other way, send 3 and 4 to 0, and
                                    // send 5 to 3.
                                    if (GameState.cursor < 3)
                                    {
                                        --GameState.cursor;

                                        if (GameState.cursor < 0)
                                        {
                                            GameState.cursor = 2;
                                        }
                                    }
                                    else if (GameState.cursor == 4)
                                    {
                                        GameState.cursor = 0;
                                    }
                                    else if (GameState.cursor == 3)
                                    {
                                        GameState.cursor = 0;
                                    }
                                    else if (GameState.cursor == 5)
                                    {
                                        GameState.cursor = 3;
                                    }

                                    return;

                                case -2:
                                case 56:
                                    // Codes -2/56 send 0, 1 and 2 to 4, 3 to 1, 4 to 3, and 5 to
                                    // 2.
                                    if (GameState.cursor == 0)
                                    {
                                        GameState.cursor = 4;
                                    }
                                    else if (GameState.cursor == 1)
                                    {
                                        GameState.cursor = 4;
                                    }
                                    else if (GameState.cursor == 2)
                                    {
                                        GameState.cursor = 4;
                                    }
                                    else if (GameState.cursor == 3)
                                    {
                                        GameState.cursor = 1;
                                    }
                                    else if (GameState.cursor == 4)
                                    {
                                        GameState.cursor = 3;
                                    }
                                    else if (GameState.cursor == 5)
                                    {
                                        GameState.cursor = 2;
                                    }

                                    return;

                                case -1:
                                case 50:
                                    // Codes -1/50 send 0 and 1 to 3, 2 to 5, 3 to 4, 4 to 1, and 5
                                    // to 4.
                                    if (GameState.cursor == 0)
                                    {
                                        GameState.cursor = 3;
                                    }
                                    else if (GameState.cursor == 1)
                                    {
                                        GameState.cursor = 3;
                                    }
                                    else if (GameState.cursor == 2)
                                    {
                                        GameState.cursor = 5;
                                    }
                                    else if (GameState.cursor == 3)
                                    {
                                        GameState.cursor = 4;
                                    }
                                    else if (GameState.cursor == 4)
                                    {
                                        GameState.cursor = 1;
                                    }
                                    else if (GameState.cursor == 5)
                                    {
                                        GameState.cursor = 4;
                                    }

                                    return;

                                case 48:
                                    // This opens detail page 20 for the unit in the cursor slot,
                                    // and returnPage brings page 20 back here. skillCount counts
                                    // how many of the first 3 skill entries lie in 0..99.
                                    if (GameState.cursor != -1 && GameState.equipSlotIndex[GameState.cursor] != -1)
                                    {
                                        GameState.returnPage = GameState.menuPage;
                                        GameState.tabIndex = 0;
                                        GameState.detailCursor = 0;
                                        GameState.textLineCount = 0;
                                        // currentIndex indexes GameState.characters while page 20
                                        // is open.
                                        this.currentIndex = GameState.partyUnitIds[GameState.cursor];
                                        GameState.skillCount = 0;

                                        for (int i = 0; i < 3; ++i)
                                        {
                                            if (GameState.characters[this.currentIndex].skills[i] >= 0 && GameState.characters[this.currentIndex].skills[i] <= 99)
                                            {
                                                ++GameState.skillCount;
                                            }
                                        }

                                        GameState.menuPage = 20;
                                    }

                                    return;

                                default:
                                    return;
                            }

                        case 15:
                            switch (idx)
                            {
                                case -7:
                                    // The -7 code returns from the list to page 1 without
                                    // equipping anything.
                                    GameState.menuPage = 1;
                                    return;

                                case -6:
                                case -5:
                                case 53:
                                    // Page 19 needs at least one list entry and opens on option 0.
                                    if (this.dayCount > 0)
                                    {
                                        GameState.detailCursor = 0;
                                        GameState.menuPage = 19;
                                    }

                                    return;

                                case -4:
                                case 54:
                                    // An empty list ignores movement.
                                    if (this.dayCount <= 0)
                                    {
                                        return;
                                    }

                                    ++GameState.subCursor;

                                    // The list is a grid of 7 columns with 4 visible rows, 28
                                    // cells. subCursor is the cell on screen and subCursor + 7 *
                                    // scrollRow is the position in the list. A list of 28 or fewer
                                    // wraps to its first entry once the cursor passes dayCount -
                                    // 1.
                                    if (this.dayCount <= 28 && GameState.subCursor > this.dayCount - 1)
                                    {
                                        GameState.subCursor = 0;
                                        return;
                                    }

                                    // A longer list tests the end against the absolute index, and
                                    // the wrap also scrolls back to the top.
                                    if (this.dayCount > 28 && GameState.subCursor + this.scrollRow * 7 > this.dayCount - 1)
                                    {
                                        this.scrollRow = 0;
                                        GameState.subCursor = 0;
                                        return;
                                    }

                                    // Stepping past cell 27 scrolls one row and puts the cursor at
                                    // cell 21, the start of the bottom row, so the absolute index
                                    // still advances by one. Screen cell 28 at scrollRow 0 becomes
                                    // cell 21 at scrollRow 1; both are absolute 28.
                                    if (GameState.subCursor > 27)
                                    {
                                        ++this.scrollRow;
                                        GameState.subCursor = 21;
                                        return;
                                    }

                                    return;

                                case -3:
                                case 52:
                                    if (this.dayCount > 0)
                                    {
                                        --GameState.subCursor;

                                        // Stepping back from cell 0 while scrolled moves up one
                                        // row and lands on cell 6, the end of the top row, which
                                        // keeps the absolute index. For example, scrollRow 2 with
                                        // cell -1 becomes scrollRow 1 with cell 6; both are
                                        // absolute 13.
                                        if (GameState.subCursor < 0 && this.scrollRow > 0)
                                        {
                                            --this.scrollRow;
                                            GameState.subCursor = 6;
                                        }
                                        else if (GameState.subCursor < 0)
                                        {
                                            if (this.dayCount <= 28)
                                            {
                                                GameState.subCursor = this.dayCount - 1;
                                            }
                                            else
                                            {
                                                // This wraps to the last entry and scrolls so that
                                                // its row is the bottom visible row. With dayCount
                                                // 40, scrollRow = 39 / 7 - 3 = 2 and subCursor = 40
                                                // - 14 - 1 = 25, which is absolute 39.
                                                this.scrollRow = (this.dayCount - 1) / 7 - 3;
                                                GameState.subCursor = this.dayCount - this.scrollRow * 7 - 1;
                                            }
                                        }
                                    }

                                    return;

                                case -2:
                                case 56:
                                    if (this.dayCount <= 0)
                                    {
                                        return;
                                    }

                                    // Moving down a row adds 7 screen cells. The branches below
                                    // handle running past the end of the list or past the bottom
                                    // of the screen.
                                    GameState.subCursor += 7;

                                    if (this.dayCount <= 28 && GameState.subCursor > this.dayCount - 1)
                                    {
                                        // In a short list that has run past its end, a cursor
                                        // whose column lies right of the last entry's column stops
                                        // on the last entry; any other cursor wraps to the same
                                        // column in the first row. With dayCount 10 the last
                                        // entry is in column 2, so cell 4 goes to 11 and then to
                                        // 9, while cell 8 goes to 15 and then to 1.
                                        if (GameState.subCursor % 7 > (this.dayCount - 1) % 7)
                                        {
                                            GameState.subCursor = this.dayCount - 1;
                                        }
                                        else
                                        {
                                            GameState.subCursor = 0 + GameState.subCursor % 7;
                                        }

                                        if (GameState.subCursor < 0)
                                        {
                                            GameState.subCursor = 0;
                                        }
                                    }
                                    else if (this.dayCount > 28 && GameState.subCursor + this.scrollRow * 7 > this.dayCount - 1)
                                    {
                                        // More rows lie below the visible four while (scrollRow +
                                        // 4) * 7 < dayCount. In that case the view scrolls one
                                        // row and the cursor lands on the last entry. Otherwise
                                        // the cursor wraps to the first row in the same column and
                                        // the view scrolls back to the top.
                                        if ((this.scrollRow + 4) * 7 < this.dayCount)
                                        {
                                            ++this.scrollRow;
                                            GameState.subCursor = this.dayCount - 1 - this.scrollRow * 7;
                                        }
                                        else
                                        {
                                            GameState.subCursor = 0 + GameState.subCursor % 7;
                                            this.scrollRow = 0;
                                        }
                                    }
                                    else if (GameState.subCursor > 27)
                                    {
                                        // The target is inside the list but below the screen, so
                                        // the view scrolls one row and the cursor stays on the
                                        // bottom row.
                                        ++this.scrollRow;
                                        GameState.subCursor -= 7;
                                    }

                                    return;

                                case -1:
                                case 50:
                                    if (this.dayCount > 0)
                                    {
                                        // Going up from the top row while scrolled only scrolls
                                        // the view. subCursor stays where it is, so the absolute
                                        // index still drops by 7.
                                        if (GameState.subCursor < 7 && this.scrollRow > 0)
                                        {
                                            --this.scrollRow;
                                        }
                                        else if (GameState.subCursor < 7 && this.dayCount <= 28)
                                        {
                                            // A short list wraps from the top row to the same
                                            // column in the fourth row (cell + 21), clamped to the
                                            // last entry.
                                            GameState.subCursor = GameState.subCursor + 28 - 7;

                                            if (GameState.subCursor > this.dayCount - 1)
                                            {
                                                GameState.subCursor = this.dayCount - 1;
                                            }
                                        }
                                        else if (GameState.subCursor < 7 && this.dayCount > 28)
                                        {
                                            // A long list wraps to the same column in the bottom
                                            // row of the last window. It uses the same scroll
                                            // formula as the backward wrap and then clamps to the
                                            // last entry.
                                            GameState.subCursor = GameState.subCursor + 28 - 7;
                                            this.scrollRow = (this.dayCount - 1) / 7 - 3;

                                            if (GameState.subCursor + this.scrollRow * 7 > this.dayCount - 1)
                                            {
                                                GameState.subCursor = this.dayCount - this.scrollRow * 7 - 1;
                                            }
                                        }
                                        else
                                        {
                                            // subCursor is at least 7 here, so the step stays on
                                            // screen.
                                            GameState.subCursor -= 7;

                                            if (GameState.subCursor < 0)
                                            {
                                                GameState.subCursor = this.dayCount - 1;
                                                return;
                                            }
                                        }

                                        return;
                                    }

                                    return;

                                default:
                                    return;
                            }

                        case 19:
                            switch (idx)
                            {
                                case -7:
                                    // The -7 code returns to the list and keeps the cursor and
                                    // scroll position.
                                    GameState.menuPage = 15;
                                    return;

                                default:
                                    return;

                                case -5:
                                case 53:
                                    if (GameState.detailCursor == 0)
                                    {
                                        // Option 0 acts on the entry at the absolute index. State
                                        // 0 goes to page 99 and state 2 goes to page 18, and both
                                        // return to page 15 on any key. Any other state equips the
                                        // entry into slot markerY and returns to page 1.
                                        if (GameState.listStates[GameState.subCursor + 7 * this.scrollRow] == 0)
                                        {
                                            GameState.menuPage = 99;
                                            return;
                                        }

                                        if (GameState.listStates[GameState.subCursor + 7 * this.scrollRow] == 2)
                                        {
                                            GameState.menuPage = 18;
                                            return;
                                        }
                                        else
                                        {
                                            this.context.input.assignUnitToSlot(this.markerY, GameState.listItems[GameState.subCursor + 7 * this.scrollRow]);
                                            // confirmSlot() runs again after equipping, with
                                            // GameState.cursor still on the slot chosen on page 1.
                                            this.confirmSlot();
                                            GameState.menuPage = 1;
                                            return;
                                        }
                                    }

                                    // Option 1 opens page 20, using the selected itemIds entry
                                    // directly as an index into GameState.characters. returnPage 15
                                    // brings it back to the list.
                                    GameState.returnPage = 15;
                                    GameState.tabIndex = 0;
                                    GameState.detailCursor = 0;
                                    GameState.textLineCount = 0;
                                    this.currentIndex = GameState.listItems[GameState.subCursor + 7 * this.scrollRow];
                                    GameState.skillCount = 0;

                                    for (int i = 0; i < 3; ++i)
                                    {
                                        if (GameState.characters[this.currentIndex].skills[i] >= 0 && GameState.characters[this.currentIndex].skills[i] <= 99)
                                        {
                                            ++GameState.skillCount;
                                        }
                                    }

                                    GameState.menuPage = 20;
                                    return;

                                case -2:
                                case -1:
                                case 50:
                                case 56:
                                    if (GameState.detailCursor != 0)
                                    {
                                        GameState.detailCursor = 0;
                                    }
                                    else
                                    {
                                        GameState.detailCursor = 1;
                                    }

                                    return;
                            }

                        case 20:
                            switch (idx)
                            {
                                case -7:
                                case -5:
                                case 48:
                                case 53:
                                    GameState.detailCursor = 0;
                                    this.currentIndex = -1;
                                    // Page 20 leaves to whichever page opened it and clears
                                    // currentIndex.
                                    GameState.menuPage = GameState.returnPage;
                                    return;

                                default:
                                    return;

                                case -4:
                                case -3:
                                case 52:
                                case 54:
                                    // The second tab exists only when skillCount is above 0.
                                    // Switching tabs resets detailCursor.
                                    if (GameState.skillCount > 0)
                                    {
                                        GameState.detailCursor = 0;

                                        if (GameState.tabIndex != 0)
                                        {
                                            GameState.tabIndex = 0;
                                        }
                                        else
                                        {
                                            GameState.tabIndex = 1;
                                        }
                                    }

                                    return;

                                case -2:
                                case 56:
                                    if (GameState.tabIndex == 0)
                                    {
                                        // On tab 0, detailCursor is the first line shown, and it
                                        // stops once 5 lines remain. With textLineCount 8 it stops
                                        // at 3.
                                        if (GameState.textLineCount - GameState.detailCursor > 5)
                                        {
                                            ++GameState.detailCursor;
                                        }
                                    }
                                    else if (GameState.skillCount > 0)
                                    {
                                        // On tab 1, detailCursor wraps within 0..skillCount - 1.
                                        ++GameState.detailCursor;

                                        if (GameState.detailCursor > GameState.skillCount - 1)
                                        {
                                            GameState.detailCursor = 0;
                                        }
                                    }

                                    return;

                                case -1:
                                case 50:
                                    if (GameState.tabIndex == 0)
                                    {
                                        if (GameState.detailCursor > 0)
                                        {
                                            --GameState.detailCursor;
                                        }
                                    }
                                    else if (GameState.skillCount > 0)
                                    {
                                        --GameState.detailCursor;

                                        if (GameState.detailCursor < 0)
                                        {
                                            GameState.detailCursor = GameState.skillCount - 1;
                                        }
                                    }

                                    return;
                            }

                        default:
                            return;
                    }

                case 2:
                case 9:
                case 14:
                    // Once page 2 is open, its keys and those of pages 9 and 14 go to
                    // handleKeyInput.
                    this.handleKeyInput(idx);
                    return;

                case 3:
                case 21:
                    switch (GameState.menuPage)
                    {
                        case 3:
                            switch (idx)
                            {
                                case -7:
                                    GameState.cursor = -1;
                                    return;

                                default:
                                    return;

                                case -5:
                                case 53:
                                    // Only slots with itemSlots above 0 open action page 21. The
                                    // starting subCursor is 0 when a skill point is available and
                                    // the learned level at baseStats is below maxLevel.
                                    // Otherwise a type 1 skill starts on 1 if itemSlots is above 1
                                    // and on -1 if not; other types start on -1.
                                    if (this.itemSlots[GameState.cursor] > 0)
                                    {
                                        if (GameState.skills[this.cellIndexes[GameState.cursor]].type == 1)
                                        {
                                            if (GameState.skillPoints > 0 && GameState.skillSlots[this.baseStats[GameState.cursor]].level < GameState.skills[this.cellIndexes[GameState.cursor]].maxLevel)
                                            {
                                                GameState.subCursor = 0;
                                            }
                                            else if (this.itemSlots[GameState.cursor] > 1)
                                            {
                                                GameState.subCursor = 1;
                                            }
                                            else
                                            {
                                                GameState.subCursor = -1;
                                            }
                                        }
                                        else if (GameState.skillPoints > 0 && GameState.skillSlots[this.baseStats[GameState.cursor]].level < GameState.skills[this.cellIndexes[GameState.cursor]].maxLevel)
                                        {
                                            GameState.subCursor = 0;
                                        }
                                        else
                                        {
                                            GameState.subCursor = -1;
                                        }

                                        // Page 21 opens even when subCursor is -1, in which case
                                        // it offers no option.
                                        GameState.menuPage = 21;
                                    }

                                    return;

                                case -4:
                                case 54:
                                    if (this.slotCount > 0)
                                    {
                                        ++GameState.cursor;

                                        // Cursor positions run 0..activeSlotCount - 1 and then
                                        // 12..slotCount - 1. The positions in between are never
                                        // selectable, so stepping forward into them jumps to 12.
                                        // When slotCount is 12 or less, that jump overshoots and
                                        // the next check wraps to 0.
                                        if (GameState.cursor >= this.activeSlotCount && GameState.cursor < 12)
                                        {
                                            GameState.cursor = 12;
                                        }

                                        if (GameState.cursor > this.slotCount - 1)
                                        {
                                            GameState.cursor = 0;
                                        }
                                    }

                                    return;

                                case -3:
                                case 52:
                                    if (this.slotCount > 0)
                                    {
                                        --GameState.cursor;

                                        // Stepping back into the gap lands on the last cell of the
                                        // first block. Stepping back from 0 wraps to slotCount -
                                        // 1.
                                        if (GameState.cursor >= this.activeSlotCount && GameState.cursor < 12)
                                        {
                                            GameState.cursor = this.activeSlotCount - 1;
                                        }

                                        if (GameState.cursor < 0)
                                        {
                                            GameState.cursor = this.slotCount - 1;
                                        }
                                    }

                                    return;

                                case -2:
                                case 56:
                                    if (this.slotCount > 0)
                                    {
                                        // This moves one row of 6 down. The guard lets the step
                                        // happen only when a cell can exist below. Cells in the
                                        // first block move by +6, and cells in the second block
                                        // return to the first block by -12. With activeSlotCount 8
                                        // and slotCount 15 (cells 0..7 and 12..14), 1 goes to 7,
                                        // then 13, then back to 1. Cell 2 goes to 8, which is in
                                        // the gap, so it moves on to 14. Cell 3 stays at 3.
                                        if ((GameState.cursor >= 6 || GameState.cursor + 12 <= this.activeSlotCount || GameState.cursor + 12 < this.slotCount) && (GameState.cursor < 6 || GameState.cursor >= 12 || GameState.cursor + 6 < this.slotCount))
                                        {
                                            if (GameState.cursor < this.activeSlotCount)
                                            {
                                                GameState.cursor += 6;

                                                if (GameState.cursor > this.slotCount - 1)
                                                {
                                                    GameState.cursor -= 6;
                                                }
                                            }
                                            else
                                            {
                                                GameState.cursor -= 12;

                                                if (GameState.cursor > this.slotCount - 1)
                                                {
                                                    GameState.cursor += 6;
                                                }
                                            }
                                        }

                                        if (GameState.cursor >= this.activeSlotCount && GameState.cursor < 12)
                                        {
                                            GameState.cursor += 6;
                                        }

                                        if (GameState.cursor > this.slotCount - 1)
                                        {
                                            GameState.cursor = 0;
                                        }
                                    }

                                    return;

                                case -1:
                                case 50:
                                    if (this.slotCount > 0)
                                    {
                                        // This moves one row of 6 up. Cells in the first row jump
                                        // by +12 to the second block. Anything that lands past the
                                        // end or in the gap is pulled back by 6, and the result is
                                        // clamped to the last cell. With activeSlotCount 8 and
                                        // slotCount 15, 13 goes to 7, then 1, then 13. Cell 3
                                        // tries 15, then 9 in the gap, and ends back at 3.
                                        if (GameState.cursor == 18)
                                        {
                                            GameState.cursor -= 7;

                                            if (GameState.cursor > this.slotCount - 1)
                                            {
                                                GameState.cursor += 6;
                                            }
                                        }
                                        else if (GameState.cursor >= 6)
                                        {
                                            GameState.cursor -= 6;

                                            if (GameState.cursor > this.slotCount - 1)
                                            {
                                                GameState.cursor += 6;
                                            }
                                        }
                                        else
                                        {
                                            GameState.cursor += 12;

                                            if (GameState.cursor > this.slotCount - 1)
                                            {
                                                GameState.cursor -= 6;
                                            }
                                        }

                                        if (GameState.cursor >= this.activeSlotCount && GameState.cursor < 12)
                                        {
                                            GameState.cursor -= 6;
                                        }

                                        if (GameState.cursor > this.slotCount - 1)
                                        {
                                            GameState.cursor = this.slotCount - 1;
                                        }
                                    }

                                    return;

                                case 42:
                                    // The slot arrays are rebuilt before the cursor flips between
                                    // the first cell of each block.
                                    this.initSlotStates();

                                    if (GameState.cursor < 12)
                                    {
                                        GameState.cursor = 12;
                                    }
                                    else
                                    {
                                        GameState.cursor = 0;
                                    }

                                    return;
                            }

                        case 21:
                            switch (idx)
                            {
                                case -7:
                                    // Leaving page 21 clears its option so that the grid's keys
                                    // start fresh.
                                    GameState.subCursor = -1;
                                    GameState.menuPage = 3;
                                    return;

                                default:
                                    return;

                                case -5:
                                case 53:
                                    if (GameState.subCursor == 0)
                                    {
                                        if (GameState.skillPoints > 0)
                                        {
                                            // Spending needs a point. With none, option 0 leaves
                                            // the page as it is.
                                            if (this.itemSlots[GameState.cursor] == 2)
                                            {
                                                int skillId = this.cellIndexes[GameState.cursor];
                                                boolean flag = false;

                                                // This raises the first learned entry for this skill
                                                // that is still below maxLevel. The point is spent
                                                // only when a level was actually added.
                                                for (int i = 0; i < GameState.slotCount; ++i)
                                                {
                                                    if (GameState.skillSlots[i].skillId == skillId && GameState.skillSlots[i].level < GameState.skills[skillId].maxLevel)
                                                    {
                                                        ++GameState.skillSlots[i].level;
                                                        flag = true;
                                                        break;
                                                    }
                                                }

                                                if (flag)
                                                {
                                                    --GameState.skillPoints;
                                                }

                                                // recalcStats() runs even when no point was spent.
                                                BattleSkillEffect.recalcStats();
                                            }
                                            else if (this.itemSlots[GameState.cursor] == 1)
                                            {
                                                // A point is spent only when addSkill reports
                                                // success.
                                                if (BattleSkills.addSkill(this.cellIndexes[GameState.cursor]))
                                                {
                                                    --GameState.skillPoints;
                                                }

                                                BattleSkillEffect.recalcStats();
                                            }

                                            // The page returns to the grid after initSlotStates(),
                                            // so the slot arrays are rebuilt after the level or
                                            // skill change.
                                            GameState.menuPage = 3;
                                            this.initSlotStates();
                                            return;
                                        }
                                    }
                                    else
                                    {
                                        // Info page 7 is offered only for a type 1 skill in a
                                        // kind-2 slot. returnPage 3 brings it back to the grid.
                                        if (GameState.subCursor == 1 && this.itemSlots[GameState.cursor] == 2 && GameState.skills[this.cellIndexes[GameState.cursor]].type == 1)
                                        {
                                            GameState.returnPage = 3;
                                            GameState.subCursor = 0;
                                            this.comboLimit = this.cellIndexes[GameState.cursor];
                                            this.hoveredKind = 1;
                                            GameState.menuPage = 7;
                                        }

                                        return;
                                    }

                                    return;

                                case -2:
                                case -1:
                                case 50:
                                case 56:
                                    // This recomputes which options exist instead of simply
                                    // toggling. A type 1 skill in a kind-1 slot has only option 0.
                                    // A type 1 skill with a level still to buy toggles between 0
                                    // and 1, and one without is fixed at 1. Other types get 0 when
                                    // a level can be bought and -1 otherwise.
                                    if (GameState.skills[this.cellIndexes[GameState.cursor]].type == 1)
                                    {
                                        if (this.itemSlots[GameState.cursor] == 1)
                                        {
                                            GameState.subCursor = 0;
                                        }
                                        else if (GameState.skillPoints > 0 && GameState.skillSlots[this.baseStats[GameState.cursor]].level < GameState.skills[this.cellIndexes[GameState.cursor]].maxLevel)
                                        {
                                            if (GameState.subCursor != 0)
                                            {
                                                GameState.subCursor = 0;
                                            }
                                            else
                                            {
                                                GameState.subCursor = 1;
                                            }
                                        }
                                        else
                                        {
                                            GameState.subCursor = 1;
                                        }
                                    }
                                    else if (GameState.skillPoints > 0 && GameState.skillSlots[this.baseStats[GameState.cursor]].level < GameState.skills[this.cellIndexes[GameState.cursor]].maxLevel)
                                    {
                                        GameState.subCursor = 0;
                                    }
                                    else
                                    {
                                        GameState.subCursor = -1;
                                    }

                                    return;
                            }

                        default:
                            return;
                    }

                case 4:
                case 22:
                    this.handleLevelKey(idx);
                    return;

                case 5:
                    switch (GameState.menuPage)
                    {
                        case 5:
                            switch (idx)
                            {
                                case -7:
                                    GameState.cursor = -1;
                                    return;

                                // Page 5 accepts these codes, but they fall through to the default
                                // and do nothing. Only -7 leaves.
                                case -6:
                                case -5:
                                case -4:
                                case -3:
                                case -2:
                                case -1:
                                case 50:
                                case 52:
                                case 53:
                                case 54:
                                case 56:
                            }
                        default:
                            return;
                    }

                case 6:
                case 23:
                case 24:
                    this.handleOptionKey(idx);
                    return;

                case 7:
                    this.handleInfoKey(idx);
                    return;

                // These pages return to page 2 on any key.
                case 10:
                case 11:
                case 12:
                case 13:
                case 39:
                    GameState.menuPage = 2;
                    return;

                // These pages return to page 1 on any key.
                case 16:
                case 17:
                    GameState.menuPage = 1;
                    return;

                // These pages return to page 15 on any key.
                case 18:
                case 99:
                    GameState.menuPage = 15;
                    return;

                case 25:
                    switch (idx)
                    {
                        case -7:
                            GameState.menuPage = 6;
                            return;

                        default:
                            return;

                        case -4:
                        case 54:
                            ++GameState.page;

                            // page runs from 0 to alphabetSize inclusive, 27 positions with
                            // the value 26, and wraps both ways.
                            if (GameState.page > this.alphabetSize)
                            {
                                GameState.page = 0;
                            }

                            return;

                        case -3:
                        case 52:
                            --GameState.page;

                            if (GameState.page < 0)
                            {
                                GameState.page = this.alphabetSize;
                            }

                            return;
                    }

                case 26:
                    switch (idx)
                    {
                        case -7:
                            GameState.menuPage = 6;
                            return;

                        default:
                            return;

                        case -4:
                        case 54:
                            ++GameState.page;

                            // page runs from 0 to columnCount inclusive, 10 positions with the
                            // value 9, and wraps both ways.
                            if (GameState.page > this.columnCount)
                            {
                                GameState.page = 0;
                            }

                            return;

                        case -3:
                        case 52:
                            --GameState.page;

                            if (GameState.page < 0)
                            {
                                GameState.page = this.columnCount;
                            }

                            return;
                    }

                default:
                    return;

                case 28:
                    switch (idx)
                    {
                        case -7:
                            GameState.menuPage = 6;
                            return;

                        case -6:
                        case -5:
                        case 53:
                            // Page 38 opens with option 1 selected.
                            GameState.subCursor = 1;
                            GameState.menuPage = 38;
                            return;

                        default:
                            return;
                    }

                case 30:
                case 31:
                    GameState.menuPage = 6;
                    return;

                // Pages 32 and 33 ignore all keys.
                case 32:
                case 33:
                    return;

                case 34:
                    // Page 37 follows when page 34 receives any key, and returns to page 25 on any key.
                    // inventory.showEntry(selectedEntry) is left out: no class declares it (README).
                    GameState.menuPage = 37;
                    return;

                case 35:
                case 36:
                case 37:
                    GameState.menuPage = 25;
                    return;

                case 38:
                    switch (idx)
                    {
                        // Both the -7 code and confirm return to page 28 with no other action in
                        // this method.
                        case -7:
                            GameState.menuPage = 28;
                            return;

                        case -6:
                        case -5:
                        case 53:
                            GameState.menuPage = 28;
                            return;

                        case -4:
                        case -3:
                        case 52:
                        case 54:
                            if (GameState.subCursor != 0)
                            {
                                GameState.subCursor = 0;
                            }
                            else
                            {
                                GameState.subCursor = 1;
                            }

                            return;

                        default:
                            return;
                    }
            }
        }
    }

    /*
     * Menu object whose drawTip paints a tip box centred on (GameState.centerX, GameState.centerY).
     */

    // Draws the tip panel: a help page while the help screen is open, otherwise the current gameplay tip.
    public final void drawTip() {
        // The panel is 130 by 110 and centred on (GameState.centerX, GameState.centerY), so it spans x - 65 to
        // x + 65 and y - 55 to y + 55. The text below starts at x - 60, 5 pixels inside the left
        // edge.
        drawPanel(GameState.centerX - 65, GameState.centerY - 55, 130, 110, 1);
        context.imageUtil.setColorRgb(255, 219, 52);
        TextRenderer.drawCenteredText(GameState.centerX - 60, GameState.centerY - 44, "<贴士!>".toCharArray(), 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        // Every tip is copied into this 256-char buffer. A tip longer than 256 chars would make
        // getChars throw IndexOutOfBoundsException. Any slots after the copied text keep the value
        // 0.
        char[] cs = new char[256];
        for (int i = 0; i < 256; i++) {
            cs[i] = 0;
        }
        // Each help-page case returns straight away, so the green exit label at the end is drawn
        // only for gameplay tips.
        if (GameState.gameMode == 4) {
            switch (GameState.menuPage) {
                case 0:
                    "五种主属性加点的同时关联另外九种副属性的点数增长。当光标移至主属性时与其关联的副属性字体会变为蓝色。".getChars(0, "五种主属性加点的同时关联另外九种副属性的点数增长。当光标移至主属性时与其关联的副属性字体会变为蓝色。".length(), cs, 0);
                    // The body starts at (y - 42) + 14 = y - 28, which is 16 pixels below the
                    // title row at y - 44. It uses the same wrap arguments as every other case.
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 1:
                    "角色有六处空栏可供玩家装备武器防具。当装备武器，头盔，盾牌时，角色外部形象会有所显示。".getChars(0, "角色有六处空栏可供玩家装备武器防具。当装备武器，头盔，盾牌时，角色外部形象会有所显示。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 2:
                    "恢复类，魔法类物品可设定为快捷键使用。".getChars(0, "恢复类，魔法类物品可设定为快捷键使用。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 3:
                    "主动技能可设定为捷键来使用,技能的使用频率越多,该技能的熟练度也会增加,技能的冷却时间也会随之减少.".getChars(0, "主动技能可设定为捷键来使用,技能的使用频率越多,该技能的熟练度也会增加,技能的冷却时间也会随之减少.".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 4:
                    "与带有黄色感叹号的人物对话可领取任务.支线任务可依个人而选择性领取.".getChars(0, "与带有黄色感叹号的人物对话可领取任务.支线任务可依个人而选择性领取.".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 5:
                    "游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。".getChars(0, "游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 6:
                    "玩家可以通过“效果设置”选项调整游戏的整体效果以提高画面质量或游戏运行速度。".getChars(0, "玩家可以通过“效果设置”选项调整游戏的整体效果以提高画面质量或游戏运行速度。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                // Any help page outside 0..6 shows the same text as page 5.
                default:
                    "游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。".getChars(0, "游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
            }
        } else {
            // A unlockMessage outside 1..10 matches no case, so no body text is drawn; only the title
            // and the exit label appear.
            switch (GameState.unlockMessage) {
                case 1:
                    "角色升级时可以获得属性点数和技能点数。属性点数用来提升角色主附属性。技能点数用来提升技能级别。".getChars(0, "角色升级时可以获得属性点数和技能点数。属性点数用来提升角色主附属性。技能点数用来提升技能级别。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 2:
                    "战斗时连续按上或下键，使角色快速移动，可躲避一般攻击。".getChars(0, "战斗时连续按上或下键，使角色快速移动，可躲避一般攻击。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 3:
                    "角色攻击怪物时可出现暴击，闪避，防御等效果，怪物对玩家攻击也会出现同样的效果。".getChars(0, "角色攻击怪物时可出现暴击，闪避，防御等效果，怪物对玩家攻击也会出现同样的效果。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 4:
                    "玩家可以通过技能点数的增加和转职获得全新的高等级技能。".getChars(0, "玩家可以通过技能点数的增加和转职获得全新的高等级技能。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 5:
                    "追踪玩家的魔法箭可以使用防御技能或上下移动来躲避。".getChars(0, "追踪玩家的魔法箭可以使用防御技能或上下移动来躲避。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 6:
                    "角色陷入各类异常状态或无法移动时,使用解除该技能的药水来脱离该状态。".getChars(0, "角色陷入各类异常状态或无法移动时,使用解除该技能的药水来脱离该状态。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 7:
                    "角色25级时可以到转职导师处进行转职。转职后除可以获得该职业专有技能外,升级后获得的点数也有所增加。".getChars(0, "角色25级时可以到转职导师处进行转职。转职后除可以获得该职业专有技能外,升级后获得的点数也有所增加。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 8:
                    "铁匠目录中，通过物品改造可以得到极品装备或商店购买不到的物品。".getChars(0, "铁匠目录中，通过物品改造可以得到极品装备或商店购买不到的物品。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 9:
                    "使用“背包”类物品可以增加角色背包栏的容量。".getChars(0, "使用“背包”类物品可以增加角色背包栏的容量。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 10:
                    "装备与怪物属性相克的武器和防具时,可造成更大的伤害。".getChars(0, "装备与怪物属性相克的武器和防具时,可造成更大的伤害。".length(), cs, 0);
                    context.timer.drawWrapped(GameState.centerX - 60, (GameState.centerY - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
            }
        }
        context.imageUtil.setColorRgb(0, 255, 0);
        // This works out to GameState.centerX + 41. For example, x = 120 puts the label at 161, inside
        // the panel's right edge at x + 65.
        TextRenderer.drawCenteredText(((GameState.centerX + 20) - 22) + 37 + 6, GameState.centerY - 44, "退出".toCharArray(), 0);
    }

    /*
     * Key handling for the inventory screens. GameState.menuPage picks the screen: 2 is the item
     * grid, 9 is the discard quantity chooser and 14 is the item action menu. The grid is 7 columns
     * wide and shows 4 rows (28 cells) at a time. A cell's absolute index is GameState.cursor + 7 *
     * scrollRow.
     */

    /**
     * Handles one key press for the current menuState. "break done" leaves the outer switch and
     * ends the method. A plain break inside state 14 instead reaches the final reset to state 2.
     */
    private void handleKeyInput(int key) {
        // The label lets nested branches exit every switch at once without running the reset to
        // state 2 at the bottom.
        done:
        switch (GameState.menuPage) {
            case 2:
                switch (key) {
                    case -7: // 返回
                        // Back first cancels a pending swap. Only a second press leaves the grid.
                        if (swapFrom >= 0) {
                            swapFrom = -1; // 取消换位
                            return;
                        }
                        // Only the cursor is set to -1 here; menuState is left as it is.
                        GameState.cursor = -1;
                        return;

                    case -5: // 确定
                    case 53:
                        // Confirm opens the action menu only when no swap is pending. With a swap
                        // pending, it does nothing.
                        if (GameState.itemCount > 0) {
                            if (swapFrom == -1) {
                                GameState.subCursor = 0;
                                GameState.menuPage = 14; // 物品操作菜单
                                return;
                            }
                        } else {
                            break done;
                        }
                        return;

                    case -4: // 右
                    case 54:
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // Moving right wraps from the last item to cell 0. With more than 28 items
                        // it also scrolls back to the top.
                        GameState.cursor++; // 按照右方向移动一格
                        if (GameState.itemCount <= 28 && GameState.cursor > GameState.itemCount - 1) {
                            GameState.cursor = 0;
                            return;
                        } else if (GameState.itemCount > 28 && GameState.cursor + scrollRow * 7 > GameState.itemCount - 1) {
                            scrollRow = 0;
                            GameState.cursor = 0;
                            return;
                        } else if (GameState.cursor > 27) {
                            scrollRow++;
                            GameState.cursor = 21;
                            return;
                        } else {
                            return;
                        }

                    case -3: // 左
                    case 52:
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // At the top-left visible cell with rows above, scroll up and land on
                        // column 6. For example, absolute 7r becomes 7(r-1)+6, so the cursor moves
                        // to the previous item.
                        if (--GameState.cursor < 0 && scrollRow > 0) {
                            scrollRow--;
                            GameState.cursor = 6;
                            return;
                        } else if (GameState.cursor < 0) {
                            if (GameState.itemCount <= 28) {
                                GameState.cursor = GameState.itemCount - 1;
                                return;
                            } else {
                                // Wrapping left from the very first cell goes to the last item,
                                // with its row as the bottom visible row. For example, 30 items
                                // give scrollRow 29/7-3 = 1 and cursor 30-7-1 = 22, which is
                                // absolute 29.
                                scrollRow = ((GameState.itemCount - 1) / 7) - 3;
                                GameState.cursor = GameState.itemCount - (scrollRow * 7) - 1;
                                return;
                            }
                        } else {
                            return;
                        }

                    case -2: // 下
                    case 56:
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // Moving down adds one row. Past the last item, the cursor either stops on
                        // the last item or wraps to the top of the same column.
                        GameState.cursor += 7; // 按照下方向移动一格
                        if (GameState.itemCount <= 28 && GameState.cursor > GameState.itemCount - 1) {
                            // If the target column is to the right of the last item's column, stop
                            // on the last item. Otherwise wrap to row 0 in the same column. With
                            // 10 items the last item is index 9 at column 2. Cursor 5 moves to 12,
                            // whose column 5 is greater than 2, so it stops at 9. Cursor 8 moves
                            // to 15, whose column 1 is not greater than 2, so it wraps to 1.
                            if (GameState.cursor % 7 > (GameState.itemCount - 1) % 7) {
                                GameState.cursor = GameState.itemCount - 1;
                            } else {
                                GameState.cursor = 0 + (GameState.cursor % 7);
                            }
                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                                return;
                            }
                        } else if (GameState.itemCount > 28 && GameState.cursor + scrollRow * 7 > GameState.itemCount - 1) {
                            // Rows still exist below the visible window, so scroll one row and
                            // land on the last item. Otherwise the bottom has been reached and the
                            // cursor wraps to the top page.
                            if ((scrollRow + 4) * 7 < GameState.itemCount) {
                                scrollRow++;
                                GameState.cursor = GameState.itemCount - 1 - scrollRow * 7;
                                return;
                            } else {
                                GameState.cursor = 0 + (GameState.cursor % 7);
                                scrollRow = 0;
                                return;
                            }
                        } else if (GameState.cursor > 27) {
                            scrollRow++;
                            GameState.cursor -= 7;
                            return;
                        }
                        return;

                    case -1:
                    case 50: // 上
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // On the top visible row with rows above, only the window scrolls. The
                        // cursor stays put, so the absolute index drops by 7.
                        if (GameState.cursor < 7 && scrollRow > 0) {
                            scrollRow--;
                            return;
                        } else if (GameState.cursor < 7 && GameState.itemCount <= 28) {
                            // Wrapping up from row 0 jumps to the same column in the last row,
                            // clamped to the last item. With 10 items there are 2 rows. Cursor 3
                            // becomes 10, which clamps to 9. Cursor 1 becomes 8.
                            GameState.cursor += ((((GameState.itemCount - 1) / 7) + 1) * 7) - 7;
                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                                return;
                            }
                            return;
                        } else if (GameState.cursor < 7 && GameState.itemCount > 28) {
                            // With more than 28 items, wrap to the bottom visible row of the last
                            // page. Then clamp if that column is past the last item.
                            GameState.cursor += (4 * 7) - 7;
                            scrollRow = ((GameState.itemCount - 1) / 7) - 3;
                            if (GameState.cursor + scrollRow * 7 > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - (scrollRow * 7) - 1;
                                return;
                            }
                            return;
                        } else {
                            GameState.cursor -= 7;
                            if (GameState.cursor < 0) {
                                GameState.cursor = GameState.itemCount - 1;
                                return;
                            }
                            return;
                        }

                    case 42: // 换位
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // The first press of key 42 only records the source cell as an absolute
                        // index.
                        if (swapFrom == -1) {
                            swapFrom = GameState.cursor + 7 * scrollRow;
                            return;
                        }
                        // The second press names the target. Pressing twice on the same cell just
                        // cancels the swap.
                        swapTo = GameState.cursor + 7 * scrollRow;
                        UnitManager inventory = context.effects;
                        int from = swapFrom;
                        int to = swapTo;
                        Item saved = new Item();
                        int movedHero = -1;
                        int[] quickOwners = new int[7];
                        // 交换两个格子的物品, 同种消耗品则合并数量
                        if (from != to) {
                            saved.kind = -1;
                            saved.id = -1;
                            saved.level = -1;
                            saved.equipped = 0;
                            saved.rank = -1;
                            saved.limit = -1;
                            saved.value = -1;
                            saved.bonus = -1;
                            saved.target = -1;
                            saved.quantity = -1;
                            for (int row = 0; row < 3; row++) {
                                saved.sockets[row] = -1;
                                for (int col = 0; col < 3; col++) {
                                    saved.skillLinks[row][col] = 0;
                                }
                            }
                            // Two consumables (kind 2) with the same id are merged into one
                            // stack. Any other pair has all fields exchanged.
                            if (GameState.items[from].kind != 2 || GameState.items[to].kind != 2
                                    || GameState.items[from].id != GameState.items[to].id) {
                                // saved keeps the target's old contents so they can be written
                                // into the source after the source overwrites the target.
                                saved.kind = GameState.items[to].kind;
                                saved.id = GameState.items[to].id;
                                saved.level = GameState.items[to].level;
                                saved.equipped = GameState.items[to].equipped;
                                saved.rank = GameState.items[to].rank;
                                saved.limit = GameState.items[to].limit;
                                saved.value = GameState.items[to].value;
                                saved.bonus = GameState.items[to].bonus;
                                saved.target = GameState.items[to].target;
                                saved.quantity = GameState.items[to].quantity;
                                for (int row = 0; row < 3; row++) {
                                    saved.sockets[row] = GameState.items[to].sockets[row];
                                    for (int col = 0; col < 3; col++) {
                                        saved.skillLinks[row][col] = GameState.items[to].skillLinks[row][col];
                                    }
                                }
                                // Equipment links must be moved before the cell data is copied,
                                // because the checks read both cells' original kind, equipped and
                                // id. Every hero holding the source weapon is pointed at the
                                // target cell.
                                if (GameState.items[from].kind == 1 && GameState.items[from].equipped == 1) {
                                    for (int hero = 0; hero < 6; hero++) {
                                        if (GameState.equipItemIds[hero] == GameState.items[from].id) {
                                            GameState.equipSlotIndex[hero] = to;
                                            movedHero = hero;
                                        }
                                    }
                                }
                                // If both cells hold the same weapon id, the hero already moved to
                                // the target must not be sent back. Only the first other matching
                                // hero is pointed at the source cell.
                                if (GameState.items[to].kind == 1 && GameState.items[to].equipped == 1) {
                                    for (int hero = 0; hero < 6; hero++) {
                                        if (GameState.equipItemIds[hero] == GameState.items[to].id && hero != movedHero) {
                                            GameState.equipSlotIndex[hero] = from;
                                            break;
                                        }
                                    }
                                }
                                // Quick slots that point at either cell, where the cell is a
                                // consumable and the quick slot state is 0, are recorded first.
                                // This must happen before the items are copied, because the checks
                                // read each cell's original kind.
                                for (int quick = 0; quick < 7; quick++) {
                                    quickOwners[quick] = -1;
                                    if (GameState.items[from].kind == 2 && GameState.quickSlotId[quick] == from
                                            && GameState.quickSlotType[quick] == 0) {
                                        quickOwners[quick] = from;
                                    }
                                    if (GameState.items[to].kind == 2 && GameState.quickSlotId[quick] == to
                                            && GameState.quickSlotType[quick] == 0) {
                                        quickOwners[quick] = to;
                                    }
                                }
                                // The remap compares against the recorded value, not the live one.
                                // This stops a slot moved from source to target from being moved
                                // straight back in the same pass.
                                for (int quick = 0; quick < 7; quick++) {
                                    if (quickOwners[quick] != -1) {
                                        if (quickOwners[quick] == from) {
                                            GameState.quickSlotId[quick] = to;
                                        }
                                        if (quickOwners[quick] == to) {
                                            GameState.quickSlotId[quick] = from;
                                        }
                                    }
                                }
                                // Copy every field of the source into the target, including the
                                // 3x3 slotValues.
                                GameState.items[to].kind = GameState.items[from].kind;
                                GameState.items[to].id = GameState.items[from].id;
                                GameState.items[to].level = GameState.items[from].level;
                                GameState.items[to].equipped = GameState.items[from].equipped;
                                GameState.items[to].rank = GameState.items[from].rank;
                                GameState.items[to].limit = GameState.items[from].limit;
                                GameState.items[to].value = GameState.items[from].value;
                                GameState.items[to].bonus = GameState.items[from].bonus;
                                GameState.items[to].target = GameState.items[from].target;
                                GameState.items[to].quantity = GameState.items[from].quantity;
                                for (int row = 0; row < 3; row++) {
                                    GameState.items[to].sockets[row] = GameState.items[from].sockets[row];
                                    for (int col = 0; col < 3; col++) {
                                        GameState.items[to].skillLinks[row][col] = GameState.items[from].skillLinks[row][col];
                                    }
                                }
                                // Write the target's old contents into the source, which completes
                                // the exchange.
                                GameState.items[from].kind = saved.kind;
                                GameState.items[from].id = saved.id;
                                GameState.items[from].level = saved.level;
                                GameState.items[from].equipped = saved.equipped;
                                GameState.items[from].rank = saved.rank;
                                GameState.items[from].limit = saved.limit;
                                GameState.items[from].value = saved.value;
                                GameState.items[from].bonus = saved.bonus;
                                GameState.items[from].target = saved.target;
                                GameState.items[from].quantity = saved.quantity;
                                for (int row = 0; row < 3; row++) {
                                    GameState.items[from].sockets[row] = saved.sockets[row];
                                    for (int col = 0; col < 3; col++) {
                                        GameState.items[from].skillLinks[row][col] = saved.skillLinks[row][col];
                                    }
                                }
                            } else {
                                int total;
                                // Merged stacks are capped at 99, and the remainder stays in the
                                // source. For example, 60 + 50 = 110 leaves 99 in the target and
                                // 11 in the source.
                                if ((total = GameState.items[from].quantity + GameState.items[to].quantity) > 99) {
                                    GameState.items[to].quantity = 99;
                                    GameState.items[from].quantity = total - 99;
                                } else {
                                    GameState.items[to].quantity = total;
                                    // When everything fits, the whole source stack is discarded.
                                    inventory.removeUnit(from, GameState.items[from].quantity);
                                }
                            }
                            // The game is saved only when something was actually swapped or
                            // merged.
                            context.inventory.saveStats();
                        }
                        // Clear the swap selection whether or not anything moved.
                        swapFrom = -1;
                        swapTo = -1;
                        if (GameState.itemCount > 28) {
                            // Top row of the last page. For example, 57 items give 56/7-3 = 5, so
                            // rows 5 to 8 are visible.
                            scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                            return;
                        } else {
                            scrollOffset = 0;
                            return;
                        }

                    default:
                        return;
                }

            case 9:
                switch (key) {
                    case -7: // 返回
                        // Back returns to the grid through the break at the end of this case.
                        GameState.menuPage = 2;
                        break; // 回到物品栏

                    case -5: // 确定
                    case 53:
                        // Discarding can empty the cell, so the cursor and scroll are corrected
                        // afterwards.
                        context.effects.removeUnit(GameState.cursor + 7 * scrollRow, cursorIndex);
                        if (GameState.cursor + 7 * scrollRow > GameState.itemCount - 1) {
                            // The cursor points past the last item. If it was on the first cell of
                            // the bottom visible row (21), it scrolls up one row and moves onto
                            // the previous item. For example, cursor 21 at row r becomes cursor 27
                            // at row r-1, which is absolute 7r+20.
                            if (--GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * scrollRow > GameState.itemCount - 1 && scrollRow > 0) {
                                --scrollRow;
                                GameState.cursor += 7;
                            }
                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                            }
                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        } else if (GameState.items[21 + 7 * scrollRow].id == -1 && scrollRow > 0) {
                            --scrollRow;
                            GameState.cursor += 7;
                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                            }
                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        }

                        // The inventory size may have changed, so the last-page offset is
                        // refreshed.
                        if (GameState.itemCount > 28) {
                            scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                        } else {
                            scrollOffset = 0;
                        }

                        GameState.menuPage = 2;
                        return;

                    case -4: // 右
                    case 54:
                        // Only consumables (kind 2) have an adjustable quantity. For other kinds
                        // the quantity stays at 1.
                        if (GameState.items[GameState.cursor + 7 * scrollRow].kind == 2) {
                            // Right at the maximum wraps to 1. Otherwise it steps by 1 up to the
                            // stack count.
                            if (cursorIndex == GameState.items[GameState.cursor + 7 * scrollRow].quantity) {
                                cursorIndex = 1;
                                return;
                            } else {
                                ++cursorIndex;
                                if (cursorIndex > GameState.items[GameState.cursor + 7 * scrollRow].quantity) {
                                    cursorIndex = GameState.items[GameState.cursor + 7 * scrollRow].quantity;
                                    return;
                                } else {
                                    return;
                                }
                            }
                        } else {
                            return;
                        }

                    case -3: // 左
                    case 52:
                        if (GameState.items[GameState.cursor + 7 * scrollRow].kind == 2) {
                            // Left steps by 1. Below 1 it wraps to the full count.
                            --cursorIndex;
                            if (cursorIndex <= 0) {
                                cursorIndex = GameState.items[GameState.cursor + 7 * scrollRow].quantity;
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                    case -2: // 下
                    case 56:
                        // Down steps by 10, clamps to the count, then wraps to 1. For a stack of
                        // 25 the sequence is 1, 11, 21, 25, 1.
                        if (GameState.items[GameState.cursor + 7 * scrollRow].kind == 2) {
                            if (cursorIndex == GameState.items[GameState.cursor + 7 * scrollRow].quantity) {
                                cursorIndex = 1;
                                return;
                            }

                            cursorIndex += 10;

                            if (cursorIndex > GameState.items[GameState.cursor + 7 * scrollRow].quantity) {
                                cursorIndex = GameState.items[GameState.cursor + 7 * scrollRow].quantity;
                            }
                            return;
                        } else {
                            return;
                        }

                    case -1: // 上
                    case 50:
                        if (GameState.items[GameState.cursor + 7 * scrollRow].kind == 2) {
                            // Up is the mirror of down. At 1 it wraps to the full count, otherwise
                            // it steps by 10 with a floor of 1.
                            if (cursorIndex == 1) {
                                cursorIndex = GameState.items[GameState.cursor + 7 * scrollRow].quantity;
                                return;
                            }

                            cursorIndex -= 10;

                            if (cursorIndex <= 0) {
                                cursorIndex = 1;
                                return;
                            }
                        } else {
                            return;
                        }

                    default:
                        return;
                }
                break;

            case 14:
                switch (key) {
                    // This plain break reaches the reset to state 2 below the switch.
                    case -7: // 返回
                        break;

                    case -5: // 确定
                    case 53:
                        // Weapons (kind 1) offer three options: 0 equips or unequips, 1 opens the
                        // slot screen, and 2 discards.
                        if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 1) {
                            if (GameState.subCursor == 0) {
                                // An already equipped weapon goes to state 11 instead of being
                                // equipped again.
                                if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                    GameState.menuPage = 11;
                                    break done;
                                } else {
                                    // With no weapon on hero 0, confirm does nothing.
                                    if (GameState.equipItemIds[0] != -1) {
                                        // Fails to state 13 unless this holds: hero 0's current
                                        // weapon is not category 2 or 3 and jobClass is at most
                                        // 4, or the chosen weapon is not category 11.
                                        if (GameState.weapons[GameState.equipItemIds[0]].category != 2
                                                && GameState.weapons[GameState.equipItemIds[0]].category != 3
                                                && GameState.jobClass <= 4
                                                || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category != 11) {
                                            // 当前职业能否使用该武器
                                            if (GameState.jobClass == 0
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 0
                                                    || GameState.jobClass == 1
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank <= 1
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 3)
                                                    || GameState.jobClass == 2
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank <= 2
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 3
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 6)
                                                    || GameState.jobClass == 3
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank <= 1
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 4)
                                                    || GameState.jobClass == 4
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank <= 2
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 4
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 7)
                                                    || GameState.jobClass == 5
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category != 2
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category != 3
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank <= 1
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 5)
                                                    || GameState.jobClass == 6
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category != 2
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category != 3
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank <= 2
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 5
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].rank == 8)) {
                                                // Passing the class check above requires jobClass 0
                                                // with rank 0, jobClass 1 with rank <=1 or 3,
                                                // jobClass 2 with rank <=2, 3 or 6, jobClass 3
                                                // with rank <=1 or 4, or jobClass 4 with rank <=2,
                                                // 4 or 7. jobClass 5 also qualifies with a category
                                                // other than 2 or 3 and rank <=1 or 5, and jobClass
                                                // 6 with a category other than 2 or 3 and rank <=2,
                                                // 5 or 8. Here categories below 10 use equip slot 0
                                                // and categories 10 to 14 use slots 1 to 5.
                                                if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category < 10) {
                                                    context.input.assignUnitToSlot(0, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 10) {
                                                    context.input.assignUnitToSlot(1, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 11) {
                                                    context.input.assignUnitToSlot(2, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 12) {
                                                    context.input.assignUnitToSlot(3, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 13) {
                                                    context.input.assignUnitToSlot(4, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 14) {
                                                    context.input.assignUnitToSlot(5, GameState.cursor + 7 * this.scrollRow);
                                                } else {
                                                    GameState.menuPage = 12;
                                                    break done;
                                                }

                                                GameState.menuPage = 2;
                                                break done;
                                            } else {
                                                // The class and rank check failed.
                                                GameState.menuPage = 12;
                                                break done;
                                            }
                                        } else {
                                            GameState.menuPage = 13;
                                            break done;
                                        }
                                    } else {
                                        return;
                                    }
                                }
                            }

                            // Option 1 prepares the slot screen (state 20) for this cell, which
                            // returns to the grid.
                            if (GameState.subCursor == 1) {
                                GameState.returnPage = 2;
                                GameState.slotCursor = 0;
                                GameState.slotOption = 0;
                                GameState.slotScroll = 0;
                                this.currentIndex = GameState.cursor + 7 * this.scrollRow;
                                GameState.filledSlotCount = 0;

                                // Only slot values from 0 to 99 count as filled.
                                for (int slot = 0; slot < 3; ++slot) {
                                    if (GameState.items[this.currentIndex].sockets[slot] >= 0
                                            && GameState.items[this.currentIndex].sockets[slot] <= 99) {
                                        ++GameState.filledSlotCount;
                                    }
                                }

                                GameState.menuPage = 20;
                                break done;
                            } else {
                                // The discard path: equipped items go to state 10, others to the
                                // quantity chooser starting at 1.
                                if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                    GameState.menuPage = 10;
                                } else {
                                    this.cursorIndex = 1;
                                    GameState.menuPage = 9;
                                }

                                if (GameState.itemCount > 28) {
                                    this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                    break done;
                                } else {
                                    this.scrollOffset = 0;
                                    break done;
                                }
                            }
                        } else if (GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category != 0
                                && GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category != 1) {
                            // Consumables of category 2 offer use (option 0) or discard.
                            // Categories other than 0, 1 and 2 always take the discard path.
                            if (GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 2) {
                                if (GameState.subCursor == 0) {
                                    // Using an item requires kind 2 and a category from 0 to 2.
                                    // Otherwise confirm does nothing.
                                    if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 2
                                            && GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category >= 0
                                            && GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category <= 2) {
                                        (new ActionMenu(context)).useItem(GameState.cursor + 7 * this.scrollRow);

                                        // Using the item can empty the cell, so the same cursor
                                        // correction as for a discard follows.
                                        if (GameState.cursor + 7 * this.scrollRow > GameState.itemCount - 1) {
                                            if (--GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * this.scrollRow > GameState.itemCount - 1 && this.scrollRow > 0) {
                                                --this.scrollRow;
                                                GameState.cursor += 7;
                                            }

                                            if (GameState.cursor > GameState.itemCount - 1) {
                                                GameState.cursor = GameState.itemCount - 1;
                                            }

                                            if (GameState.cursor < 0) {
                                                GameState.cursor = 0;
                                            }
                                        } else if (GameState.items[21 + 7 * this.scrollRow].id == -1 && this.scrollRow > 0) {
                                            --this.scrollRow;
                                            GameState.cursor += 7;
                                            if (GameState.cursor > GameState.itemCount - 1) {
                                                GameState.cursor = GameState.itemCount - 1;
                                            }

                                            if (GameState.cursor < 0) {
                                                GameState.cursor = 0;
                                            }
                                        }

                                        if (GameState.itemCount > 28) {
                                            this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                        } else {
                                            this.scrollOffset = 0;
                                        }

                                        // If useItem switched to state 39, stay there instead of
                                        // returning to the grid.
                                        if (GameState.menuPage == 39) {
                                            return;
                                        }

                                        GameState.menuPage = 2;
                                        break done;
                                    } else {
                                        return;
                                    }
                                } else {
                                    if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                        GameState.menuPage = 10;
                                    } else {
                                        this.cursorIndex = 1;
                                        GameState.menuPage = 9;
                                    }

                                    if (GameState.itemCount > 28) {
                                        this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                        break done;
                                    } else {
                                        this.scrollOffset = 0;
                                        break done;
                                    }
                                }
                            } else {
                                // Any other category goes straight to the discard path, whatever
                                // the option.
                                if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                    GameState.menuPage = 10;
                                } else {
                                    this.cursorIndex = 1;
                                    GameState.menuPage = 9;
                                }

                                if (GameState.itemCount > 28) {
                                    this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                    break done;
                                } else {
                                    this.scrollOffset = 0;
                                    break done;
                                }
                            }
                        } else if (GameState.subCursor == 0) {
                            // Categories 0 and 1 offer use (0), state 7 (1) or discard (2).
                            if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 2
                                    && GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category >= 0
                                    && GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category <= 2) {
                                (new ActionMenu(context)).useItem(GameState.cursor + 7 * this.scrollRow);
                                if (GameState.cursor + 7 * this.scrollRow > GameState.itemCount - 1) {
                                    if (--GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * this.scrollRow > GameState.itemCount - 1 && this.scrollRow > 0) {
                                        --this.scrollRow;
                                        GameState.cursor += 7;
                                    }

                                    if (GameState.cursor > GameState.itemCount - 1) {
                                        GameState.cursor = GameState.itemCount - 1;
                                    }

                                    if (GameState.cursor < 0) {
                                        GameState.cursor = 0;
                                    }
                                } else if (GameState.items[21 + 7 * this.scrollRow].id == -1 && this.scrollRow > 0) {
                                    --this.scrollRow;
                                    GameState.cursor += 7;
                                    if (GameState.cursor > GameState.itemCount - 1) {
                                        GameState.cursor = GameState.itemCount - 1;
                                    }

                                    if (GameState.cursor < 0) {
                                        GameState.cursor = 0;
                                    }
                                }

                                if (GameState.itemCount > 28) {
                                    this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                } else {
                                    this.scrollOffset = 0;
                                }

                                // If useItem switched to state 12, stay there instead of returning
                                // to the grid.
                                if (GameState.menuPage == 12) {
                                    return;
                                }

                                GameState.menuPage = 2;
                                break done;
                            } else {
                                return;
                            }
                        } else if (GameState.subCursor == 1) {
                            // Option 1 remembers the cell's absolute index in comboLimit and
                            // resets the option before opening state 7.
                            GameState.returnPage = 2;
                            GameState.subCursor = 0;
                            this.comboLimit = GameState.cursor + 7 * this.scrollRow;
                            this.hoveredKind = 0;
                            GameState.menuPage = 7;
                            break done;
                        } else {
                            // Option 2 is the discard path.
                            if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                GameState.menuPage = 10;
                            } else {
                                this.cursorIndex = 1;
                                GameState.menuPage = 9;
                            }

                            if (GameState.itemCount > 28) {
                                this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                break done;
                            } else {
                                this.scrollOffset = 0;
                                break done;
                            }
                        }

                    case -2: // 下
                    case 56:
                        // Weapons cycle through three options, 0 to 2 with wrap-around.
                        if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 1) {
                            ++GameState.subCursor;
                            if (GameState.subCursor > 2) {
                                GameState.subCursor = 0;
                                break done;
                            }

                            return;
                        }

                        // Categories 0 and 1 also have three options.
                        if (GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 0 || GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 1) {
                            ++GameState.subCursor;
                            if (GameState.subCursor > 2) {
                                GameState.subCursor = 0;
                                break done;
                            }

                            return;
                        }

                        // Category 2 has only two options. Option 2 is never reached, so any
                        // non-zero value means discard on confirm.
                        if (GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 2) {
                            if (GameState.subCursor != 0) {
                                GameState.subCursor = 0;
                                break done;
                            }

                            GameState.subCursor = 1;
                            break done;
                        }

                        // For other categories the option is left unchanged.
                        return;

                    case -1: // 上
                    case 50:
                        if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 1) {
                            --GameState.subCursor;
                            if (GameState.subCursor < 0) {
                                GameState.subCursor = 2;
                                break done;
                            }

                            return;
                        }

                        if (GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 0 || GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 1) {
                            --GameState.subCursor;
                            if (GameState.subCursor < 0) {
                                GameState.subCursor = 2;
                                break done;
                            }

                            return;
                        }

                        if (GameState.itemDefs[GameState.items[GameState.cursor + 7 * this.scrollRow].id].category == 2) {
                            if (GameState.subCursor != 0) {
                                GameState.subCursor = 0;
                                break done;
                            }

                            GameState.subCursor = 1;
                            break done;
                        }

                        return;

                    default:
                        return;
                }

                // Reached only through a plain break, which currently means Back from state 14.
                GameState.menuPage = 2;
                return;

            default:
                return;
        }
    }

	private void handleLevelKey(int key) {
		switch (GameState.menuPage) {
		case 4:
			switch (key) {
			case -6:
			case -5:
			case 53:
				// Opens screen 22 only when the highlighted entry on the current page is filled.
				if ((GameState.page == 0)
						&& (this.costPerStat[GameState.cursor] != -1)
						|| ((GameState.page == 1)
								&& (this.lowerListIndices[GameState.cursor] != -1))) {
					GameState.menuPage = 22;
				}
				break;
			case -2:
			case 56:
        GameState.cursor += 1;
				// Stepping past a page's last entry or onto an empty one flips to the other page
				// at index 0.
				if (((GameState.page == 0) && (GameState.cursor > 1))
						|| ((GameState.page == 1) && (GameState.cursor > 4))) {
					if (GameState.page != 0) {
            GameState.page = 0;
          } else
            GameState.page = 1;
					GameState.cursor = 0;
				} else if ((GameState.page == 0)
						&& (this.costPerStat[GameState.cursor] == -1)) {
					if (GameState.page != 0) {
            GameState.page = 0;
          } else
            GameState.page = 1;
					GameState.cursor = 0;
				} else if ((GameState.page == 1)
						&& (this.lowerListIndices[GameState.cursor] == -1)) {
					if (GameState.page != 0) {
            GameState.page = 0;
          } else
            GameState.page = 1;
					GameState.cursor = 0;
				}
				break;
			case -1:
			case 50:
        GameState.cursor -= 1;
				// Stepping above index 0 flips pages and lands on the last filled entry, or index
				// 0 if none is filled.
				if (GameState.cursor < 0) {
					if (GameState.page != 0) {
            GameState.page = 0;
          } else
            GameState.page = 1;
					if (GameState.page != 0) {
						// pick the last filled entry of the lower list
						for (GameState.cursor = 4; GameState.cursor >= 0; --GameState.cursor) {
							if (this.lowerListIndices[GameState.cursor] != -1) {
                // Returning here keeps cursor on the filled entry the loop found.
                return;
              }
            }

						GameState.cursor = 0;
					} else {
						GameState.cursor = 1;
						if (this.costPerStat[GameState.cursor] == -1)
							GameState.cursor = 0;
					}
				}
				break;
			case -7:
        // Falls through into the no-op cases, so -1 is the only effect.
        GameState.cursor = -1;
			case -3:
			case -4:
			case 52:
			case 54:
			}
			break;
		case 22:
			switch (key) {
			case -7:
        GameState.menuPage = 4;
			}
			break;
		default:

		}
	}

	private void handleOptionKey(int key) {
		switch (GameState.menuPage) {
		case 6:
			switch (key) {
			case -2:
			case 56:
				if (++GameState.cursor > 4)
					GameState.cursor = 0;
				break;
			case -1:
			case 50:
				if (--GameState.cursor < 0)
					GameState.cursor = 4;
				break;
			case -7:
        GameState.cursor = -1;
			case -3:
			case -4:
			case 52:
			case 54:
			default:
				break;
			case -6:
			case -5:
			case 53:
				// While pendingCount is positive, the first entry leads to screen 31 instead of
				// 23.
				if (GameState.pendingCount > 0) {
					if (GameState.cursor == 0) {
            GameState.menuPage = 31;
						return;
					}
				}

        // Indices 0..4 map to screens 23..27.
        GameState.menuPage = (23 + GameState.cursor);
				GameState.subCursor = 0;
				GameState.page = 0;
				if (GameState.menuPage == 24) {
					Music.stopMusic();
				} else if (GameState.menuPage == 27) {
					context.battle.startNewGame();
				}
				break;
			}

			break;
		case 23:
			switch (key) {
			case -4:
			case -3:
			case 52:
			case 54:
				if (GameState.subCursor != 0)
					GameState.subCursor = 0;
				else
					GameState.subCursor = 1;
				break;
			case -6:
			case -5:
			case 53:
				// With subIndex 0 the confirm falls through and runs the key-49 path.
				if (GameState.subCursor != 0) {
					GameState.menuPage = 6;
					break;
				}
				// confirmed: handled the same way as key 49
			case 49:
				// subtract the penalty from the play time, borrowing between seconds, minutes and hours
				GameState.playTime[2] -= GameState.timePenalty[2];
				if (GameState.playTime[2] < 0) {
          GameState.playTime[2] += 60;
					GameState.playTime[1] -= 1;
				}

				GameState.playTime[1] -= GameState.timePenalty[1];
				if (GameState.playTime[1] < 0) {
          GameState.playTime[1] += 60;
					GameState.playTime[0] -= 1;
				}

				GameState.playTime[0] -= GameState.timePenalty[0];
				if (GameState.playTime[0] < 0)
					GameState.playTime[0] = 0;
				if (GameState.playTime[0] > 99) {
          GameState.playTime[0] = 99;
				}
				// Saves only after the penalty is applied, so the stored time already includes it.
				// A failed write shows page 31, the notice that the game cannot be saved.
				if (context.inventory.saveGame(GameState.selectedSlot))
					GameState.menuPage = 30;
				else
					GameState.menuPage = 31;
				return;
			case 50:
			case -7:
        GameState.menuPage = 6;
			}
			break;
		case 24:
			switch (key) {
			case -2:
			case 56:
				++GameState.subCursor;
				// On page 0 the four rows wrap around between 0 and 3.
				if (GameState.page == 0) {
          if (GameState.subCursor <= 3)
						break;
					GameState.subCursor = 0;
				}
				break;
			case -1:
			case 50:
				--GameState.subCursor;
				if (GameState.page == 0) {
          if (GameState.subCursor >= 0)
						break;
					GameState.subCursor = 3;
				}
				break;
			case -7:
				// Options are written before leaving, and music restarts only if options[0] is on,
				// since entering this screen stopped it.
				context.inventory.saveStats();
        GameState.menuPage = 6;
				if (GameState.settings[0] == 1) {
					Music.playMusic();
				}
				break;
			case -6:
			case -5:
			case 53:
				context.inventory.saveStats();
				break;
			case -4:
			case 54:
				if (GameState.page == 0) {
          switch (GameState.subCursor) {
					case 0:
						if (GameState.settings[0] != 0)
              GameState.settings[0] = 0;
						else {
              GameState.settings[0] = 1;
						}
						break;
					case 1:
            GameState.settings[3] += 1;
						if (GameState.settings[3] > 2) {
              GameState.settings[3] = 0;
						}
						break;
					case 2:
						if (GameState.settings[4] != 0)
              GameState.settings[4] = 0;
						else
              GameState.settings[4] = 1;
						break;
					case 3:
            GameState.settings[5] += 1;
						if (GameState.settings[5] > GameState.maxSpeed) {
              GameState.settings[5] = 1;
						}
						break;
					}
				} else if (GameState.page == 1) {
          switch (GameState.subCursor) {
					case 0:
            // options[6] cycles through 0..3. Values 0..2 load a fixed preset into options 7..9,
            // and 3 keeps the current values.
            GameState.settings[6] += 1;
						if (GameState.settings[6] > 3) {
              GameState.settings[6] = 0;
						}
						// presets 0..2 set the three options below; 3 means custom
						if (GameState.settings[6] == 0) {
              GameState.settings[7] = 2;
              GameState.settings[8] = 1;
              GameState.settings[9] = 2;
						} else if (GameState.settings[6] == 1) {
              GameState.settings[7] = 1;
              GameState.settings[8] = 0;
              GameState.settings[9] = 1;
						} else if (GameState.settings[6] == 2) {
              GameState.settings[7] = 0;
              GameState.settings[8] = 0;
              GameState.settings[9] = 0;
						}
						break;
					case 1:
            GameState.settings[7] += 1;
						if (GameState.settings[7] > 2) {
              GameState.settings[7] = 0;
						}
            // Changing any single option on this page marks the preset as custom (3).
            GameState.settings[6] = 3;
						break;
					case 2:
						if (GameState.settings[8] != 0)
              GameState.settings[8] = 0;
						else
              GameState.settings[8] = 1;
            GameState.settings[6] = 3;
						break;
					case 3:
            GameState.settings[9] += 1;
						if (GameState.settings[9] > 2) {
              GameState.settings[9] = 0;
						}
            GameState.settings[6] = 3;
					}
				}
				// Every change is written right away, so leaving with -7 loses nothing.
				context.inventory.saveStats();
				break;
			case -3:
			case 52:
				if (GameState.page == 0) {
          switch (GameState.subCursor) {
					case 0:
						if (GameState.settings[0] != 0)
              GameState.settings[0] = 0;
						else {
              GameState.settings[0] = 1;
						}
						break;
					case 1:
            GameState.settings[3] -= 1;
						if (GameState.settings[3] < 0) {
              GameState.settings[3] = 2;
						}
						break;
					case 2:
						if (GameState.settings[4] != 0)
              GameState.settings[4] = 0;
						else
              GameState.settings[4] = 1;
						break;
					case 3:
            GameState.settings[5] -= 1;
						if (GameState.settings[5] <= 0) {
              GameState.settings[5] = GameState.maxSpeed;
						}
						break;
					}
				} else if (GameState.page == 1) {
          switch (GameState.subCursor) {
					case 0:
            GameState.settings[6] -= 1;
						if (GameState.settings[6] < 0) {
              GameState.settings[6] = 3;
						}
						if (GameState.settings[6] == 0) {
              GameState.settings[7] = 2;
              GameState.settings[8] = 1;
              GameState.settings[9] = 2;
						} else if (GameState.settings[6] == 1) {
              GameState.settings[7] = 1;
              GameState.settings[8] = 0;
              GameState.settings[9] = 1;
						} else if (GameState.settings[6] == 2) {
              GameState.settings[7] = 0;
              GameState.settings[8] = 0;
              GameState.settings[9] = 0;
						}
						break;
					case 1:
            GameState.settings[7] -= 1;
						if (GameState.settings[7] < 0) {
              GameState.settings[7] = 2;
						}
            GameState.settings[6] = 3;
						break;
					case 2:
						if (GameState.settings[8] != 0)
              GameState.settings[8] = 0;
						else
              GameState.settings[8] = 1;
            GameState.settings[6] = 3;
						break;
					case 3:
            GameState.settings[9] -= 1;
						if (GameState.settings[9] < 0) {
              GameState.settings[9] = 2;
						}
            GameState.settings[6] = 3;
					}
				}
				context.inventory.saveStats();
				break;
			}
			break;
		}
	}

	private void handleInfoKey(int key) {
		switch (GameState.menuPage) {
		case 7:
			switch (key) {
			case -3:
			case 52:
				--GameState.subCursor;
				if (GameState.subCursor < 0)
					GameState.subCursor = 6;
				break;
			case -4:
			case 54:
				// Seven slots, 0..6, wrapping in both directions.
				++GameState.subCursor;
				if (GameState.subCursor > 6)
					GameState.subCursor = 0;
				break;
			case -6:
			case -5:
			case 53:
				// swap the held entry with the one in the selected slot
				this.selectedIndex = GameState.quickSlotId[GameState.subCursor];
				this.lastMenu = GameState.quickSlotType[GameState.subCursor];
				GameState.quickSlotId[GameState.subCursor] = this.comboLimit;
				GameState.quickSlotType[GameState.subCursor] = this.hoveredKind;
				this.comboLimit = this.selectedIndex;
				this.hoveredKind = this.lastMenu;
				this.selectedIndex = (this.lastMenu = -1);
				break;
			case -7:
				GameState.subCursor = -1;
				// Drops the entry in hand; it is not written back to any slot.
				this.comboLimit = (this.hoveredKind = -1);

        GameState.menuPage = GameState.returnPage;
			}
			break;
		}
	}

	/**
	 * Scrolls the lines upward 2 pixels per call inside a 128-pixel-tall clip. Each line sits at
	 * (step * i - offset) modulo the period, where step is line height + 5 and the period is the
	 * full text height, or 128 if that is shorter. With 12-pixel lines and 5 lines, step is 17 and
	 * the period is 128. Java's % keeps the sign, so y runs from startY + 1 to startY + 255, and
	 * the clip hides whatever falls outside the window.
	 */
	final void drawScrollText(int startY, int lineStart, int color, int lineCount) {
		// Keeps the offset bounded so it never grows without limit across long sessions.
		if (scrollOffset2 >= 30000) {
			this.scrollOffset2 = 0;
		}
		this.scrollOffset2 += 2;

		GameState.screenGraphics.setClip(0, startY, GameState.screenWidth, 128);
		int lineHeight = BitmapFont.getInstance().getLineHeight();
		GameState.screenGraphics.setColor(16769440);
		for (int i = 0; i < this.creditTexts.length; ++i) {
			BitmapFont.getInstance().drawString(
					GameState.screenGraphics,
					this.creditTexts[i],
					(GameState.screenWidth - BitmapFont.getInstance().getStringWidth(
							this.creditTexts[i])) / 2,
					startY
							+ 128
							+ ((lineHeight + 5) * i - this.scrollOffset2)
							% (((lineHeight + 5) * this.creditTexts.length >= 128) ? (lineHeight + 5)
									* this.creditTexts.length : 128), 0);
		}

    // Restores the full-screen clip so later drawing is not cut to the scroll window.
    GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
	}

    /*
     * Menu screen 20, the detail panel of the entry at currentIndex: its name colored by rarity,
     * category, equip rule, level and experience, three slots, and below them either the bonus list
     * or the stats of the selected slot.
     */
    
    /**
     * Depends on GameState.focusMode. Mode 0 focuses the status box, and selectedRow works as a
     * scroll offset into the bonus list. Mode 1 focuses the slots, and selectedRow (0 to 2) picks
     * a slot.
     */
    private void drawDetail(){
        // Drawn first so that the translucent panels below are painted over it.
        drawLevelIndicator();
    
        context.imageUtil.setColorRgb(0, 0, 0);
        // Three backdrops: the header (52 high), the level and experience bar (14 high), and the
        // status box at the lower left (63 by 62). Slot backdrops are filled one by one later.
        ImageTools.fillRectAlpha(GameState.centerX-69, GameState.centerY-63, 138, 52, 5);
        ImageTools.fillRectAlpha(GameState.centerX-69, GameState.centerY-10, 138, 14, 5);
        ImageTools.fillRectAlpha(GameState.centerX-69, GameState.centerY+5, 63, 62, 5);

        int index = this.currentIndex;
        int classId = GameState.units[index].jobId;
        // Everything except the backdrops and the return label is drawn only when currentIndex is
        // not negative.
        if (this.currentIndex >= 0){
        
            // Rarity 2 is yellow, 3 is green and 4 is cyan. Any other value falls through to
            // white.
            if (GameState.units[index].rarity == 2)
            context.imageUtil.setColorRgb(255, 255, 0);
            else if (GameState.units[index].rarity == 3)
            context.imageUtil.setColorRgb(0, 255, 0);
            else if (GameState.units[index].rarity == 4)
            context.imageUtil.setColorRgb(0, 255, 255);
            else
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-51, GameState.jobs[classId].name.toCharArray(), 0);

            context.imageUtil.setColorRgb(255, 210, 112);
            // Categories 1 to 3 map to categoryNames[0..2], and 10 to 14 map to
            // categoryNames[3..7]. Any other category draws no category line.
            if (GameState.jobs[classId].category == 1)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-35, GameState.categoryNames[0].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 2)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-35, GameState.categoryNames[1].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 3)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-35, GameState.categoryNames[2].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 10)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-35, GameState.categoryNames[3].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 11)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-35, GameState.categoryNames[4].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 12)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-35, GameState.categoryNames[5].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 13){
                TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-35, GameState.categoryNames[6].toCharArray(), 0);
            }else if (GameState.jobs[classId].category == 14)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-35, GameState.categoryNames[7].toCharArray(), 0);

            context.imageUtil.setColorRgb(255, 255, 255);
            // Requirements 0 to 2 switch their wording when the category is 2, 3 or 11.
            // Requirements 3 to 8 ignore the category. Any other requirement draws no line.
            if (GameState.jobs[classId].requirement == 0){ 	
                if(GameState.jobs[classId].category == 2 || GameState.jobs[classId].category == 3 || GameState.jobs[classId].category == 11)
                TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "魔剑士 不可装备".toCharArray(), 0);
                else
                TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "转职前可装备".toCharArray(), 0);
            }else if (GameState.jobs[classId].requirement == 1){
                    if(GameState.jobs[classId].category == 2 || GameState.jobs[classId].category == 3 || GameState.jobs[classId].category == 11)
                    TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "1次转职(魔剑士除外)".toCharArray(), 0);
                    else
                    TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "1次转职后可装备".toCharArray(), 0);
            }else if (GameState.jobs[classId].requirement == 2){
                    if(GameState.jobs[classId].category == 2 || GameState.jobs[classId].category == 3 || GameState.jobs[classId].category == 11)
                    TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "2次转职(魔剑士除外)".toCharArray(), 0);
                    else
                    TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "2次转职后可装备".toCharArray(), 0);
            }else if (GameState.jobs[classId].requirement == 3)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "战士,狂战士专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 6)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "狂战士专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 4)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "圣骑士，皇家护卫专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 7)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "皇家护卫专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 5)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "魔剑士，魔武者专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 8)
            TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY-18, "魔武者专用".toCharArray(), 0);

            // Badge 0 means no icon. Badge n takes the 14 by 14 icon at x = 15*(n-1), y = 230 of
            // the icon sheet, so badge 3 reads from x = 30.
            if (GameState.units[index].badge > 0)
            context.imageUtil.drawSprite(GameState.centerX+50+1, GameState.centerY-60+1, 14, 14, GameState.uiImage, 15*(GameState.units[index].badge-1), 230, 0, 0, 0);

            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY-1, "等级".toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 255); 

            char[] levelText = GameState.padLeft(2, String.valueOf(GameState.units[index].level)).toCharArray();
            // The level value starts 25 pixels right of the label column (15 + 10).
            TextRenderer.drawCenteredText(GameState.centerX-65+15+10, GameState.centerY-1, levelText, 0);
            // Adding 10 puts the slash right after the value. If the value measures 12, levelWidth
            // is 22 and the slash sits at offset 15 + 22 = 37, which equals 25 + 12.
            int levelWidth = BattleTurn.findIdByName(levelText) + 10;

            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX-65+15+levelWidth, GameState.centerY-1, "/".toCharArray(), 0);

            char[] slashChars = "/".toCharArray();
            char[] slashStr = "/".toCharArray();
            // The max level starts right after the slash's measured width, so the whole
            // "level/max" run shifts with the width of the numbers.
            int afterSlash = levelWidth + BattleTurn.findIdByName(slashChars);

            context.imageUtil.setColorRgb(255, 210, 112);
            char[] maxLevelText = GameState.padLeft(2, String.valueOf(GameState.units[index].maxLevel)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX-65+15+afterSlash, GameState.centerY-1, maxLevelText, 0);

            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX-6, GameState.centerY-1, "经验".toCharArray(), 0);

            char[] expLabel = "经验".toCharArray();
            char[] expStr = "经验".toCharArray();
            int expLabelWidth = BattleTurn.findIdByName(expLabel);

            context.imageUtil.setColorRgb(255, 255, 255); 
            // Shows experience as a running total: expPerLevel*(level-1) + exp. With expPerLevel
            // 100, level 3 and exp 40 this is 240.
            char[] expText = GameState.padLeft(5, String.valueOf(GameState.jobs[GameState.units[index].jobId].expPerLevel * (GameState.units[index].level-1) + GameState.units[index].exp)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX-6+expLabelWidth, GameState.centerY-1, expText, 0);
            // The experience value starts directly after the label with no gap. This offset is
            // relative to baseX-6.
            int expTextEnd = expLabelWidth + BattleTurn.findIdByName(expText);

            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX-6+expTextEnd, GameState.centerY-1, "/".toCharArray(), 0);

            char[] slashChars2 = "/".toCharArray();
            char[] slashStr2 = "/".toCharArray();
            int afterSlash2 = expTextEnd + BattleTurn.findIdByName(slashChars2);

            context.imageUtil.setColorRgb(255, 210, 112);
            // The cap is expPerLevel*level, 300 in the example above, so exp counts progress
            // within the current level. This value is not passed through formatNumber.
            char[] expMaxText = String.valueOf(GameState.jobs[GameState.units[index].jobId].expPerLevel * GameState.units[index].level).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX-6+afterSlash2, GameState.centerY-1, expMaxText, 0);

            //绘制三个槽位
            for (int i = 0; i < 3; i++){
                // Slot values 0 to 98 index GameState.skills, and 99 marks an empty slot. Any
                // other value draws nothing for that row, not even its backdrop.
                if (GameState.units[index].slots[i] >= 0 && GameState.units[index].slots[i] < 99){
                    context.imageUtil.setColorRgb(0, 0, 0);
                    ImageTools.fillRectAlpha(GameState.centerX-5, GameState.centerY+5+i*21, 74, 20, 5);
                    // The gold highlight needs both slot focus and a matching row. In mode 0
                    // selectedRow is a scroll offset and must not light a slot.
                    if (GameState.selectedRow == i && GameState.focusMode == 1)
                    context.imageUtil.setColorRgb(255, 210, 112);
                    else
                    context.imageUtil.setColorRgb(255, 255, 255);

                    // The name is reached in two steps: the slot value picks a skills entry, and
                    // that entry's nameId picks the skillNames entry.
                    TextRenderer.drawCenteredText(GameState.centerX+31, GameState.centerY+17+i*21, GameState.skillNames[GameState.skills[GameState.units[index].slots[i]].nameId].name.toCharArray(), 1);
                } else if (GameState.units[index].slots[i] == 99){//空槽位
                    context.imageUtil.setColorRgb(0, 0, 0);
                    ImageTools.fillRectAlpha(GameState.centerX-5, GameState.centerY+5+i*21, 74, 20, 5);

                    if (GameState.selectedRow == i && GameState.focusMode == 1)
                    context.imageUtil.setColorRgb(255, 210, 112);
                    else
                    context.imageUtil.setColorRgb(255, 255, 255);

                    TextRenderer.drawCenteredText(GameState.centerX+31, GameState.centerY+17+i*21, "空".toCharArray(), 1);
                }

            }//绘制槽位结束

            context.imageUtil.setColorRgb(167, 101, 0);
            // Mode 0 frames the status box with four 10 by 10 corner sprites. Mode 1 frames slot
            // selectedRow with 6 by 6 corners. It uses the same 21-pixel row pitch as the slot
            // backdrops, so the frame stays aligned with them.
            if (GameState.focusMode == 0){
                ImageTools.drawRectOutline(GameState.centerX-68, GameState.centerY+6, 61, 60);//画出状态框
                
                context.imageUtil.drawSprite(GameState.centerX-68-1, GameState.centerY+6-1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX-68-1, GameState.centerY+56+1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX-17+1, GameState.centerY+6-1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX-17+1, GameState.centerY+56+1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);

            } else {//绘制选中槽位框的四角
                ImageTools.drawRectOutline(GameState.centerX-4, GameState.centerY+6+GameState.selectedRow*21, 72, 18);

                context.imageUtil.drawSprite(GameState.centerX-4-1, GameState.centerY+6+GameState.selectedRow*21-1, 6, 6, GameState.uiImage, 17, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX-4-1, GameState.centerY+6+12+GameState.selectedRow*21+1, 6, 6, GameState.uiImage, 28, 24, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX+62+1, GameState.centerY+6+GameState.selectedRow*21-1, 6, 6, GameState.uiImage, 44, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX+62+1, GameState.centerY+6+12+GameState.selectedRow*21+1, 6, 6, GameState.uiImage, 54, 24, 0, 0, 0);
            }//绘制选中槽位框结束

            //显示属性加成，按滚动位置最多显示5行
            if (GameState.focusMode == 0){
                // Each nonzero bonus takes the next row index. Only rows selectedRow to
                // selectedRow+4 are drawn, at y offset (row-selectedRow)*12. With selectedRow 2,
                // rows 2 to 6 land at offsets 0 to 48.
                int row = 0;
                if (GameState.hpBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+(row-GameState.selectedRow)*12, "生命".toCharArray(), 0);
                        char[] valueText = GameState.padLeft(4, String.valueOf(GameState.hpBonus)).toCharArray();
                        // Negative values are red and others green. Zero never reaches here
                        // because zero bonuses take no row.
                        if (GameState.hpBonus < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+36, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    // Hidden rows are counted too, so the final row value is the full number of
                    // nonzero bonuses, not just the visible ones.
                    row++;
                }

                if (GameState.mpBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+(row-GameState.selectedRow)*12, "魔力".toCharArray(), 0);
                        char[] valueText = GameState.padLeft(4, String.valueOf(GameState.mpBonus)).toCharArray();
                        if (GameState.mpBonus < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+36, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                // Attack gets a row if either bound is nonzero. It is shown as "low~high", and
                // each bound is colored by its own sign, so a zero bound appears green.
                if (GameState.attackBonus != 0 || GameState.attackBonus2 != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+(row-GameState.selectedRow)*12, "攻击".toCharArray(), 0);
                        char[] valueText = GameState.padLeft(3, String.valueOf(GameState.attackBonus)).toCharArray();
                        if (GameState.attackBonus < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        // The lower bound starts 4 pixels after the +21 column. The two-bound rows
                        // use this narrower column, while the single-value rows start their value
                        // at +36.
                        TextRenderer.drawCenteredText(GameState.centerX-65+21+4, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText, 0);

                        // The tilde follows the lower bound's measured width plus that same
                        // 4-pixel start, so a wider number pushes the tilde and the upper bound
                        // right.
                        int endX = BattleTurn.findIdByName(valueText) + 4;
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65+21+endX, GameState.centerY+14+(row-GameState.selectedRow)*12, "~".toCharArray(), 0);

                        char[] tilde = "~".toCharArray();
                        char[] tildeStr = "~".toCharArray();
                        int tildeWidth = BattleTurn.findIdByName(tilde);

                        char[] valueText2 = GameState.padLeft(3, String.valueOf(GameState.attackBonus2)).toCharArray();
                        if (GameState.attackBonus2 < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+21+endX+tildeWidth, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText2, 0);
                    }
                    row++;
                }

                // Same layout as the attack row, but for the magic attack bounds.
                if (GameState.magicAttackBonus != 0 || GameState.magicAttackBonus2 != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+(row-GameState.selectedRow)*12, "魔攻".toCharArray(), 0);
                        char[] valueText = GameState.padLeft(3, String.valueOf(GameState.magicAttackBonus)).toCharArray();
                        if (GameState.magicAttackBonus < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+21+4, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText, 0);

                        int endX = BattleTurn.findIdByName(valueText) + 4;
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65+21+endX, GameState.centerY+14+(row-GameState.selectedRow)*12, "~".toCharArray(), 0);

                        char[] tilde = "~".toCharArray();
                        char[] tildeStr = "~".toCharArray();
                        int tildeWidth = BattleTurn.findIdByName(tilde);

                        char[] valueText2 = GameState.padLeft(3, String.valueOf(GameState.magicAttackBonus2)).toCharArray();
                        if (GameState.magicAttackBonus2 < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+21+endX+tildeWidth, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText2, 0);
                    }
                    row++;
                }

                if (GameState.defenseBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+(row-GameState.selectedRow)*12, "防御".toCharArray(), 0);
                        char[] valueText = GameState.padLeft(4, String.valueOf(GameState.defenseBonus)).toCharArray();
                        if (GameState.defenseBonus < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+36, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                if (GameState.magicDefenseBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+(row-GameState.selectedRow)*12, "魔防".toCharArray(), 0);
                        char[] valueText = GameState.padLeft(4, String.valueOf(GameState.magicDefenseBonus)).toCharArray();
                        if (GameState.magicDefenseBonus < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+36, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                if (GameState.accuracyBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+(row-GameState.selectedRow)*12, "精准".toCharArray(), 0);
                        char[] valueText = GameState.padLeft(4, String.valueOf(GameState.accuracyBonus)).toCharArray();
                        if (GameState.accuracyBonus < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+36, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                if (GameState.evasionBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+(row-GameState.selectedRow)*12, "闪避".toCharArray(), 0);
                        char[] valueText = GameState.padLeft(4, String.valueOf(GameState.evasionBonus)).toCharArray();
                        if (GameState.evasionBonus < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+36, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                if (GameState.critBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+(row-GameState.selectedRow)*12, "暴击".toCharArray(), 0);
                        char[] valueText = GameState.padLeft(4, String.valueOf(GameState.critBonus)).toCharArray();
                        if (GameState.critBonus < 0)
                            context.imageUtil.setColorRgb(255, 0, 0);
                        else
                            context.imageUtil.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.centerX-65+36, GameState.centerY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }
                // rowCount is written only in mode 0 while a unit is shown. It holds the total
                // nonzero bonus rows, so scrolling can be limited against it.
                GameState.rowCount = row;
            } else {//显示选中槽位的属性
                // Only 99 is skipped here. Any other slot value is used directly as an index into
                // GameState.skills.
                if (GameState.units[index].slots[GameState.selectedRow] != 99){//槽位非空
                    // Each skill has three stat entries, drawn on rows 12 pixels apart.
                    for (int i = 0; i < 3; i++){

                        context.imageUtil.setColorRgb(255, 210, 112);;
                        // Types 1 to 17 have labels. Types 12 to 17 are drawn one pixel further
                        // left. An unknown type draws no label, but its value below is still
                        // drawn.
                        switch (GameState.skills[GameState.units[index].slots[GameState.selectedRow]].statTypes[i]){
                            case 1:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "生命".toCharArray(), 0);
                                break;
                            case 2:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "魔力".toCharArray(), 0);
                                break;
                            case 3:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "攻击下限".toCharArray(), 0);
                                break;
                            case 4:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "攻击上限".toCharArray(), 0);
                                break;
                            case 5:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "魔攻下限".toCharArray(), 0);
                                break;
                            case 6:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "魔攻上限".toCharArray(), 0);
                                break;
                            case 7:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "防御".toCharArray(), 0);
                                break;
                            case 8:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "魔防".toCharArray(), 0);
                                break;
                            case 9:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "精准".toCharArray(), 0);
                                break;
                            case 10:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "闪避".toCharArray(), 0);
                                break;
                            case 11:
                                TextRenderer.drawCenteredText(GameState.centerX-65, GameState.centerY+14+i*12, "暴击".toCharArray(), 0);
                                break;
                            case 12:
                                TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY+14+i*12, "水属性".toCharArray(), 0);
                                break;
                            case 13:
                                TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY+14+i*12, "火属性".toCharArray(), 0);
                                break;
                            case 14:
                                TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY+14+i*12, "金属性".toCharArray(), 0);
                                break;
                            case 15:
                                TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY+14+i*12, "黑暗属性".toCharArray(), 0);
                                break;
                            case 16:
                                TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY+14+i*12, "速度属性".toCharArray(), 0);
                                break;
                            case 17:
                                TextRenderer.drawCenteredText(GameState.centerX-66, GameState.centerY+14+i*12, "属性无效".toCharArray(), 0);
                                break;
                        }

                        // The label is always drawn, but the value only when nonzero: positive
                        // values in green, negative in red.
                        if (GameState.units[index].slotBonuses[GameState.selectedRow][i] != 0){
                            if (GameState.units[index].slotBonuses[GameState.selectedRow][i] > 0)
                            context.imageUtil.setColorRgb(0, 255, 0);
                            else
                            context.imageUtil.setColorRgb(255, 0, 0);
                            char[] valueText = GameState.padLeft(4, String.valueOf(GameState.units[index].slotBonuses[GameState.selectedRow][i])).toCharArray();
                            TextRenderer.drawCenteredText(GameState.centerX-65+36, GameState.centerY+14+i*12, valueText, 0);
                        }

                    }
                }//槽位非空结束
            }//显示选中槽位的属性结束
        }//如果当前有单位 end
        context.imageUtil.setColorRgb(255, 255, 255);
        // Drawn even when no unit is shown. The x works out to baseX + 47.
        TextRenderer.drawCenteredText(GameState.centerX+26-22+37 + 6, GameState.centerY+76+1, "返回".toCharArray(), 0);
    }//drawDetail
}
