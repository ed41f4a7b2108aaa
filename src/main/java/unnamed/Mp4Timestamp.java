/*
 * Immutable value carrying creation time, modification time and timescale as longs. Equality,
 * hashing and the text form are all derived field by field, and populateMetadata adds nothing to
 * the builder.
 */
package unnamed;

/** Metadata holding the creation and modification timestamps and the timescale. */
public final class Mp4Timestamp implements MetadataEntry {
    public final long creationTime;
    public final long modificationTime;
    public final long timescale;

    /**
     * Creates an instance.
     *
     * @param creationTimestampSeconds The creation timestamp.
     * @param modificationTimestampSeconds The modification timestamp.
     * @param timescale The timescale for the timestamps.
     */
    public Mp4Timestamp(long creationTimestampSeconds, long modificationTimestampSeconds, long timescale) {
        this.creationTime = creationTimestampSeconds;
        this.modificationTime = modificationTimestampSeconds;
        this.timescale = timescale;
    }

    @Override
    public void populateMetadata(MediaMetadataBuilder builder) {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; because the class is final,
        // equality is symmetric.
        if (!(o instanceof Mp4Timestamp)) {
            return false;
        }

        Mp4Timestamp that = (Mp4Timestamp) o;
        return (this.creationTime == that.creationTime)
            && (this.modificationTime == that.modificationTime)
            && (this.timescale == that.timescale);
    }


    @Override
    public int hashCode() {
        int result = 17;
        // Folds each long's high and low 32 bits together, the way Long.hashCode does, before
        // mixing it in with the multiplier 31.
        result = 31 * result + ((int) (creationTime ^ (creationTime >>> 32)));
        result = 31 * result + ((int) (modificationTime ^ (modificationTime >>> 32)));
        // The operands are in the other order than above, but XOR is commutative, so the result is
        // the same.
        result = 31 * result + ((int) (timescale >>> 32 ^ timescale));
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Mp4Timestamp: creation time=");
        sb.append(creationTime);
        sb.append(", modification time=");
        sb.append(modificationTime);
        sb.append(", timescale=");
        sb.append(timescale);
        return sb.toString();
    }
}
