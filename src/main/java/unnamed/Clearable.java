package unnamed;

/** Something that can be cleared (DelegateHolder). */
public interface Clearable {
    void clear();
}
