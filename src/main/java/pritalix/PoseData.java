/*
 * Six layers, numbered 0 to 5, each held as a frame plus an x and a y; only layer 4 adds a mirror
 * field.
 */
package pritalix;

/**
 * One element of GameState.poses.
 */
public final class PoseData {
    int layer0Frame;
    int layer0X;
    int layer0Y;
    int layer1Frame;
    int layer1X;
    int layer1Y;
    int layer2Frame;
    int layer2X;
    int layer2Y;
    int layer3Frame;
    int layer3X;
    int layer3Y;
    int layer4Frame;
    int layer4Mirror;
    int layer4X;
    int layer4Y;
    int layer5Frame;
    int layer5X;
    int layer5Y;
}
