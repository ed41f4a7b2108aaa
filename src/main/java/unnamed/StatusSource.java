package unnamed;

/** A status that can be refreshed, checked and labelled; DelegateHolder wraps one so failures read as defaults. */
public interface StatusSource {
    void refresh();

    boolean isAvailable();

    String getLabel();
}
