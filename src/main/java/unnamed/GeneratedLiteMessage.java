package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the protobuf-lite message copies: each class registers its default instance, and the
 * generated dynamic method answers the schema and builder requests.
 */
public abstract class GeneratedLiteMessage {
    private static final Map<Class<?>, GeneratedLiteMessage> defaultInstances = new ConcurrentHashMap<>();

    public static void registerDefaultInstance(Class<?> type, GeneratedLiteMessage instance) {
        defaultInstances.put(type, instance);
    }

    /** Loads the class first when its default instance is not registered yet. */
    public static GeneratedLiteMessage defaultInstanceFor(Class<? extends GeneratedLiteMessage> type) throws ClassNotFoundException {
        GeneratedLiteMessage instance = defaultInstances.get(type);
        if (instance == null) {
            Class.forName(type.getName(), true, type.getClassLoader());
            instance = defaultInstances.get(type);
        }
        if (instance == null) {
            throw new IllegalStateException("Unable to get default instance for: " + type.getName());
        }
        return instance;
    }

    public abstract Object dynamicMethod(int method);
}
