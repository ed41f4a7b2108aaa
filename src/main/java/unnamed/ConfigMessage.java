/*
 * Lite message type whose behaviour is chosen by dynamicMethod, keyed by the ordinal that
 * Ordinals.indexOf maps the request to. It hands out the shared default instance, fresh instances,
 * builders, schema info and a lazily built parser.
 */
package unnamed;

public final class ConfigMessage extends LiteMessage {

    private static final ConfigMessage DEFAULT_INSTANCE;

    private int bitField0;
    private boolean enabled;
    private int level;
    private int mode;
    private static volatile MessageParser PARSER;

    static {
        DEFAULT_INSTANCE = new ConfigMessage();
        LiteMessage.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }


    @Override
    public final Object dynamicMethod(int n, LiteMessage other) {
        // Index 1 and any index above 6 fall to default, where throw null raises a
        // NullPointerException.
        switch (Ordinals.indexOf(n)) {
            case 0:
                return (byte) 1;
            case 2:
                // Six schema entries, with the shared FieldVerifier at positions 2 and 5.
                Object[] objs = new Object[6];
                objs[0] = "";
                objs[1] = "";
                FieldVerifier verifier = FieldVerifier.INSTANCE;
                objs[2] = verifier;
                objs[3] = "";
                objs[4] = "";
                objs[5] = verifier;

                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objs);
            case 3:
                return new ConfigMessage();
            case 4:
                return new LiteMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                // Double-checked creation: the volatile read above skips the lock once PARSER is
                // set, and the second read under the class lock keeps two threads from each
                // building a parser.
                synchronized (ConfigMessage.class) {
                    MessageParser created = PARSER;
                    if (created == null) {
                        created = new DefaultMessageParser(DEFAULT_INSTANCE);
                        PARSER = created;
                    }
                    return created;
                }
            default:
                throw null;
        }
    }

}
