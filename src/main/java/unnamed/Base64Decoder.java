/*
 * Decodes base-64 text into bytes with a per-character state machine, which a fast path precedes
 * by converting whole four-character groups while no table lookup comes back negative. Each input
 * byte is looked up in Base64Tables.DECODE_TABLE: non-negative entries are 6-bit digits, -2 marks
 * padding, entries of -1 are skipped, and any other negative entry fails. Output goes into an
 * array sized for the longest possible result and is trimmed once input runs out. Every rejected
 * input ends in Check.fail.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * Base64 utility class.
 */
public abstract class Base64Decoder {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] decodeBase64(String src) {
        byte[] srcBytes = src.getBytes(UTF8);
        int length = srcBytes.length;
        // Four characters carry at most three bytes, so this is an upper bound: 8 characters give
        // room for 6 bytes. Skipped characters and padding only lower the real count, which is
        // trimmed at the end.
        int maxLength = length * 3 / 4;
        byte[] dst = new byte[maxLength];
        // Lookups mask each byte with 0xff, so bytes at or above 0x80 index 128..255 instead of
        // going negative.
        int[] table = Base64Tables.DECODE_TABLE;
        int index = 0;
        // state counts the characters of the current group; 4 and 5 follow padding
        int state = 0;
        // Collects 6 bits per digit; after four digits it holds 24 bits, written high byte first.
        int value = 0;
        int dstIndex = 0;
        while (true) {
            // A `break input` leaves this block for the end-of-input handling below, while a plain
            // `break` leaves the while loop and lands on Check.fail.
            input: {
                if (index < length) {
                    if (state == 0) {
                        // fast path for whole four-character groups
                        while (true) {
                            int next = index + 4;
                            if (next > length) {
                                break;
                            }
                            // The value is d0<<18 | d1<<12 | d2<<6 | d3. A negative entry keeps
                            // the sign bit after shifting and OR, so any skip, padding or invalid
                            // character makes value negative and hands that group to the slow
                            // path.
                            value = table[srcBytes[index] & 0xff] << 18 | table[srcBytes[index + 1] & 0xff] << 12
                                    | table[srcBytes[index + 2] & 0xff] << 6 | table[srcBytes[index + 3] & 0xff];
                            if (value < 0) {
                                break;
                            }
                            dst[dstIndex + 2] = (byte) value;
                            dst[dstIndex + 1] = (byte) (value >> 8);
                            dst[dstIndex] = (byte) (value >> 16);
                            dstIndex += 3;
                            index = next;
                        }
                        // Only full groups remained, so there are no leftover bits and the end
                        // handling sees state 0.
                        if (index >= length) {
                            state = 0;
                            break input;
                        }
                        state = 0;
                    }
                    // Slow path: states 0 to 3 count the digits seen in the current group, and
                    // value holds their bits.
                    int next = index + 1;
                    int digit = table[srcBytes[index] & 0xff];
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                if (state != 3) {
                                    if (state != 4) {
                                        // After complete padding only skipped entries may follow;
                                        // a digit or anything else fails.
                                        if (state == 5 && digit != -1) {
                                            break;
                                        }
                                    } else if (digit == -2) {
                                        state++;
                                    } else if (digit != -1) {
                                        break;
                                    }
                                } else if (digit >= 0) {
                                    // The fourth digit completes 24 bits, so three bytes are
                                    // written and the group restarts.
                                    value = digit | value << 6;
                                    dst[dstIndex + 2] = (byte) value;
                                    dst[dstIndex + 1] = (byte) (value >> 8);
                                    dst[dstIndex] = (byte) (value >> 16);
                                    dstIndex += 3;
                                    state = 0;
                                } else if (digit == -2) {
                                    // Three digits give 18 bits, which are two bytes plus 2 spare
                                    // low bits, hence the shifts by 2 and 10.
                                    dst[dstIndex + 1] = (byte) (value >> 2);
                                    dst[dstIndex] = (byte) (value >> 10);
                                    dstIndex += 2;
                                    state = 5;
                                } else if (digit != -1) {
                                    break;
                                }
                            } else if (digit < 0) {
                                if (digit == -2) {
                                    // Two digits give 12 bits, which are one byte plus 4 spare low
                                    // bits, hence the shift by 4.
                                    dst[dstIndex] = (byte) (value >> 4);
                                    state = 4;
                                    dstIndex++;
                                } else if (digit != -1) {
                                    break;
                                }
                            } else {
                                state++;
                                digit |= value << 6;
                                value = digit;
                            }
                        } else if (digit < 0) {
                            if (digit != -1) {
                                break;
                            }
                        } else {
                            state++;
                            digit |= value << 6;
                            value = digit;
                        }
                    } else if (digit < 0) {
                        if (digit != -1) {
                            break;
                        }
                    } else {
                        state++;
                        value = digit;
                    }
                    index = next;
                    continue;
                }
            }
            // At end of input, a lone digit (state 1) or a single '=' after two digits (state 4)
            // fails. States 2 and 3 flush the unpadded tail as if padding followed, and states 0
            // and 5 need nothing more.
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        if (state == 4) {
                            break;
                        }
                    } else {
                        int next = dstIndex + 1;
                        dst[dstIndex] = (byte) (value >> 10);
                        dstIndex += 2;
                        dst[next] = (byte) (value >> 2);
                    }
                } else {
                    dst[dstIndex] = (byte) (value >> 4);
                    dstIndex++;
                }
                // A full buffer is returned as is; otherwise it is copied down. For example,
                // "QQ==" has room for 3 bytes but yields 1, so a 1-byte copy is returned.
                if (dstIndex == maxLength) {
                    return dst;
                }
                byte[] dstToReturn = new byte[dstIndex];
                System.arraycopy(dst, 0, dstToReturn, 0, dstIndex);
                return dstToReturn;
            }
            break;
        }
        // Reached from every plain `break`: an invalid character, misplaced padding, or a tail
        // that cannot form a byte.
        Check.fail("bad base-64");
        return null;
    }
}
