package pritalix;

// 装备详情界面
public final class BoardController extends ScreenBase {
    private int stateValue;

    // 绘制所选装备的名称、等级、经验、镶嵌槽与属性加成
    private void drawEquipmentDetail() {
        // The base layer goes first so the black panels below are drawn over it.
        drawBaseLayer();
        canvas.graphics.setColor(0, 0, 0);
        // The three panels are the header (138x52), the level and experience strip (138x14) and
        // the left bonus panel (63x62). The socket panels are filled later, one per visible slot.
        Shapes.fillPanel(Game.x - 69, Game.y - 63, 138, 52, 5);
        Shapes.fillPanel(Game.x - 69, Game.y - 10, 138, 14, 5);
        Shapes.fillPanel(Game.x - 69, Game.y + 5, 63, 62, 5);
        int selected = Game.selectedItem;
        // templateId falls back to 0 when nothing is selected, but it is only read inside the
        // branch below, so that fallback index is never used to look up a template.
        int templateId = selected >= 0 ? Game.items[selected].templateId : 0;
        // When selectedItem is negative, only the base layer, the three empty panels and the
        // bottom hints are drawn. Nothing that indexes Game.items runs.
        if (Game.selectedItem >= 0) {
            // The loader is given the selected index before any of that item's details are drawn.
            canvas.loader.load(selected);
            // 按品质设置名称颜色
            if (Game.items[selected].quality == 2) {
                canvas.graphics.setColor(255, 255, 0);
            } else if (Game.items[selected].quality == 3) {
                canvas.graphics.setColor(0, 255, 0);
            } else if (Game.items[selected].quality == 4) {
                canvas.graphics.setColor(0, 255, 255);
            } else {
                canvas.graphics.setColor(255, 255, 255);
            }
            // The name uses the quality colour set just above, so this draw must stay after that
            // colour choice.
            TextRenderer.drawText(Game.x - 66, Game.y - 50, Game.itemTemplates[templateId].name.toCharArray(), 0);
            canvas.graphics.setColor(255, 210, 112);
            // Weapon types 1 to 3 map to names 0 to 2, and types 10 to 14 map to names 3 to 7. Any
            // other type, including 4 to 9, draws no type line.
            if (Game.itemTemplates[templateId].weaponType == 1) {
                TextRenderer.drawText(Game.x - 66, Game.y - 34, Game.weaponTypeNames[0].toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].weaponType == 2) {
                TextRenderer.drawText(Game.x - 66, Game.y - 34, Game.weaponTypeNames[1].toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].weaponType == 3) {
                TextRenderer.drawText(Game.x - 66, Game.y - 34, Game.weaponTypeNames[2].toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].weaponType == 10) {
                TextRenderer.drawText(Game.x - 66, Game.y - 34, Game.weaponTypeNames[3].toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].weaponType == 11) {
                TextRenderer.drawText(Game.x - 66, Game.y - 34, Game.weaponTypeNames[4].toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].weaponType == 12) {
                TextRenderer.drawText(Game.x - 66, Game.y - 34, Game.weaponTypeNames[5].toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].weaponType == 13) {
                TextRenderer.drawText(Game.x - 66, Game.y - 34, Game.weaponTypeNames[6].toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].weaponType == 14) {
                TextRenderer.drawText(Game.x - 66, Game.y - 34, Game.weaponTypeNames[7].toCharArray(), 0);
            }
            canvas.graphics.setColor(255, 255, 255);
            // 装备条件
            if (Game.itemTemplates[templateId].equipRequirement == 0) {
                // For requirements 0 to 2, weapon types 2, 3 and 11 get the alternative wording.
                // Requirements 3 to 8 ignore weapon type. A requirement outside 0 to 8 draws no
                // line.
                if (Game.itemTemplates[templateId].weaponType != 2 && Game.itemTemplates[templateId].weaponType != 3 && Game.itemTemplates[templateId].weaponType != 11) {
                    TextRenderer.drawText(Game.x - 66, Game.y - 18, "\u8f6c\u804c\u524d\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    TextRenderer.drawText(Game.x - 66, Game.y - 18, "\u9b54\u5251\u58eb\u4e0d\u53ef\u88c5\u5907".toCharArray(), 0);
                }
            } else if (Game.itemTemplates[templateId].equipRequirement == 1) {
                if (Game.itemTemplates[templateId].weaponType != 2 && Game.itemTemplates[templateId].weaponType != 3 && Game.itemTemplates[templateId].weaponType != 11) {
                    TextRenderer.drawText(Game.x - 66, Game.y - 18, "1\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    TextRenderer.drawText(Game.x - 66, Game.y - 18, "1\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                }
            } else if (Game.itemTemplates[templateId].equipRequirement == 2) {
                if (Game.itemTemplates[templateId].weaponType != 2 && Game.itemTemplates[templateId].weaponType != 3 && Game.itemTemplates[templateId].weaponType != 11) {
                    TextRenderer.drawText(Game.x - 66, Game.y - 18, "2\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    TextRenderer.drawText(Game.x - 66, Game.y - 18, "2\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                }
            } else if (Game.itemTemplates[templateId].equipRequirement == 3) {
                TextRenderer.drawText(Game.x - 66, Game.y - 18, "\u6218\u58eb,\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].equipRequirement == 6) {
                TextRenderer.drawText(Game.x - 66, Game.y - 18, "\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].equipRequirement == 4) {
                TextRenderer.drawText(Game.x - 66, Game.y - 18, "\u5723\u9a91\u58eb\uff0c\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(),
                        0);
            } else if (Game.itemTemplates[templateId].equipRequirement == 7) {
                TextRenderer.drawText(Game.x - 66, Game.y - 18, "\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].equipRequirement == 5) {
                TextRenderer.drawText(Game.x - 66, Game.y - 18, "\u9b54\u5251\u58eb\uff0c\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            } else if (Game.itemTemplates[templateId].equipRequirement == 8) {
                TextRenderer.drawText(Game.x - 66, Game.y - 18, "\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            }
            if (Game.items[selected].iconIndex > 0) {
                // iconIndex is 1-based, and 0 or less means no icon. Icons sit 15 px apart on the
                // atlas row at y 230, so iconIndex 3 is read from x 30.
                canvas.graphics.drawRegion(Game.x + 50 + 1, Game.y - 60 + 1, 14, 14, Game.iconImage, 15 * (Game.items[selected].iconIndex - 1), 230, 0, 0, 0);
            }
            // 等级 当前/上限
            canvas.graphics.setColor(255, 210, 112);
            TextRenderer.drawText(Game.x - 65, Game.y - 1, "\u7b49\u7ea7".toCharArray(), 0);
            canvas.graphics.setColor(255, 255, 255);
            char[] levelChars = Game.pad(2, String.valueOf(Game.items[selected].level)).toCharArray();
            TextRenderer.drawText(Game.x - 65 + 15 + 10, Game.y - 1, levelChars, 0);
            // The slash goes at base+15+width+10, which puts it right after the level text that
            // starts at base+25.
            int levelOffset = TextMetrics.width(levelChars) + 10;
            canvas.graphics.setColor(255, 210, 112);
            TextRenderer.drawText(Game.x - 65 + 15 + levelOffset, Game.y - 1, "/".toCharArray(), 0);
            char[] slashChars = "/".toCharArray();
            "/".toCharArray();
            // The max level starts right after the slash, so its position depends on the rendered
            // widths of both the level and the slash.
            int maxLevelOffset = levelOffset + TextMetrics.width(slashChars);
            canvas.graphics.setColor(255, 210, 112);
            char[] maxLevelChars = Game.pad(2, String.valueOf(Game.items[selected].maxLevel)).toCharArray();
            TextRenderer.drawText(Game.x - 65 + 15 + maxLevelOffset, Game.y - 1, maxLevelChars, 0);
            // 经验 当前/下一级
            canvas.graphics.setColor(255, 210, 112);
            TextRenderer.drawText(Game.x - 6, Game.y - 1, "\u7ecf\u9a8c".toCharArray(), 0);
            char[] expLabelChars = "\u7ecf\u9a8c".toCharArray();
            "\u7ecf\u9a8c".toCharArray();
            int expLabelWidth = TextMetrics.width(expLabelChars);
            canvas.graphics.setColor(255, 255, 255);
            // The shown experience is cumulative over levels: expPerLevel*(level-1)+exp, padded to
            // 5. For example, with expPerLevel 100, level 3 and exp 40, it shows 240 here, and 300
            // (expPerLevel*level) after the slash.
            char[] expChars = Game.pad(5, String.valueOf(Game.itemTemplates[Game.items[selected].templateId].expPerLevel * (Game.items[selected].level - 1) + Game.items[selected].exp)).toCharArray();
            TextRenderer.drawText(Game.x - 6 + expLabelWidth, Game.y - 1, expChars, 0);
            int expOffset = expLabelWidth + TextMetrics.width(expChars);
            canvas.graphics.setColor(255, 210, 112);
            TextRenderer.drawText(Game.x - 6 + expOffset, Game.y - 1, "/".toCharArray(), 0);
            char[] expSlashChars = "/".toCharArray();
            "/".toCharArray();
            int nextExpOffset = expOffset + TextMetrics.width(expSlashChars);
            canvas.graphics.setColor(255, 210, 112);
            // The target is expPerLevel*level, so it equals the cumulative experience needed to
            // finish the current level.
            char[] nextExpChars = String.valueOf(Game.itemTemplates[Game.items[selected].templateId].expPerLevel * Game.items[selected].level).toCharArray();
            TextRenderer.drawText(Game.x - 6 + nextExpOffset, Game.y - 1, nextExpChars, 0);
            // 镶嵌槽：99 表示空槽
            for (int slot = 0; slot < 3; slot++) {
                if (Game.items[selected].sockets[slot] >= 0 && Game.items[selected].sockets[slot] < 99) {
                    canvas.graphics.setColor(0, 0, 0);
                    Shapes.fillPanel(Game.x - 5, Game.y + 5 + slot * 21, 74, 20, 5);
                    // A slot is highlighted only when the cursor is on it and focus is 1. In focus
                    // 0 every slot stays white.
                    if (Game.cursor == slot && Game.focus == 1) {
                        canvas.graphics.setColor(255, 210, 112);
                    } else {
                        canvas.graphics.setColor(255, 255, 255);
                    }
                    TextRenderer.drawText(Game.x + 31, Game.y + 17 + slot * 21, Game.gemTemplates[Game.gems[Game.items[selected].sockets[slot]].templateId].name.toCharArray(), 1);
                } else if (Game.items[selected].sockets[slot] == 99) {
                    canvas.graphics.setColor(0, 0, 0);
                    Shapes.fillPanel(Game.x - 5, Game.y + 5 + slot * 21, 74, 20, 5);
                    if (Game.cursor == slot && Game.focus == 1) {
                        canvas.graphics.setColor(255, 210, 112);
                    } else {
                        canvas.graphics.setColor(255, 255, 255);
                    }
                    TextRenderer.drawText(Game.x + 31, Game.y + 17 + slot * 21, "\u7a7a".toCharArray(), 1);
                }
            }
            // 选择框与四角标记
            canvas.graphics.setColor(167, 101, 0);
            // In focus 0 the frame wraps the left bonus panel, which matches the 63x62 panel
            // filled above. Otherwise it wraps the socket row under the cursor. Rows are 21 px
            // apart, so cursor 2 frames y+48.
            if (Game.focus == 0) {
                Shapes.drawSelectionRect(Game.x - 68, Game.y + 6, 61, 60);
                canvas.graphics.drawRegion(Game.x - 68 - 1, Game.y + 6 - 1, 10, 10, Game.iconImage, 17, 20, 0, 0, 0);
                canvas.graphics.drawRegion(Game.x - 68 - 1, Game.y + 56 + 1, 10, 10, Game.iconImage, 28, 20, 0, 0, 0);
                canvas.graphics.drawRegion(Game.x - 17 + 1, Game.y + 6 - 1, 10, 10, Game.iconImage, 39, 20, 0, 0, 0);
                canvas.graphics.drawRegion(Game.x - 17 + 1, Game.y + 56 + 1, 10, 10, Game.iconImage, 50, 20, 0, 0, 0);
            } else {
                // The corner marks use smaller 6x6 atlas regions than the 10x10 marks above, to
                // fit the 18 px row height.
                Shapes.drawSelectionRect(Game.x - 4, Game.y + 6 + Game.cursor * 21, 72, 18);
                canvas.graphics.drawRegion(Game.x - 4 - 1, Game.y + 6 + Game.cursor * 21 - 1, 6, 6, Game.iconImage, 17, 20, 0, 0, 0);
                canvas.graphics.drawRegion(Game.x - 4 - 1, Game.y + 18 + Game.cursor * 21 + 1, 6, 6, Game.iconImage, 28, 24, 0, 0, 0);
                canvas.graphics.drawRegion(Game.x + 62 + 1, Game.y + 6 + Game.cursor * 21 - 1, 6, 6, Game.iconImage, 44, 20, 0, 0, 0);
                canvas.graphics.drawRegion(Game.x + 62 + 1, Game.y + 18 + Game.cursor * 21 + 1, 6, 6, Game.iconImage, 54, 24, 0, 0, 0);
            }
            // With focus 0, the cursor acts as a scroll offset over the nonzero equipment totals,
            // not as a socket index. Row n is drawn at y+14+(n-cursor)*12 only when n-cursor is 0
            // to 4, so five rows show at a time. For example, with seven nonzero totals and cursor
            // 2, rows 2 to 6 are visible.
            if (Game.focus == 0) {
                // 装备总加成列表，cursor 为滚动偏移，最多显示 5 行
                int line = 0;
                // screen is only an alias for this. Drawing through it is the same as using canvas
                // directly.
                ScreenBase screen = this;
                if (Game.bonusLife != 0) {
                    if (0 - Game.cursor >= 0 && 0 - Game.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65, Game.y + 14 + (0 - Game.cursor) * 12, "\u751f\u547d".toCharArray(), 0);
                        char[] valueChars = Game.pad(4, String.valueOf(Game.bonusLife)).toCharArray();
                        // A zero total never reaches this point because the row is skipped.
                        // Negative values are drawn red and positive values green.
                        if (Game.bonusLife < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 36, Game.y + 14 + (0 - Game.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (Game.bonusMana != 0) {
                    if (line - Game.cursor >= 0 && line - Game.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65, Game.y + 14 + (line - Game.cursor) * 12, "\u9b54\u529b".toCharArray(), 0);
                        char[] valueChars = Game.pad(4, String.valueOf(Game.bonusMana)).toCharArray();
                        if (Game.bonusMana < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 36, Game.y + 14 + (line - Game.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                // The attack row appears if either bound is nonzero, and each bound gets its own
                // colour. For example, -2 and 5 draw the minimum in red and the maximum in green,
                // joined by a tilde.
                if (Game.bonusAttackMin != 0 || Game.bonusAttackMax != 0) {
                    if (line - Game.cursor >= 0 && line - Game.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65, Game.y + 14 + (line - Game.cursor) * 12, "\u653b\u51fb".toCharArray(), 0);
                        char[] valueChars = Game.pad(3, String.valueOf(Game.bonusAttackMin)).toCharArray();
                        if (Game.bonusAttackMin < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 21 + 5, Game.y + 14 + (line - Game.cursor) * 12, valueChars, 0);
                        int minWidth = TextMetrics.width(valueChars) + 5;
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65 + 21 + minWidth, Game.y + 14 + (line - Game.cursor) * 12, "~".toCharArray(), 0);
                        char[] tildeChars = "~".toCharArray();
                        "~".toCharArray();
                        int tildeWidth = TextMetrics.width(tildeChars);
                        char[] maxChars = Game.pad(3, String.valueOf(Game.bonusAttackMax)).toCharArray();
                        if (Game.bonusAttackMax < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 21 + minWidth + tildeWidth, Game.y + 14 + (line - Game.cursor) * 12, maxChars, 0);
                    }
                    line++;
                }
                // The magic attack row works like the attack row: it shows if either bound is
                // nonzero, and each bound is coloured on its own sign.
                if (Game.bonusMagicMin != 0 || Game.bonusMagicMax != 0) {
                    if (line - Game.cursor >= 0 && line - Game.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65, Game.y + 14 + (line - Game.cursor) * 12, "\u9b54\u653b".toCharArray(), 0);
                        char[] valueChars = Game.pad(3, String.valueOf(Game.bonusMagicMin)).toCharArray();
                        if (Game.bonusMagicMin < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 21, Game.y + 14 + (line - Game.cursor) * 12, valueChars, 0);
                        int minWidth = TextMetrics.width(valueChars);
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65 + 21 + minWidth, Game.y + 14 + (line - Game.cursor) * 12, "~".toCharArray(), 0);
                        char[] tildeChars = "~".toCharArray();
                        "~".toCharArray();
                        int tildeWidth = TextMetrics.width(tildeChars);
                        char[] maxChars = Game.pad(3, String.valueOf(Game.bonusMagicMax)).toCharArray();
                        if (Game.bonusMagicMax < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 21 + minWidth + tildeWidth, Game.y + 14 + (line - Game.cursor) * 12, maxChars, 0);
                    }
                    line++;
                }
                if (Game.bonusDefense != 0) {
                    if (line - Game.cursor >= 0 && line - Game.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65, Game.y + 14 + (line - Game.cursor) * 12, "\u9632\u5fa1".toCharArray(), 0);
                        char[] valueChars = Game.pad(4, String.valueOf(Game.bonusDefense)).toCharArray();
                        if (Game.bonusDefense < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 36, Game.y + 14 + (line - Game.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (Game.bonusMagicDefense != 0) {
                    if (line - Game.cursor >= 0 && line - Game.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65, Game.y + 14 + (line - Game.cursor) * 12, "\u9b54\u9632".toCharArray(), 0);
                        char[] valueChars = Game.pad(4, String.valueOf(Game.bonusMagicDefense)).toCharArray();
                        if (Game.bonusMagicDefense < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 36, Game.y + 14 + (line - Game.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (Game.bonusAccuracy != 0) {
                    if (line - Game.cursor >= 0 && line - Game.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65, Game.y + 14 + (line - Game.cursor) * 12, "\u7cbe\u51c6".toCharArray(), 0);
                        char[] valueChars = Game.pad(4, String.valueOf(Game.bonusAccuracy)).toCharArray();
                        if (Game.bonusAccuracy < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 36, Game.y + 14 + (line - Game.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (Game.bonusEvasion != 0) {
                    if (line - Game.cursor >= 0 && line - Game.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65, Game.y + 14 + (line - Game.cursor) * 12, "\u95ea\u907f".toCharArray(), 0);
                        char[] valueChars = Game.pad(4, String.valueOf(Game.bonusEvasion)).toCharArray();
                        if (Game.bonusEvasion < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 36, Game.y + 14 + (line - Game.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (Game.bonusCritical != 0) {
                    if (line - Game.cursor >= 0 && line - Game.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(Game.x - 65, Game.y + 14 + (line - Game.cursor) * 12, "\u66b4\u51fb".toCharArray(), 0);
                        char[] valueChars = Game.pad(4, String.valueOf(Game.bonusCritical)).toCharArray();
                        if (Game.bonusCritical < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(Game.x - 65 + 36, Game.y + 14 + (line - Game.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                // line counts every nonzero total, including rows scrolled out of view, so
                // statLineCount is the full list length and not the number of rows drawn.
                Game.statLineCount = line;
            } else if (Game.items[selected].sockets[Game.cursor] != 99) {
                // 所选镶嵌槽中宝石的三条属性
                for (int line = 0; line < 3; line++) {
                    canvas.graphics.setColor(255, 210, 112);
                    // Attribute codes 1 to 17 each select a fixed label, and codes 12 to 17 are
                    // drawn one pixel further left. Code 0 or any other code draws no label for
                    // that line.
                    switch (Game.gems[Game.items[selected].sockets[Game.cursor]].attributes[line]) {
                        case 1:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u751f\u547d".toCharArray(), 0);
                            break;
                        case 2:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u9b54\u529b".toCharArray(), 0);
                            break;
                        case 3:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u653b\u51fb\u4e0b\u9650".toCharArray(), 0);
                            break;
                        case 4:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u653b\u51fb\u4e0a\u9650".toCharArray(), 0);
                            break;
                        case 5:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u9b54\u653b\u4e0b\u9650".toCharArray(), 0);
                            break;
                        case 6:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u9b54\u653b\u4e0a\u9650".toCharArray(), 0);
                            break;
                        case 7:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u9632\u5fa1".toCharArray(), 0);
                            break;
                        case 8:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u9b54\u9632".toCharArray(), 0);
                            break;
                        case 9:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u7cbe\u51c6".toCharArray(), 0);
                            break;
                        case 10:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u95ea\u907f".toCharArray(), 0);
                            break;
                        case 11:
                            TextRenderer.drawText(Game.x - 65, Game.y + 14 + line * 12, "\u66b4\u51fb".toCharArray(), 0);
                            break;
                        case 12:
                            TextRenderer.drawText(Game.x - 66, Game.y + 14 + line * 12, "\u6c34\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 13:
                            TextRenderer.drawText(Game.x - 66, Game.y + 14 + line * 12, "\u706b\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 14:
                            TextRenderer.drawText(Game.x - 66, Game.y + 14 + line * 12, "\u91d1\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 15:
                            TextRenderer.drawText(Game.x - 66, Game.y + 14 + line * 12, "\u9ed1\u6697\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 16:
                            TextRenderer.drawText(Game.x - 66, Game.y + 14 + line * 12, "\u901f\u5ea6\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 17:
                            TextRenderer.drawText(Game.x - 66, Game.y + 14 + line * 12, "\u5c5e\u6027\u65e0\u6548".toCharArray(), 0);
                            break;
                        default:
                            break;
                    }
                    // A zero bonus leaves the number blank, but the label above is still drawn if
                    // its code is known.
                    if (Game.items[selected].socketBonuses[Game.cursor][line] != 0) {
                        if (Game.items[selected].socketBonuses[Game.cursor][line] > 0) {
                            canvas.graphics.setColor(0, 255, 0);
                        } else {
                            canvas.graphics.setColor(255, 0, 0);
                        }
                        char[] valueChars = Game.pad(4, String.valueOf(Game.items[selected].socketBonuses[Game.cursor][line])).toCharArray();
                        TextRenderer.drawText(Game.x - 65 + 36, Game.y + 14 + line * 12, valueChars, 0);
                    }
                }
            }
        }
        // 底部操作提示
        if (Game.returnMode != 32) {
            if (Game.returnMode == 29) {
                canvas.graphics.setColor(0, 255, 0);
                TextRenderer.drawText(Game.x - 65, Game.y + 76 + 1, "\u67e5\u627e".toCharArray(), 0);
            } else {
                canvas.graphics.setColor(255, 0, 0);
                TextRenderer.drawText(Game.x - 65, Game.y + 76 + 1, "\u51fa\u552e".toCharArray(), 0);
            }
        }
        canvas.graphics.setColor(255, 255, 255);
        // The right-hand hint is drawn in every mode and whether or not an item is selected, at
        // x+47.
        TextRenderer.drawText(Game.x + 26 - 22 + 43, Game.y + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }
}
