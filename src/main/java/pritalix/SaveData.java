/*
 * Saves game state to the MIDP record store and loads it back. It uses two kinds of record in
 * store 0. Record 4 holds 60 chars of settings and stats. Records 1 to 3 each hold one 5800-char
 * game slot. Every value moves between GameState's static fields and a char buffer at fixed
 * offsets through NumUtil's fixed-width writers and readers, so each save method and its load
 * method must agree byte for byte. writeRecord adds an 8-byte time header in front of the buffer
 * and readRecord removes it. Both open the store without creating it, and writeRecord overwrites
 * with setRecord, so initRecordStores must run first. loadTimerDeltas collects seven values from
 * each slot record, and loadGame later subtracts three of them from the timers.
 */
package pritalix;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

/**
 * Every method works on GameState's static fields, not on instance state. The fields declared here
 * are values plus three record-store settings.
 */
public final class SaveData extends BaseHolder {
    /**
     * Besides reset, which zeroes them, no code in this class reads or writes these three ints.
     */
    public int[] values = new int[3];

    public SaveData() {
    }

    /* 保存値のリセット */
    public final void reset() {
        // Called when a new game starts. Clears the three values, which the main menu fills with
        // the arena team before the arena stage loads.
        values[0] = 0;
        values[1] = 0;
        values[2] = 0;
    }

    /* 能力値データの保存（レコード4） */
    public final void saveStats() {
        // Record index 4. writeRecord maps it to store 4 / 5 = 0 and record 4 % 5 = 4, which no
        // saveGame slot uses.
        int q = 4;
        // The 60 chars hold settings[0..9] at 0, 4, … 36, bonusStat at 40, a gap at 44..47, and
        // extraStats at 48, 52 and 56.
        char[] cArray = new char[60];

        int offset = 0;
        int s;
        s = GameState.settings[0];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.settings[1];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.settings[2];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.settings[3];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.settings[4];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.settings[5];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.settings[6];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.settings[7];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.settings[8];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.settings[9];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.bonusStat;
        NumUtil.writeInt(s, cArray, offset);
        // The step here is 8, not 4, which leaves 44..47 unwritten so that extraStats start at 48,
        // the offset loadStats reads.
        offset += 8;
        s = GameState.extraStats[0];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.extraStats[1];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;
        s = GameState.extraStats[2];
        NumUtil.writeInt(s, cArray, offset);
        offset += 4;

        // The boolean from writeRecord is dropped, so callers get no sign of a failed write.
        writeRecord(cArray, q);
    }

    /* 能力値データの再読込（レコード4） */
    public final boolean loadStats() {
        char[] cArray;
        int q = 4;

        // readRecord returns null when the store or record can't be read, or when the record holds
        // only the 8-byte header, as filler records from initRecordStores do. In all three cases
        // GameState is left unchanged and false is returned.
        if ((cArray = readRecord(q)) != null) {
            // This check runs on the first payload char, before any field is cleared.
            if (cArray[0] != (char)'}') {
                // Every field is cleared first because its current value is passed into readIntOr.
                // stats[10] is not stored in the record, so a load always leaves it 0.
                GameState.settings[0] = 0;
                GameState.settings[1] = 0;
                GameState.settings[2] = 0;
                GameState.settings[3] = 0;
                GameState.settings[4] = 0;
                GameState.settings[5] = 0;
                GameState.settings[6] = 0;
                GameState.settings[7] = 0;
                GameState.settings[8] = 0;
                GameState.settings[9] = 0;
                GameState.settings[10] = 0;
                GameState.bonusStat = 0;
                GameState.extraStats[0] = 0;
                GameState.extraStats[1] = 0;
                GameState.extraStats[2] = 0;

                // The offsets mirror saveStats: settings 4 apart from 0, bonusStat at 40,
                // extraStats from 48.
                GameState.settings[0] = NumUtil.readIntOr(GameState.settings[0], cArray, 0);
                GameState.settings[1] = NumUtil.readIntOr(GameState.settings[1], cArray, 4);
                GameState.settings[2] = NumUtil.readIntOr(GameState.settings[2], cArray, 8);
                GameState.settings[3] = NumUtil.readIntOr(GameState.settings[3], cArray, 12);
                GameState.settings[4] = NumUtil.readIntOr(GameState.settings[4], cArray, 16);
                GameState.settings[5] = NumUtil.readIntOr(GameState.settings[5], cArray, 20);
                GameState.settings[6] = NumUtil.readIntOr(GameState.settings[6], cArray, 24);
                GameState.settings[7] = NumUtil.readIntOr(GameState.settings[7], cArray, 28);
                GameState.settings[8] = NumUtil.readIntOr(GameState.settings[8], cArray, 32);
                GameState.settings[9] = NumUtil.readIntOr(GameState.settings[9], cArray, 36);
                GameState.bonusStat = NumUtil.readIntOr(GameState.bonusStat, cArray, 40);
                GameState.extraStats[0] = NumUtil.readIntOr(GameState.extraStats[0], cArray, 48);
                GameState.extraStats[1] = NumUtil.readIntOr(GameState.extraStats[1], cArray, 52);
                GameState.extraStats[2] = NumUtil.readIntOr(GameState.extraStats[2], cArray, 56);

                // The range checks run only after every field has been assigned, so a false return
                // from here still leaves the out-of-range values in GameState. The allowed maxima
                // are 5 for indices 0, 1 and 5; 3 for 2 and 6; 2 for 3, 7 and 9; 1 for 4 and 8.
                // bonusStat and extraStats are not checked.
                if (GameState.settings[0] > 5 || GameState.settings[0] < 0) {
                    return false;
                }
                if (GameState.settings[1] > 5 || GameState.settings[1] < 0) {
                    return false;
                }
                if (GameState.settings[2] > 3 || GameState.settings[2] < 0) {
                    return false;
                }
                if (GameState.settings[3] > 2 || GameState.settings[3] < 0) {
                    return false;
                }
                if (GameState.settings[4] > 1 || GameState.settings[4] < 0) {
                    return false;
                }
                if (GameState.settings[5] > 5 || GameState.settings[5] < 0) {
                    return false;
                }
                if (GameState.settings[6] > 3 || GameState.settings[6] < 0) {
                    return false;
                }
                if (GameState.settings[7] > 2 || GameState.settings[7] < 0) {
                    return false;
                }
                if (GameState.settings[8] > 1 || GameState.settings[8] < 0) {
                    return false;
                }
                if (GameState.settings[9] > 2 || GameState.settings[9] < 0) {
                    return false;
                }
                // True only when a record was read, its first char was not '}', and all ten
                // settings passed.
                return true;
            }
        }
        return false;
    }

