package server;

/** The web area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class WebEndpoints {

    private final Endpoints e;

    WebEndpoints(Endpoints e) {
        this.e = e;
    }
}
