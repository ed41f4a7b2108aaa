package unnamed;

/** One ad-quality sample as the Ads SDK stores it (a copy of a protobuf-lite message; only the members CoroutineTask uses). */
public final class QualityData {
    private final String key;

    public QualityData(String key) {
        this.key = key;
    }

    /** The session the sample belongs to. */
    public String getKey() {
        return key;
    }
}
