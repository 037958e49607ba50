package pritalix;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saves and loads game state in RMS record stores. Every record is an 8-byte write time followed
 * by one byte per payload char. Record 4 holds the stats and records 1 to 3 hold the three game
 * slots.
 */
public final class SaveData extends GameComponent {
    public int[] values = new int[3];

    public SaveData() {
    }

    /* 能力値データの保存（レコード4） */
    public final void saveStats() {
        // Writes 60 bytes to record 4: stats[0..9] at 0..36, bonusStat at 40, extraStats at 48, 52
        // and 56. loadStats reads the same offsets, so both must change together.
        int q = 4;
        char[] cArray = new char[60];

        int offset = 0;
        int s;
        s = GameData.stats[0];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.stats[1];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.stats[2];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.stats[3];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.stats[4];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.stats[5];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.stats[6];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.stats[7];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.stats[8];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.stats[9];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.bonusStat;
        SaveCodec.putInt(s, cArray, offset);
        // Steps 8, not 4, so bytes 44..47 stay zero and extraStats[0] lands at 48.
        offset += 8;
        s = GameData.extraStats[0];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.extraStats[1];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;
        s = GameData.extraStats[2];
        SaveCodec.putInt(s, cArray, offset);
        offset += 4;

        writeRecord(cArray, q);
    }

