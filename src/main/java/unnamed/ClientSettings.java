/*
 * Holds a Settings value and an int version, with bit 0 of bitField0_ marking whether settings was
 * set. LiteMessageBase reaches this type through dynamicMethod, asking by method type for a new
 * instance, a builder, schema info, the shared default instance or a lazily built parser.
 */
package unnamed;

public final class ClientSettings extends LiteMessageBase {
    private static final ClientSettings DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER = null;
    private int bitField0_;
    private Settings settings_;
    private int version_;

    static {
        ClientSettings clientSettings = new ClientSettings();
        DEFAULT_INSTANCE = clientSettings;
        // The shared default is registered with LiteMessageBase as soon as the class loads, before
        // any builder or parser can be made.
        LiteMessageBase.registerDefaultInstance(ClientSettings.class, clientSettings);
    }

    public static ClientSettingsBuilder newBuilder() {
        return (ClientSettingsBuilder) DEFAULT_INSTANCE.newBuilderInstance();
    }

    public static ClientSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getVersion() {
        return this.version_;
    }

    public final void setSettings(Settings settings) {
        this.settings_ = settings;
        // Only setSettings records presence; setVersion leaves the bit field untouched.
        this.bitField0_ |= 1;
    }

    public final void setVersion(int version) {
        this.version_ = version;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessageBase arg) {
        switch (CollectionJoinKt.getMethodType(method)) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ClientSettings();
            case 4:
                return new ClientSettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: once PARSER is set, the volatile read skips the lock,
                // and the second read inside the lock keeps two threads from each building a
                // parser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ClientSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }

    public final Settings getSettings() {
        Settings settings = this.settings_;
        // An unset (null) field reads as the Settings default instance.
        return settings == null ? Settings.getDefaultInstance() : settings;
    }
}
