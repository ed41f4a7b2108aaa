package unnamed;

/** A value a flag hands on. */
public interface ResultValue {
}
