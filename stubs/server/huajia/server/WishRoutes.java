package huajia.server;

/** Endpoints of the app's wish screens. */
class WishRoutes {
    static void register(HuajiaServer s) {
    }
}
