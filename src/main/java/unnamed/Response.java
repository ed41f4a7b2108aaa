package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad-quality samples the Ads SDK keeps in its DataStore file, by session key (a copy of a
 * protobuf-lite message; only the members CoroutineTask uses).
 */
public final class Response {
    private final Map<String, QualityData> entries;

    public Response(Map<String, QualityData> entries) {
        this.entries = entries;
    }

    public Map<String, QualityData> getEntriesMap() {
        return entries;
    }

    public Map<String, QualityData> getMutableEntriesMap() {
        return entries;
    }

    public ResponseBuilder toBuilder() {
        return new ResponseBuilder(new Response(new LinkedHashMap<>(entries)));
    }
}
