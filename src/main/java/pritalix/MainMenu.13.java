package pritalix;

/**
 * Key handling for the game menu. Pages 0..6 form a ring that is browsed at the top level. Other
 * page numbers are sub-pages reached from them, and most hand control back by setting
 * GameState.menuPage. Most cursor state lives in GameData, while the fields here hold slot and list
 * positions.
 */
public final class MainMenu extends BaseHolder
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
     * GameState.skillTable and cellIndexes indexes GameState.learnedSkills. slotKinds picks the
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
     * Index into GameState.characters for detail page 20, or -1 when there is none.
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
        if (GameState.menuPage <= 6 && GameState.cursor < 0)
        {
            GameState.cursor = -1;
            GameState.subCursor = -1;
            GameState.detailCursor = -1;
            GameState.extraCursor = -1;
            this.listCount = 0;
            this.scrollRow = 0;
            this.currentIndex = -1;
            this.cellHeight = -1;
            this.secondaryIndex = -1;

            switch (idx)
            {
                // Only the top level starts a battle, and it passes the current day.
                case -7:
                    this.game.battle.startDay1Battle(GameState.currentDay);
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
                    // offsetCol is the index of the last row of 7 minus 3, for 4 visible rows.
                    // With itemCount 40 it is 39 / 7 - 3 = 2. With 28 items or fewer it is 0.
                    this.offsetCol = (GameState.itemCount - 1) / 7 - 3;
                }
                else
                {
                    this.offsetCol = 0;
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
                GameState.tabIndex = 0;
                this.loadLevelSettings();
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
                this.listCount = 0;
                this.scrollRow = 0;
                GameState.menuPage = GameState.lastMenuPage;
                this.currentIndex = -1;
                this.cellHeight = -1;
                this.secondaryIndex = -1;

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
                        this.offsetCol = (GameState.itemCount - 1) / 7 - 3;
                    }
                    else
                    {
                        this.offsetCol = 0;
                    }
                }
                else if (GameState.menuPage == 3)
                {
                    GameState.tabIndex = 0;
                    this.initSlotStates();
                }
                else if (GameState.menuPage == 4)
                {
                    GameState.tabIndex = 0;
                    this.loadLevelSettings();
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
                                        BattleSkillEffect effect = this.game.cutscene;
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
                                                    if (GameState.spirit >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameState.spirit;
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
                                                    if (GameState.intellect >= 999)
                                                    {
                                                        return;
                                                    }

                                                    ++GameState.intellect;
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
                                        GameState.spirit -= GameState.pointsSpent[1];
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
                                        GameState.intellect -= GameState.pointsSpent[2];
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
                                            GameState.spirit -= GameState.pointsSpent[1];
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
                                            GameState.intellect -= GameState.pointsSpent[2];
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
                                    if (GameState.partySlots[0] == -1)
                                    {
                                        return;
                                    }

                                    // Cursor 2 opens page 16 instead of the item list when the
                                    // unit in party slot 0 has category 2 or 3, or when jobClass
                                    // is above 4. Page 16 returns to page 1 on any key.
                                    if ((GameState.units[GameState.partySlots[0]].category == 2 || GameState.units[GameState.partySlots[0]].category == 3 || GameState.jobClass > 4) && GameState.cursor == 2)
                                    {
                                        GameState.menuPage = 16;
                                        return;
                                    }

                                    // markerY keeps the chosen slot, because page 19 passes it to
                                    // equipItem after the cursor has moved on.
                                    this.markerY = GameState.cursor;
                                    this.confirmSlot();

                                    // The values are read after confirmSlot(). An empty slot shows
                                    // zeros.
                                    if (GameState.cursor != -1)
                                    {
                                        if (GameState.partySlots[GameState.cursor] != -1)
                                        {
                                            this.attackTextX = GameState.attackValue;
                                            this.attackSuffixX = GameState.attackSuffix;
                                            this.defenseTextX = GameState.defenseValue;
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
                                    if (GameState.cursor != -1 && GameState.partySlots[GameState.cursor] != -1)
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
                                    if (this.listCount > 0)
                                    {
                                        GameState.detailCursor = 0;
                                        GameState.menuPage = 19;
                                    }

                                    return;

                                case -4:
                                case 54:
                                    // An empty list ignores movement.
                                    if (this.listCount <= 0)
                                    {
                                        return;
                                    }

                                    ++GameState.subCursor;

                                    // The list is a grid of 7 columns with 4 visible rows, 28
                                    // cells. subCursor is the cell on screen and subCursor + 7 *
                                    // scrollRow is the position in the list. A list of 28 or fewer
                                    // wraps to its first entry once the cursor passes listCount -
                                    // 1.
                                    if (this.listCount <= 28 && GameState.subCursor > this.listCount - 1)
                                    {
                                        GameState.subCursor = 0;
                                        return;
                                    }

                                    // A longer list tests the end against the absolute index, and
                                    // the wrap also scrolls back to the top.
                                    if (this.listCount > 28 && GameState.subCursor + this.scrollRow * 7 > this.listCount - 1)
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
                                    if (this.listCount > 0)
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
                                            if (this.listCount <= 28)
                                            {
                                                GameState.subCursor = this.listCount - 1;
                                            }
                                            else
                                            {
                                                // This wraps to the last entry and scrolls so that
                                                // its row is the bottom visible row. With listCount
                                                // 40, scrollRow = 39 / 7 - 3 = 2 and subCursor = 40
                                                // - 14 - 1 = 25, which is absolute 39.
                                                this.scrollRow = (this.listCount - 1) / 7 - 3;
                                                GameState.subCursor = this.listCount - this.scrollRow * 7 - 1;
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
                                    GameState.subCursor += 7;

                                    if (this.listCount <= 28 && GameState.subCursor > this.listCount - 1)
                                    {
                                        // In a short list that has run past its end, a cursor
                                        // whose column lies right of the last entry's column stops
                                        // on the last entry; any other cursor wraps to the same
                                        // column in the first row. With listCount 10 the last
                                        // entry is in column 2, so cell 4 goes to 11 and then to
                                        // 9, while cell 8 goes to 15 and then to 1.
                                        if (GameState.subCursor % 7 > (this.listCount - 1) % 7)
                                        {
                                            GameState.subCursor = this.listCount - 1;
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
                                    else if (this.listCount > 28 && GameState.subCursor + this.scrollRow * 7 > this.listCount - 1)
                                    {
                                        // More rows lie below the visible four while (scrollRow +
                                        // 4) * 7 < listCount. In that case the view scrolls one
                                        // row and the cursor lands on the last entry. Otherwise
                                        // the cursor wraps to the first row in the same column and
                                        // the view scrolls back to the top.
                                        if ((this.scrollRow + 4) * 7 < this.listCount)
                                        {
                                            ++this.scrollRow;
                                            GameState.subCursor = this.listCount - 1 - this.scrollRow * 7;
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
                                    if (this.listCount > 0)
                                    {
                                        // Going up from the top row while scrolled only scrolls
                                        // the view. subCursor stays where it is, so the absolute
                                        // index still drops by 7.
                                        if (GameState.subCursor < 7 && this.scrollRow > 0)
                                        {
                                            --this.scrollRow;
                                        }
                                        else if (GameState.subCursor < 7 && this.listCount <= 28)
                                        {
                                            // A short list wraps from the top row to the same
                                            // column in the fourth row (cell + 21), clamped to the
                                            // last entry.
                                            GameState.subCursor = GameState.subCursor + 28 - 7;

                                            if (GameState.subCursor > this.listCount - 1)
                                            {
                                                GameState.subCursor = this.listCount - 1;
                                            }
                                        }
                                        else if (GameState.subCursor < 7 && this.listCount > 28)
                                        {
                                            // A long list wraps to the same column in the bottom
                                            // row of the last window. It uses the same scroll
                                            // formula as the backward wrap and then clamps to the
                                            // last entry.
                                            GameState.subCursor = GameState.subCursor + 28 - 7;
                                            this.scrollRow = (this.listCount - 1) / 7 - 3;

                                            if (GameState.subCursor + this.scrollRow * 7 > this.listCount - 1)
                                            {
                                                GameState.subCursor = this.listCount - this.scrollRow * 7 - 1;
                                            }
                                        }
                                        else
                                        {
                                            // subCursor is at least 7 here, so the step stays on
                                            // screen.
                                            GameState.subCursor -= 7;

                                            if (GameState.subCursor < 0)
                                            {
                                                GameState.subCursor = this.listCount - 1;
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
                                        if (GameState.itemStates[GameState.subCursor + 7 * this.scrollRow] == 0)
                                        {
                                            GameState.menuPage = 99;
                                            return;
                                        }

                                        if (GameState.itemStates[GameState.subCursor + 7 * this.scrollRow] == 2)
                                        {
                                            GameState.menuPage = 18;
                                            return;
                                        }
                                        else
                                        {
                                            this.game.input.equipItem(this.markerY, GameState.itemIds[GameState.subCursor + 7 * this.scrollRow]);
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
                                    this.currentIndex = GameState.itemIds[GameState.subCursor + 7 * this.scrollRow];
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
                                    // Only slots with slotKinds above 0 open action page 21. The
                                    // starting subCursor is 0 when a skill point is available and
                                    // the learned level at cellIndexes is below maxLevel.
                                    // Otherwise a type 1 skill starts on 1 if slotKinds is above 1
                                    // and on -1 if not; other types start on -1.
                                    if (this.slotKinds[GameState.cursor] > 0)
                                    {
                                        if (GameState.skillTable[this.slotSkillIds[GameState.cursor]].type == 1)
                                        {
                                            if (GameState.skillPoints > 0 && GameState.learnedSkills[this.cellIndexes[GameState.cursor]].level < GameState.skillTable[this.slotSkillIds[GameState.cursor]].maxLevel)
                                            {
                                                GameState.subCursor = 0;
                                            }
                                            else if (this.slotKinds[GameState.cursor] > 1)
                                            {
                                                GameState.subCursor = 1;
                                            }
                                            else
                                            {
                                                GameState.subCursor = -1;
                                            }
                                        }
                                        else if (GameState.skillPoints > 0 && GameState.learnedSkills[this.cellIndexes[GameState.cursor]].level < GameState.skillTable[this.slotSkillIds[GameState.cursor]].maxLevel)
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
                                            if (this.slotKinds[GameState.cursor] == 2)
                                            {
                                                int skillId = this.slotSkillIds[GameState.cursor];
                                                boolean flag = false;

                                                // This raises the first learned entry for this skill
                                                // that is still below maxLevel. The point is spent
                                                // only when a level was actually added.
                                                for (int i = 0; i < GameState.learnedSkillCount; ++i)
                                                {
                                                    if (GameState.learnedSkills[i].skillId == skillId && GameState.learnedSkills[i].level < GameState.skillTable[skillId].maxLevel)
                                                    {
                                                        ++GameState.learnedSkills[i].level;
                                                        flag = true;
                                                        break;
                                                    }
                                                }

                                                if (flag)
                                                {
                                                    --GameState.skillPoints;
                                                }

                                                // refreshSkills() runs even when no point was spent.
                                                this.game.input.refreshSkills();
                                            }
                                            else if (this.slotKinds[GameState.cursor] == 1)
                                            {
                                                // A point is spent only when insertSkill reports
                                                // success.
                                                if (BattleSkills.insertSkill(this.slotSkillIds[GameState.cursor]))
                                                {
                                                    --GameState.skillPoints;
                                                }

                                                this.game.input.refreshSkills();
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
                                        if (GameState.subCursor == 1 && this.slotKinds[GameState.cursor] == 2 && GameState.skillTable[this.slotSkillIds[GameState.cursor]].type == 1)
                                        {
                                            GameState.returnPage = 3;
                                            GameState.subCursor = 0;
                                            this.infoSkillId = this.slotSkillIds[GameState.cursor];
                                            this.infoMode = 1;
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
                                    if (GameState.skillTable[this.slotSkillIds[GameState.cursor]].type == 1)
                                    {
                                        if (this.slotKinds[GameState.cursor] == 1)
                                        {
                                            GameState.subCursor = 0;
                                        }
                                        else if (GameState.skillPoints > 0 && GameState.learnedSkills[this.cellIndexes[GameState.cursor]].level < GameState.skillTable[this.slotSkillIds[GameState.cursor]].maxLevel)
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
                                    else if (GameState.skillPoints > 0 && GameState.learnedSkills[this.cellIndexes[GameState.cursor]].level < GameState.skillTable[this.slotSkillIds[GameState.cursor]].maxLevel)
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
                            ++GameState.tabIndex;

                            // tabIndex runs from 0 to alphabetSize inclusive, 27 positions with
                            // the value 26, and wraps both ways.
                            if (GameState.tabIndex > this.alphabetSize)
                            {
                                GameState.tabIndex = 0;
                            }

                            return;

                        case -3:
                        case 52:
                            --GameState.tabIndex;

                            if (GameState.tabIndex < 0)
                            {
                                GameState.tabIndex = this.alphabetSize;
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
                            ++GameState.tabIndex;

                            // tabIndex runs from 0 to columnCount inclusive, 10 positions with the
                            // value 9, and wraps both ways.
                            if (GameState.tabIndex > this.columnCount)
                            {
                                GameState.tabIndex = 0;
                            }

                            return;

                        case -3:
                        case 52:
                            --GameState.tabIndex;

                            if (GameState.tabIndex < 0)
                            {
                                GameState.tabIndex = this.columnCount;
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
                    // showEntry runs when page 34 receives any key, and page 37 follows. Page 37
                    // returns to page 25 on any key.
                    this.game.inventory.showEntry(GameState.selectedEntry);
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

}
