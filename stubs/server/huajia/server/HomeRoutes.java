package huajia.server;

/** Endpoints of the app's home screens. */
class HomeRoutes {
    static void register(HuajiaServer s) {
    }
}
