package unnamed;

/** What DelegateHolder's keyset constructor reads: the context, keyset and preferences names, and the manager. */
public class KeysetManagerConfig {
    public Object context;
    public Object keysetName;
    public Object prefFileName;
    public Object manager;
}
