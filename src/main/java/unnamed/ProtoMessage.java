/*
 * Message type with a single default instance registered in the static block. dynamicMethod
 * answers numbered requests with that instance, a new instance, a builder, a schema or a byte
 * flag.
 */
package unnamed;

public final class ProtoMessage extends LiteMessage {
    private static final ProtoMessage DEFAULT_INSTANCE;

    private int bitField;
    private int version;
    private ConfigMessage config;
    private SettingsMessage settings;

    static {
        ProtoMessage defaultInstance = new ProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Request numbers are shifted down by one. For example, i = 4 gives 3 and returns a fresh
        // ProtoMessage, and i = 1 gives 0 and returns byte 1.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 != 5) {
                        throw null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new LiteMessageBuilder(DEFAULT_INSTANCE);
            }
            return new ProtoMessage();
        }
        return new MessageSchema(DEFAULT_INSTANCE,
                "", new Object[] {
                "",
                "",
                "",
                EnumVerifiers.TYPE_VERIFIER,
                ""
        });
    }
}