    /* 能力値データの再読込（レコード4） */
    public final boolean loadStats() {
        // Returns true only when record 4 can be read, its first payload char is not '}' (125) and
        // stats[0..9] each fall in their allowed range. Values are written to GameData before the
        // range checks, so a false result can still leave them changed.
        char[] cArray;
        int q = 4;

        if ((cArray = readRecord(q)) != null) {
            // A record whose first payload char is 125 is treated as holding no stats.
            if (cArray[0] != (char)'}') {
                // Every field is cleared first because its current value is passed into getInt.
                // stats[10] is not stored in the record, so a load always leaves it 0.
                GameData.stats[0] = 0;
                GameData.stats[1] = 0;
                GameData.stats[2] = 0;
                GameData.stats[3] = 0;
                GameData.stats[4] = 0;
                GameData.stats[5] = 0;
                GameData.stats[6] = 0;
                GameData.stats[7] = 0;
                GameData.stats[8] = 0;
                GameData.stats[9] = 0;
                GameData.stats[10] = 0;
                GameData.bonusStat = 0;
                GameData.extraStats[0] = 0;
                GameData.extraStats[1] = 0;
                GameData.extraStats[2] = 0;

                GameData.stats[0] = SaveCodec.getInt(GameData.stats[0], cArray, 0);
                GameData.stats[1] = SaveCodec.getInt(GameData.stats[1], cArray, 4);
                GameData.stats[2] = SaveCodec.getInt(GameData.stats[2], cArray, 8);
                GameData.stats[3] = SaveCodec.getInt(GameData.stats[3], cArray, 12);
                GameData.stats[4] = SaveCodec.getInt(GameData.stats[4], cArray, 16);
                GameData.stats[5] = SaveCodec.getInt(GameData.stats[5], cArray, 20);
                GameData.stats[6] = SaveCodec.getInt(GameData.stats[6], cArray, 24);
                GameData.stats[7] = SaveCodec.getInt(GameData.stats[7], cArray, 28);
                GameData.stats[8] = SaveCodec.getInt(GameData.stats[8], cArray, 32);
                GameData.stats[9] = SaveCodec.getInt(GameData.stats[9], cArray, 36);
                GameData.bonusStat = SaveCodec.getInt(GameData.bonusStat, cArray, 40);
                GameData.extraStats[0] = SaveCodec.getInt(GameData.extraStats[0], cArray, 48);
                GameData.extraStats[1] = SaveCodec.getInt(GameData.extraStats[1], cArray, 52);
                GameData.extraStats[2] = SaveCodec.getInt(GameData.extraStats[2], cArray, 56);

                // Allowed ranges: stats[0], [1] and [5] 0..5; [2] and [6] 0..3; [3], [7] and [9]
                // 0..2; [4] and [8] 0..1. bonusStat and extraStats are not checked.
                if (GameData.stats[0] > 5 || GameData.stats[0] < 0) {
                    return false;
                }
                if (GameData.stats[1] > 5 || GameData.stats[1] < 0) {
                    return false;
                }
                if (GameData.stats[2] > 3 || GameData.stats[2] < 0) {
                    return false;
                }
                if (GameData.stats[3] > 2 || GameData.stats[3] < 0) {
                    return false;
                }
                if (GameData.stats[4] > 1 || GameData.stats[4] < 0) {
                    return false;
                }
                if (GameData.stats[5] > 5 || GameData.stats[5] < 0) {
                    return false;
                }
                if (GameData.stats[6] > 3 || GameData.stats[6] < 0) {
                    return false;
                }
                if (GameData.stats[7] > 2 || GameData.stats[7] < 0) {
                    return false;
                }
                if (GameData.stats[8] > 1 || GameData.stats[8] < 0) {
                    return false;
                }
                if (GameData.stats[9] > 2 || GameData.stats[9] < 0) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /* ゲーム情報の保存 */
    public final void saveGame(int q) {
        // Writes slot q (0..2) as a 5800-byte payload at fixed offsets. loadGame and
        // loadTimerDeltas read those offsets directly, so any change to an offset step here must
        // be mirrored there. Bytes not written stay zero.
        char[] cArray = new char[5800];
        int offset = 0;

        SaveCodec.putInt(GameData.partyIds[0], cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.partyIds[1], cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.partyIds[2], cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.turnCount, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.mapId, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.gold, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.experience, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.stepCount, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.elapsed, cArray, offset);
        // Steps 18 after elapsed at 32, so unitCount sits at 50.
        offset += 18;
        SaveCodec.putInt(GameData.unitCount, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.fame, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.renown, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.bondA, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.bondB, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.bondC, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.bondD, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.bondE, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.supportA, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.supportB, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.supportC, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.supportD, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.lastEvent, cArray, offset);
        offset += 4;
        // unitIndex takes 8 bytes, 102..109.
        SaveCodec.putLong(GameData.unitIndex, cArray, offset);
        offset += 8;
        SaveCodec.putInt(GameData.rank1, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.rank2, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.rank3, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.mode, cArray, offset);
        offset += 4;
        // flagA, flagB, valueA and valueB each get a 4-byte stride even though they are written as
        // a byte or a short.
        SaveCodec.putByte(GameData.flagA, cArray, offset);
        offset += 4;
        SaveCodec.putByte(GameData.flagB, cArray, offset);
        offset += 4;
        SaveCodec.putShort(GameData.valueA, cArray, offset);
        offset += 4;
        SaveCodec.putShort(GameData.valueB, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.bonusTurns, cArray, offset);
        offset += 4;
        // From here the strides are packed: eventId 146, flagC 148, flagD 149, flagE 150,
        // countA..countD 151..157, money 159.
        SaveCodec.putShort(GameData.eventId, cArray, offset);
        offset += 2;
        SaveCodec.putByte(GameData.flagC, cArray, offset);
        offset += 1;
        SaveCodec.putByte(GameData.flagD, cArray, offset);
        offset += 1;
        SaveCodec.putByte(GameData.flagE, cArray, offset);
        offset += 1;
        SaveCodec.putShort(GameData.countA, cArray, offset);
        offset += 2;
        SaveCodec.putShort(GameData.countB, cArray, offset);
        offset += 2;
        SaveCodec.putShort(GameData.countC, cArray, offset);
        offset += 2;
        SaveCodec.putShort(GameData.countD, cArray, offset);
        offset += 2;
        SaveCodec.putInt(GameData.money, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.moneyBonus, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.saveSlot, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.saveSlot2, cArray, offset);
        offset += 4;
        // Zero at 175, then a 25-byte step brings scoreA to 200 and scoreB to 204.
        SaveCodec.putInt(0, cArray, offset);
        offset += 25;
        SaveCodec.putInt(GameData.scoreA, cArray, offset);
        offset += 4;
        SaveCodec.putInt(GameData.scoreB, cArray, offset);
        offset += 4;

        // ユニット[41byte単位]の保存

        for (int jj = 0; jj < GameData.unitTotal; jj++) {
            // Unit layout: kind 0, itemIndex 1..4, level 5, equipped 6, state 7, count 8, group 9,
            // amount 10..13, points 14..15, total 16..19, links 20..22, then matrix as nine shorts
            // row by row at 23..40.
            SaveCodec.putByte(GameData.units[jj].kind, cArray, offset + jj * 41);
            SaveCodec.putInt(GameData.units[jj].itemIndex, cArray, offset + jj * 41 + 1);
            SaveCodec.putByte(GameData.units[jj].level, cArray, offset + jj * 41 + 5);
            SaveCodec.putByte(GameData.units[jj].equipped, cArray, offset + jj * 41 + 6);
            SaveCodec.putByte(GameData.units[jj].state, cArray, offset + jj * 41 + 7);
            SaveCodec.putByte(GameData.units[jj].count, cArray, offset + jj * 41 + 8);
            SaveCodec.putByte(GameData.units[jj].group, cArray, offset + jj * 41 + 9);
            SaveCodec.putInt(GameData.units[jj].amount, cArray, offset + jj * 41 + 10);
            SaveCodec.putShort(GameData.units[jj].points, cArray, offset + jj * 41 + 14);
            SaveCodec.putInt(GameData.units[jj].total, cArray, offset + jj * 41 + 16);
            SaveCodec.putByte(GameData.units[jj].links[0], cArray, offset + jj * 41 + 20);
            SaveCodec.putByte(GameData.units[jj].links[1], cArray, offset + jj * 41 + 21);
            SaveCodec.putByte(GameData.units[jj].links[2], cArray, offset + jj * 41 + 22);
            SaveCodec.putShort(GameData.units[jj].matrix[0][0], cArray, offset + jj * 41 + 23);
            SaveCodec.putShort(GameData.units[jj].matrix[0][1], cArray, offset + jj * 41 + 25);
            SaveCodec.putShort(GameData.units[jj].matrix[0][2], cArray, offset + jj * 41 + 27);
            SaveCodec.putShort(GameData.units[jj].matrix[1][0], cArray, offset + jj * 41 + 29);
            SaveCodec.putShort(GameData.units[jj].matrix[1][1], cArray, offset + jj * 41 + 31);
            SaveCodec.putShort(GameData.units[jj].matrix[1][2], cArray, offset + jj * 41 + 33);
            SaveCodec.putShort(GameData.units[jj].matrix[2][0], cArray, offset + jj * 41 + 35);
            SaveCodec.putShort(GameData.units[jj].matrix[2][1], cArray, offset + jj * 41 + 37);
            SaveCodec.putShort(GameData.units[jj].matrix[2][2], cArray, offset + jj * 41 + 39);
        }
        offset += 4192;

        // レコード[9byte単位]保存

        for (int jj = 0; jj < GameData.recordCount; jj++) {
            // Record layout: index, kind and level as bytes, then three shorts at 3, 5 and 7.
            SaveCodec.putByte(GameData.records[jj].index, cArray, offset + jj * 9);
            SaveCodec.putByte(GameData.records[jj].kind, cArray, offset + jj * 9 + 1);
            SaveCodec.putByte(GameData.records[jj].level, cArray, offset + jj * 9 + 2);
            SaveCodec.putShort(GameData.records[jj].valueA, cArray, offset + jj * 9 + 3);
            SaveCodec.putShort(GameData.records[jj].valueB, cArray, offset + jj * 9 + 5);
            SaveCodec.putShort(GameData.records[jj].valueC, cArray, offset + jj * 9 + 7);
        }
        offset += 425;

        SaveCodec.putInt(GameData.bestScore, cArray, offset);
        // The 25-byte step puts the kill counts at 4850.
        offset += 25;

        // 撃破状況処理[8*7=56byte]保存

        for (int jj = 0; jj < 7; jj++) {
            int u = (jj << 3);
            SaveCodec.putInt(GameData.kills[jj], cArray, offset + u);
            SaveCodec.putInt(GameData.deaths[jj], cArray, offset + u + 4);
        }
        offset += 100;

        // イベントフラグ[50byte]保存

        for (int jj = 0; jj < 50; jj++) {
            SaveCodec.putByte(GameData.eventFlags[jj], cArray, offset + jj);
        }
        // The 50 flags at 4950 are followed by a 100-byte step, so entries start at 5050.
        offset += 100;

        // エントリ種別・値[4byte単位]保存

        int size = 350;
        // Both are recounted from scratch on every save.
        GameData.ratio = 0;
        GameData.threeCount = 0;
        for (int h = 0; h < GameData.entryCount; h++) {
            if (GameData.entryKinds[h] == 3) {
                GameData.threeCount++;
            }
            SaveCodec.putByte(GameData.entryKinds[h], cArray, offset + (h << 2));
            for (int jj = 0; jj < 3; jj++) {
                SaveCodec.putByte(GameData.entryValues[h][jj], cArray, offset + (h << 2) + (jj + 1));
            }
        }
        offset += size;

        // 種別3の割合（％）の記録

        GameData.ratio = 100 * GameData.threeCount / (GameData.entryCount - 3);
        SaveCodec.putInt(GameData.ratio, cArray, offset);
        offset += 4;

        // アイテム装備情報

        for (int c = 0; c < GameData.itemCount; c++) {
            SaveCodec.putByte(GameData.itemIds[c], cArray, c + offset);
        }
        offset += 316;

        // ゲーム難易度[1byte]記録

        SaveCodec.putByte(GameData.difficulty, cArray, offset);
        offset += 1;

        // 末尾データ記録

        SaveCodec.putLong(GameData.trailer, cArray, offset);
        offset += 1;

        // レコードストア書き込み処理

        new StringBuffer("elflsdata").append(String.valueOf(q + 1)).append(".dat").toString().toCharArray();
        // Slot q goes to record q + 1, so slots 0..2 use records 1..3 and stay clear of the stats
        // in record 4.
        writeRecord(cArray, q + 1);
    }

    /* ゲーム情報の読込 */
    public final boolean loadGame(int index) {
        // Loads slot index (0..2) from record index + 1. Returns false with GameData untouched
        // when the record cannot be read. Fields are read by absolute offset and not in layout
        // order, so every offset must match saveGame.
        int m;
        char[] cArray = new char[GameData.chunkLen];
        new StringBuffer("elflsdata").append(String.valueOf(index + 1)).append(".dat").toString().toCharArray();

        char[] data;
        if ((data = readRecord(index + 1)) != null) {
            for (m = 0; m < GameData.chunkLen; m++) {
                cArray[m] = data[m + 5700];
            }

            GameData.partyIds[0] = SaveCodec.getInt(GameData.partyIds[0], data, 0);
            GameData.partyIds[1] = SaveCodec.getInt(GameData.partyIds[1], data, 4);
            GameData.partyIds[2] = SaveCodec.getInt(GameData.partyIds[2], data, 8);

            // Subtracts three timer deltas for this slot from timers[0..2]. Slot 0 uses deltas
            // 0..2, slot 1 uses 7..9 and slot 2 uses 14..16; any other index skips this step.
            // loadTimerDeltas must run first for the deltas to hold values.
            if (index == 0) {
                // timers[2] and timers[1] borrow one from the next unit up when they go negative,
                // and timers[0] is floored at 0. Example: {1, 0, 10} minus {0, 0, 20} gives {0,
                // 59, 50}. Only one borrow is taken per unit, so the result stays in 0..59 only
                // for deltas below 60.
                GameData.timers[2] -= GameData.timerDeltas[2];
                if (GameData.timers[2] < 0) {
                    GameData.timers[2] += 60;
                    GameData.timers[1] -= 1;
                }
                GameData.timers[1] -= GameData.timerDeltas[1];
                if (GameData.timers[1] < 0) {
                    GameData.timers[1] += 60;
                    GameData.timers[0] -= 1;
                }
                GameData.timers[0] -= GameData.timerDeltas[0];
                if (GameData.timers[0] < 0) {
                    GameData.timers[0] = 0;
                }
            } else if (index == 1) {
                GameData.timers[2] -= GameData.timerDeltas[9];
                if (GameData.timers[2] < 0) {
                    GameData.timers[2] += 60;
                    GameData.timers[1] -= 1;
                }
                GameData.timers[1] -= GameData.timerDeltas[8];
                if (GameData.timers[1] < 0) {
                    GameData.timers[1] += 60;
                    GameData.timers[0] -= 1;
                }
                GameData.timers[0] -= GameData.timerDeltas[7];
                if (GameData.timers[0] < 0) {
                    GameData.timers[0] = 0;
                }
            } else if (index == 2) {
                GameData.timers[2] -= GameData.timerDeltas[16];
                if (GameData.timers[2] < 0) {
                    GameData.timers[2] += 60;
                    GameData.timers[1] -= 1;
                }
                GameData.timers[1] -= GameData.timerDeltas[15];
                if (GameData.timers[1] < 0) {
                    GameData.timers[1] += 60;
                    GameData.timers[0] -= 1;
                }
                GameData.timers[0] -= GameData.timerDeltas[14];
                if (GameData.timers[0] < 0) {
                    GameData.timers[0] = 0;
                }

            }

            GameData.turnCount = 0;
            GameData.turnCount = SaveCodec.getInt(GameData.turnCount, data, 12);
            GameData.mapId = 0;
            GameData.mapId = SaveCodec.getInt(GameData.mapId, data, 16);
            MapLoader.resetMapState();

            GameData.gold = SaveCodec.getInt(GameData.gold, data, 20);
            GameData.experience = SaveCodec.getInt(GameData.experience, data, 24);
            GameData.stepCount = SaveCodec.getInt(GameData.stepCount, data, 28);
            GameData.elapsed = SaveCodec.getInt(GameData.elapsed, data, 32);

            GameContext.hud.reset();

            GameData.unitCount = SaveCodec.getInt(GameData.unitCount, data, 50);
            // playSeconds is set to 100 on every load and is not read from the record.
            GameData.playSeconds = 100L;

            // unitCount must be decoded first. Growth is scaled for units 2..unitCount, so nothing
            // runs when unitCount is below 2.
            for (int m2 = 2; m2 <= GameData.unitCount; m2++) {
                BattleSkillEffect.scaleGrowth(m2);
            }

            GameData.bondA = SaveCodec.getInt(GameData.bondA, data, 62);
            GameData.bondB = SaveCodec.getInt(GameData.bondB, data, 66);
            GameData.bondC = SaveCodec.getInt(GameData.bondC, data, 70);
            GameData.bondD = SaveCodec.getInt(GameData.bondD, data, 74);
            GameData.bondE = SaveCodec.getInt(GameData.bondE, data, 78);
            GameData.supportA = SaveCodec.getInt(GameData.supportA, data, 82);
            GameData.supportB = SaveCodec.getInt(GameData.supportB, data, 86);
            GameData.supportC = SaveCodec.getInt(GameData.supportC, data, 90);
            GameData.supportD = SaveCodec.getInt(GameData.supportD, data, 94);
            GameData.lastEvent = SaveCodec.getInt(GameData.lastEvent, data, 98);
            GameData.unitIndex = SaveCodec.getLong(GameData.unitIndex, data, 102);
            GameData.rank1 = SaveCodec.getInt(GameData.rank1, data, 110);
            GameData.rank2 = SaveCodec.getInt(GameData.rank2, data, 114);
            GameData.rank3 = SaveCodec.getInt(GameData.rank3, data, 118);
            GameData.mode = 0;
            GameData.mode = SaveCodec.getInt(GameData.mode, data, 122);
            GameData.flagA = 0;
            GameData.flagB = 0;
            GameData.valueA = 0;
            GameData.valueB = 0;
            // These four were saved with 4-byte strides, so the reads are 4 apart even though each
            // value is a byte or a short.
            GameData.flagA = SaveCodec.getByte(data, 126);
            GameData.flagB = SaveCodec.getByte(data, 130);
            GameData.valueA = SaveCodec.getShort(data, 134);
            GameData.valueB = SaveCodec.getShort(data, 138);
            GameData.bonusTurns = 0;
            GameData.bonusTurns = SaveCodec.getInt(GameData.bonusTurns, data, 142);
            GameData.eventId = SaveCodec.getShort(data, 146);
            GameData.flagC = SaveCodec.getByte(data, 148);
            GameData.flagD = SaveCodec.getByte(data, 149);
            GameData.flagE = SaveCodec.getByte(data, 150);
            GameData.countA = SaveCodec.getShort(data, 151);
            GameData.countB = SaveCodec.getShort(data, 153);
            GameData.countC = SaveCodec.getShort(data, 155);
            GameData.countD = SaveCodec.getShort(data, 157);
            GameData.money = SaveCodec.getInt(GameData.money, data, 159);
            GameData.moneyBonus = SaveCodec.getInt(GameData.moneyBonus, data, 163);

            GameData.saveSlot = 0;
            GameData.saveSlot2 = 0;
            GameData.saveSlot = SaveCodec.getInt(GameData.saveSlot, data, 167);
            GameData.saveSlot2 = SaveCodec.getInt(GameData.saveSlot2, data, 171);

            BattleSkillEffect.recalcStats();
            GameContext.menu.reset();

            GameData.scoreA = SaveCodec.getInt(GameData.scoreA, data, 200);
            GameData.scoreB = SaveCodec.getInt(GameData.scoreB, data, 204);

            BattleSkills.clearSlots();

            // レコードデータ読み込み
            for (int h = 0; h < GameData.recordCount; h++) {
                // A byte field cannot hold -1, so a stored 255 is turned back into -1 here and for
                // the unit links below.
                GameData.records[h].index = (short) SaveCodec.getByte(data, 4400 + h * 9);
                if (GameData.records[h].index == 255) {
                    GameData.records[h].index = -1;
                }
                GameData.records[h].kind = (short) SaveCodec.getByte(data, 4400 + h * 9 + 1);
                GameData.records[h].level = (short) SaveCodec.getByte(data, 4400 + h * 9 + 2);
                GameData.records[h].valueA = (short) SaveCodec.getShort(data, 4400 + h * 9 + 3);
                GameData.records[h].valueB = (short) SaveCodec.getShort(data, 4400 + h * 9 + 5);
                GameData.records[h].valueC = (short) SaveCodec.getShort(data, 4400 + h * 9 + 7);
            }

            GameData.bestScore = SaveCodec.getInt(GameData.bestScore, data, 4825);

            // ユニットデータ読み込み
            for (int h = 0; h < GameData.unitTotal; h++) {
                GameData.units[h].kind = SaveCodec.getByte(data, 208 + h * 41);
                GameData.units[h].itemIndex = SaveCodec.getInt(GameData.units[h].itemIndex, data, 208 + h * 41 + 1);
                GameData.units[h].level = SaveCodec.getByte(data, 208 + h * 41 + 5);
                GameData.units[h].equipped = SaveCodec.getByte(data, 208 + h * 41 + 6);
                GameData.units[h].state = SaveCodec.getByte(data, 208 + h * 41 + 7);
                GameData.units[h].count = SaveCodec.getByte(data, 208 + h * 41 + 8);
                GameData.units[h].group = SaveCodec.getByte(data, 208 + h * 41 + 9);
                GameData.units[h].amount = SaveCodec.getInt(GameData.units[h].amount, data, 208 + h * 41 + 10);
                GameData.units[h].points = SaveCodec.getShort(data, 208 + h * 41 + 14);
                GameData.units[h].total = SaveCodec.getInt(GameData.units[h].total, data, 208 + h * 41 + 16);
                GameData.units[h].links[0] = SaveCodec.getByte(data, 208 + h * 41 + 20);
                if (GameData.units[h].links[0] == 255) {
                    GameData.units[h].links[0] = -1;
                }
                GameData.units[h].links[1] = SaveCodec.getByte(data, 208 + h * 41 + 21);
                if (GameData.units[h].links[1] == 255) {
                    GameData.units[h].links[1] = -1;
                }
                GameData.units[h].links[2] = SaveCodec.getByte(data, 208 + h * 41 + 22);
                if (GameData.units[h].links[2] == 255) {
                    GameData.units[h].links[2] = -1;
                }
                GameData.units[h].matrix[0][0] = SaveCodec.getShort(data, 208 + h * 41 + 23);
                GameData.units[h].matrix[0][1] = SaveCodec.getShort(data, 208 + h * 41 + 25);
                GameData.units[h].matrix[0][2] = SaveCodec.getShort(data, 208 + h * 41 + 27);
                GameData.units[h].matrix[1][0] = SaveCodec.getShort(data, 208 + h * 41 + 29);
                GameData.units[h].matrix[1][1] = SaveCodec.getShort(data, 208 + h * 41 + 31);
                GameData.units[h].matrix[1][2] = SaveCodec.getShort(data, 208 + h * 41 + 33);
                GameData.units[h].matrix[2][0] = SaveCodec.getShort(data, 208 + h * 41 + 35);
                GameData.units[h].matrix[2][1] = SaveCodec.getShort(data, 208 + h * 41 + 37);
                GameData.units[h].matrix[2][2] = SaveCodec.getShort(data, 208 + h * 41 + 39);

                // 装備中アイテムの分類ごとにスロットを設定
                if (GameData.units[h].itemIndex != -1) {
                    if (GameData.units[h].equipped == 1) {
                        if (GameData.itemTable[GameData.units[h].itemIndex].category < 10) {
                            GameData.slotUnits[0] = h;
                            GameData.slotItems[0] = GameData.units[h].itemIndex;
                            if (GameData.slotItems[0] == -1) {
                                GameData.slotItems[0] = 0;
                            }
                        } else if (GameData.itemTable[GameData.units[h].itemIndex].category == 10) {
                            GameData.slotUnits[1] = h;
                            GameData.slotItems[1] = GameData.units[h].itemIndex;
                        } else if (GameData.itemTable[GameData.units[h].itemIndex].category == 11) {
                            GameData.slotUnits[2] = h;
                            GameData.slotItems[2] = GameData.units[h].itemIndex;
                        } else if (GameData.itemTable[GameData.units[h].itemIndex].category == 12) {
                            GameData.slotUnits[3] = h;
                            GameData.slotItems[3] = GameData.units[h].itemIndex;
                        } else if (GameData.itemTable[GameData.units[h].itemIndex].category == 13) {
                            GameData.slotUnits[4] = h;
                            GameData.slotItems[4] = GameData.units[h].itemIndex;
                        } else if (GameData.itemTable[GameData.units[h].itemIndex].category == 14) {
                            GameData.slotUnits[5] = h;
                            GameData.slotItems[5] = GameData.units[h].itemIndex;
                        }
                    }
                }
                // Runs once per unit, including units with no equipped item.
                GameContext.itemStats.refresh();
            }

            // fame and renown sit at 54 and 58, right after unitCount, even though they are read
            // after the units.
            GameData.fame = SaveCodec.getInt(GameData.fame, data, 54);
            GameData.renown = SaveCodec.getInt(GameData.renown, data, 58);
            HudRenderer.clearSlots();
            for (int h = 0; h < 7; h++) {
                int u = (h << 3);
                GameData.kills[h] = SaveCodec.getInt(GameData.kills[h], data, 4850 + u);
                GameData.deaths[h] = SaveCodec.getInt(GameData.deaths[h], data, 4850 + u + 4);
            }

            StageLogic.resetTables();
            for (int h = 0; h < 50; h++) {
                GameData.eventFlags[h] = SaveCodec.getByte(data, h + 4950);
            }

            SlotManager.resetSlots();
            for (int h = 0; h < GameData.entryCount; h++) {
                // Entries are 4 bytes from 5050: the kind, then three values.
                GameData.entryKinds[h] = SaveCodec.getByte(data, 5050 + (h << 2));
                for (int jj = 0; jj < 3; jj++) {
                    GameData.entryValues[h][jj] = SaveCodec.getByte(data, 5050 + (h << 2) + (jj + 1));
                }
            }

            // アイテム装備情報読み取り
            for (int c = 0; c < GameData.itemCount; c++) {
                // Item ids start at 5404; difficulty and trailer follow at 5720 and 5721.
                GameData.itemIds[c] = SaveCodec.getByte(data, c + 5404);
            }
            GameData.difficulty = SaveCodec.getByte(data, 5720);
            GameData.trailer = SaveCodec.getLong(GameData.trailer, data, 5721);

            return true;
        }
        return false;
    }

    /* リソースの読込 */
    public final byte[] readResource(String filename) {
        // Reads "/" + filename + ".Kyo" from the resources, sizing the array by available(). An
        // IOException from available() leaves the result null.
        byte[] data = null;
        String extension = ".Kyo";
        InputStream is = getClass().getResourceAsStream("/" + filename + extension);

        try {
            data = new byte[is.available()];
            is.read(data);
        } catch (IOException e) {
        }
        return data;
    }

    /* タイマーデータ処理 */
    public final void loadTimerDeltas() {
        // Clears all 24 deltas, then fills seven of them from each slot record 1..3 that can be
        // read. Record q sets deltas 7(q−1) to 7(q−1)+6 from payload offsets 0, 4, 8, 50, 90, 20
        // and 5400, which in saveGame's layout are the three partyIds, unitCount, supportC, gold
        // and the kind-3 ratio. Example: record 2 fills deltas 7..13. A missing record leaves its
        // seven at 0, and deltas 21..23 are only ever cleared here.
        int q;
        char[] cArray = new char[GameData.chunkLen];

        for (q = 0; q < 24; q++) {
            GameData.timerDeltas[q] = 0;
        }

        char[] datav, datao, datah;
        q = 1;
        if ((datav = readRecord(q)) != null) {
            for (int m = 0; m < GameData.chunkLen; m++) {
                cArray[m] = datav[m + 5700];
            }
            if (datav != null) {
                GameData.timerDeltas[0] = SaveCodec.getInt(GameData.timerDeltas[0], datav, 0);
                GameData.timerDeltas[1] = SaveCodec.getInt(GameData.timerDeltas[1], datav, 4);
                GameData.timerDeltas[2] = SaveCodec.getInt(GameData.timerDeltas[2], datav, 8);
                GameData.timerDeltas[3] = SaveCodec.getInt(GameData.timerDeltas[3], datav, 50);
                GameData.timerDeltas[4] = SaveCodec.getInt(GameData.timerDeltas[4], datav, 90);
                GameData.timerDeltas[5] = SaveCodec.getInt(GameData.timerDeltas[5], datav, 20);
                GameData.timerDeltas[6] = SaveCodec.getInt(GameData.timerDeltas[6], datav, 5400);
            } else {
                GameData.timerDeltas[3] = 0;
            }
        }

        q = 2;
        if ((datao = readRecord(q)) != null) {
            for (int m = 0; m < GameData.chunkLen; m++) {
                cArray[m] = datao[m + 5700];
            }

            if (datao != null) {
                GameData.timerDeltas[7] = SaveCodec.getInt(GameData.timerDeltas[7], datao, 0);
                GameData.timerDeltas[8] = SaveCodec.getInt(GameData.timerDeltas[8], datao, 4);
                GameData.timerDeltas[9] = SaveCodec.getInt(GameData.timerDeltas[9], datao, 8);
                GameData.timerDeltas[10] = SaveCodec.getInt(GameData.timerDeltas[10], datao, 50);
                GameData.timerDeltas[11] = SaveCodec.getInt(GameData.timerDeltas[11], datao, 90);
                GameData.timerDeltas[12] = SaveCodec.getInt(GameData.timerDeltas[12], datao, 20);
                GameData.timerDeltas[13] = SaveCodec.getInt(GameData.timerDeltas[13], datao, 5400);
            } else {
                GameData.timerDeltas[10] = 0;
            }
        }

        q = 3;
        if ((datah = readRecord(q)) != null) {
            for (int m = 0; m < GameData.chunkLen; m++) {
                cArray[m] = datah[m + 5700];
            }

            if (datah != null) {
                GameData.timerDeltas[14] = SaveCodec.getInt(GameData.timerDeltas[14], datah, 0);
                GameData.timerDeltas[15] = SaveCodec.getInt(GameData.timerDeltas[15], datah, 4);
                GameData.timerDeltas[16] = SaveCodec.getInt(GameData.timerDeltas[16], datah, 8);
                GameData.timerDeltas[17] = SaveCodec.getInt(GameData.timerDeltas[17], datah, 50);
                GameData.timerDeltas[18] = SaveCodec.getInt(GameData.timerDeltas[18], datah, 90);
                GameData.timerDeltas[19] = SaveCodec.getInt(GameData.timerDeltas[19], datah, 20);
                GameData.timerDeltas[20] = SaveCodec.getInt(GameData.timerDeltas[20], datah, 5400);
            } else {
                GameData.timerDeltas[17] = 0;
            }
        }
    }

    /**
     * initRecordStores creates speend stores named name + i, e.g. elf1sdata0, each topped up to
     * reccount records.
     */
    private int speend = 1;
    private int reccount = 5;
    private String name = "elf1sdata";

    /* レコードストア作成 */
    public final boolean initRecordStores() {
        // Opens or creates each store and appends 8-byte records until it holds reccount of them;
        // existing records are left as they are. Example: a store with 2 records gets 3 more.
        // writeRecord only replaces existing records, so this must run before any save. These
        // 8-byte records carry no payload, so readRecord returns null for them until they are
        // written. Returns false if any store step throws.
        RecordStore workRecordStore = null;
        boolean result = true;
        byte[] data = new byte[8];

        try {
            for (int i = 0; i < speend; i++) {
                workRecordStore = null;
                String workName = name + i;
                workRecordStore = RecordStore.openRecordStore(workName, true);

                int recordCount = workRecordStore.getNumRecords();
                int q = reccount;
                for (int jj = recordCount; jj < q; jj++) {
                    // The fifth record added gets 125 as its first byte.
                    if (jj == 4) {
                        data[0] = 125;
                        System.out.println("run this b dd d s ");
                    }
                    workRecordStore.addRecord(data, 0, data.length);
                }
                workRecordStore.closeRecordStore();
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Maps recordIndex to store recordIndex / reccount and record ID recordIndex % reccount; with
     * reccount 5, index 4 is record ID 4 in elf1sdata0. Returns the payload after the 8-byte time
     * in a 5800-char array padded with zeros. Returns null when the record is 8 bytes or shorter
     * or any step throws.
     */
    private char[] readRecord(int recordIndex) {
        // レコードストアインデックス
        int index = recordIndex / reccount;

        // レコードインデックス
        int q = recordIndex % reccount;

        byte[] data = null;
        char[] cArray;
        RecordStore workRecordStore = null;
        boolean result = true;
        String workName;

        try {

            workName = name + index;
            workRecordStore = RecordStore.openRecordStore(workName, false);
            workRecordStore.getRecordSize(q);
            data = workRecordStore.getRecord(q);

            // 先頭8バイトの更新時間を除いて展開
            cArray = new char[5800];
            if (data != null && data.length > 8) {
                for (int m = 0; m < data.length - 8; m++) {
                    cArray[m] = (char)data[m + 8];
                }
            } else {
                result = false;
            }

            workRecordStore.closeRecordStore();

            if (result == false) {
                cArray = null;
            }
        } catch (Exception e) {
            cArray = null;
        }

        return cArray;
    }

    /* レコードストア書き込み */
    private boolean writeRecord(char[] cArray, int recordIndex) {
        // レコードストアインデックス
        int index = recordIndex / reccount;

        // レコードインデックス
        int q = recordIndex % reccount;

        // Prefixes the payload with the current time as 8 bytes and keeps only the low 8 bits of
        // each char. Uses the same index mapping as readRecord and only replaces an existing
        // record. Returns false if the store or record is missing or any step throws.
        long time = System.currentTimeMillis();

        byte[] data = new byte[cArray.length + 8];
        byte[] longData = new byte[8];
        long value = time;
        for (int m = 0; m < longData.length; m++) {
            int shift = 8 * m;
            // Byte m is (time >>> 8m) & 0xFF, least significant first. Example: time 0x0102 gives
            // bytes 02 01 00 00 00 00 00 00.
            long mask = 0xFFL << shift;
            longData[m] = (byte)((value & mask) >>> shift);
        }

        // 更新時間部分
        byte[] workData = longData;
        for (int m = 0; m < workData.length; m++) {
            data[m] = workData[m];
        }

        // ゲーム情報部分

        for (int m = 0; m < cArray.length; m++) {
            data[m + 8] = (byte)cArray[m];
        }

        RecordStore workRecordStore = null;
        String workName;
        boolean result = true;

        try {
            workName = name + index;

            workRecordStore = RecordStore.openRecordStore(workName, false);

            workRecordStore.setRecord(q, data, 0, data.length);

            workRecordStore.closeRecordStore();
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

}
