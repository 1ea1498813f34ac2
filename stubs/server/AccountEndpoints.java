package server;

/** The account area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class AccountEndpoints {

    private final Endpoints e;

    AccountEndpoints(Endpoints e) {
        this.e = e;
    }
}
