/*
 * Carries an error code and details alongside the message of an unchecked exception.
 */
package unnamed;

/**
 * An error reply from the other side of a channel: a code, a message and details.
 */
public final class FlutterError extends RuntimeException {
    public final String code;
    /**
     * Any extra data sent with the error; may be null.
     */
    public final Object details;

    public FlutterError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
