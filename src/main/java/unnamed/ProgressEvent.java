/*
 * A lite protocol-buffer message with three int fields checked against enum verifiers.
 * dynamicMethod supplies the runtime with the schema, new instances, builders, the default
 * instance and a lazily created parser. The getters turn stored numbers into values starting at 1.
 */
package unnamed;

public final class ProgressEvent extends GeneratedLiteMessage {
    private static final ProgressEvent DEFAULT_INSTANCE = new ProgressEvent();
    private static volatile LiteMessageParser PARSER;
    private int bitField0;
    private int category_;
    private int severity_;
    private int status_;

    @Override
    public final Object dynamicMethod(int method) {
        // The runtime passes a method number. Method 1 returns 1, meaning initialized, and 3 to 7
        // return the other objects; any other number, including 2, reaches throw null and raises
        // NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.CATEGORY, "", EnumVerifiers.SEVERITY, "", EnumVerifiers.STATUS});
            case 3:
                return new ProgressEvent();
            case 4:
                return new ProgressEventBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked creation: the volatile read skips the lock once a parser exists,
                // and the second read under the lock keeps two threads from each installing one.
                LiteMessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProgressEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final int getCategory() {
        int category = CategoryValues.fromNumber(this.category_);
        // A lookup result of 0 becomes 1.
        return category == 0 ? 1 : category;
    }

    public final int getSeverity() {
        int severity = this.severity_;
        int i = 0;
        if (severity != 0) {
            if (severity == 1) {
                i = 2;
            } else if (severity == 2) {
                i = 3;
            }
        } else {
            i = 1;
        }
        // Stored 0, 1 and 2 become 1, 2 and 3. Any other stored number, such as 7, leaves i at 0
        // and also yields 1.
        return i == 0 ? 1 : i;
    }

    public final int getStatus() {
        int status = this.status_;
        int i = 0;
        if (status != 0) {
            if (status == 1) {
                i = 2;
            } else if (status == 2) {
                i = 3;
            }
        } else {
            i = 1;
        }
        // Uses the same mapping as getSeverity, applied to status_.
        return i == 0 ? 1 : i;
    }

    static {
        // Registers the default instance so the runtime can look it up by class.
        GeneratedLiteMessage.registerDefaultInstance(ProgressEvent.class, DEFAULT_INSTANCE);
    }
}
