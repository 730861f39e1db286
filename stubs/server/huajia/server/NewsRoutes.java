package huajia.server;

/** Endpoints of the app's news screens. */
class NewsRoutes {
    static void register(HuajiaServer s) {
    }
}
