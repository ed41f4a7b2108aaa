package unnamed;

/** The schema of a protobuf-lite message, as its generated code builds it. */
public interface ProtoMessageInfo {
}
