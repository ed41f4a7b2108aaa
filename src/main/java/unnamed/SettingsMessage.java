/*
 * Protocol-buffer message with two fields, an int mode (field 1) and a byte payload (field 2),
 * each tracked by a bit in bitField0. The stream constructor reads tags until end of input and
 * keeps unrecognised fields as raw bytes in unknownFields. getSerializedSize and writeTo emit only
 * the fields whose bits are set, followed by those unknown bytes. Validity and size are computed
 * once and cached in the memoized fields, where -1 means not yet known.
 */
package unnamed;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class SettingsMessage extends ProtoLiteMessage {

    public int bitField0;
    public static final ProtoParser PARSER = new ProtoParser(9);
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;
    public final ProtoBytes unknownFields;
    public int mode;
    public ByteChunk payload;
    public static final SettingsMessage DEFAULT_INSTANCE;

    static {
        // The default instance sets mode 0 and an empty payload but no presence bits, so
        // isInitialized on it returns false.
        DEFAULT_INSTANCE = new SettingsMessage();
        DEFAULT_INSTANCE.mode = 0;
        DEFAULT_INSTANCE.payload = ProtoBytes.EMPTY;
    }

    public SettingsMessage(ProtoMessageBuilder builder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    public SettingsMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ProtoBytes.EMPTY;
    }

    public SettingsMessage(ProtoInput input) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.mode = 0;
        this.payload = ProtoBytes.EMPTY;
        // While parsing, unknown fields are copied through input2 into this buffer, which becomes
        // unknownFields in the finally block.
        ByteOutput unknownFields = new ByteOutput(0);
        ProtoOutput input2 = ProtoOutput.newInstance(unknownFields, 1);
        boolean done = false;
        try {
            while (!done) {
                try {
                    int tag = input.readTag();
                    // A tag of 0 marks end of input. A tag that skipField does not accept also
                    // stops the loop, and fields read so far are kept.
                    if (tag != 0) {
                        // field 1, varint
                        if (tag == 8) {
                            this.bitField0 |= 0x1;
                            this.mode = input.readInt();
                            continue;
                        }
                        // field 2, length-delimited
                        if (tag == 18) {
                            this.bitField0 |= 0x2;
                            this.payload = input.readBytes();
                            continue;
                        }
                        if (input.skipField(tag, input2)) {
                            continue;
                        }
                    }
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // Attaching this lets a caller recover the partly parsed message; plain
                    // IOExceptions are wrapped the same way below.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    InvalidProtocolBufferException e2 = new InvalidProtocolBufferException(e.getMessage());
                    e2.unfinishedMessage = this;
                    throw e2;
                }
            }
        } finally {
            // Runs even when parsing throws, so the final unknownFields field is assigned on every
            // path; a flush failure is ignored.
            try {
                input2.flush();
            } catch (IOException e3) {

            } finally {
                this.unknownFields = unknownFields.toBytes();

            }
        }
    }

    @Override
    public final boolean isInitialized() {
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        }

        if (memoizedIsInitialized == 0) {
            return false;
        }
        // Both fields are required: a message missing either bit caches 0 and reports false, for
        // example one parsed from only a tag-8 field.
        if ((this.bitField0 & 0x1) != 0x1) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if ((this.bitField0 & 0x2) != 0x2) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final ProtoBuilder newBuilderForType() {
        ProtoMessageBuilder builderHelper = new ProtoMessageBuilder(1);
        builderHelper.payload = ProtoBytes.EMPTY;
        return builderHelper;
    }

    @Override
    public final ProtoBuilder toBuilder() {
        // Starts from an empty payload and then merges this message into the builder.
        ProtoMessageBuilder builder = new ProtoMessageBuilder(1);
        builder.payload = ProtoBytes.EMPTY;
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final int getSerializedSize() {
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        if ((this.bitField0 & 0x1) == 0x1) {
            memoizedSize = ProtoOutput.computeIntSize(1, this.mode);
        } else {
            memoizedSize = 0;
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            ByteChunk payload = this.payload;
            // Adds the payload length plus its tag and length-prefix sizes; under protobuf varint
            // encoding a 3-byte payload adds 3 + 1 + 1 = 5 bytes.
            memoizedSize += payload.size() + ProtoOutput.computeTagSize(2) + ProtoOutput.computeVarintSize(payload.size());
        }
        memoizedSize += this.unknownFields.size();
        this.memoizedSerializedSize = memoizedSize;
        return memoizedSize;
    }

    @Override
    public final void writeTo(ProtoOutput output) throws IOException {
        // Called for its side effect of filling memoizedSerializedSize before any bytes are
        // written.
        getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            output.writeInt(1, this.mode);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            ByteChunk payload = this.payload;
            output.writeTag(2, 2);
            output.writeVarint(payload.size());
            output.writeBytes(payload);
        }
        output.writeBytes(this.unknownFields);
    }


}
