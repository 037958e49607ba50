package pritalix;

/**
 * Key handling for the game menu. Pages 0..6 form a ring that is browsed at the top level. Other
 * page numbers are sub-pages reached from them, and most hand control back by setting
 * GameData.menuPage. Most cursor state lives in GameData, while the fields here hold slot and list
 * positions.
 */
public final class MainMenu extends AnimatedObject
{
    /**
     * These snapshot GameData attack and defense values when a slot is confirmed on page 1.
     */
    private int attackTextX;
    private int attackSuffixX;
    private int defenseTextX;
    private char[][] levelNames = {"\u521d\u7ea7".toCharArray(), "\u4e2d\u7ea7".toCharArray(), "\u9ad8\u7ea7".toCharArray(),
            "\u4e13\u5bb6\u7ea7".toCharArray(), "\u5927\u5e08\u7ea7".toCharArray()};
    private char[][] menuNames = {"\u6e38\u620f\u8bf4\u660e".toCharArray(), "\u6545\u4e8b\u80cc\u666f".toCharArray(),
            "\u6e38\u620f\u5e2e\u52a9".toCharArray()};
    /**
     * Inclusive upper bound of tabIndex on page 25.
     */
    public int alphabetSize = 26;
    /**
     * Inclusive upper bound of tabIndex on page 26.
     */
    public int columnCount = 9;
    private int counter;
    /**
     * These are parallel arrays for page 3, indexed by cursor position. slotSkillIds indexes
     * GameData.skillTable and cellIndexes indexes GameData.learnedSkills. slotKinds picks the
     * action: 0 is not selectable, 1 adds the skill through insertSkill, and 2 raises a learned
     * level. The 20 entries cover cursor values up to 19.
     */
    private int[] slotSkillIds = new int[20];
    private int[] cellIndexes = new int[20];
    private int[] slotKinds = new int[20];
    /**
     * slotCount is one past the highest page 3 cursor position. Positions from activeSlotCount up
     * to 11 form a gap that the cursor skips, and the second block starts at 12.
     */
    private int slotCount;
    private int activeSlotCount;
    private int previousIndex = -1;
    /**
     * Index into GameData.characters for detail page 20, or -1 when there is none.
     */
    private int currentIndex;
    private int scrollOffset;
    private int displayMode;
    private int cellHeight;
    private int secondaryIndex;
    /**
     * Party slot chosen on page 1, kept for equipItem on page 19.
     */
    private int markerY;
    /**
     * Entry count of the page 15 list. A value of 0 blocks all movement there.
     */
    private int listCount;
    /**
     * Number of rows of 7 scrolled off the top of the page 15 list.
     */
    private int scrollRow;
    /**
     * Starting scroll row for page 2, set when that page is entered.
     */
    private int offsetCol;
    /**
     * Skill handed to info page 7, together with infoMode.
     */
    private int infoSkillId;
    private int infoMode;
    private int stateFlag;

