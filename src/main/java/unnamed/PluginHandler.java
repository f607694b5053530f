/*
 * A plugin handler's lifecycle: initialize with contexts and a result consumer, then release.
 */
package unnamed;

import android.content.Context;

public interface PluginHandler {
    void initialize(Context context, PluginContext pluginContext, ResultConsumer resultConsumer);

    void release(ResultConsumer resultConsumer);
}
