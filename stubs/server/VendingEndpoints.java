package server;

/** The vending area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class VendingEndpoints {

    private final Endpoints e;

    VendingEndpoints(Endpoints e) {
        this.e = e;
    }
}
