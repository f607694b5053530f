/*
 * The reply target type the tests pass to ChannelReplyHandler for kind 2.
 */
package unnamed;

public interface ReplyContinuation {
    void reply(Object result);
}
