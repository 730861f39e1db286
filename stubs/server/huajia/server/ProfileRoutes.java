package huajia.server;

/** Endpoints of the app's profile screens. */
class ProfileRoutes {
    static void register(HuajiaServer s) {
    }
}
