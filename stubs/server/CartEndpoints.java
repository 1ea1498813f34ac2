package server;

/** The cart area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class CartEndpoints {

    private final Endpoints e;

    CartEndpoints(Endpoints e) {
        this.e = e;
    }
}