    // Handles a key code for the current menu page; the first two branches switch between the top-level pages.
    public final void handleKey(int idx)
    {
        // At the top level of pages 0..6, cursor below 0 means no page is open. Every key here
        // first clears all cursors and list state and then acts.
        if (GameData.menuPage <= 6 && GameData.cursor < 0)
        {
            GameData.cursor = -1;
            GameData.subCursor = -1;
            GameData.detailCursor = -1;
            GameData.extraCursor = -1;
            this.listCount = 0;
            this.scrollRow = 0;
            this.currentIndex = -1;
            this.cellHeight = -1;
            this.secondaryIndex = -1;

            switch (idx)
            {
                // Only the top level starts a battle, and it passes the current day.
                case -7:
                    this.game.battle.startDay1Battle(GameData.currentDay);
                    break;

                case -6:
                case -5:
                case -2:
                case 53:
                case 56:
                    // Opening a page sets cursor 0, which sends later keys to the per-page switch.
                    // Page 5 is never opened this way and keeps cursor -1.
                    if (GameData.menuPage != 5)
                    {
                        GameData.cursor = 0;
                        GameData.lastMenuPage = GameData.menuPage;

                        // This sets the current page's tipShown flag, at most one per key. Pages
                        // 0..6 use flags 25, 31, 26, 27, 28, 29 and 30.
                        if (GameData.tipShown[25] == 0 && GameData.menuPage == 0)
                        {
                            GameData.tipShown[25] = 1;
                        }
                        else if (GameData.tipShown[31] == 0 && GameData.menuPage == 1)
                        {
                            GameData.tipShown[31] = 1;
                        }
                        else if (GameData.tipShown[26] == 0 && GameData.menuPage == 2)
                        {
                            GameData.tipShown[26] = 1;
                        }
                        else if (GameData.tipShown[27] == 0 && GameData.menuPage == 3)
                        {
                            GameData.tipShown[27] = 1;
                        }
                        else if (GameData.tipShown[28] == 0 && GameData.menuPage == 4)
                        {
                            GameData.tipShown[28] = 1;
                        }
                        else if (GameData.tipShown[30] == 0 && GameData.menuPage == 6)
                        {
                            GameData.tipShown[30] = 1;
                        }
                    }

                    break;

                case -4:
                case 51:
                case 54:
                    if (GameData.tipShown[25] == 0 && GameData.menuPage == 0)
                    {
                        GameData.tipShown[25] = 1;
                    }
                    else if (GameData.tipShown[31] == 0 && GameData.menuPage == 1)
                    {
                        GameData.tipShown[31] = 1;
                    }
                    else if (GameData.tipShown[26] == 0 && GameData.menuPage == 2)
                    {
                        GameData.tipShown[26] = 1;
                    }
                    else if (GameData.tipShown[27] == 0 && GameData.menuPage == 3)
                    {
                        GameData.tipShown[27] = 1;
                    }
                    else if (GameData.tipShown[28] == 0 && GameData.menuPage == 4)
                    {
                        GameData.tipShown[28] = 1;
                    }
                    else if (GameData.tipShown[29] == 0 && GameData.menuPage == 5)
                    {
                        GameData.tipShown[29] = 1;
                    }
                    else if (GameData.tipShown[30] == 0 && GameData.menuPage == 6)
                    {
                        GameData.tipShown[30] = 1;
                    }

                    ++GameData.menuPage;

                    // The for statement calls loadSettings() once while menuPage may still be 7,
                    // and then wraps 7 to 0. Its update sets menuPage to 0, which ends the loop,
                    // so the empty body never runs more than once. Moving the wrap ahead of the
                    // call would change the page value that loadSettings() sees.
                    for (this.loadSettings(); GameData.menuPage > 6; GameData.menuPage = 0)
                    {
                        ;
                    }

                    break;

                case -3:
                case 49:
                case 52:
                    if (GameData.tipShown[25] == 0 && GameData.menuPage == 0)
                    {
                        GameData.tipShown[25] = 1;
                    }
                    else if (GameData.tipShown[31] == 0 && GameData.menuPage == 1)
                    {
                        GameData.tipShown[31] = 1;
                    }
                    else if (GameData.tipShown[26] == 0 && GameData.menuPage == 2)
                    {
                        GameData.tipShown[26] = 1;
                    }
                    else if (GameData.tipShown[27] == 0 && GameData.menuPage == 3)
                    {
                        GameData.tipShown[27] = 1;
                    }
                    else if (GameData.tipShown[28] == 0 && GameData.menuPage == 4)
                    {
                        GameData.tipShown[28] = 1;
                    }
                    else if (GameData.tipShown[29] == 0 && GameData.menuPage == 5)
                    {
                        GameData.tipShown[29] = 1;
                    }
                    else if (GameData.tipShown[30] == 0 && GameData.menuPage == 6)
                    {
                        GameData.tipShown[30] = 1;
                    }

                    --GameData.menuPage;

                    // Same pattern as the forward step: loadSettings() runs first, possibly with
                    // menuPage at -1, and then -1 wraps to 6. Together the two steps make pages
                    // 0..6 a ring.
                    for (this.loadSettings(); GameData.menuPage < 0; GameData.menuPage = 6)
                    {
                        ;
                    }

                    break;

                default:
                    break;
            }

            // Page setup runs after every top-level key, not only after a page change. Any key at
            // page 0's top level therefore also clears the spending counters.
            if (GameData.menuPage == 2)
            {
                if (GameData.itemCount > 28)
                {
                    // offsetCol is the index of the last row of 7 minus 3, for 4 visible rows.
                    // With itemCount 40 it is 39 / 7 - 3 = 2. With 28 items or fewer it is 0.
                    this.offsetCol = (GameData.itemCount - 1) / 7 - 3;
                }
                else
                {
                    this.offsetCol = 0;
                }
            }
            else if (GameData.menuPage == 3)
            {
                // Pages 3 and 4 start on tab 0 and rebuild their data on entry.
                GameData.tabIndex = 0;
                this.initSlotStates();
            }
            else if (GameData.menuPage == 4)
            {
                GameData.tabIndex = 0;
                this.loadLevelSettings();
            }
            else if (GameData.menuPage == 0)
            {
                GameData.pointsSpent[0] = 0;
                GameData.pointsSpent[1] = 0;
                GameData.pointsSpent[2] = 0;
                GameData.pointsSpent[3] = 0;
                GameData.pointsSpent[4] = 0;
            }
        }
        else if (GameData.cursor >= 0 && (idx == 49 || idx == 51) && GameData.menuPage != 8 && GameData.menuPage != 23)
        {
            // From inside page 0, a page switch with unconfirmed points goes to page 8 with option
            // 0 selected, and the switch itself does not happen.
            if (GameData.menuPage == 0 && GameData.pointsSpent[0] + GameData.pointsSpent[1] + GameData.pointsSpent[2] + GameData.pointsSpent[3] + GameData.pointsSpent[4] > 0)
            {
                GameData.subCursor = 0;
                GameData.menuPage = 8;
            }
            else
            {
                // This is a page switch from inside a page. It starts from lastMenuPage, clears
                // every cursor, and then steps like the top-level keys: 49 goes back and 51 goes
                // forward. Pages 8 and 23 receive these codes through the per-page switch instead.
                GameData.cursor = 0;
                GameData.subCursor = -1;
                GameData.detailCursor = -1;
                GameData.extraCursor = -1;
                this.listCount = 0;
                this.scrollRow = 0;
                GameData.menuPage = GameData.lastMenuPage;
                this.currentIndex = -1;
                this.cellHeight = -1;
                this.secondaryIndex = -1;

                switch (idx)
                {
                    case 49:
                        if (GameData.tipShown[25] == 0 && GameData.menuPage == 0)
                        {
                            GameData.tipShown[25] = 1;
                        }
                        else if (GameData.tipShown[31] == 0 && GameData.menuPage == 1)
                        {
                            GameData.tipShown[31] = 1;
                        }
                        else if (GameData.tipShown[26] == 0 && GameData.menuPage == 2)
                        {
                            GameData.tipShown[26] = 1;
                        }
                        else if (GameData.tipShown[27] == 0 && GameData.menuPage == 3)
                        {
                            GameData.tipShown[27] = 1;
                        }
                        else if (GameData.tipShown[28] == 0 && GameData.menuPage == 4)
                        {
                            GameData.tipShown[28] = 1;
                        }
                        else if (GameData.tipShown[29] == 0 && GameData.menuPage == 5)
                        {
                            GameData.tipShown[29] = 1;
                        }
                        else if (GameData.tipShown[30] == 0 && GameData.menuPage == 6)
                        {
                            GameData.tipShown[30] = 1;
                        }

                        --GameData.menuPage;

                        // As at the top level, loadSettings() runs before -1 wraps to 6.
                        for (this.loadSettings(); GameData.menuPage < 0; GameData.menuPage = 6)
                        {
                            ;
                        }

                        // The new page opens at its top level (cursor -1) when its tipShown flag
                        // is still 0, and page 5 always opens this way; any other page opens with
                        // cursor 0. The top-level branch sets that flag on the next key it handles
                        // on the page.
                        if (GameData.tipShown[25] == 0 && GameData.menuPage == 0 || GameData.tipShown[26] == 0 && GameData.menuPage == 2 || GameData.tipShown[27] == 0 && GameData.menuPage == 3 || GameData.tipShown[28] == 0 && GameData.menuPage == 4 || GameData.tipShown[30] == 0 && GameData.menuPage == 6 || GameData.tipShown[31] == 0 && GameData.menuPage == 1 || GameData.menuPage == 5)
                        {
                            GameData.cursor = -1;
                        }
                        else
                        {
                            GameData.cursor = 0;
                        }

                        // lastMenuPage must follow the switch, because the next switch steps from
                        // it.
                        GameData.lastMenuPage = GameData.menuPage;
                        break;

                    case 51:
                        if (GameData.tipShown[25] == 0 && GameData.menuPage == 0)
                        {
                            GameData.tipShown[25] = 1;
                        }
                        else if (GameData.tipShown[31] == 0 && GameData.menuPage == 1)
                        {
                            GameData.tipShown[31] = 1;
                        }
                        else if (GameData.tipShown[26] == 0 && GameData.menuPage == 2)
                        {
                            GameData.tipShown[26] = 1;
                        }
                        else if (GameData.tipShown[27] == 0 && GameData.menuPage == 3)
                        {
                            GameData.tipShown[27] = 1;
                        }
                        else if (GameData.tipShown[28] == 0 && GameData.menuPage == 4)
                        {
                            GameData.tipShown[28] = 1;
                        }
                        else if (GameData.tipShown[29] == 0 && GameData.menuPage == 5)
                        {
                            GameData.tipShown[29] = 1;
                        }
                        else if (GameData.tipShown[30] == 0 && GameData.menuPage == 6)
                        {
                            GameData.tipShown[30] = 1;
                        }

                        ++GameData.menuPage;

                        // As at the top level, loadSettings() runs before 7 wraps to 0.
                        for (this.loadSettings(); GameData.menuPage > 6; GameData.menuPage = 0)
                        {
                            ;
                        }

                        if (GameData.tipShown[25] == 0 && GameData.menuPage == 0 || GameData.tipShown[26] == 0 && GameData.menuPage == 2 || GameData.tipShown[27] == 0 && GameData.menuPage == 3 || GameData.tipShown[28] == 0 && GameData.menuPage == 4 || GameData.tipShown[30] == 0 && GameData.menuPage == 6 || GameData.tipShown[31] == 0 && GameData.menuPage == 1 || GameData.menuPage == 5)
                        {
                            GameData.cursor = -1;
                        }
                        else
                        {
                            GameData.cursor = 0;
                        }

                        GameData.lastMenuPage = GameData.menuPage;
                        break;

                    default:
                        break;
                }

                if (GameData.menuPage == 2)
                {
                    if (GameData.itemCount > 28)
                    {
                        this.offsetCol = (GameData.itemCount - 1) / 7 - 3;
                    }
                    else
                    {
                        this.offsetCol = 0;
                    }
                }
                else if (GameData.menuPage == 3)
                {
                    GameData.tabIndex = 0;
                    this.initSlotStates();
                }
                else if (GameData.menuPage == 4)
                {
                    GameData.tabIndex = 0;
                    this.loadLevelSettings();
                }
                else if (GameData.menuPage == 0)
                {
                    GameData.pointsSpent[0] = 0;
                    GameData.pointsSpent[1] = 0;
                    GameData.pointsSpent[2] = 0;
                    GameData.pointsSpent[3] = 0;
                    GameData.pointsSpent[4] = 0;
                }
            }
        }
        else
        {
            switch (GameData.menuPage)
            {
                case 0:
                case 8:
                    switch (GameData.menuPage)
                    {
                        case 0:
                            switch (idx)
                            {
                                case -7:
                                    // Leaving page 0 with points spent asks for confirmation on
                                    // page 8, starting on option 0. With nothing spent it simply
                                    // returns to the top level.
                                    if (GameData.pointsSpent[0] + GameData.pointsSpent[1] + GameData.pointsSpent[2] + GameData.pointsSpent[3] + GameData.pointsSpent[4] > 0)
                                    {
                                        GameData.subCursor = 0;
                                        GameData.menuPage = 8;
                                    }
                                    else
                                    {
                                        GameData.cursor = -1;
                                    }

                                    return;

                                case -6:
                                case -5:
                                case 53:
                                    // This spends one stat point on the stat at cursor: 0
                                    // strength, 1 spirit, 2 intellect, 3 vitality, 4 agility. Each
                                    // stat stops at 999, and at the cap the key returns without
                                    // spending.
                                    if (GameData.statPoints > 0)
                                    {
                                        boolean flag = false;
                                        BattleSkillEffect effect = this.game.cutscene;
                                        int statIndex = GameData.cursor;

                                        if (GameData.statPoints <= 0)
                                        {
                                            flag = false;
                                        }
                                        else
                                        {
                                            switch (statIndex)
                                            {
                                                case 0:
                                                    if (GameData.strength >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameData.strength;
                                                    --GameData.statPoints;
                                                    BattleSkillEffect.recalcStats();
                                                    flag = true;
                                                    break;

                                                case 1:
                                                    if (GameData.spirit >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameData.spirit;
                                                    // Each spirit point adds 3 max MP plus a job bonus.
                                                    // jobClass 1 gets +1 when mpGrowth is even, and
                                                    // jobClass 2 always gets +1.
                                                    GameData.maxMp += 3;

                                                    if (GameData.jobClass == 1)
                                                    {
                                                        if (GameData.mpGrowth % 2 == 0)
                                                        {
                                                            ++GameData.maxMp;
                                                        }

                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameData.jobClass == 2)
                                                    {
                                                        ++GameData.maxMp;
                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else
                                                    {
                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }

                                                    break;

                                                case 2:
                                                    if (GameData.intellect >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameData.intellect;
                                                    // Each intellect point adds 3 max MP. jobClass 5
                                                    // gets 1 more and jobClass 6 gets 2 more.
                                                    GameData.maxMp += 3;

                                                    if (GameData.jobClass == 5)
                                                    {
                                                        ++GameData.maxMp;
                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameData.jobClass == 6)
                                                    {
                                                        GameData.maxMp += 2;
                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else
                                                    {
                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }

                                                    break;

                                                case 3:
                                                    if (GameData.vitality >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameData.vitality;
                                                    // Each vitality point adds 6 max HP. jobClass 1 gets
                                                    // +1 when hpGrowth is even, jobClass 2 and 3 get +1,
                                                    // and jobClass 4 gets +2, so a jobClass 4 unit gains
                                                    // 8 per point.
                                                    GameData.maxHp += 6;

                                                    if (GameData.jobClass == 1)
                                                    {
                                                        if (GameData.hpGrowth % 2 == 0)
                                                        {
                                                            ++GameData.maxHp;
                                                        }

                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameData.jobClass == 2)
                                                    {
                                                        ++GameData.maxHp;
                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameData.jobClass == 3)
                                                    {
                                                        ++GameData.maxHp;
                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else if (GameData.jobClass == 4)
                                                    {
                                                        GameData.maxHp += 2;
                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }
                                                    else
                                                    {
                                                        --GameData.statPoints;
                                                        BattleSkillEffect.recalcStats();
                                                        flag = true;
                                                    }

                                                    break;

                                                case 4:
                                                    if (GameData.agility >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameData.agility;
                                                    --GameData.statPoints;
                                                    BattleSkillEffect.recalcStats();
                                                    flag = true;
                                                    break;

                                                default:
                                                    --GameData.statPoints;
                                                    BattleSkillEffect.recalcStats();
                                                    flag = true;
                                            }
                                        }

                                        // pointsSpent counts points per stat since page 0 was
                                        // entered, so that page 8 can refund them. Codes -2/56 and
                                        // -1/50 wrap cursor within 0..4.
                                        if (flag)
                                        {
                                            ++GameData.pointsSpent[GameData.cursor];
                                        }
                                    }

                                    return;

                                case -2:
                                case 56:
                                    ++GameData.cursor;

                                    if (GameData.cursor > 4)
                                    {
                                        GameData.cursor = 0;
                                    }

                                    return;

                                case -1:
                                case 50:
                                    --GameData.cursor;

                                    if (GameData.cursor < 0)
                                    {
                                        GameData.cursor = 4;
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
                                    if (GameData.pointsSpent[0] > 0)
                                    {
                                        // This is the refund. Each stat returns its points to
                                        // statPoints and gives back the max HP or MP that was
                                        // added for it. recalcStats() then runs once for all
                                        // stats.
                                        GameData.statPoints += GameData.pointsSpent[0];
                                        GameData.strength -= GameData.pointsSpent[0];
                                        GameData.pointsSpent[0] = 0;
                                    }

                                    if (GameData.pointsSpent[1] > 0)
                                    {
                                        GameData.statPoints += GameData.pointsSpent[1];
                                        GameData.spirit -= GameData.pointsSpent[1];
                                        GameData.maxMp -= 3 * GameData.pointsSpent[1];

                                        if (GameData.jobClass == 1)
                                        {
                                            // jobClass 1 takes back half the spent points, rounded
                                            // down. With 5 spirit points, 15 + 2 = 17 max MP is
                                            // removed.
                                            GameData.maxMp -= GameData.pointsSpent[1] / 2;
                                        }
                                        else if (GameData.jobClass == 2)
                                        {
                                            GameData.maxMp -= GameData.pointsSpent[1];
                                        }

                                        GameData.pointsSpent[1] = 0;
                                    }

                                    if (GameData.pointsSpent[2] > 0)
                                    {
                                        GameData.statPoints += GameData.pointsSpent[2];
                                        GameData.intellect -= GameData.pointsSpent[2];
                                        GameData.maxMp -= 3 * GameData.pointsSpent[2];

                                        if (GameData.jobClass == 5)
                                        {
                                            GameData.maxMp -= GameData.pointsSpent[2];
                                        }
                                        else if (GameData.jobClass == 6)
                                        {
                                            // With 4 intellect points, jobClass 6 loses 12 + 8 =
                                            // 20 max MP.
                                            GameData.maxMp -= 2 * GameData.pointsSpent[2];
                                        }

                                        GameData.pointsSpent[2] = 0;
                                    }

                                    if (GameData.pointsSpent[3] > 0)
                                    {
                                        GameData.statPoints += GameData.pointsSpent[3];
                                        GameData.vitality -= GameData.pointsSpent[3];
                                        // jobClass 4 with 3 vitality points loses 18 + 6 = 24 max
                                        // HP.
                                        GameData.maxHp -= 6 * GameData.pointsSpent[3];

                                        if (GameData.jobClass == 1)
                                        {
                                            GameData.maxHp -= GameData.pointsSpent[3] / 2;
                                        }
                                        else if (GameData.jobClass == 2)
                                        {
                                            GameData.maxHp -= GameData.pointsSpent[3];
                                        }
                                        else if (GameData.jobClass == 3)
                                        {
                                            GameData.maxHp -= GameData.pointsSpent[3];
                                        }
                                        else if (GameData.jobClass == 4)
                                        {
                                            GameData.maxHp -= 2 * GameData.pointsSpent[3];
                                        }

                                        GameData.pointsSpent[3] = 0;
                                    }

                                    if (GameData.pointsSpent[4] > 0)
                                    {
                                        GameData.statPoints += GameData.pointsSpent[4];
                                        GameData.agility -= GameData.pointsSpent[4];
                                        GameData.pointsSpent[4] = 0;
                                    }

                                    BattleSkillEffect.recalcStats();

                                    // recalcStats() runs first, and max HP and max MP are then
                                    // held at 1 or more.
                                    if (GameData.maxHp <= 0)
                                    {
                                        GameData.maxHp = 1;
                                    }

                                    if (GameData.maxMp <= 0)
                                    {
                                        GameData.maxMp = 1;
                                    }

                                    // The counters are cleared no matter what, so leaving page 8
                                    // always ends the spending session and returns to the top
                                    // level of page 0.
                                    GameData.pointsSpent[0] = 0;
                                    GameData.pointsSpent[1] = 0;
                                    GameData.pointsSpent[2] = 0;
                                    GameData.pointsSpent[3] = 0;
                                    GameData.pointsSpent[4] = 0;
                                    GameData.menuPage = 0;
                                    GameData.cursor = -1;
                                    return;

                                case -6:
                                case -5:
                                case 53:
                                    // Option 1 refunds, exactly as the cancel codes do. Option 0
                                    // keeps the raised stats and only clears the counters, which
                                    // commits them.
                                    if (GameData.subCursor == 1)
                                    {
                                        if (GameData.pointsSpent[0] > 0)
                                        {
                                            GameData.statPoints += GameData.pointsSpent[0];
                                            GameData.strength -= GameData.pointsSpent[0];
                                            GameData.pointsSpent[0] = 0;
                                        }

                                        if (GameData.pointsSpent[1] > 0)
                                        {
                                            GameData.statPoints += GameData.pointsSpent[1];
                                            GameData.spirit -= GameData.pointsSpent[1];
                                            GameData.maxMp -= 3 * GameData.pointsSpent[1];

                                            if (GameData.jobClass == 1)
                                            {
                                                GameData.maxMp -= GameData.pointsSpent[1] / 2;
                                            }
                                            else if (GameData.jobClass == 2)
                                            {
                                                GameData.maxMp -= GameData.pointsSpent[1];
                                            }

                                            GameData.pointsSpent[1] = 0;
                                        }

                                        if (GameData.pointsSpent[2] > 0)
                                        {
                                            GameData.statPoints += GameData.pointsSpent[2];
                                            GameData.intellect -= GameData.pointsSpent[2];
                                            GameData.maxMp -= 3 * GameData.pointsSpent[2];

                                            if (GameData.jobClass == 5)
                                            {
                                                GameData.maxMp -= GameData.pointsSpent[2];
                                            }
                                            else if (GameData.jobClass == 6)
                                            {
                                                GameData.maxMp -= 2 * GameData.pointsSpent[2];
                                            }

                                            GameData.pointsSpent[2] = 0;
                                        }

                                        if (GameData.pointsSpent[3] > 0)
                                        {
                                            GameData.statPoints += GameData.pointsSpent[3];
                                            GameData.vitality -= GameData.pointsSpent[3];
                                            GameData.maxHp -= 6 * GameData.pointsSpent[3];

                                            if (GameData.jobClass == 1)
                                            {
                                                GameData.maxHp -= GameData.pointsSpent[3] / 2;
                                            }
                                            else if (GameData.jobClass == 2)
                                            {
                                                GameData.maxHp -= GameData.pointsSpent[3];
                                            }
                                            else if (GameData.jobClass == 3)
                                            {
                                                GameData.maxHp -= GameData.pointsSpent[3];
                                            }
                                            else if (GameData.jobClass == 4)
                                            {
                                                GameData.maxHp -= 2 * GameData.pointsSpent[3];
                                            }

                                            GameData.pointsSpent[3] = 0;
                                        }

                                        if (GameData.pointsSpent[4] > 0)
                                        {
                                            GameData.statPoints += GameData.pointsSpent[4];
                                            GameData.agility -= GameData.pointsSpent[4];
                                            GameData.pointsSpent[4] = 0;
                                        }

                                        BattleSkillEffect.recalcStats();

                                        if (GameData.maxHp <= 0)
                                        {
                                            GameData.maxHp = 1;
                                        }

                                        if (GameData.maxMp <= 0)
                                        {
                                            GameData.maxMp = 1;
                                        }
                                    }

                                    GameData.pointsSpent[0] = 0;
                                    GameData.pointsSpent[1] = 0;
                                    GameData.pointsSpent[2] = 0;
                                    GameData.pointsSpent[3] = 0;
                                    GameData.pointsSpent[4] = 0;
                                    GameData.menuPage = 0;
                                    GameData.cursor = -1;
                                    return;

                                case -4:
                                case -3:
                                case 52:
                                case 54:
                                    if (GameData.subCursor != 0)
                                    {
                                        GameData.subCursor = 0;
                                    }
                                    else
                                    {
                                        GameData.subCursor = 1;
                                    }

                                    return;

                                // Code 49 commits without refunding, whatever subCursor holds.
                                case 49:
                                    GameData.pointsSpent[0] = 0;
                                    GameData.pointsSpent[1] = 0;
                                    GameData.pointsSpent[2] = 0;
                                    GameData.pointsSpent[3] = 0;
                                    GameData.pointsSpent[4] = 0;
                                    GameData.menuPage = 0;
                                    GameData.cursor = -1;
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
                    switch (GameData.menuPage)
                    {
                        case 1:
                            switch (idx)
                            {
                                case -7:
                                    GameData.cursor = -1;
                                    return;

                                case -6:
                                case -5:
                                case 53:
                                    // Nothing happens while party slot 0 is empty.
                                    if (GameData.partySlots[0] == -1)
                                    {
                                        return;
                                    }

                                    // Cursor 2 opens page 16 instead of the item list when the
                                    // unit in party slot 0 has category 2 or 3, or when jobClass
                                    // is above 4. Page 16 returns to page 1 on any key.
                                    if ((GameData.units[GameData.partySlots[0]].category == 2 || GameData.units[GameData.partySlots[0]].category == 3 || GameData.jobClass > 4) && GameData.cursor == 2)
                                    {
                                        GameData.menuPage = 16;
                                        return;
                                    }

                                    // markerY keeps the chosen slot, because page 19 passes it to
                                    // equipItem after the cursor has moved on.
                                    this.markerY = GameData.cursor;
                                    this.confirmSlot();

                                    // The values are read after confirmSlot(). An empty slot shows
                                    // zeros.
                                    if (GameData.cursor != -1)
                                    {
                                        if (GameData.partySlots[GameData.cursor] != -1)
                                        {
                                            this.attackTextX = GameData.attackValue;
                                            this.attackSuffixX = GameData.attackSuffix;
                                            this.defenseTextX = GameData.defenseValue;
                                        }
                                        else
                                        {
                                            this.attackTextX = 0;
                                            this.attackSuffixX = 0;
                                            this.defenseTextX = 0;
                                        }
                                    }

                                    // Page 15 always opens on its first cell, unscrolled.
                                    GameData.subCursor = 0;
                                    this.scrollRow = 0;
                                    GameData.menuPage = 15;
                                    return;

                                case -4:
                                case 54:
                                    // Cursor cells are 0..5. Codes -4/54 cycle 0, 1, 2 and back to
                                    // 0, send 4 to 2, and swap 3 and 5.
                                    if (GameData.cursor < 3)
                                    {
                                        ++GameData.cursor;

                                        if (GameData.cursor > 2)
                                        {
                                            GameData.cursor = 0;
                                        }
                                    }
                                    else if (GameData.cursor == 4)
                                    {
                                        GameData.cursor = 2;
                                    }
                                    else if (GameData.cursor == 3)
                                    {
                                        GameData.cursor = 5;
                                    }
                                    else if (GameData.cursor == 5)
                                    {
                                        GameData.cursor = 3;
                                    }

                                    return;

                                case -3:
                                case 52:
                                    // Codes -3/52 cycle 0..2 the other way, send 3 and 4 to 0, and
                                    // send 5 to 3.
                                    if (GameData.cursor < 3)
                                    {
                                        --GameData.cursor;

                                        if (GameData.cursor < 0)
                                        {
                                            GameData.cursor = 2;
                                        }
                                    }
                                    else if (GameData.cursor == 4)
                                    {
                                        GameData.cursor = 0;
                                    }
                                    else if (GameData.cursor == 3)
                                    {
                                        GameData.cursor = 0;
                                    }
                                    else if (GameData.cursor == 5)
                                    {
                                        GameData.cursor = 3;
                                    }

                                    return;

                                case -2:
                                case 56:
                                    // Codes -2/56 send 0, 1 and 2 to 4, 3 to 1, 4 to 3, and 5 to
                                    // 2.
                                    if (GameData.cursor == 0)
                                    {
                                        GameData.cursor = 4;
                                    }
                                    else if (GameData.cursor == 1)
                                    {
                                        GameData.cursor = 4;
                                    }
                                    else if (GameData.cursor == 2)
                                    {
                                        GameData.cursor = 4;
                                    }
                                    else if (GameData.cursor == 3)
                                    {
                                        GameData.cursor = 1;
                                    }
                                    else if (GameData.cursor == 4)
                                    {
                                        GameData.cursor = 3;
                                    }
                                    else if (GameData.cursor == 5)
                                    {
                                        GameData.cursor = 2;
                                    }

                                    return;

                                case -1:
                                case 50:
                                    // Codes -1/50 send 0 and 1 to 3, 2 to 5, 3 to 4, 4 to 1, and 5
                                    // to 4.
                                    if (GameData.cursor == 0)
                                    {
                                        GameData.cursor = 3;
                                    }
                                    else if (GameData.cursor == 1)
                                    {
                                        GameData.cursor = 3;
                                    }
                                    else if (GameData.cursor == 2)
                                    {
                                        GameData.cursor = 5;
                                    }
                                    else if (GameData.cursor == 3)
                                    {
                                        GameData.cursor = 4;
                                    }
                                    else if (GameData.cursor == 4)
                                    {
                                        GameData.cursor = 1;
                                    }
                                    else if (GameData.cursor == 5)
                                    {
                                        GameData.cursor = 4;
                                    }

                                    return;

                                case 48:
                                    // This opens detail page 20 for the unit in the cursor slot,
                                    // and returnPage brings page 20 back here. skillCount counts
                                    // how many of the first 3 skill entries lie in 0..99.
                                    if (GameData.cursor != -1 && GameData.partySlots[GameData.cursor] != -1)
                                    {
                                        GameData.returnPage = GameData.menuPage;
                                        GameData.tabIndex = 0;
                                        GameData.detailCursor = 0;
                                        GameData.textLineCount = 0;
                                        // currentIndex indexes GameData.characters while page 20
                                        // is open.
                                        this.currentIndex = GameData.partyUnitIds[GameData.cursor];
                                        GameData.skillCount = 0;

                                        for (int i = 0; i < 3; ++i)
                                        {
                                            if (GameData.characters[this.currentIndex].skills[i] >= 0 && GameData.characters[this.currentIndex].skills[i] <= 99)
                                            {
                                                ++GameData.skillCount;
                                            }
                                        }

                                        GameData.menuPage = 20;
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
                                    GameData.menuPage = 1;
                                    return;

                                case -6:
                                case -5:
                                case 53:
                                    // Page 19 needs at least one list entry and opens on option 0.
                                    if (this.listCount > 0)
                                    {
                                        GameData.detailCursor = 0;
                                        GameData.menuPage = 19;
                                    }

                                    return;

                                case -4:
                                case 54:
                                    // An empty list ignores movement.
                                    if (this.listCount <= 0)
                                    {
                                        return;
                                    }

                                    ++GameData.subCursor;

                                    // The list is a grid of 7 columns with 4 visible rows, 28
                                    // cells. subCursor is the cell on screen and subCursor + 7 *
                                    // scrollRow is the position in the list. A list of 28 or fewer
                                    // wraps to its first entry once the cursor passes listCount -
                                    // 1.
                                    if (this.listCount <= 28 && GameData.subCursor > this.listCount - 1)
                                    {
                                        GameData.subCursor = 0;
                                        return;
                                    }

                                    // A longer list tests the end against the absolute index, and
                                    // the wrap also scrolls back to the top.
                                    if (this.listCount > 28 && GameData.subCursor + this.scrollRow * 7 > this.listCount - 1)
                                    {
                                        this.scrollRow = 0;
                                        GameData.subCursor = 0;
                                        return;
                                    }

                                    // Stepping past cell 27 scrolls one row and puts the cursor at
                                    // cell 21, the start of the bottom row, so the absolute index
                                    // still advances by one. Screen cell 28 at scrollRow 0 becomes
                                    // cell 21 at scrollRow 1; both are absolute 28.
                                    if (GameData.subCursor > 27)
                                    {
                                        ++this.scrollRow;
                                        GameData.subCursor = 21;
                                        return;
                                    }

                                    return;

                                case -3:
                                case 52:
                                    if (this.listCount > 0)
                                    {
                                        --GameData.subCursor;

                                        // Stepping back from cell 0 while scrolled moves up one
                                        // row and lands on cell 6, the end of the top row, which
                                        // keeps the absolute index. For example, scrollRow 2 with
                                        // cell -1 becomes scrollRow 1 with cell 6; both are
                                        // absolute 13.
                                        if (GameData.subCursor < 0 && this.scrollRow > 0)
                                        {
                                            --this.scrollRow;
                                            GameData.subCursor = 6;
                                        }
                                        else if (GameData.subCursor < 0)
                                        {
                                            if (this.listCount <= 28)
                                            {
                                                GameData.subCursor = this.listCount - 1;
                                            }
                                            else
                                            {
                                                // This wraps to the last entry and scrolls so that
                                                // its row is the bottom visible row. With listCount
                                                // 40, scrollRow = 39 / 7 - 3 = 2 and subCursor = 40
                                                // - 14 - 1 = 25, which is absolute 39.
                                                this.scrollRow = (this.listCount - 1) / 7 - 3;
                                                GameData.subCursor = this.listCount - this.scrollRow * 7 - 1;
                                            }
                                        }
                                    }

                                    return;

                                case -2:
                                case 56:
                                    if (this.listCount <= 0)
                                    {
                                        return;
                                    }

                                    // Moving down a row adds 7 screen cells. The branches below
                                    // handle running past the end of the list or past the bottom
                                    // of the screen.
                                    GameData.subCursor += 7;

                                    if (this.listCount <= 28 && GameData.subCursor > this.listCount - 1)
                                    {
                                        // In a short list that has run past its end, a cursor
                                        // whose column lies right of the last entry's column stops
                                        // on the last entry; any other cursor wraps to the same
                                        // column in the first row. With listCount 10 the last
                                        // entry is in column 2, so cell 4 goes to 11 and then to
                                        // 9, while cell 8 goes to 15 and then to 1.
                                        if (GameData.subCursor % 7 > (this.listCount - 1) % 7)
                                        {
                                            GameData.subCursor = this.listCount - 1;
                                        }
                                        else
                                        {
                                            GameData.subCursor = 0 + GameData.subCursor % 7;
                                        }

                                        if (GameData.subCursor < 0)
                                        {
                                            GameData.subCursor = 0;
                                        }
                                    }
                                    else if (this.listCount > 28 && GameData.subCursor + this.scrollRow * 7 > this.listCount - 1)
                                    {
                                        // More rows lie below the visible four while (scrollRow +
                                        // 4) * 7 < listCount. In that case the view scrolls one
                                        // row and the cursor lands on the last entry. Otherwise
                                        // the cursor wraps to the first row in the same column and
                                        // the view scrolls back to the top.
                                        if ((this.scrollRow + 4) * 7 < this.listCount)
                                        {
                                            ++this.scrollRow;
                                            GameData.subCursor = this.listCount - 1 - this.scrollRow * 7;
                                        }
                                        else
                                        {
                                            GameData.subCursor = 0 + GameData.subCursor % 7;
                                            this.scrollRow = 0;
                                        }
                                    }
                                    else if (GameData.subCursor > 27)
                                    {
                                        // The target is inside the list but below the screen, so
                                        // the view scrolls one row and the cursor stays on the
                                        // bottom row.
                                        ++this.scrollRow;
                                        GameData.subCursor -= 7;
                                    }

                                    return;

                                case -1:
                                case 50:
                                    if (this.listCount > 0)
                                    {
                                        // Going up from the top row while scrolled only scrolls
                                        // the view. subCursor stays where it is, so the absolute
                                        // index still drops by 7.
                                        if (GameData.subCursor < 7 && this.scrollRow > 0)
                                        {
                                            --this.scrollRow;
                                        }
                                        else if (GameData.subCursor < 7 && this.listCount <= 28)
                                        {
                                            // A short list wraps from the top row to the same
                                            // column in the fourth row (cell + 21), clamped to the
                                            // last entry.
                                            GameData.subCursor = GameData.subCursor + 28 - 7;

                                            if (GameData.subCursor > this.listCount - 1)
                                            {
                                                GameData.subCursor = this.listCount - 1;
                                            }
                                        }
                                        else if (GameData.subCursor < 7 && this.listCount > 28)
                                        {
                                            // A long list wraps to the same column in the bottom
                                            // row of the last window. It uses the same scroll
                                            // formula as the backward wrap and then clamps to the
                                            // last entry.
                                            GameData.subCursor = GameData.subCursor + 28 - 7;
                                            this.scrollRow = (this.listCount - 1) / 7 - 3;

                                            if (GameData.subCursor + this.scrollRow * 7 > this.listCount - 1)
                                            {
                                                GameData.subCursor = this.listCount - this.scrollRow * 7 - 1;
                                            }
                                        }
                                        else
                                        {
                                            // subCursor is at least 7 here, so the step stays on
                                            // screen.
                                            GameData.subCursor -= 7;

                                            if (GameData.subCursor < 0)
                                            {
                                                GameData.subCursor = this.listCount - 1;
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
                                    GameData.menuPage = 15;
                                    return;

                                default:
                                    return;

                                case -5:
                                case 53:
                                    if (GameData.detailCursor == 0)
                                    {
                                        // Option 0 acts on the entry at the absolute index. State
                                        // 0 goes to page 99 and state 2 goes to page 18, and both
                                        // return to page 15 on any key. Any other state equips the
                                        // entry into slot markerY and returns to page 1.
                                        if (GameData.itemStates[GameData.subCursor + 7 * this.scrollRow] == 0)
                                        {
                                            GameData.menuPage = 99;
                                            return;
                                        }

                                        if (GameData.itemStates[GameData.subCursor + 7 * this.scrollRow] == 2)
                                        {
                                            GameData.menuPage = 18;
                                            return;
                                        }
                                        else
                                        {
                                            this.game.input.equipItem(this.markerY, GameData.itemIds[GameData.subCursor + 7 * this.scrollRow]);
                                            // confirmSlot() runs again after equipping, with
                                            // GameData.cursor still on the slot chosen on page 1.
                                            this.confirmSlot();
                                            GameData.menuPage = 1;
                                            return;
                                        }
                                    }

                                    // Option 1 opens page 20, using the selected itemIds entry
                                    // directly as an index into GameData.characters. returnPage 15
                                    // brings it back to the list.
                                    GameData.returnPage = 15;
                                    GameData.tabIndex = 0;
                                    GameData.detailCursor = 0;
                                    GameData.textLineCount = 0;
                                    this.currentIndex = GameData.itemIds[GameData.subCursor + 7 * this.scrollRow];
                                    GameData.skillCount = 0;

                                    for (int i = 0; i < 3; ++i)
                                    {
                                        if (GameData.characters[this.currentIndex].skills[i] >= 0 && GameData.characters[this.currentIndex].skills[i] <= 99)
                                        {
                                            ++GameData.skillCount;
                                        }
                                    }

                                    GameData.menuPage = 20;
                                    return;

                                case -2:
                                case -1:
                                case 50:
                                case 56:
                                    if (GameData.detailCursor != 0)
                                    {
                                        GameData.detailCursor = 0;
                                    }
                                    else
                                    {
                                        GameData.detailCursor = 1;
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
                                    GameData.detailCursor = 0;
                                    this.currentIndex = -1;
                                    // Page 20 leaves to whichever page opened it and clears
                                    // currentIndex.
                                    GameData.menuPage = GameData.returnPage;
                                    return;

                                default:
                                    return;

                                case -4:
                                case -3:
                                case 52:
                                case 54:
                                    // The second tab exists only when skillCount is above 0.
                                    // Switching tabs resets detailCursor.
                                    if (GameData.skillCount > 0)
                                    {
                                        GameData.detailCursor = 0;

                                        if (GameData.tabIndex != 0)
                                        {
                                            GameData.tabIndex = 0;
                                        }
                                        else
                                        {
                                            GameData.tabIndex = 1;
                                        }
                                    }

                                    return;

                                case -2:
                                case 56:
                                    if (GameData.tabIndex == 0)
                                    {
                                        // On tab 0, detailCursor is the first line shown, and it
                                        // stops once 5 lines remain. With textLineCount 8 it stops
                                        // at 3.
                                        if (GameData.textLineCount - GameData.detailCursor > 5)
                                        {
                                            ++GameData.detailCursor;
                                        }
                                    }
                                    else if (GameData.skillCount > 0)
                                    {
                                        // On tab 1, detailCursor wraps within 0..skillCount - 1.
                                        ++GameData.detailCursor;

                                        if (GameData.detailCursor > GameData.skillCount - 1)
                                        {
                                            GameData.detailCursor = 0;
                                        }
                                    }

                                    return;

                                case -1:
                                case 50:
                                    if (GameData.tabIndex == 0)
                                    {
                                        if (GameData.detailCursor > 0)
                                        {
                                            --GameData.detailCursor;
                                        }
                                    }
                                    else if (GameData.skillCount > 0)
                                    {
                                        --GameData.detailCursor;

                                        if (GameData.detailCursor < 0)
                                        {
                                            GameData.detailCursor = GameData.skillCount - 1;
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
                    switch (GameData.menuPage)
                    {
                        case 3:
                            switch (idx)
                            {
                                case -7:
                                    GameData.cursor = -1;
                                    return;

                                default:
                                    return;

                                case -5:
                                case 53:
                                    // Only slots with slotKinds above 0 open action page 21. The
                                    // starting subCursor is 0 when a skill point is available and
                                    // the learned level at cellIndexes is below maxLevel.
                                    // Otherwise a type 1 skill starts on 1 if slotKinds is above 1
                                    // and on -1 if not; other types start on -1.
                                    if (this.slotKinds[GameData.cursor] > 0)
                                    {
                                        if (GameData.skillTable[this.slotSkillIds[GameData.cursor]].type == 1)
                                        {
                                            if (GameData.skillPoints > 0 && GameData.learnedSkills[this.cellIndexes[GameData.cursor]].level < GameData.skillTable[this.slotSkillIds[GameData.cursor]].maxLevel)
                                            {
                                                GameData.subCursor = 0;
                                            }
                                            else if (this.slotKinds[GameData.cursor] > 1)
                                            {
                                                GameData.subCursor = 1;
                                            }
                                            else
                                            {
                                                GameData.subCursor = -1;
                                            }
                                        }
                                        else if (GameData.skillPoints > 0 && GameData.learnedSkills[this.cellIndexes[GameData.cursor]].level < GameData.skillTable[this.slotSkillIds[GameData.cursor]].maxLevel)
                                        {
                                            GameData.subCursor = 0;
                                        }
                                        else
                                        {
                                            GameData.subCursor = -1;
                                        }

                                        // Page 21 opens even when subCursor is -1, in which case
                                        // it offers no option.
                                        GameData.menuPage = 21;
                                    }

                                    return;

                                case -4:
                                case 54:
                                    if (this.slotCount > 0)
                                    {
                                        ++GameData.cursor;

                                        // Cursor positions run 0..activeSlotCount - 1 and then
                                        // 12..slotCount - 1. The positions in between are never
                                        // selectable, so stepping forward into them jumps to 12.
                                        // When slotCount is 12 or less, that jump overshoots and
                                        // the next check wraps to 0.
                                        if (GameData.cursor >= this.activeSlotCount && GameData.cursor < 12)
                                        {
                                            GameData.cursor = 12;
                                        }

                                        if (GameData.cursor > this.slotCount - 1)
                                        {
                                            GameData.cursor = 0;
                                        }
                                    }

                                    return;

                                case -3:
                                case 52:
                                    if (this.slotCount > 0)
                                    {
                                        --GameData.cursor;

                                        // Stepping back into the gap lands on the last cell of the
                                        // first block. Stepping back from 0 wraps to slotCount -
                                        // 1.
                                        if (GameData.cursor >= this.activeSlotCount && GameData.cursor < 12)
                                        {
                                            GameData.cursor = this.activeSlotCount - 1;
                                        }

                                        if (GameData.cursor < 0)
                                        {
                                            GameData.cursor = this.slotCount - 1;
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
                                        if ((GameData.cursor >= 6 || GameData.cursor + 12 <= this.activeSlotCount || GameData.cursor + 12 < this.slotCount) && (GameData.cursor < 6 || GameData.cursor >= 12 || GameData.cursor + 6 < this.slotCount))
                                        {
                                            if (GameData.cursor < this.activeSlotCount)
                                            {
                                                GameData.cursor += 6;

                                                if (GameData.cursor > this.slotCount - 1)
                                                {
                                                    GameData.cursor -= 6;
                                                }
                                            }
                                            else
                                            {
                                                GameData.cursor -= 12;

                                                if (GameData.cursor > this.slotCount - 1)
                                                {
                                                    GameData.cursor += 6;
                                                }
                                            }
                                        }

                                        if (GameData.cursor >= this.activeSlotCount && GameData.cursor < 12)
                                        {
                                            GameData.cursor += 6;
                                        }

                                        if (GameData.cursor > this.slotCount - 1)
                                        {
                                            GameData.cursor = 0;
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
                                        if (GameData.cursor == 18)
                                        {
                                            GameData.cursor -= 7;

                                            if (GameData.cursor > this.slotCount - 1)
                                            {
                                                GameData.cursor += 6;
                                            }
                                        }
                                        else if (GameData.cursor >= 6)
                                        {
                                            GameData.cursor -= 6;

                                            if (GameData.cursor > this.slotCount - 1)
                                            {
                                                GameData.cursor += 6;
                                            }
                                        }
                                        else
                                        {
                                            GameData.cursor += 12;

                                            if (GameData.cursor > this.slotCount - 1)
                                            {
                                                GameData.cursor -= 6;
                                            }
                                        }

                                        if (GameData.cursor >= this.activeSlotCount && GameData.cursor < 12)
                                        {
                                            GameData.cursor -= 6;
                                        }

                                        if (GameData.cursor > this.slotCount - 1)
                                        {
                                            GameData.cursor = this.slotCount - 1;
                                        }
                                    }

                                    return;

                                case 42:
                                    // The slot arrays are rebuilt before the cursor flips between
                                    // the first cell of each block.
                                    this.initSlotStates();

                                    if (GameData.cursor < 12)
                                    {
                                        GameData.cursor = 12;
                                    }
                                    else
                                    {
                                        GameData.cursor = 0;
                                    }

                                    return;
                            }

                        case 21:
                            switch (idx)
                            {
                                case -7:
                                    // Leaving page 21 clears its option so that the grid's keys
                                    // start fresh.
                                    GameData.subCursor = -1;
                                    GameData.menuPage = 3;
                                    return;

                                default:
                                    return;

                                case -5:
                                case 53:
                                    if (GameData.subCursor == 0)
                                    {
                                        if (GameData.skillPoints > 0)
                                        {
                                            // Spending needs a point. With none, option 0 leaves
                                            // the page as it is.
                                            if (this.slotKinds[GameData.cursor] == 2)
                                            {
                                                int skillId = this.slotSkillIds[GameData.cursor];
                                                boolean flag = false;

                                                // This raises the first learned entry for this skill
                                                // that is still below maxLevel. The point is spent
                                                // only when a level was actually added.
                                                for (int i = 0; i < GameData.learnedSkillCount; ++i)
                                                {
                                                    if (GameData.learnedSkills[i].skillId == skillId && GameData.learnedSkills[i].level < GameData.skillTable[skillId].maxLevel)
                                                    {
                                                        ++GameData.learnedSkills[i].level;
                                                        flag = true;
                                                        break;
                                                    }
                                                }

                                                if (flag)
                                                {
                                                    --GameData.skillPoints;
                                                }

                                                // refreshSkills() runs even when no point was spent.
                                                this.game.input.refreshSkills();
                                            }
                                            else if (this.slotKinds[GameData.cursor] == 1)
                                            {
                                                // A point is spent only when insertSkill reports
                                                // success.
                                                if (BattleSkills.insertSkill(this.slotSkillIds[GameData.cursor]))
                                                {
                                                    --GameData.skillPoints;
                                                }

                                                this.game.input.refreshSkills();
                                            }

                                            // The page returns to the grid after initSlotStates(),
                                            // so the slot arrays are rebuilt after the level or
                                            // skill change.
                                            GameData.menuPage = 3;
                                            this.initSlotStates();
                                            return;
                                        }
                                    }
                                    else
                                    {
                                        // Info page 7 is offered only for a type 1 skill in a
                                        // kind-2 slot. returnPage 3 brings it back to the grid.
                                        if (GameData.subCursor == 1 && this.slotKinds[GameData.cursor] == 2 && GameData.skillTable[this.slotSkillIds[GameData.cursor]].type == 1)
                                        {
                                            GameData.returnPage = 3;
                                            GameData.subCursor = 0;
                                            this.infoSkillId = this.slotSkillIds[GameData.cursor];
                                            this.infoMode = 1;
                                            GameData.menuPage = 7;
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
                                    if (GameData.skillTable[this.slotSkillIds[GameData.cursor]].type == 1)
                                    {
                                        if (this.slotKinds[GameData.cursor] == 1)
                                        {
                                            GameData.subCursor = 0;
                                        }
                                        else if (GameData.skillPoints > 0 && GameData.learnedSkills[this.cellIndexes[GameData.cursor]].level < GameData.skillTable[this.slotSkillIds[GameData.cursor]].maxLevel)
                                        {
                                            if (GameData.subCursor != 0)
                                            {
                                                GameData.subCursor = 0;
                                            }
                                            else
                                            {
                                                GameData.subCursor = 1;
                                            }
                                        }
                                        else
                                        {
                                            GameData.subCursor = 1;
                                        }
                                    }
                                    else if (GameData.skillPoints > 0 && GameData.learnedSkills[this.cellIndexes[GameData.cursor]].level < GameData.skillTable[this.slotSkillIds[GameData.cursor]].maxLevel)
                                    {
                                        GameData.subCursor = 0;
                                    }
                                    else
                                    {
                                        GameData.subCursor = -1;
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
                    switch (GameData.menuPage)
                    {
                        case 5:
                            switch (idx)
                            {
                                case -7:
                                    GameData.cursor = -1;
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
                    GameData.menuPage = 2;
                    return;

                // These pages return to page 1 on any key.
                case 16:
                case 17:
                    GameData.menuPage = 1;
                    return;

                // These pages return to page 15 on any key.
                case 18:
                case 99:
                    GameData.menuPage = 15;
                    return;

                case 25:
                    switch (idx)
                    {
                        case -7:
                            GameData.menuPage = 6;
                            return;

                        default:
                            return;

                        case -4:
                        case 54:
                            ++GameData.tabIndex;

                            // tabIndex runs from 0 to alphabetSize inclusive, 27 positions with
                            // the value 26, and wraps both ways.
                            if (GameData.tabIndex > this.alphabetSize)
                            {
                                GameData.tabIndex = 0;
                            }

                            return;

                        case -3:
                        case 52:
                            --GameData.tabIndex;

                            if (GameData.tabIndex < 0)
                            {
                                GameData.tabIndex = this.alphabetSize;
                            }

                            return;
                    }

                case 26:
                    switch (idx)
                    {
                        case -7:
                            GameData.menuPage = 6;
                            return;

                        default:
                            return;

                        case -4:
                        case 54:
                            ++GameData.tabIndex;

                            // tabIndex runs from 0 to columnCount inclusive, 10 positions with the
                            // value 9, and wraps both ways.
                            if (GameData.tabIndex > this.columnCount)
                            {
                                GameData.tabIndex = 0;
                            }

                            return;

                        case -3:
                        case 52:
                            --GameData.tabIndex;

                            if (GameData.tabIndex < 0)
                            {
                                GameData.tabIndex = this.columnCount;
                            }

                            return;
                    }

                default:
                    return;

                case 28:
                    switch (idx)
                    {
                        case -7:
                            GameData.menuPage = 6;
                            return;

                        case -6:
                        case -5:
                        case 53:
                            // Page 38 opens with option 1 selected.
                            GameData.subCursor = 1;
                            GameData.menuPage = 38;
                            return;

                        default:
                            return;
                    }

                case 30:
                case 31:
                    GameData.menuPage = 6;
                    return;

                // Pages 32 and 33 ignore all keys.
                case 32:
                case 33:
                    return;

                case 34:
                    // showEntry runs when page 34 receives any key, and page 37 follows. Page 37
                    // returns to page 25 on any key.
                    this.game.inventory.showEntry(GameData.selectedEntry);
                    GameData.menuPage = 37;
                    return;

                case 35:
                case 36:
                case 37:
                    GameData.menuPage = 25;
                    return;

                case 38:
                    switch (idx)
                    {
                        // Both the -7 code and confirm return to page 28 with no other action in
                        // this method.
                        case -7:
                            GameData.menuPage = 28;
                            return;

                        case -6:
                        case -5:
                        case 53:
                            GameData.menuPage = 28;
                            return;

                        case -4:
                        case -3:
                        case 52:
                        case 54:
                            if (GameData.subCursor != 0)
                            {
                                GameData.subCursor = 0;
                            }
                            else
                            {
                                GameData.subCursor = 1;
                            }

                            return;

                        default:
                            return;
                    }
            }
        }
    }

}
