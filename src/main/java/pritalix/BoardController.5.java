package pritalix;

// 装备详情界面
public final class BoardController extends BaseHolder {
    private int stateValue;

    // 绘制所选装备的名称、等级、经验、镶嵌槽与属性加成
    private void drawEquipmentDetail() {
        // The base layer goes first so the black panels below are drawn over it.
        drawBaseLayer();
        canvas.graphics.setColor(0, 0, 0);
        // The three panels are the header (138x52), the level and experience strip (138x14) and
        // the left bonus panel (63x62). The socket panels are filled later, one per visible slot.
        Shapes.fillPanel(GameState.x - 69, GameState.y - 63, 138, 52, 5);
        Shapes.fillPanel(GameState.x - 69, GameState.y - 10, 138, 14, 5);
        Shapes.fillPanel(GameState.x - 69, GameState.y + 5, 63, 62, 5);
        int selected = GameState.selectedItem;
        // templateId falls back to 0 when nothing is selected, but it is only read inside the
        // branch below, so that fallback index is never used to look up a template.
        int templateId = selected >= 0 ? GameState.items[selected].templateId : 0;
        // When selectedItem is negative, only the base layer, the three empty panels and the
        // bottom hints are drawn. Nothing that indexes GameState.items runs.
        if (GameState.selectedItem >= 0) {
            // The loader is given the selected index before any of that item's details are drawn.
            canvas.loader.load(selected);
            // 按品质设置名称颜色
            if (GameState.items[selected].quality == 2) {
                canvas.graphics.setColor(255, 255, 0);
            } else if (GameState.items[selected].quality == 3) {
                canvas.graphics.setColor(0, 255, 0);
            } else if (GameState.items[selected].quality == 4) {
                canvas.graphics.setColor(0, 255, 255);
            } else {
                canvas.graphics.setColor(255, 255, 255);
            }
            // The name uses the quality colour set just above, so this draw must stay after that
            // colour choice.
            TextRenderer.drawText(GameState.x - 66, GameState.y - 50, GameState.itemTemplates[templateId].name.toCharArray(), 0);
            canvas.graphics.setColor(255, 210, 112);
            // Weapon types 1 to 3 map to names 0 to 2, and types 10 to 14 map to names 3 to 7. Any
            // other type, including 4 to 9, draws no type line.
            if (GameState.itemTemplates[templateId].weaponType == 1) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 34, GameState.weaponTypeNames[0].toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].weaponType == 2) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 34, GameState.weaponTypeNames[1].toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].weaponType == 3) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 34, GameState.weaponTypeNames[2].toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].weaponType == 10) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 34, GameState.weaponTypeNames[3].toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].weaponType == 11) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 34, GameState.weaponTypeNames[4].toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].weaponType == 12) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 34, GameState.weaponTypeNames[5].toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].weaponType == 13) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 34, GameState.weaponTypeNames[6].toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].weaponType == 14) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 34, GameState.weaponTypeNames[7].toCharArray(), 0);
            }
            canvas.graphics.setColor(255, 255, 255);
            // 装备条件
            if (GameState.itemTemplates[templateId].equipRequirement == 0) {
                // For requirements 0 to 2, weapon types 2, 3 and 11 get the alternative wording.
                // Requirements 3 to 8 ignore weapon type. A requirement outside 0 to 8 draws no
                // line.
                if (GameState.itemTemplates[templateId].weaponType != 2 && GameState.itemTemplates[templateId].weaponType != 3 && GameState.itemTemplates[templateId].weaponType != 11) {
                    TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "\u8f6c\u804c\u524d\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "\u9b54\u5251\u58eb\u4e0d\u53ef\u88c5\u5907".toCharArray(), 0);
                }
            } else if (GameState.itemTemplates[templateId].equipRequirement == 1) {
                if (GameState.itemTemplates[templateId].weaponType != 2 && GameState.itemTemplates[templateId].weaponType != 3 && GameState.itemTemplates[templateId].weaponType != 11) {
                    TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "1\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "1\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                }
            } else if (GameState.itemTemplates[templateId].equipRequirement == 2) {
                if (GameState.itemTemplates[templateId].weaponType != 2 && GameState.itemTemplates[templateId].weaponType != 3 && GameState.itemTemplates[templateId].weaponType != 11) {
                    TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "2\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "2\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                }
            } else if (GameState.itemTemplates[templateId].equipRequirement == 3) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "\u6218\u58eb,\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].equipRequirement == 6) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].equipRequirement == 4) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "\u5723\u9a91\u58eb\uff0c\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(),
                        0);
            } else if (GameState.itemTemplates[templateId].equipRequirement == 7) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].equipRequirement == 5) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "\u9b54\u5251\u58eb\uff0c\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.itemTemplates[templateId].equipRequirement == 8) {
                TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            }
            if (GameState.items[selected].iconIndex > 0) {
                // iconIndex is 1-based, and 0 or less means no icon. Icons sit 15 px apart on the
                // atlas row at y 230, so iconIndex 3 is read from x 30.
                canvas.graphics.drawRegion(GameState.x + 50 + 1, GameState.y - 60 + 1, 14, 14, GameState.iconImage, 15 * (GameState.items[selected].iconIndex - 1), 230, 0, 0, 0);
            }
            // 等级 当前/上限
            canvas.graphics.setColor(255, 210, 112);
            TextRenderer.drawText(GameState.x - 65, GameState.y - 1, "\u7b49\u7ea7".toCharArray(), 0);
            canvas.graphics.setColor(255, 255, 255);
            char[] levelChars = GameState.pad(2, String.valueOf(GameState.items[selected].level)).toCharArray();
            TextRenderer.drawText(GameState.x - 65 + 15 + 10, GameState.y - 1, levelChars, 0);
            // The slash goes at base+15+width+10, which puts it right after the level text that
            // starts at base+25.
            int levelOffset = TextMetrics.width(levelChars) + 10;
            canvas.graphics.setColor(255, 210, 112);
            TextRenderer.drawText(GameState.x - 65 + 15 + levelOffset, GameState.y - 1, "/".toCharArray(), 0);
            char[] slashChars = "/".toCharArray();
            "/".toCharArray();
            // The max level starts right after the slash, so its position depends on the rendered
            // widths of both the level and the slash.
            int maxLevelOffset = levelOffset + TextMetrics.width(slashChars);
            canvas.graphics.setColor(255, 210, 112);
            char[] maxLevelChars = GameState.pad(2, String.valueOf(GameState.items[selected].maxLevel)).toCharArray();
            TextRenderer.drawText(GameState.x - 65 + 15 + maxLevelOffset, GameState.y - 1, maxLevelChars, 0);
            // 经验 当前/下一级
            canvas.graphics.setColor(255, 210, 112);
            TextRenderer.drawText(GameState.x - 6, GameState.y - 1, "\u7ecf\u9a8c".toCharArray(), 0);
            char[] expLabelChars = "\u7ecf\u9a8c".toCharArray();
            "\u7ecf\u9a8c".toCharArray();
            int expLabelWidth = TextMetrics.width(expLabelChars);
            canvas.graphics.setColor(255, 255, 255);
            // The shown experience is cumulative over levels: expPerLevel*(level-1)+exp, padded to
            // 5. For example, with expPerLevel 100, level 3 and exp 40, it shows 240 here, and 300
            // (expPerLevel*level) after the slash.
            char[] expChars = GameState.pad(5, String.valueOf(GameState.itemTemplates[GameState.items[selected].templateId].expPerLevel * (GameState.items[selected].level - 1) + GameState.items[selected].exp)).toCharArray();
            TextRenderer.drawText(GameState.x - 6 + expLabelWidth, GameState.y - 1, expChars, 0);
            int expOffset = expLabelWidth + TextMetrics.width(expChars);
            canvas.graphics.setColor(255, 210, 112);
            TextRenderer.drawText(GameState.x - 6 + expOffset, GameState.y - 1, "/".toCharArray(), 0);
            char[] expSlashChars = "/".toCharArray();
            "/".toCharArray();
            int nextExpOffset = expOffset + TextMetrics.width(expSlashChars);
            canvas.graphics.setColor(255, 210, 112);
            // The target is expPerLevel*level, so it equals the cumulative experience needed to
            // finish the current level.
            char[] nextExpChars = String.valueOf(GameState.itemTemplates[GameState.items[selected].templateId].expPerLevel * GameState.items[selected].level).toCharArray();
            TextRenderer.drawText(GameState.x - 6 + nextExpOffset, GameState.y - 1, nextExpChars, 0);
            // 镶嵌槽：99 表示空槽
            for (int slot = 0; slot < 3; slot++) {
                if (GameState.items[selected].sockets[slot] >= 0 && GameState.items[selected].sockets[slot] < 99) {
                    canvas.graphics.setColor(0, 0, 0);
                    Shapes.fillPanel(GameState.x - 5, GameState.y + 5 + slot * 21, 74, 20, 5);
                    // A slot is highlighted only when the cursor is on it and focus is 1. In focus
                    // 0 every slot stays white.
                    if (GameState.cursor == slot && GameState.focus == 1) {
                        canvas.graphics.setColor(255, 210, 112);
                    } else {
                        canvas.graphics.setColor(255, 255, 255);
                    }
                    TextRenderer.drawText(GameState.x + 31, GameState.y + 17 + slot * 21, GameState.gemTemplates[GameState.gems[GameState.items[selected].sockets[slot]].templateId].name.toCharArray(), 1);
                } else if (GameState.items[selected].sockets[slot] == 99) {
                    canvas.graphics.setColor(0, 0, 0);
                    Shapes.fillPanel(GameState.x - 5, GameState.y + 5 + slot * 21, 74, 20, 5);
                    if (GameState.cursor == slot && GameState.focus == 1) {
                        canvas.graphics.setColor(255, 210, 112);
                    } else {
                        canvas.graphics.setColor(255, 255, 255);
                    }
                    TextRenderer.drawText(GameState.x + 31, GameState.y + 17 + slot * 21, "\u7a7a".toCharArray(), 1);
                }
            }
            // 选择框与四角标记
            canvas.graphics.setColor(167, 101, 0);
            // In focus 0 the frame wraps the left bonus panel, which matches the 63x62 panel
            // filled above. Otherwise it wraps the socket row under the cursor. Rows are 21 px
            // apart, so cursor 2 frames y+48.
            if (GameState.focus == 0) {
                Shapes.drawSelectionRect(GameState.x - 68, GameState.y + 6, 61, 60);
                canvas.graphics.drawRegion(GameState.x - 68 - 1, GameState.y + 6 - 1, 10, 10, GameState.iconImage, 17, 20, 0, 0, 0);
                canvas.graphics.drawRegion(GameState.x - 68 - 1, GameState.y + 56 + 1, 10, 10, GameState.iconImage, 28, 20, 0, 0, 0);
                canvas.graphics.drawRegion(GameState.x - 17 + 1, GameState.y + 6 - 1, 10, 10, GameState.iconImage, 39, 20, 0, 0, 0);
                canvas.graphics.drawRegion(GameState.x - 17 + 1, GameState.y + 56 + 1, 10, 10, GameState.iconImage, 50, 20, 0, 0, 0);
            } else {
                // The corner marks use smaller 6x6 atlas regions than the 10x10 marks above, to
                // fit the 18 px row height.
                Shapes.drawSelectionRect(GameState.x - 4, GameState.y + 6 + GameState.cursor * 21, 72, 18);
                canvas.graphics.drawRegion(GameState.x - 4 - 1, GameState.y + 6 + GameState.cursor * 21 - 1, 6, 6, GameState.iconImage, 17, 20, 0, 0, 0);
                canvas.graphics.drawRegion(GameState.x - 4 - 1, GameState.y + 18 + GameState.cursor * 21 + 1, 6, 6, GameState.iconImage, 28, 24, 0, 0, 0);
                canvas.graphics.drawRegion(GameState.x + 62 + 1, GameState.y + 6 + GameState.cursor * 21 - 1, 6, 6, GameState.iconImage, 44, 20, 0, 0, 0);
                canvas.graphics.drawRegion(GameState.x + 62 + 1, GameState.y + 18 + GameState.cursor * 21 + 1, 6, 6, GameState.iconImage, 54, 24, 0, 0, 0);
            }
            // With focus 0, the cursor acts as a scroll offset over the nonzero equipment totals,
            // not as a socket index. Row n is drawn at y+14+(n-cursor)*12 only when n-cursor is 0
            // to 4, so five rows show at a time. For example, with seven nonzero totals and cursor
            // 2, rows 2 to 6 are visible.
            if (GameState.focus == 0) {
                // 装备总加成列表，cursor 为滚动偏移，最多显示 5 行
                int line = 0;
                // screen is only an alias for this. Drawing through it is the same as using canvas
                // directly.
                BaseHolder screen = this;
                if (GameState.bonusLife != 0) {
                    if (0 - GameState.cursor >= 0 && 0 - GameState.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + (0 - GameState.cursor) * 12, "\u751f\u547d".toCharArray(), 0);
                        char[] valueChars = GameState.pad(4, String.valueOf(GameState.bonusLife)).toCharArray();
                        // A zero total never reaches this point because the row is skipped.
                        // Negative values are drawn red and positive values green.
                        if (GameState.bonusLife < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 36, GameState.y + 14 + (0 - GameState.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusMana != 0) {
                    if (line - GameState.cursor >= 0 && line - GameState.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + (line - GameState.cursor) * 12, "\u9b54\u529b".toCharArray(), 0);
                        char[] valueChars = GameState.pad(4, String.valueOf(GameState.bonusMana)).toCharArray();
                        if (GameState.bonusMana < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 36, GameState.y + 14 + (line - GameState.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                // The attack row appears if either bound is nonzero, and each bound gets its own
                // colour. For example, -2 and 5 draw the minimum in red and the maximum in green,
                // joined by a tilde.
                if (GameState.bonusAttackMin != 0 || GameState.bonusAttackMax != 0) {
                    if (line - GameState.cursor >= 0 && line - GameState.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + (line - GameState.cursor) * 12, "\u653b\u51fb".toCharArray(), 0);
                        char[] valueChars = GameState.pad(3, String.valueOf(GameState.bonusAttackMin)).toCharArray();
                        if (GameState.bonusAttackMin < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 21 + 5, GameState.y + 14 + (line - GameState.cursor) * 12, valueChars, 0);
                        int minWidth = TextMetrics.width(valueChars) + 5;
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65 + 21 + minWidth, GameState.y + 14 + (line - GameState.cursor) * 12, "~".toCharArray(), 0);
                        char[] tildeChars = "~".toCharArray();
                        "~".toCharArray();
                        int tildeWidth = TextMetrics.width(tildeChars);
                        char[] maxChars = GameState.pad(3, String.valueOf(GameState.bonusAttackMax)).toCharArray();
                        if (GameState.bonusAttackMax < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 21 + minWidth + tildeWidth, GameState.y + 14 + (line - GameState.cursor) * 12, maxChars, 0);
                    }
                    line++;
                }
                // The magic attack row works like the attack row: it shows if either bound is
                // nonzero, and each bound is coloured on its own sign.
                if (GameState.bonusMagicMin != 0 || GameState.bonusMagicMax != 0) {
                    if (line - GameState.cursor >= 0 && line - GameState.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + (line - GameState.cursor) * 12, "\u9b54\u653b".toCharArray(), 0);
                        char[] valueChars = GameState.pad(3, String.valueOf(GameState.bonusMagicMin)).toCharArray();
                        if (GameState.bonusMagicMin < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 21, GameState.y + 14 + (line - GameState.cursor) * 12, valueChars, 0);
                        int minWidth = TextMetrics.width(valueChars);
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65 + 21 + minWidth, GameState.y + 14 + (line - GameState.cursor) * 12, "~".toCharArray(), 0);
                        char[] tildeChars = "~".toCharArray();
                        "~".toCharArray();
                        int tildeWidth = TextMetrics.width(tildeChars);
                        char[] maxChars = GameState.pad(3, String.valueOf(GameState.bonusMagicMax)).toCharArray();
                        if (GameState.bonusMagicMax < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 21 + minWidth + tildeWidth, GameState.y + 14 + (line - GameState.cursor) * 12, maxChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusDefense != 0) {
                    if (line - GameState.cursor >= 0 && line - GameState.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + (line - GameState.cursor) * 12, "\u9632\u5fa1".toCharArray(), 0);
                        char[] valueChars = GameState.pad(4, String.valueOf(GameState.bonusDefense)).toCharArray();
                        if (GameState.bonusDefense < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 36, GameState.y + 14 + (line - GameState.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusMagicDefense != 0) {
                    if (line - GameState.cursor >= 0 && line - GameState.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + (line - GameState.cursor) * 12, "\u9b54\u9632".toCharArray(), 0);
                        char[] valueChars = GameState.pad(4, String.valueOf(GameState.bonusMagicDefense)).toCharArray();
                        if (GameState.bonusMagicDefense < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 36, GameState.y + 14 + (line - GameState.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusAccuracy != 0) {
                    if (line - GameState.cursor >= 0 && line - GameState.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + (line - GameState.cursor) * 12, "\u7cbe\u51c6".toCharArray(), 0);
                        char[] valueChars = GameState.pad(4, String.valueOf(GameState.bonusAccuracy)).toCharArray();
                        if (GameState.bonusAccuracy < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 36, GameState.y + 14 + (line - GameState.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusEvasion != 0) {
                    if (line - GameState.cursor >= 0 && line - GameState.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + (line - GameState.cursor) * 12, "\u95ea\u907f".toCharArray(), 0);
                        char[] valueChars = GameState.pad(4, String.valueOf(GameState.bonusEvasion)).toCharArray();
                        if (GameState.bonusEvasion < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 36, GameState.y + 14 + (line - GameState.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusCritical != 0) {
                    if (line - GameState.cursor >= 0 && line - GameState.cursor <= 4) {
                        screen.canvas.graphics.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + (line - GameState.cursor) * 12, "\u66b4\u51fb".toCharArray(), 0);
                        char[] valueChars = GameState.pad(4, String.valueOf(GameState.bonusCritical)).toCharArray();
                        if (GameState.bonusCritical < 0) {
                            screen.canvas.graphics.setColor(255, 0, 0);
                        } else {
                            screen.canvas.graphics.setColor(0, 255, 0);
                        }
                        TextRenderer.drawText(GameState.x - 65 + 36, GameState.y + 14 + (line - GameState.cursor) * 12, valueChars, 0);
                    }
                    line++;
                }
                // line counts every nonzero total, including rows scrolled out of view, so
                // statLineCount is the full list length and not the number of rows drawn.
                GameState.statLineCount = line;
            } else if (GameState.items[selected].sockets[GameState.cursor] != 99) {
                // 所选镶嵌槽中宝石的三条属性
                for (int line = 0; line < 3; line++) {
                    canvas.graphics.setColor(255, 210, 112);
                    // Attribute codes 1 to 17 each select a fixed label, and codes 12 to 17 are
                    // drawn one pixel further left. Code 0 or any other code draws no label for
                    // that line.
                    switch (GameState.gems[GameState.items[selected].sockets[GameState.cursor]].attributes[line]) {
                        case 1:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u751f\u547d".toCharArray(), 0);
                            break;
                        case 2:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u9b54\u529b".toCharArray(), 0);
                            break;
                        case 3:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u653b\u51fb\u4e0b\u9650".toCharArray(), 0);
                            break;
                        case 4:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u653b\u51fb\u4e0a\u9650".toCharArray(), 0);
                            break;
                        case 5:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u9b54\u653b\u4e0b\u9650".toCharArray(), 0);
                            break;
                        case 6:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u9b54\u653b\u4e0a\u9650".toCharArray(), 0);
                            break;
                        case 7:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u9632\u5fa1".toCharArray(), 0);
                            break;
                        case 8:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u9b54\u9632".toCharArray(), 0);
                            break;
                        case 9:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u7cbe\u51c6".toCharArray(), 0);
                            break;
                        case 10:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u95ea\u907f".toCharArray(), 0);
                            break;
                        case 11:
                            TextRenderer.drawText(GameState.x - 65, GameState.y + 14 + line * 12, "\u66b4\u51fb".toCharArray(), 0);
                            break;
                        case 12:
                            TextRenderer.drawText(GameState.x - 66, GameState.y + 14 + line * 12, "\u6c34\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 13:
                            TextRenderer.drawText(GameState.x - 66, GameState.y + 14 + line * 12, "\u706b\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 14:
                            TextRenderer.drawText(GameState.x - 66, GameState.y + 14 + line * 12, "\u91d1\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 15:
                            TextRenderer.drawText(GameState.x - 66, GameState.y + 14 + line * 12, "\u9ed1\u6697\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 16:
                            TextRenderer.drawText(GameState.x - 66, GameState.y + 14 + line * 12, "\u901f\u5ea6\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 17:
                            TextRenderer.drawText(GameState.x - 66, GameState.y + 14 + line * 12, "\u5c5e\u6027\u65e0\u6548".toCharArray(), 0);
                            break;
                        default:
                            break;
                    }
                    // A zero bonus leaves the number blank, but the label above is still drawn if
                    // its code is known.
                    if (GameState.items[selected].socketBonuses[GameState.cursor][line] != 0) {
                        if (GameState.items[selected].socketBonuses[GameState.cursor][line] > 0) {
                            canvas.graphics.setColor(0, 255, 0);
                        } else {
                            canvas.graphics.setColor(255, 0, 0);
                        }
                        char[] valueChars = GameState.pad(4, String.valueOf(GameState.items[selected].socketBonuses[GameState.cursor][line])).toCharArray();
                        TextRenderer.drawText(GameState.x - 65 + 36, GameState.y + 14 + line * 12, valueChars, 0);
                    }
                }
            }
        }
        // 底部操作提示
        if (GameState.returnMode != 32) {
            if (GameState.returnMode == 29) {
                canvas.graphics.setColor(0, 255, 0);
                TextRenderer.drawText(GameState.x - 65, GameState.y + 76 + 1, "\u67e5\u627e".toCharArray(), 0);
            } else {
                canvas.graphics.setColor(255, 0, 0);
                TextRenderer.drawText(GameState.x - 65, GameState.y + 76 + 1, "\u51fa\u552e".toCharArray(), 0);
            }
        }
        canvas.graphics.setColor(255, 255, 255);
        // The right-hand hint is drawn in every mode and whether or not an item is selected, at
        // x+47.
        TextRenderer.drawText(GameState.x + 26 - 22 + 43, GameState.y + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }
}
