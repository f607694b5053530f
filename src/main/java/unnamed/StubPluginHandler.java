package unnamed;

import android.content.Context;

/**
 * Plugin handler that reports an empty result and has nothing to release.
 */
public final class StubPluginHandler implements PluginHandler {
    /**
     * Replies at once with the shared default list. No state is kept for release.
     */
    @Override public final void initialize(Context context, PluginContext pluginContext, ResultConsumer resultConsumer) {
        resultConsumer.accept(new SuccessResult(Defaults.defaultList));
    }

    @Override public final void release(ResultConsumer resultConsumer) {
    }
}
