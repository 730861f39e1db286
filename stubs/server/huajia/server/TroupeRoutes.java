package huajia.server;

/** Endpoints of the app's troupe screens. */
class TroupeRoutes {
    static void register(HuajiaServer s) {
    }
}
