package pritalix;

/**
 * Menu object whose drawTip paints a tip box centred on (GameState.x, GameState.y).
 */
public final class MainMenu extends BaseHolder {
    private char[][] levelNames = {"初级".toCharArray(), "中级".toCharArray(), "高级".toCharArray(), "专家级".toCharArray(), "大师级".toCharArray()};
    private int[] abilityStats = new int[20];
    private int selectedIndex = -1;

    // Draws the tip panel: a help page while the help screen is open, otherwise the current gameplay tip.
    public final void drawTip() {
        // The panel is 130 by 110 and centred on (GameState.x, GameState.y), so it spans x - 65 to
        // x + 65 and y - 55 to y + 55. The text below starts at x - 60, 5 pixels inside the left
        // edge.
        drawPanel(GameState.x - 65, GameState.y - 55, 130, 110, 1);
        GameContext.pen.setColor(255, 219, 52);
        TextRenderer.drawCenteredText(GameState.x - 60, GameState.y - 44, "<贴士!>".toCharArray(), 0);
        GameContext.pen.setColor(255, 255, 255);
        // Every tip is copied into this 256-char buffer. A tip longer than 256 chars would make
        // getChars throw IndexOutOfBoundsException. Any slots after the copied text keep the value
        // 0.
        char[] cs = new char[256];
        for (int i = 0; i < 256; i++) {
            cs[i] = 0;
        }
        // Each help-page case returns straight away, so the green exit label at the end is drawn
        // only for gameplay tips.
        if (GameState.screenMode == 4) {
            switch (GameState.helpPage) {
                case 0:
                    "五种主属性加点的同时关联另外九种副属性的点数增长。当光标移至主属性时与其关联的副属性字体会变为蓝色。".getChars(0, "五种主属性加点的同时关联另外九种副属性的点数增长。当光标移至主属性时与其关联的副属性字体会变为蓝色。".length(), cs, 0);
                    // The body starts at (y - 42) + 14 = y - 28, which is 16 pixels below the
                    // title row at y - 44. It uses the same wrap arguments as every other case.
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 1:
                    "角色有六处空栏可供玩家装备武器防具。当装备武器，头盔，盾牌时，角色外部形象会有所显示。".getChars(0, "角色有六处空栏可供玩家装备武器防具。当装备武器，头盔，盾牌时，角色外部形象会有所显示。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 2:
                    "恢复类，魔法类物品可设定为快捷键使用。".getChars(0, "恢复类，魔法类物品可设定为快捷键使用。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 3:
                    "主动技能可设定为捷键来使用,技能的使用频率越多,该技能的熟练度也会增加,技能的冷却时间也会随之减少.".getChars(0, "主动技能可设定为捷键来使用,技能的使用频率越多,该技能的熟练度也会增加,技能的冷却时间也会随之减少.".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 4:
                    "与带有黄色感叹号的人物对话可领取任务.支线任务可依个人而选择性领取.".getChars(0, "与带有黄色感叹号的人物对话可领取任务.支线任务可依个人而选择性领取.".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 5:
                    "游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。".getChars(0, "游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                case 6:
                    "玩家可以通过“效果设置”选项调整游戏的整体效果以提高画面质量或游戏运行速度。".getChars(0, "玩家可以通过“效果设置”选项调整游戏的整体效果以提高画面质量或游戏运行速度。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
                // Any help page outside 0..6 shows the same text as page 5.
                default:
                    "游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。".getChars(0, "游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    return;
            }
        } else {
            // A tipIndex outside 1..10 matches no case, so no body text is drawn; only the title
            // and the exit label appear.
            switch (GameState.tipIndex) {
                case 1:
                    "角色升级时可以获得属性点数和技能点数。属性点数用来提升角色主附属性。技能点数用来提升技能级别。".getChars(0, "角色升级时可以获得属性点数和技能点数。属性点数用来提升角色主附属性。技能点数用来提升技能级别。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 2:
                    "战斗时连续按上或下键，使角色快速移动，可躲避一般攻击。".getChars(0, "战斗时连续按上或下键，使角色快速移动，可躲避一般攻击。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 3:
                    "角色攻击怪物时可出现暴击，闪避，防御等效果，怪物对玩家攻击也会出现同样的效果。".getChars(0, "角色攻击怪物时可出现暴击，闪避，防御等效果，怪物对玩家攻击也会出现同样的效果。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 4:
                    "玩家可以通过技能点数的增加和转职获得全新的高等级技能。".getChars(0, "玩家可以通过技能点数的增加和转职获得全新的高等级技能。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 5:
                    "追踪玩家的魔法箭可以使用防御技能或上下移动来躲避。".getChars(0, "追踪玩家的魔法箭可以使用防御技能或上下移动来躲避。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 6:
                    "角色陷入各类异常状态或无法移动时,使用解除该技能的药水来脱离该状态。".getChars(0, "角色陷入各类异常状态或无法移动时,使用解除该技能的药水来脱离该状态。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 7:
                    "角色25级时可以到转职导师处进行转职。转职后除可以获得该职业专有技能外,升级后获得的点数也有所增加。".getChars(0, "角色25级时可以到转职导师处进行转职。转职后除可以获得该职业专有技能外,升级后获得的点数也有所增加。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 8:
                    "铁匠目录中，通过物品改造可以得到极品装备或商店购买不到的物品。".getChars(0, "铁匠目录中，通过物品改造可以得到极品装备或商店购买不到的物品。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 9:
                    "使用“背包”类物品可以增加角色背包栏的容量。".getChars(0, "使用“背包”类物品可以增加角色背包栏的容量。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
                case 10:
                    "装备与怪物属性相克的武器和防具时,可造成更大的伤害。".getChars(0, "装备与怪物属性相克的武器和防具时,可造成更大的伤害。".length(), cs, 0);
                    GameContext.textBox.drawWrappedText(GameState.x - 60, (GameState.y - 42) + 14, 15, cs, 10, 0, 7, 0);
                    break;
            }
        }
        GameContext.pen.setColor(0, 255, 0);
        // This works out to GameState.x + 41. For example, x = 120 puts the label at 161, inside
        // the panel's right edge at x + 65.
        TextRenderer.drawCenteredText(((GameState.x + 20) - 22) + 37 + 6, GameState.y - 44, "退出".toCharArray(), 0);
    }
}
