/*
 * Holds one Image together with numeric and boolean fields, and has no methods. Code in the same
 * package reads and writes the fields directly.
 */
package pritalix;

import javax.microedition.lcdui.Image;

public final class SpriteFrame {
    Image image;

    short frameB;
    short frameC;
    short frameD;
    int frameE;
    int frameF;
    int frameG;
    int frameH;
    short frameI;
    short frameJ;
    short frameK;
    short frameL;
    short frameM;
    short frameN;
    short frameO;
    short frameP;
    short frameQ;
    short frameR;
    short frameS;
    short frameT;
    short frameU;
    int frameV;
    int frameW;
    int frameX;
    short frameY;
    short frameZ;
    short frameAa;
    short frameBb;
    short frameCc;
    boolean flag;
    short frameEe;
    short frameFf;
}
