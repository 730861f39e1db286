package huajia.server;

/** Endpoints of the app's dynamic screens. */
class DynamicRoutes {
    static void register(HuajiaServer s) {
    }
}
