package pritalix;

final class R_gemTemplates {
    String name;
}
