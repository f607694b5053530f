/*
 * A callback that receives one result object through success.
 */
package unnamed;

public interface MethodResultCallback {
    void success(Object result);
}
