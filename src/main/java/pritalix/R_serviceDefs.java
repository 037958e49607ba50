package pritalix;

final class R_serviceDefs {
    int type;
}
