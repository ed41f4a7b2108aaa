package unnamed;

/** A value read back from its start (DelegateHolder: a byte buffer rewound to position 0). */
public interface ResettableValue {
    Object getResetValue();
}
