package unnamed;

/** Gives the schema of a protobuf-lite message class. */
public interface ProtoMessageInfoFactory {
    boolean isSupported(Class messageType);

    ProtoMessageInfo messageInfoFor(Class messageType);
}
