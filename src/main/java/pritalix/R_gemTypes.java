package pritalix;

final class R_gemTypes {
    int colorCode;
    int iconCode;
}
