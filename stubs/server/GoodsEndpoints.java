package server;

/** The goods area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class GoodsEndpoints {

    private final Endpoints e;

    GoodsEndpoints(Endpoints e) {
        this.e = e;
    }
}
