package pritalix;

final class R_mapLinks {
    int[] arrivalMarkers = new int[8];
    int downTarget;
    int leftTarget;
    int rightTarget;
    int upTarget;
}
