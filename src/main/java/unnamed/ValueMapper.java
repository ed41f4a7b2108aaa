package unnamed;

/** Maps one value to another; DelegateHolder wraps a mapper so its result comes as an Optional. */
public interface ValueMapper {
    Object map(Object value);
}
