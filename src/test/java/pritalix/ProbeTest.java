package pritalix;

import org.junit.Test;

public class ProbeTest {
    static void p(String s) {
        System.out.println("PROBE " + s + " mode=" + GameState.gameMode + " prev=" + GameState.prevGameMode + " step=" + GameState.storyStep
            + " line=" + GameState.scriptLine + " map=" + GameState.mapId + " player=" + GameState.playerX + "," + GameState.playerY
            + " cam=" + GameState.cameraX + "," + GameState.cameraY 
            + " l1=" + GameState.mapColumns + "x" + GameState.mapRows + " text=" + new String(GameState.lineText).trim());
    }

    static void hold(int key, GameDriver.Condition c) throws Exception {
        GameCanvas.instance.keyPressed(key);
        long end = System.currentTimeMillis() + 5000;
        while (!c.holds() && System.currentTimeMillis() < end) Thread.sleep(5);
        GameCanvas.instance.keyReleased(key);
        Thread.sleep(200);
    }

    @Test
    public void probe() throws Exception {
        GameDriver.toMainMenu();
        GameDriver.key(-4);
        GameDriver.key(-5);
        p("slots");
        GameDriver.key(-5);
        Thread.sleep(1000);
        p("after new");
        for (int i = 0; i < 8 && GameState.gameMode != 17; i++) { GameDriver.key(-5); Thread.sleep(300); p("fire " + i); }
        hold(-3, new GameDriver.Condition() { public boolean holds() { return GameState.playerX <= 111; } });
        p("left");
        hold(-1, new GameDriver.Condition() { public boolean holds() { return GameState.mapId == 1 || GameState.playerY < 20; } });
        Thread.sleep(1000);
        p("up");
        for (int k : new int[] {-7, -7, -7, -7}) { GameDriver.key(k); p("key " + k + " hud=" + GameState.hudMode); }
        hold(-3, new GameDriver.Condition() { public boolean holds() { return GameState.playerX <= 136; } });
        p("fieldleft");
        hold(-1, new GameDriver.Condition() { public boolean holds() { return GameState.mapId == 0 || GameState.playerY < 10; } });
        Thread.sleep(1000);
        p("back hp=" + GameState.hp + "/" + GameState.maxHp); for (int i = 0; i < 12; i++) p("unit " + i + " st=" + GameState.units[i].state + " pos=" + GameState.units[i].posX + "," + GameState.units[i].posY);
        Thread.sleep(500);
        p("end");
    }
}
