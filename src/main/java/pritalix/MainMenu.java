package pritalix;

/**
 * Final, so nothing can subclass this menu. Every int field below without an initializer starts at
 * 0 by Java default.
 */
public final class MainMenu extends BaseHolder {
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
    private int cursorIndex;
    /**
     * cellIndexes, baseStats and itemSlots each hold 20 ints, all 0 at start. Index 20 or above
     * throws ArrayIndexOutOfBoundsException, so any index used on them must stay in 0..19.
     */
    private int[] cellIndexes = new int[20];
    private int[] baseStats = new int[20];
    private int[] itemSlots = new int[20];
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
    private int currentIndex;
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
    private int cellHeight;
    private int lastCursorM;
    private int markerY;
    private int dayCount;
    private int scrollRow;
    private int scrollOffset;
    private int comboLimit;
    private int hoveredKind;
    /**
     * Only two entries, indices 0 and 1; both start at 0.
     */
    private int[] costPerStat = new int[2];
    /**
     * Five entries, indices 0..4, each 0 until set.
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
}
