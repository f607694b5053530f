/*
 * Waits for the first start message on either of two channels, its own set's and the worker's. The
 * first message detaches the handler from both channels and completes the shared task context with
 * that message. A shared flag makes sure only one message wins.
 */
package unnamed;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens on the worker's two channels for the message that starts it. Kind 0 is its only use.
 */
public final class ConnectionListener {
    public final ChannelSet channelSet;
    public final BackgroundWorker worker;
    public final AtomicBoolean received;
    public final TaskContext taskContext;

    public ConnectionListener(ChannelSet channelSet, BackgroundWorker worker, AtomicBoolean received, TaskContext taskContext, int kind) {
        this.channelSet = channelSet;
        this.worker = worker;
        this.received = received;
        this.taskContext = taskContext;
    }

    /**
     * Only the first message on either channel counts: it detaches this listener from both and
     * completes the task with the message.
     */
    public void onMessage(Object message) {
        // The atomic swap picks exactly one winner even when both channels deliver at the same
        // time; later messages are dropped.
        if (!this.received.compareAndSet(false, true)) {
            return;
        }
        // Both handlers are cleared, so neither channel calls back here again.
        this.channelSet.channel.setHandler(null, null);
        this.worker.m.channel.setHandler(null, null);
        // Completes the waiting task with the message itself.
        this.taskContext.set(message);
    }
}
