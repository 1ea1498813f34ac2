package server;

/** The messages area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class MessagesEndpoints {

    private final Endpoints e;

    MessagesEndpoints(Endpoints e) {
        this.e = e;
    }
}