    /* ゲーム情報の保存 */
    public final boolean saveGame(int q) {
        // Writes slot q (0..2) as a 5800-byte payload at fixed offsets. loadGame and
        // loadTimerDeltas read those offsets directly, so any change to an offset step here must
        // be mirrored there. Bytes not written stay zero. Returns false when the write fails.
        char[] cArray = new char[5800];
        int offset = 0;

        // The header ints are partyIds at 0, 4 and 8, storyStep at 12, prevGameMode at 16, mapId
        // at 20, mapVariant at 24, cameraX at 28 and cameraY at 32.
        NumUtil.writeInt(GameState.partyIds[0], cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.partyIds[1], cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.partyIds[2], cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.storyStep, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.prevGameMode, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.mapId, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.mapVariant, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.cameraX, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.cameraY, cArray, offset);
        // Steps 18 after cameraY at 32, so partyLevel sits at 50.
        offset += 18;
        // From partyLevel at 50, each int takes 4 bytes: fame 54, renown 58, then strength 62
        // through mp 98. These are the offsets loadGame reads.
        NumUtil.writeInt(GameState.partyLevel, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.fame, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.renown, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.strength, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.dexterity, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.vitality, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.intelligence, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.agility, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.statPoints, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.hp, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.jobClass, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.gold, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.mp, cArray, offset);
        offset += 4;
        // exp takes 8 bytes, 102..109.
        NumUtil.writeLong(GameState.exp, cArray, offset);
        offset += 8;
        // After exp come playerX at 110, playerY at 114, skillPoints at 118 and goldCount at 122.
        NumUtil.writeInt(GameState.playerX, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.playerY, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.skillPoints, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.goldCount, cArray, offset);
        offset += 4;
        // flagA and flagB are written as single bytes but get 4-byte steps, landing at 126 and
        // 130. valueA and valueB are shorts in 4-byte steps at 134 and 138.
        NumUtil.writeByte(GameState.flagA, cArray, offset);
        offset += 4;
        NumUtil.writeByte(GameState.flagB, cArray, offset);
        offset += 4;
        NumUtil.writeShort(GameState.valueA, cArray, offset);
        offset += 4;
        NumUtil.writeShort(GameState.valueB, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.bonusTurns, cArray, offset);
        offset += 4;
        // From eventId at 146 the fields are packed tightly: eventId takes 2 bytes, flagC, flagD
        // and flagE take 148..150, countA to countD are shorts at 151, 153, 155 and 157, and money
        // lands at 159.
        NumUtil.writeShort(GameState.eventId, cArray, offset);
        offset += 2;
        NumUtil.writeByte(GameState.flagC, cArray, offset);
        offset += 1;
        NumUtil.writeByte(GameState.flagD, cArray, offset);
        offset += 1;
        NumUtil.writeByte(GameState.flagE, cArray, offset);
        offset += 1;
        NumUtil.writeShort(GameState.countA, cArray, offset);
        offset += 2;
        NumUtil.writeShort(GameState.countB, cArray, offset);
        offset += 2;
        NumUtil.writeShort(GameState.countC, cArray, offset);
        offset += 2;
        NumUtil.writeShort(GameState.countD, cArray, offset);
        offset += 2;
        NumUtil.writeInt(GameState.money, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.moneyBonus, cArray, offset);
        offset += 4;
        // selectedSlot goes at 167, saveSlot2 at 171, and a zero int at 175.
        NumUtil.writeInt(GameState.selectedSlot, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.saveSlot2, cArray, offset);
        offset += 4;
        NumUtil.writeInt(0, cArray, offset);
        // This 25-byte step moves from 175 to 200, so scoreA sits at 200, scoreB at 204, and items
        // start at 208.
        offset += 25;
        NumUtil.writeInt(GameState.scoreA, cArray, offset);
        offset += 4;
        NumUtil.writeInt(GameState.scoreB, cArray, offset);
        offset += 4;

        // ユニット[41byte単位]の保存

        for (int jj = 0; jj < GameState.inventorySize; jj++) {
            // Bag slot layout: kind 0, id 1..4, level 5, equipped 6, rank 7, limit 8, value 9,
            // bonus 10..13, target 14..15, quantity 16..19, sockets 20..22, then skillLinks as nine
            // shorts row by row at 23..40.
            NumUtil.writeByte(GameState.items[jj].kind, cArray, offset + jj * 41);
            NumUtil.writeInt(GameState.items[jj].id, cArray, offset + jj * 41 + 1);
            NumUtil.writeByte(GameState.items[jj].level, cArray, offset + jj * 41 + 5);
            NumUtil.writeByte(GameState.items[jj].equipped, cArray, offset + jj * 41 + 6);
            NumUtil.writeByte(GameState.items[jj].rank, cArray, offset + jj * 41 + 7);
            NumUtil.writeByte(GameState.items[jj].limit, cArray, offset + jj * 41 + 8);
            NumUtil.writeByte(GameState.items[jj].value, cArray, offset + jj * 41 + 9);
            NumUtil.writeInt(GameState.items[jj].bonus, cArray, offset + jj * 41 + 10);
            NumUtil.writeShort(GameState.items[jj].target, cArray, offset + jj * 41 + 14);
            NumUtil.writeInt(GameState.items[jj].quantity, cArray, offset + jj * 41 + 16);
            NumUtil.writeByte(GameState.items[jj].sockets[0], cArray, offset + jj * 41 + 20);
            NumUtil.writeByte(GameState.items[jj].sockets[1], cArray, offset + jj * 41 + 21);
            NumUtil.writeByte(GameState.items[jj].sockets[2], cArray, offset + jj * 41 + 22);
            NumUtil.writeShort(GameState.items[jj].skillLinks[0][0], cArray, offset + jj * 41 + 23);
            NumUtil.writeShort(GameState.items[jj].skillLinks[0][1], cArray, offset + jj * 41 + 25);
            NumUtil.writeShort(GameState.items[jj].skillLinks[0][2], cArray, offset + jj * 41 + 27);
            NumUtil.writeShort(GameState.items[jj].skillLinks[1][0], cArray, offset + jj * 41 + 29);
            NumUtil.writeShort(GameState.items[jj].skillLinks[1][1], cArray, offset + jj * 41 + 31);
            NumUtil.writeShort(GameState.items[jj].skillLinks[1][2], cArray, offset + jj * 41 + 33);
            NumUtil.writeShort(GameState.items[jj].skillLinks[2][0], cArray, offset + jj * 41 + 35);
            NumUtil.writeShort(GameState.items[jj].skillLinks[2][1], cArray, offset + jj * 41 + 37);
            NumUtil.writeShort(GameState.items[jj].skillLinks[2][2], cArray, offset + jj * 41 + 39);
        }
        // The bag region runs 4192 bytes from 208. At 41 bytes per item it fits at most 102 items
        // (102 × 41 = 4182) before the skill region at 4400.
        offset += 4192;

        // レコード[9byte単位]保存

        for (int jj = 0; jj < GameState.slotCount; jj++) {
            // Learned skill layout: skillId, rank and level as bytes, then three shorts at 3, 5 and 7.
            NumUtil.writeByte(GameState.skillSlots[jj].skillId, cArray, offset + jj * 9);
            NumUtil.writeByte(GameState.skillSlots[jj].rank, cArray, offset + jj * 9 + 1);
            NumUtil.writeByte(GameState.skillSlots[jj].level, cArray, offset + jj * 9 + 2);
            NumUtil.writeShort(GameState.skillSlots[jj].rankProgress, cArray, offset + jj * 9 + 3);
            NumUtil.writeShort(GameState.skillSlots[jj].auxValue, cArray, offset + jj * 9 + 5);
            NumUtil.writeShort(GameState.skillSlots[jj].cooldown, cArray, offset + jj * 9 + 7);
        }
        // 425 bytes from 4400 fit 47 slots of 9 bytes (423), so slotCount stays within 47 and
        // skillCount lands at 4825.
        offset += 425;

        NumUtil.writeInt(GameState.skillCount, cArray, offset);
        // This step skips from 4825 to 4850, where the kill table starts.
        offset += 25;

        // 撃破状況処理[8*7=56byte]保存

        for (int jj = 0; jj < 7; jj++) {
            // Each of the seven kinds takes 8 bytes: kills at 4850 + 8jj and deaths 4 bytes later.
            // For example, jj = 2 writes at 4866 and 4870.
            int u = (jj << 3);
            NumUtil.writeInt(GameState.kills[jj], cArray, offset + u);
            NumUtil.writeInt(GameState.deaths[jj], cArray, offset + u + 4);
        }
        // Only 56 of these 100 bytes are used, and eventFlags begin at 4950.
        offset += 100;

        // イベントフラグ[50byte]保存

        for (int jj = 0; jj < 50; jj++) {
            NumUtil.writeByte(GameState.eventFlags[jj], cArray, offset + jj);
        }
        // The 50 flag bytes sit in a 100-byte region, and quests start at 5050.
        offset += 100;

        // エントリ種別・値[4byte単位]保存

        int size = 350;
        // ratio and threeCount are GameState fields that every save recomputes as a side effect.
        GameState.ratio = 0;
        GameState.threeCount = 0;
        for (int h = 0; h < GameState.questCount; h++) {
            // This counts the quests whose state is 3, for the ratio computed below.
            if (GameState.questState[h] == 3) {
                GameState.threeCount++;
            }
            // Each quest takes 4 bytes at 5050 + 4h: its state, then three progress bytes. The
            // 350-byte region fits 87 quests, e.g. quest 2 fills 5058..5061.
            NumUtil.writeByte(GameState.questState[h], cArray, offset + (h << 2));
            for (int jj = 0; jj < 3; jj++) {
                NumUtil.writeByte(GameState.questProgress[h][jj], cArray, offset + (h << 2) + (jj + 1));
            }
        }
        offset += size;

        // 種別3の割合（％）の記録

        GameState.ratio = 100 * GameState.threeCount / (GameState.questCount - 3);
        // The ratio is stored at 5400, the offset loadTimerDeltas reads as the seventh delta of
        // each slot.
        NumUtil.writeInt(GameState.ratio, cArray, offset);
        offset += 4;

        // アイテム装備情報

        for (int c = 0; c < GameState.itemCount; c++) {
            // One byte goes to each of itemCount entries from 5404. The 316-byte region ends at
            // 5720, so itemCount must stay within 316.
            NumUtil.writeByte(GameState.itemIds[c], cArray, c + offset);
        }
        offset += 316;

        // ゲーム難易度[1byte]記録

        NumUtil.writeByte(GameState.difficulty, cArray, offset);
        offset += 1;

        // 末尾データ記録

        NumUtil.writeLong(GameState.trailer, cArray, offset);
        offset += 1;

        // レコードストア書き込み処理

        new StringBuffer("elflsdata").append(String.valueOf(q + 1)).append(".dat").toString().toCharArray();
        // Slot q goes to record q + 1, so slots 0..2 use records 1..3 of store 0 and never
        // overwrite the stats record 4.
        return writeRecord(cArray, q + 1);
    }

