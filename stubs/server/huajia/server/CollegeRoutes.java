package huajia.server;

/** Endpoints of the app's college screens. */
class CollegeRoutes {
    static void register(HuajiaServer s) {
    }
}
