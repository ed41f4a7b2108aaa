/*
 * Shared consumer that casts its argument to JSONObject and does nothing else; any other argument
 * type throws ClassCastException.
 */
package unnamed;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class EmptyJsonConsumer extends Object implements Consumer {

    public static final EmptyJsonConsumer INSTANCE = new EmptyJsonConsumer();

    @Override
    public final void accept(Object o) {
        JSONObject jSONObject = (JSONObject) o;
    }
}