    /* ゲーム情報の読込 */
    public final boolean loadGame(int index) {
        int m;
        // data always has 5800 chars, so chunkLen must be at most 100 for the copy from offset
        // 5700 to stay in bounds. This copy has no try around it.
        char[] cArray = new char[GameState.chunkLen];
        new StringBuffer("elflsdata").append(String.valueOf(index + 1)).append(".dat").toString().toCharArray();

        char[] data;
        // Slot index maps to record index + 1, as in saveGame. When readRecord gives null, no
        // GameState field has changed yet and false is returned.
        if ((data = readRecord(index + 1)) != null) {
            for (m = 0; m < GameState.chunkLen; m++) {
                cArray[m] = data[m + 5700];
            }

            GameState.partyIds[0] = NumUtil.readIntOr(GameState.partyIds[0], data, 0);
            GameState.partyIds[1] = NumUtil.readIntOr(GameState.partyIds[1], data, 4);
            GameState.partyIds[2] = NumUtil.readIntOr(GameState.partyIds[2], data, 8);

            // The timers are reduced by the deltas that the last loadTimerDeltas call took from
            // this slot's record, not by the partyIds just read, so the result depends on that
            // call having run first. Each digit borrows at most once in base 60, and timers[0] is
            // floored at 0. Any index other than 0..2 skips this step.
            if (index == 0) {
                // Example: with timers {1, 5, 10} and deltas 0..2 at {0, 2, 30}, timers[2] goes to
                // −20, then to 40 with timers[1] at 4. timers[1] then drops to 2 and timers[0]
                // stays 1.
                GameState.timers[2] -= GameState.timerDeltas[2];
                if (GameState.timers[2] < 0) {
                    GameState.timers[2] += 60;
                    GameState.timers[1] -= 1;
                }
                GameState.timers[1] -= GameState.timerDeltas[1];
                if (GameState.timers[1] < 0) {
                    GameState.timers[1] += 60;
                    GameState.timers[0] -= 1;
                }
                GameState.timers[0] -= GameState.timerDeltas[0];
                if (GameState.timers[0] < 0) {
                    GameState.timers[0] = 0;
                }
            } else if (index == 1) {
                // Slot 1 uses deltas 9, 8 and 7, which loadTimerDeltas filled from record 2's
                // offsets 8, 4 and 0, with the same borrow steps.
                GameState.timers[2] -= GameState.timerDeltas[9];
                if (GameState.timers[2] < 0) {
                    GameState.timers[2] += 60;
                    GameState.timers[1] -= 1;
                }
                GameState.timers[1] -= GameState.timerDeltas[8];
                if (GameState.timers[1] < 0) {
                    GameState.timers[1] += 60;
                    GameState.timers[0] -= 1;
                }
                GameState.timers[0] -= GameState.timerDeltas[7];
                if (GameState.timers[0] < 0) {
                    GameState.timers[0] = 0;
                }
            } else if (index == 2) {
                // Slot 2 uses deltas 16, 15 and 14, filled from record 3's offsets 8, 4 and 0.
                GameState.timers[2] -= GameState.timerDeltas[16];
                if (GameState.timers[2] < 0) {
                    GameState.timers[2] += 60;
                    GameState.timers[1] -= 1;
                }
                GameState.timers[1] -= GameState.timerDeltas[15];
                if (GameState.timers[1] < 0) {
                    GameState.timers[1] += 60;
                    GameState.timers[0] -= 1;
                }
                GameState.timers[0] -= GameState.timerDeltas[14];
                if (GameState.timers[0] < 0) {
                    GameState.timers[0] = 0;
                }

            }

            GameState.storyStep = 0;
            GameState.storyStep = NumUtil.readIntOr(GameState.storyStep, data, 12);
            GameState.prevGameMode = 0;
            GameState.prevGameMode = NumUtil.readIntOr(GameState.prevGameMode, data, 16);
            MapGrid.clearObjectState();

            GameState.mapId = NumUtil.readIntOr(GameState.mapId, data, 20);
            GameState.mapVariant = NumUtil.readIntOr(GameState.mapVariant, data, 24);
            GameState.cameraX = NumUtil.readIntOr(GameState.cameraX, data, 28);
            GameState.cameraY = NumUtil.readIntOr(GameState.cameraY, data, 32);

            context.cutscene.resetState();

            GameState.partyLevel = NumUtil.readIntOr(GameState.partyLevel, data, 50);
            GameState.playSeconds = 100L;
            GameState.expToNext = 100;

            // partyLevel must be decoded first. Growth is scaled for levels 2..partyLevel, so nothing
            // runs when partyLevel is below 2.
            for (int m2 = 2; m2 <= GameState.partyLevel; m2++) {
                BattleSkillEffect.scaleGrowth(m2);
            }

            // The core stats are read with a fixed default of 0, not the current value, at the
            // offsets saveGame wrote them to: 62 through 98 in steps of 4.
            GameState.strength = NumUtil.readIntOr(0, data, 62);
            GameState.dexterity = NumUtil.readIntOr(0, data, 66);
            GameState.vitality = NumUtil.readIntOr(0, data, 70);
            GameState.intelligence = NumUtil.readIntOr(0, data, 74);
            GameState.agility = NumUtil.readIntOr(0, data, 78);
            GameState.statPoints = NumUtil.readIntOr(0, data, 82);
            GameState.hp = NumUtil.readIntOr(0, data, 86);
            GameState.jobClass = NumUtil.readIntOr(0, data, 90);
            GameState.gold = NumUtil.readIntOr(0, data, 94);
            GameState.mp = NumUtil.readIntOr(0, data, 98);
            GameState.exp = NumUtil.readLongOr(0L, data, 102);
            GameState.playerX = NumUtil.readIntOr(0, data, 110);
            GameState.playerY = NumUtil.readIntOr(0, data, 114);
            GameState.skillPoints = NumUtil.readIntOr(0, data, 118);
            GameState.goldCount = 0;
            GameState.goldCount = NumUtil.readIntOr(GameState.goldCount, data, 122);
            GameState.flagA = 0;
            GameState.flagB = 0;
            GameState.valueA = 0;
            GameState.valueB = 0;
            // readByte and readShort take no default, so the zero assignments above are replaced
            // at once. Each value is read from the start of its 4-byte slot.
            GameState.flagA = NumUtil.readByte(data, 126);
            GameState.flagB = NumUtil.readByte(data, 130);
            GameState.valueA = NumUtil.readShort(data, 134);
            GameState.valueB = NumUtil.readShort(data, 138);
            GameState.bonusTurns = 0;
            GameState.bonusTurns = NumUtil.readIntOr(GameState.bonusTurns, data, 142);
            // From 146 the reads follow saveGame's packed run: eventId, three flag bytes, four
            // shorts, then money at 159 and moneyBonus at 163.
            GameState.eventId = NumUtil.readShort(data, 146);
            GameState.flagC = NumUtil.readByte(data, 148);
            GameState.flagD = NumUtil.readByte(data, 149);
            GameState.flagE = NumUtil.readByte(data, 150);
            GameState.countA = NumUtil.readShort(data, 151);
            GameState.countB = NumUtil.readShort(data, 153);
            GameState.countC = NumUtil.readShort(data, 155);
            GameState.countD = NumUtil.readShort(data, 157);
            GameState.money = NumUtil.readIntOr(GameState.money, data, 159);
            GameState.moneyBonus = NumUtil.readIntOr(GameState.moneyBonus, data, 163);

            GameState.selectedSlot = 0;
            GameState.saveSlot2 = 0;
            GameState.selectedSlot = NumUtil.readIntOr(GameState.selectedSlot, data, 167);
            GameState.saveSlot2 = NumUtil.readIntOr(GameState.saveSlot2, data, 171);

            // recalcStats runs after all the core stat fields above are in place and before the
            // skill and item data are loaded.
            BattleSkillEffect.recalcStats();
            context.effects.clearUnits();

            // scoreA and scoreB come from 200 and 204, just before the bag region at 208.
            GameState.scoreA = NumUtil.readIntOr(GameState.scoreA, data, 200);
            GameState.scoreB = NumUtil.readIntOr(GameState.scoreB, data, 204);

            BattleSkills.clearSlots();

            // レコードデータ読み込み
            for (int h = 0; h < GameState.slotCount; h++) {
                // A −1 written as a byte comes back from readByte as 255, so 255 is mapped back to
                // −1. Slot h starts at 4400 + 9h.
                GameState.skillSlots[h].skillId = (short) NumUtil.readByte(data, 4400 + h * 9);
                if (GameState.skillSlots[h].skillId == 255) {
                    GameState.skillSlots[h].skillId = -1;
                }
                GameState.skillSlots[h].rank = (short) NumUtil.readByte(data, 4400 + h * 9 + 1);
                GameState.skillSlots[h].level = (short) NumUtil.readByte(data, 4400 + h * 9 + 2);
                GameState.skillSlots[h].rankProgress = (short) NumUtil.readShort(data, 4400 + h * 9 + 3);
                GameState.skillSlots[h].auxValue = (short) NumUtil.readShort(data, 4400 + h * 9 + 5);
                GameState.skillSlots[h].cooldown = (short) NumUtil.readShort(data, 4400 + h * 9 + 7);
            }

            // skillCount is read from 4825, right after the 425-byte skill region.
            GameState.skillCount = NumUtil.readIntOr(GameState.skillCount, data, 4825);

            // ユニットデータ読み込み
            for (int h = 0; h < GameState.inventorySize; h++) {
                // Item h starts at 208 + 41h, e.g. item 3 at 331, with its fields at the offsets
                // listed in saveGame's bag loop.
                GameState.items[h].kind = NumUtil.readByte(data, 208 + h * 41);
                GameState.items[h].id = NumUtil.readIntOr(0, data, 208 + h * 41 + 1);
                // itemCount is never cleared in this method, so it counts on from its value on
                // entry. Each item whose id is not −1 adds one, and the itemIds loop below reads
                // that many bytes.
                if (GameState.items[h].id != -1) {
                    GameState.itemCount++;
                }
                GameState.items[h].level = NumUtil.readByte(data, 208 + h * 41 + 5);
                GameState.items[h].equipped = NumUtil.readByte(data, 208 + h * 41 + 6);
                GameState.items[h].rank = NumUtil.readByte(data, 208 + h * 41 + 7);
                GameState.items[h].limit = NumUtil.readByte(data, 208 + h * 41 + 8);
                GameState.items[h].value = NumUtil.readByte(data, 208 + h * 41 + 9);
                GameState.items[h].bonus = NumUtil.readIntOr(0, data, 208 + h * 41 + 10);
                GameState.items[h].target = NumUtil.readShort(data, 208 + h * 41 + 14);
                GameState.items[h].quantity = NumUtil.readIntOr(0, data, 208 + h * 41 + 16);
                GameState.items[h].sockets[0] = NumUtil.readByte(data, 208 + h * 41 + 20);
                // The sockets get the same 255 to −1 mapping as skill ids.
                if (GameState.items[h].sockets[0] == 255) {
                    GameState.items[h].sockets[0] = -1;
                }
                GameState.items[h].sockets[1] = NumUtil.readByte(data, 208 + h * 41 + 21);
                if (GameState.items[h].sockets[1] == 255) {
                    GameState.items[h].sockets[1] = -1;
                }
                GameState.items[h].sockets[2] = NumUtil.readByte(data, 208 + h * 41 + 22);
                if (GameState.items[h].sockets[2] == 255) {
                    GameState.items[h].sockets[2] = -1;
                }
                GameState.items[h].skillLinks[0][0] = NumUtil.readShort(data, 208 + h * 41 + 23);
                GameState.items[h].skillLinks[0][1] = NumUtil.readShort(data, 208 + h * 41 + 25);
                GameState.items[h].skillLinks[0][2] = NumUtil.readShort(data, 208 + h * 41 + 27);
                GameState.items[h].skillLinks[1][0] = NumUtil.readShort(data, 208 + h * 41 + 29);
                GameState.items[h].skillLinks[1][1] = NumUtil.readShort(data, 208 + h * 41 + 31);
                GameState.items[h].skillLinks[1][2] = NumUtil.readShort(data, 208 + h * 41 + 33);
                GameState.items[h].skillLinks[2][0] = NumUtil.readShort(data, 208 + h * 41 + 35);
                GameState.items[h].skillLinks[2][1] = NumUtil.readShort(data, 208 + h * 41 + 37);
                GameState.items[h].skillLinks[2][2] = NumUtil.readShort(data, 208 + h * 41 + 39);

                // 装備中アイテムの分類ごとにスロットを設定
                if (GameState.items[h].id != -1) {
                    if (GameState.items[h].equipped == 1) {
                        if (GameState.weapons[GameState.items[h].id].category < 10) {
                            GameState.equipSlotIndex[0] = h;
                            GameState.equipItemIds[0] = GameState.items[h].id;
                            if (GameState.equipItemIds[0] == -1) {
                                GameState.equipItemIds[0] = 0;
                            }
                        } else if (GameState.weapons[GameState.items[h].id].category == 10) {
                            GameState.equipSlotIndex[1] = h;
                            GameState.equipItemIds[1] = GameState.items[h].id;
                        } else if (GameState.weapons[GameState.items[h].id].category == 11) {
                            GameState.equipSlotIndex[2] = h;
                            GameState.equipItemIds[2] = GameState.items[h].id;
                        } else if (GameState.weapons[GameState.items[h].id].category == 12) {
                            GameState.equipSlotIndex[3] = h;
                            GameState.equipItemIds[3] = GameState.items[h].id;
                        } else if (GameState.weapons[GameState.items[h].id].category == 13) {
                            GameState.equipSlotIndex[4] = h;
                            GameState.equipItemIds[4] = GameState.items[h].id;
                        } else if (GameState.weapons[GameState.items[h].id].category == 14) {
                            GameState.equipSlotIndex[5] = h;
                            GameState.equipItemIds[5] = GameState.items[h].id;
                        }
                    }
                }
                // recalculateAll runs once per item inside the loop, after that item's equipment
                // slot has been set.
                context.input.recalculateAll();
            }

            // fame and renown sit at 54 and 58, right after partyLevel, even though they are read
            // after the units.
            GameState.fame = NumUtil.readIntOr(GameState.fame, data, 54);
            GameState.renown = NumUtil.readIntOr(GameState.renown, data, 58);
            HudRenderer.resetSlots();
            for (int h = 0; h < 7; h++) {
                int u = (h << 3);
                // This mirrors saveGame: 8 bytes per kind from 4850, kills first and deaths 4
                // bytes later.
                GameState.kills[h] = NumUtil.readIntOr(GameState.kills[h], data, 4850 + u);
                GameState.deaths[h] = NumUtil.readIntOr(GameState.deaths[h], data, 4850 + u + 4);
            }

            StageLogic.clearEventValues();
            for (int h = 0; h < 50; h++) {
                GameState.eventFlags[h] = NumUtil.readByte(data, h + 4950);
            }

            SlotManager.resetSlots();
            for (int h = 0; h < GameState.questCount; h++) {
                // Quest h reads its state at 5050 + 4h and its progress bytes at the next three
                // offsets, e.g. quest 2 at 5058..5061.
                GameState.questState[h] = NumUtil.readByte(data, 5050 + (h << 2));
                for (int jj = 0; jj < 3; jj++) {
                    GameState.questProgress[h][jj] = NumUtil.readByte(data, 5050 + (h << 2) + (jj + 1));
                }
            }

            // アイテム装備情報読み取り
            for (int c = 0; c < GameState.itemCount; c++) {
                // This loop uses the itemCount built up in the item loop above and reads one byte
                // per entry from 5404.
                GameState.itemIds[c] = NumUtil.readByte(data, c + 5404);
            }
            // difficulty and trailer come from the tail of the payload, at 5720 and 5721.
            GameState.difficulty = NumUtil.readByte(data, 5720);
            GameState.trailer = NumUtil.readLongOr(GameState.trailer, data, 5721);

            // The method returns true whenever the record was read. Unlike loadStats, it checks
            // none of the decoded values against a range.
            return true;
        }
        return false;
    }

