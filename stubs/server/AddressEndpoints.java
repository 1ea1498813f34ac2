package server;

/** The address area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class AddressEndpoints {

    private final Endpoints e;

    AddressEndpoints(Endpoints e) {
        this.e = e;
    }
}
