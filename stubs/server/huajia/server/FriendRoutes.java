package huajia.server;

/** Endpoints of the app's friend screens. */
class FriendRoutes {
    static void register(HuajiaServer s) {
    }
}
