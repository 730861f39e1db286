package huajia.server;

/** Endpoints of the app's live screens. */
class LiveRoutes {
    static void register(HuajiaServer s) {
    }
}
