/*
 * Callback that takes an event object together with a map of parameters.
 */
package unnamed;

import java.util.Map;

public interface ParamEventListener {
    void onEvent(Object event, Map params);
}
