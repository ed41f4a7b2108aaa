package unnamed;

/**
 * A protobuf-lite message builder (a copy of the library's; only the members CoroutineTask uses):
 * changes go to instance, which build hands out.
 */
public abstract class MessageBuilder {
    public Object instance;
    private boolean built;

    protected MessageBuilder(Object instance) {
        this.instance = instance;
    }

    /** Copies instance before a change once it was built, so a built message never changes. */
    public final void copyOnWrite() {
        if (built) {
            instance = copy(instance);
            built = false;
        }
    }

    protected abstract Object copy(Object message);

    public final Object build() {
        built = true;
        return instance;
    }
}
