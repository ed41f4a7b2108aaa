/*
 * A lite protocol-buffer message with an optional int and a repeated long list. setValue and
 * addAllValues change this instance in place. addAllValues first replaces a list that is not
 * mutable with a private copy before appending. dynamicMethod serves the schema, instances,
 * builders and a lazily created parser to the runtime.
 */
package unnamed;

import java.util.List;

public final class ValueMessage extends GeneratedLiteMessage {
    private static final ValueMessage DEFAULT_INSTANCE = new ValueMessage();
    private static volatile LiteMessageParser PARSER;
    private int bitField0;
    private int value_;
    /**
     * Starts as the shared empty list, which addAllValues copies rather than appends to.
     */
    private LongList values_ = PackedLongList.EMPTY;

    public static ValueMessageBuilder newBuilder() {
        return (ValueMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setValue(int value) {
        // Bit 1 records presence, so hasValue is true after setValue(0) even though 0 is the
        // default.
        this.bitField0 |= 1;
        this.value_ = value;
    }

    public final void addAllValues(List values) {
        LongList current = this.values_;
        // copy into a mutable list before appending
        if (!((BaseLiteList) current).isMutable) {
            PackedLongList list = (PackedLongList) current;
            int size = list.count;
            // The copy's capacity is double the current count; for example, 3 stored longs give
            // capacity 6, and an empty list gives capacity 0.
            this.values_ = list.copyWithCapacity(size + size);
        }
        ListUtils.addAll(values, this.values_);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Uses the same dispatch as ProgressEvent: method 1 returns 1, and 2 or any unlisted
        // number throws NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ValueMessage();
            case 4:
                return new ValueMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                LiteMessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ValueMessage.class) {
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

    public final boolean hasValue() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getValue() {
        return this.value_;
    }

    public final List getValues() {
        return this.values_;
    }

    public final int getValuesCount() {
        // These casts assume values_ is a PackedLongList, which holds for every value assigned in
        // this class.
        return ((PackedLongList) this.values_).size();
    }

    public final long getValues(int index) {
        return ((PackedLongList) this.values_).getLong(index);
    }

    static {
        GeneratedLiteMessage.registerDefaultInstance(ValueMessage.class, DEFAULT_INSTANCE);
    }
}
