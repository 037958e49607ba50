package pritalix;

/*******************************************************************************
 *主菜单类
 ******************************************************************************/
public final class MainMenu extends BaseHolder {

 private char levelNames[][] =  {
  "初级".toCharArray(),
  "中级".toCharArray(),
  "高级".toCharArray(),
  "专家级".toCharArray(),
  "大师级".toCharArray() };
 
 private char menuNames[][] =  {
  "游戏说明".toCharArray(),
  "故事背景".toCharArray(),
  "游戏帮助".toCharArray() };
 
 public int alphabetSize = 26;

 public int columnCount = 9;

 private int selectedIndex = -1;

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

 // 加载系统图片
 public final void loadImages() {
     // Each image is loaded only when absent, so repeated calls reuse what is already held.
     if (GameState.sysmenuImage == null) {
         GameState.sysmenuImage = ImageTools.loadPngImage("sysmenu");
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
  * Clearing these references makes the next loadImages reload all three, and pick wmap1 or wmap2
  * again from the selected unit.
  */
 public static void releaseImages() {
      if (GameState.sysmenuImage != null) {
        GameState.sysmenuImage = null;
    }
    if (GameState.wmapImage != null) {
        GameState.wmapImage = null;
    }
    if (GameState.focusImage != null) {
        GameState.focusImage = null;
    }
 }

 // 绘制菜单窗口框架
 public final void drawFrame() {
     GameContext.Canvas2.drawImageRegion(GameState.menuX - 35 - 36, GameState.menuY - 65, 142, 147, GameState.sysmenuImage, 0, 78, 0, 0, 0);
     drawPanel(GameState.menuX - 35 - 35, GameState.menuY - 80, 140, 14, 5);
     GameContext.Canvas2.setColor(255, 255, 255);
     // No title is drawn in modes 7 to 11, 28 and 38. Modes 14 to 17 take the title from menuNames
     // by selectedTab, so selectedTab must be 0 to 2 in those modes.
     if ((GameState.currentMode < 7 || GameState.currentMode > 11) && GameState.currentMode != 28 && GameState.currentMode != 38) {
         if (GameState.currentMode >= 14 && GameState.currentMode <= 17) {
             TextRenderer.drawText(GameState.menuX, GameState.menuY - 71, menuNames[GameState.selectedTab], 1);
         } else {
             TextRenderer.drawText(GameState.menuX, GameState.menuY - 71, titleMenuLabels[GameState.titleIndex], 1);
         }
     }
     GameContext.Canvas2.setColor(0, 0, 0);
     // This is the dark strip along the bottom of the frame where "返回" is drawn at menuY + 77.
     ImageTools.fillRect(GameState.menuX - 35 - 34, GameState.menuY + 68, 138, 12, 5);
 }

 // 绘制存档界面
 public final void drawSaveSlots() {
     drawFrame();
     if (GameState.selectedTab == 0) {
         GameContext.Canvas2.drawImageRegion(GameState.menuX - 34, GameState.menuY - 60 + 4, 68, 16, GameState.sysmenuImage, 0, 30, 0, 0, 0);
         // 绘制选中的存档1框
     } else {
         GameContext.Canvas2.drawImageRegion(GameState.menuX - 35 + 2, GameState.menuY - 60 + 4, 66, 15, GameState.sysmenuImage, 69, 33, 0, 0, 0);
         // 绘制未选中的存档1框
     }
     GameContext.Canvas2.setColor(255, 255, 255);
     // Index 3 is slot 0's level field. Slots 1 and 2 test 10 and 17 below, so these three
     // constants must stay 7 apart to match the stride used for the info panel.
     if (GameState.saveData[3] != 0) {
         TextRenderer.drawText(GameState.menuX, GameState.menuY - 60 + 10 + 4, "存档1".toCharArray(), 1);
     } else {
         TextRenderer.drawText(GameState.menuX, GameState.menuY - 60 + 10 + 4, "空档".toCharArray(), 1);
     }
     if (GameState.selectedTab == 1) {
         GameContext.Canvas2.drawImageRegion(GameState.menuX - 34, GameState.menuY - 40 + 2, 68, 16, GameState.sysmenuImage, 0, 30, 0, 0, 0);
         // 绘制选中的存档2框
     } else {
         GameContext.Canvas2.drawImageRegion(GameState.menuX - 35 + 2, GameState.menuY - 40 + 2, 66, 15, GameState.sysmenuImage, 69, 33, 0, 0, 0);
         // 绘制未选中的存档2框
     }
     GameContext.Canvas2.setColor(255, 255, 255);
     if (GameState.saveData[10] != 0) {
         TextRenderer.drawText(GameState.menuX, GameState.menuY - 40 + 10 + 2, "存档2".toCharArray(), 1);
     } else {
         TextRenderer.drawText(GameState.menuX, GameState.menuY - 40 + 10 + 2, "空档".toCharArray(), 1);
     }
     if (GameState.selectedTab == 2) {
         GameContext.Canvas2.drawImageRegion(GameState.menuX - 34, GameState.menuY - 20, 68, 16, GameState.sysmenuImage, 0, 30, 0, 0, 0);
         // 绘制选中的存档3框
     } else {
         GameContext.Canvas2.drawImageRegion(GameState.menuX - 35 + 2, GameState.menuY - 20, 66, 15, GameState.sysmenuImage, 69, 33, 0, 0, 0);
         // 绘制未选中的存档3框
     }
     GameContext.Canvas2.setColor(255, 255, 255);
     if (GameState.saveData[17] != 0) {
         TextRenderer.drawText(GameState.menuX, GameState.menuY - 20 + 10, "存档3".toCharArray(), 1);
     } else {
         TextRenderer.drawText(GameState.menuX, GameState.menuY - 20 + 10, "空档".toCharArray(), 1);
     }
     drawPanel(GameState.menuX - 33 - 35, GameState.menuY + 6, 136, 58, 5);
     // Save slots are 7 entries apart in saveData. Offset 3 holds the level, and non-zero marks
     // the slot as used. Offset 4 indexes jobNames, offset 5 indexes units, and offset 6 feeds the
     // completion rate. Slot 2 starts at 3 + 2*7 = 17, the same index the third slot check above
     // uses.
     if (GameState.saveData[3 + GameState.selectedTab * 7] != 0) {
         // This builds "等级 " followed by the level number and the job name, with no separator
         // between the number and the name.
         char[] infoText = (new StringBuffer("等级 ")).append(String.valueOf(GameState.saveData[3 + GameState.selectedTab * 7])).append(String.valueOf(jobNames[GameState.saveData[4 + GameState.selectedTab * 7]])).toString().toCharArray();
         GameContext.Canvas2.setColor(255, 209, 134);
         TextRenderer.drawText(GameState.menuX, GameState.menuY + 20, infoText, 1);
         // Subtraction binds tighter than the shift, so this is (value - 55) * 2. A stored 80
         // gives 50, and 110 gives 110, which is then clamped to 98.
         int completionRate = GameState.saveData[6 + GameState.selectedTab * 7] - 55 << 1;
         if (completionRate > 98) {
             completionRate = 98;
         } else if (completionRate < 0) {
             completionRate = 0;
         }
         infoText = (new StringBuffer("达成率: ")).append(String.valueOf(completionRate)).toString().toCharArray();
         GameContext.Canvas2.setColor(255, 128, 128);
         TextRenderer.drawText(GameState.menuX, GameState.menuY + 36, infoText, 1);
         GameContext.Canvas2.setColor(255, 255, 255);
         // The stored entry is a unit index, and the shown name comes from that unit's current
         // name field.
         TextRenderer.drawText(GameState.menuX, GameState.menuY + 52, GameState.units[GameState.saveData[5 + GameState.selectedTab * 7]].name.toCharArray(), 1);
     } else {
         GameContext.Canvas2.setColor(255, 255, 255);
         TextRenderer.drawText(GameState.menuX, GameState.menuY + 36, "无存档".toCharArray(), 1);
     }
     GameContext.Canvas2.setColor(255, 255, 255);
     // The x offset works out to menuX + 47, placing the label on the right side of the bottom
     // strip.
     TextRenderer.drawText(GameState.menuX + 26 - 22 + 37 + 6, GameState.menuY + 76 + 1, "返回".toCharArray(), 0);
 }

 // 游戏设置
 public final void drawSettings() {
     // Holds 12 default chars unless the speed is in range. In that case it is replaced by the
     // digits of the speed value.
     char[] levelText = new char[12];
     drawFrame();
     GameContext.Canvas2.setColor(0, 0, 0);
     // Draws a one-pixel line just above the bottom strip that drawFrame fills at menuY + 68.
     ImageTools.fillRect(GameState.menuX - 35 - 34, GameState.menuY + 67, 138, 1, 5);
     int layerIndex;
     if (GameState.settingsPage == 0) {
         // Four rows, each 19 px high with a 21 px step, which leaves a 2 px gap. Row i starts at
         // menuY - 61 + 21*i.
         for (layerIndex = 0; layerIndex < 4; ++layerIndex) {
             GameContext.Canvas2.setColor(0, 0, 0);
             ImageTools.fillRect(GameState.menuX - 65, GameState.menuY - 61 + layerIndex * 21, 130, 19, 5);
             if (GameState.selectedTab == layerIndex) {
                 GameContext.Canvas2.setColor(167, 101, 0);
                 ImageTools.drawRect(GameState.menuX - 65, GameState.menuY - 61 + layerIndex * 21, 130, 19);
                 // These four 10x10 pieces mark the corners of the selected row. The left pair is
                 // at menuX - 66 and the right pair at menuX + 56, one pixel outside the 130 px
                 // box.
                 GameContext.Canvas2.drawImageRegion(GameState.menuX - 65 - 1, GameState.menuY - 61 + layerIndex * 21 - 1, 10, 10, GameState.sysmenuImage, 17, 20, 0, 0, 0);
                 GameContext.Canvas2.drawImageRegion(GameState.menuX - 65 - 1, GameState.menuY - 61 + layerIndex * 21 + 10, 10, 10, GameState.sysmenuImage, 28, 20, 0, 0, 0);
                 GameContext.Canvas2.drawImageRegion(GameState.menuX + 55 + 1, GameState.menuY - 61 + layerIndex * 21 - 1, 10, 10, GameState.sysmenuImage, 39, 20, 0, 0, 0);
                 GameContext.Canvas2.drawImageRegion(GameState.menuX + 55 + 1, GameState.menuY - 61 + layerIndex * 21 + 10, 10, 10, GameState.sysmenuImage, 50, 20, 0, 0, 0);
             }
         }
         GameContext.Canvas2.setColor(255, 255, 255);
         TextRenderer.drawText(GameState.menuX - 60, GameState.menuY - 61 + 11, "音乐".toCharArray(), 0);
         TextRenderer.drawText(GameState.menuX - 60, GameState.menuY - 61 + 11 + 21, "技能方式".toCharArray(), 0);
         TextRenderer.drawText(GameState.menuX - 60, GameState.menuY - 61 + 11 + 42, "基本移动".toCharArray(), 0);
         TextRenderer.drawText(GameState.menuX - 60, GameState.menuY - 61 + 11 + 63, "游戏速度".toCharArray(), 0);
         GameContext.Canvas2.setColor(255, 209, 134);
         // Only 0 means off, and any other value shows "开启". The rows below show nothing for
         // values outside their listed cases.
         if (GameState.settingValues[0] == 0) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11, "关闭".toCharArray(), 1);
         } else {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11, "开启".toCharArray(), 1);
         }

         if (GameState.settingValues[3] == 0) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + 21, "手动&快捷键".toCharArray(), 1);
         } else if (GameState.settingValues[3] == 1) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + 21, "快捷键".toCharArray(), 1);
         } else if (GameState.settingValues[3] == 2) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + 21, "手动".toCharArray(), 1);
         }

         if (GameState.settingValues[4] == 0) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + 42, "步行".toCharArray(), 1);
         } else if (GameState.settingValues[4] == 1) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + 42, "奔跑".toCharArray(), 1);
         }
         // 速度值超出范围时显示空白
         if (GameState.settingValues[5] > 0 && GameState.settingValues[5] <= GameState.maxLevel) {
             levelText = String.valueOf(GameState.settingValues[5]).toCharArray();
         }

         TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + 63, levelText, 1);
     } else {
         for (layerIndex = 0; layerIndex < 4; ++layerIndex) {
            GameContext.Canvas2.setColor(0, 0, 0);
             ImageTools.fillRect(GameState.menuX - 65, GameState.menuY - 61 + layerIndex * 21, 130, 19, 5);
             if (GameState.selectedTab == layerIndex) {
                 GameContext.Canvas2.setColor(167, 101, 0);
                 ImageTools.drawRect(GameState.menuX - 65, GameState.menuY - 61 + layerIndex * 21, 130, 19);
                 GameContext.Canvas2.drawImageRegion(GameState.menuX - 65 - 1, GameState.menuY - 61 + layerIndex * 21 - 1, 10, 10, GameState.sysmenuImage, 17, 20, 0, 0, 0);
                 GameContext.Canvas2.drawImageRegion(GameState.menuX - 65 - 1, GameState.menuY - 61 + layerIndex * 21 + 10, 10, 10, GameState.sysmenuImage, 28, 20, 0, 0, 0);
                 GameContext.Canvas2.drawImageRegion(GameState.menuX + 55 + 1, GameState.menuY - 61 + layerIndex * 21 - 1, 10, 10, GameState.sysmenuImage, 39, 20, 0, 0, 0);
                 GameContext.Canvas2.drawImageRegion(GameState.menuX + 55 + 1, GameState.menuY - 61 + layerIndex * 21 + 10, 10, 10, GameState.sysmenuImage, 50, 20, 0, 0, 0);
             }
         }

         GameContext.Canvas2.setColor(255, 255, 255);
         TextRenderer.drawText(GameState.menuX - 60, GameState.menuY - 61 + 11, "效果设置".toCharArray(), 0);
         TextRenderer.drawText(GameState.menuX - 60, GameState.menuY - 61 + 11 + 21, "画面效果".toCharArray(), 0);
         TextRenderer.drawText(GameState.menuX - 60, GameState.menuY - 61 + 11 + 42, "透明效果".toCharArray(), 0);
         TextRenderer.drawText(GameState.menuX - 60, GameState.menuY - 61 + 11 + 63, "战斗效果".toCharArray(), 0);
         GameContext.Canvas2.setColor(255, 209, 134);
         if (GameState.settingValues[6] == 0) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11, "高品质".toCharArray(), 1);
         } else if (GameState.settingValues[6] == 1) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11, "普通".toCharArray(), 1);
         } else if (GameState.settingValues[6] == 2) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11, "低品质".toCharArray(), 1);
         } else if (GameState.settingValues[6] == 3) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11, "自定义".toCharArray(), 1);
         }

         // Rows 1 and 3 share this three-level display. layerIndex 0 reads settingValues[7] at y +
         // 21, and layerIndex 1 reads settingValues[9] at y + (1 + 2) * 21 = 63. Row 2 is the
         // on/off value in settingValues[8].
         for (layerIndex = 0; layerIndex < 2; ++layerIndex) {
             if (GameState.settingValues[7 + (layerIndex << 1)] == 0) {
                 TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + (1 + (layerIndex << 1)) * 21, "低".toCharArray(), 1);
             } else if (GameState.settingValues[7 + (layerIndex << 1)] == 1) {
                 TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + (1 + (layerIndex << 1)) * 21, "中".toCharArray(), 1);
             } else if (GameState.settingValues[7 + (layerIndex << 1)] == 2) {
                 TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + (1 + (layerIndex << 1)) * 21, "高".toCharArray(), 1);
             }
         }

         if (GameState.settingValues[8] == 0) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + 42, "关闭".toCharArray(), 1);
         } else if (GameState.settingValues[8] == 1) {
             TextRenderer.drawText(GameState.menuX + 30, GameState.menuY - 61 + 11 + 42, "开启".toCharArray(), 1);
         }
     }

     GameContext.Canvas2.setColor(255, 255, 255);
     TextRenderer.drawText(GameState.menuX + 26 - 22 + 37 + 6, GameState.menuY + 76 + 1, "返回".toCharArray(), 0);
 }

}
