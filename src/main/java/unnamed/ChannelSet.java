/*
 * Holds the one MessageChannel that ConnectionListener listens on beside the worker's own channel.
 */
package unnamed;

public final class ChannelSet {
    public final MessageChannel channel = new MessageChannel();
}
