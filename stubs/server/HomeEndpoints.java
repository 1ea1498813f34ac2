package server;

/** The home area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class HomeEndpoints {

    private final Endpoints e;

    HomeEndpoints(Endpoints e) {
        this.e = e;
    }
}
