package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class RandomIdGenerator {
    public static final byte VERSION_BITS = Byte.parseByte("01110000", 2);
    public static final byte VERSION_MASK = Byte.parseByte("00001111", 2);

    /**
     * Returns a 22 character long id based on a randomly generated {@link UUID}. The high nibble
     * of the first byte is set to a fixed version (7).
     */
    public static String generateId() {

        UUID uuid = UUID.randomUUID();
        // Buffer length 17: Base64 with flag 11 (NO_PADDING, NO_WRAP, URL_SAFE) turns 17 bytes
        // into 23 characters. The first 22 of those carry 132 bits: all 128 UUID bits plus 4 more
        // from the last byte.
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[17]);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());

        byte[] bytes = byteBuffer.array();

        // The original first byte is saved into the extra byte before it is overwritten, so its
        // high nibble still reaches the id.
        bytes[16] = bytes[0];

        // Overwrite the high nibble of the first byte with the version bits

        bytes[0] = (byte) (bytes[16] & VERSION_MASK | VERSION_BITS);

        // Keeping 22 characters drops the last character, which would hold only leftover bits.
        return new String(Base64.encode(bytes, 11), Charset.defaultCharset()).substring(0, 22);
    }
}
