/*
 * A one-method callback that receives a reply result as one object.
 */
package unnamed;

public interface ReplyCallback {
    void reply(Object result);
}
