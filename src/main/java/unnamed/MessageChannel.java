/*
 * Holds the current handler and its executor under the object's lock. deliver reads both together,
 * then runs the handler's onMessage on that executor outside the lock. A message that arrives with
 * no handler attached is dropped.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * One side of a channel to the engine. The engine delivers each message from the other side to
 * the handler, on the handler's executor.
 */
public final class MessageChannel {
    private ConnectionListener handler;
    private Executor executor;

    // A null handler detaches the current one.
    public synchronized void setHandler(ConnectionListener handler, Executor executor) {
        this.handler = handler;
        this.executor = executor;
    }

    public void deliver(Object message) {
        ConnectionListener current;
        Executor currentExecutor;
        // Reading both fields in one block keeps a handler from being paired with another
        // handler's executor.
        synchronized (this) {
            current = this.handler;
            currentExecutor = this.executor;
        }
        if (current != null) {
            currentExecutor.execute(() -> current.onMessage(message));
        }
    }
}
