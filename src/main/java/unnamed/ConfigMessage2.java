/*
 * Holds a message with a version number, an optional Settings submessage and two byte-string
 * fields. It follows the generated lite-message pattern: one shared default instance plus a
 * dynamicMethod dispatcher. The static block creates and registers that instance first, and
 * parseFrom, newBuilder and parser all start from it.
 */
package unnamed;

public final class ConfigMessage2 extends MessageBase {
    private int bitField0;
    private Settings settings;
    private ByteString payload = ByteString.EMPTY;
    private ByteString extra = ByteString.EMPTY;
    private static final ConfigMessage2 DEFAULT_INSTANCE;
    /**
     * Volatile so the double-checked read in dynamicMethod sees a fully built parser.
     */
    private static volatile Parser PARSER;

    static {
        ConfigMessage2 msg = new ConfigMessage2();
        DEFAULT_INSTANCE = msg;
        registerDefaultInstance(ConfigMessage2.class, msg);
    }

    public final int getVersion() {
        return this.version;
    }

    private int version;

    public final Settings getSettings() {
        Settings settings = this.settings;
        // An unset settings field reads as the Settings default instance, so callers never get
        // null here.
        if (settings == null) {
            settings = Settings.getDefaultInstance();
        }
        return settings;
    }

    public final ByteString getPayload() {
        return this.payload;
    }


    public final ByteString getExtra() {
        return this.extra;
    }

    public static ConfigMessage2 parseFrom(ByteString data, ExtensionRegistry registry) {
        return (ConfigMessage2) parsePartialFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.newBuilderInternal();
    }

    public ConfigMessage2() {
    }

    public static ConfigMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final void setSettings(Settings settings) {
        this.settings = settings;
        // Bit 0 records that settings was set explicitly, since getSettings cannot tell an unset
        // field from a default one.
        this.bitField0 |= 1;
    }

    public final void setPayload(ByteString value) {
        // getClass() dereferences value, so null throws NullPointerException before anything is
        // stored.
        value.getClass();
        this.payload = value;
    }

    public final void setExtra(ByteSlice value) {
        value.getClass();
        this.extra = value;
    }

    @Override
    public final Object dynamicMethod(int method, MessageBase arg) {
        switch (Ordinals.dispatchCase(method)) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
            default:
                // throw null raises a NullPointerException, so request 1 and any unknown request
                // fail at once.
                throw null;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", ""};
                ConfigMessage2 defaultInstance = DEFAULT_INSTANCE;
                return new RawInfo(defaultInstance, "", objects);
            case 3:
                return new ConfigMessage2();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Parser is created lazily with double-checked locking.
                Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                } else {
                    synchronized (ConfigMessage2.class) {
                        // Read again under the lock, so a thread that waited while another built
                        // the parser returns that one instead of building a second.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ExplicitParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                        return parser;
                    }
                }
        }
    }
}
