package unnamed;

/** An integrity client over the service its factory made (DelegateHolder). */
public class IntegrityClient {
    public final Object service;

    public IntegrityClient(Object service) {
        this.service = service;
    }
}
