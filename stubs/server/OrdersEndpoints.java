package server;

/** The orders area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class OrdersEndpoints {

    private final Endpoints e;

    OrdersEndpoints(Endpoints e) {
        this.e = e;
    }
}
