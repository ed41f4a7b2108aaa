/*
 * Builder for Response; its copy step yields a new Response over a LinkedHashMap copy of the
 * entries.
 */
package unnamed;

/** Builds a Response (see MessageBuilder). */
public final class ResponseBuilder extends MessageBuilder {
    public ResponseBuilder(Response instance) {
        super(instance);
    }

    @Override
    protected Object copy(Object message) {
        return ((Response) message).toBuilder().instance;
    }
}
