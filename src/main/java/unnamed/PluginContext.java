package unnamed;

/**
 * What the host hands a plugin handler when it starts it.
 */
public interface PluginContext {
}
