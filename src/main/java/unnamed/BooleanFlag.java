package unnamed;

/** A flag that is on or off, and the value it hands on. */
public interface BooleanFlag {
    Boolean isEnabled();

    Object apply(Object value);
}