    /* リソースの読込 */
    public final byte[] readResource(String filename) {
        // Reads "/" + filename + ".Kyo" from the resources, sizing the array by available(). An
        // IOException, or a stream that ends short of that size, leaves the result null.
        byte[] data = null;
        String extension = ".Kyo";
        InputStream is = getClass().getResourceAsStream("/" + filename + extension);

        try {
            // available() sets the array size. The loop then keeps reading, since read can return
            // fewer bytes than asked for.
            data = new byte[is.available()];
            int n = 0;
            while (n < data.length) {
                int r = is.read(data, n, data.length - n);
                if (r < 0) {
                    // A stream that ends early becomes an IOException, so the catch below sets the
                    // result to null.
                    throw new IOException();
                }
                n += r;
            }
        } catch (IOException e) {
            data = null;
        } finally {
            try {
                // The stream is closed on both the success and the error path. A failure to close
                // is ignored.
                is.close();
            } catch (IOException e) {
            }
        }
        return data;
    }

    /* タイマーデータ処理 */
    public final void loadTimerDeltas() {
        // Clears all 24 deltas, then fills seven of them from each slot record 1..3 that can be
        // read. Record q sets deltas 7(q−1) to 7(q−1)+6 from payload offsets 0, 4, 8, 50, 90, 20
        // and 5400, which in saveGame's layout are the three partyIds, partyLevel, jobClass, mapId
        // and the kind-3 ratio. Example: record 2 fills deltas 7..13. A missing record leaves its
        // seven at 0, and deltas 21..23 are only ever cleared here.
        int q;
        // The copy into cArray below needs chunkLen to be at most 100, because each record payload
        // is 5800 chars.
        char[] cArray = new char[GameState.chunkLen];

        for (q = 0; q < 24; q++) {
            GameState.timerDeltas[q] = 0;
        }

        char[] datav, datao, datah;
        q = 1;
        // A slot that was never saved still holds the 8-byte filler from initRecordStores.
        // readRecord returns null for it, so that slot's seven deltas stay 0.
        if ((datav = readRecord(q)) != null) {
            for (int m = 0; m < GameState.chunkLen; m++) {
                cArray[m] = datav[m + 5700];
            }
            if (datav != null) {
                // Record 1's partyIds land in deltas 0..2, which loadGame(0) subtracts from
                // timers[0..2] index for index.
                GameState.timerDeltas[0] = NumUtil.readIntOr(GameState.timerDeltas[0], datav, 0);
                GameState.timerDeltas[1] = NumUtil.readIntOr(GameState.timerDeltas[1], datav, 4);
                GameState.timerDeltas[2] = NumUtil.readIntOr(GameState.timerDeltas[2], datav, 8);
                GameState.timerDeltas[3] = NumUtil.readIntOr(GameState.timerDeltas[3], datav, 50);
                GameState.timerDeltas[4] = NumUtil.readIntOr(GameState.timerDeltas[4], datav, 90);
                GameState.timerDeltas[5] = NumUtil.readIntOr(GameState.timerDeltas[5], datav, 20);
                GameState.timerDeltas[6] = NumUtil.readIntOr(GameState.timerDeltas[6], datav, 5400);
            } else {
                GameState.timerDeltas[3] = 0;
            }
        }

        q = 2;
        if ((datao = readRecord(q)) != null) {
            for (int m = 0; m < GameState.chunkLen; m++) {
                cArray[m] = datao[m + 5700];
            }

            if (datao != null) {
                // The first three values of record 2 become deltas 7..9, which loadGame(1) uses.
                GameState.timerDeltas[7] = NumUtil.readIntOr(GameState.timerDeltas[7], datao, 0);
                GameState.timerDeltas[8] = NumUtil.readIntOr(GameState.timerDeltas[8], datao, 4);
                GameState.timerDeltas[9] = NumUtil.readIntOr(GameState.timerDeltas[9], datao, 8);
                GameState.timerDeltas[10] = NumUtil.readIntOr(GameState.timerDeltas[10], datao, 50);
                GameState.timerDeltas[11] = NumUtil.readIntOr(GameState.timerDeltas[11], datao, 90);
                GameState.timerDeltas[12] = NumUtil.readIntOr(GameState.timerDeltas[12], datao, 20);
                GameState.timerDeltas[13] = NumUtil.readIntOr(GameState.timerDeltas[13], datao, 5400);
            } else {
                GameState.timerDeltas[10] = 0;
            }
        }

        q = 3;
        if ((datah = readRecord(q)) != null) {
            for (int m = 0; m < GameState.chunkLen; m++) {
                cArray[m] = datah[m + 5700];
            }

            if (datah != null) {
                // The first three values of record 3 become deltas 14..16, which loadGame(2) uses.
                GameState.timerDeltas[14] = NumUtil.readIntOr(GameState.timerDeltas[14], datah, 0);
                GameState.timerDeltas[15] = NumUtil.readIntOr(GameState.timerDeltas[15], datah, 4);
                GameState.timerDeltas[16] = NumUtil.readIntOr(GameState.timerDeltas[16], datah, 8);
                GameState.timerDeltas[17] = NumUtil.readIntOr(GameState.timerDeltas[17], datah, 50);
                GameState.timerDeltas[18] = NumUtil.readIntOr(GameState.timerDeltas[18], datah, 90);
                GameState.timerDeltas[19] = NumUtil.readIntOr(GameState.timerDeltas[19], datah, 20);
                GameState.timerDeltas[20] = NumUtil.readIntOr(GameState.timerDeltas[20], datah, 5400);
            } else {
                GameState.timerDeltas[17] = 0;
            }
        }
    }

