/*
 * A callback invoked with a reply object when one arrives.
 */
package unnamed;

public interface ReplyListener {
    void onReply(Object reply);
}
