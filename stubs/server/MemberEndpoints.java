package server;

/** The member area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class MemberEndpoints {

    private final Endpoints e;

    MemberEndpoints(Endpoints e) {
        this.e = e;
    }
}
