package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/** Reads one value of an animation's JSON, scaled. */
public interface JsonValueParser {
    Object parsePoint(JsonReader parser, float scale) throws IOException;
}
