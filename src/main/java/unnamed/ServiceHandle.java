package unnamed;

/** A handle on the component its provider gave (DelegateHolder). */
public class ServiceHandle {
    public final Object component;

    public ServiceHandle(Object component) {
        this.component = component;
    }
}
