package unnamed;

import java.io.IOException;

/** Writes a protobuf message through a writer (DelegateHolder's group encoding). */
public interface MessageSchema {
    void writeTo(Object message, Object writer) throws IOException;
}
