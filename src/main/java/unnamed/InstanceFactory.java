package unnamed;

/** Makes a new instance on each call (DelegateHolder's integrity client factory). */
public interface InstanceFactory {
    Object create();
}
