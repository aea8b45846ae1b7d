package backend;

/**
 * The endpoints of the backend stand-in, computed from its data file and the request: one class per area of the app.
 */
final class Endpoints {
    private Endpoints() {
    }

    static void register(BackendStandIn backend) {
        HomeEndpoints.register(backend);
        NewsEndpoints.register(backend);
        DetailEndpoints.register(backend);
        ActivityLiveEndpoints.register(backend);
        ServiceEndpoints.register(backend);
        SearchEndpoints.register(backend);
        LoginEndpoints.register(backend);
        MyPageEndpoints.register(backend);
    }
}
