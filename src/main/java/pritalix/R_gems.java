package pritalix;

final class R_gems {
    int[] attributes = new int[3];
    int defIndex;
    int templateId;
    int type;
    int typeId;
}
