package pritalix;

final class R_itemTypes {
    int category;
    int code;
    int equipClass;
    int icon;
    int iconCode;
    String name;
    int price;
}