    /**
     * This is the number of stores initRecordStores creates, named name + i for i from 0 to speend
     * − 1. With 1, only store 0 exists.
     */
    private int speend = 1;
    /**
     * initRecordStores tops each store up to this many records, and readRecord and writeRecord
     * split a record index by it. For example, index 4 becomes store 0, record 4, and index 6
     * would become store 1, record 1.
     */
    private int reccount = 5;
    /**
     * Each store's name is this text with the store index appended.
     */
    private String name = "elf1sdata";

    /* レコードストア作成 */
    public final boolean initRecordStores() {
        RecordStore workRecordStore = null;
        boolean result = true;
        // One 8-byte buffer is reused for every record added, so once byte 0 is set to 125 it
        // stays 125 for every later add, including adds to later stores.
        byte[] data = new byte[8];

        try {
            for (int i = 0; i < speend; i++) {
                workRecordStore = null;
                String workName = name + i;
                // Passing true creates the store if it is absent. This is the only place a store
                // is created, since readRecord and writeRecord open with false.
                workRecordStore = RecordStore.openRecordStore(workName, true);

                int recordCount = workRecordStore.getNumRecords();
                // Records are added only up to reccount, so an existing store keeps its records
                // and gets just the missing ones. A fresh store gets five 8-byte records, and
                // readRecord treats each as empty because it needs more than 8 bytes.
                for (int jj = recordCount; jj < reccount; jj++) {
                    // Byte 0 becomes 125 for the record added when the count is 4, which in a
                    // fresh store is the fifth. That byte lies in the 8-byte header, which
                    // readRecord skips.
                    if (jj == 4) {
                        data[0] = 125;
                        System.out.println("run this b dd d s ");
                    }
                    workRecordStore.addRecord(data, 0, data.length);
                }
                workRecordStore.closeRecordStore();
                // The reference is set to null after closing so the finally block does not close
                // the store a second time.
                workRecordStore = null;
            }
        } catch (Exception e) {
            // Any failure while opening, counting or adding makes the whole call return false.
            // Records and stores already made stay as they are.
            result = false;
        } finally {
            if (workRecordStore != null) {
                try {
                    workRecordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * Returns a record's payload with the 8-byte time header removed, as a 5800-char array, or
     * null.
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
            // Passing false means a missing store throws here, so the method returns null instead
            // of creating the store.
            workRecordStore = RecordStore.openRecordStore(workName, false);
            workRecordStore.getRecordSize(q);
            data = workRecordStore.getRecord(q);

            // 先頭8バイトの更新時間を除いて展開
            cArray = new char[5800];
            if (data != null && data.length > 8) {
                for (int m = 0; m < data.length - 8; m++) {
                    // The cast from byte to char sign-extends, so a byte from 0x80 to 0xFF becomes
                    // a char from 0xFF80 to 0xFFFF. NumUtil's readers receive these chars as they
                    // are.
                    cArray[m] = (char)data[m + 8];
                }
            } else {
                // A record of 8 bytes or fewer has no payload, which is why filler records from
                // initRecordStores read as absent.
                result = false;
            }

            workRecordStore.closeRecordStore();
            // The reference is set to null after closing so the finally block does not close the
            // store again.
            workRecordStore = null;

            if (result == false) {
                cArray = null;
            }
        } catch (Exception e) {
            // Any exception here, including a record id that does not exist, makes the method
            // return null.
            cArray = null;
        } finally {
            if (workRecordStore != null) {
                try {
                    workRecordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }

        return cArray;
    }

    /* レコードストア書き込み */
    private boolean writeRecord(char[] cArray, int recordIndex) {
        // レコードストアインデックス
        int index = recordIndex / reccount;

        // レコードインデックス
        int q = recordIndex % reccount;

        // The timestamp goes into the header little-endian: byte m holds bits 8m..8m+7. A time of
        // 0x0102 gives the bytes 0x02 and 0x01, followed by six zeros.
        long time = System.currentTimeMillis();

        // The record is the 8-byte header plus one byte per char.
        byte[] data = new byte[cArray.length + 8];
        byte[] longData = new byte[8];
        for (int m = 0; m < longData.length; m++) {
            int shift = 8 * m;
            long mask = 0xFFL << shift;
            longData[m] = (byte)((time & mask) >>> shift);
        }

        // 更新時間部分
        for (int m = 0; m < longData.length; m++) {
            data[m] = longData[m];
        }

        // ゲーム情報部分

        for (int m = 0; m < cArray.length; m++) {
            // Only each char's low 8 bits are kept, and any higher bits are lost.
            data[m + 8] = (byte)cArray[m];
        }

        RecordStore workRecordStore = null;
        String workName;
        boolean result = true;

        try {
            workName = name + index;

            // The store is opened without being created, and setRecord only overwrites an existing
            // record. Both the store and record q must therefore already exist from
            // initRecordStores, or the call fails and returns false.
            workRecordStore = RecordStore.openRecordStore(workName, false);

            workRecordStore.setRecord(q, data, 0, data.length);

            workRecordStore.closeRecordStore();
            workRecordStore = null;
        } catch (Exception e) {
            result = false;
        } finally {
            // This closes the store only when an exception skipped the normal close above.
            if (workRecordStore != null) {
                try {
                    workRecordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

}
