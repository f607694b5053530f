/*
 * Bridges channel replies and task launches, and one class serves both roles, chosen by kind. As a
 * ReplyListener, onReply turns a channel reply list into an error, a boolean or a unit result and
 * passes it to the continuation or callback held in target. As a TaskRunner, run either attaches
 * one connection listener to two channels, or registers a cancel listener and submits a task to an
 * executor. In both run branches a fresh AtomicBoolean is shared between the objects it creates.
 */
package unnamed;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.Unit;

public final class ChannelReplyHandler implements TaskRunner, ReplyListener {
    /**
     * Holds the channel name used in onReply's connection error, but in run it holds the
     * BackgroundWorker (kind 0) or the TaskBody (other kinds).
     */
    public final Object channelName;
    /**
     * Cast per branch: ReplyContinuation (onReply kind 2), ReplyCallback (other replies),
     * ChannelSet (run kind 0) or Executor (other runs).
     */
    public final Object target;
    // Selects which branch of run() and onReply() applies
    public final int kind;

    public ChannelReplyHandler(Object target, int kind, Object channelName) {
        this.kind = kind;
        this.target = target;
        this.channelName = channelName;
    }

    @Override // unnamed.ReplyListener
    public void onReply(Object reply) {
        switch (this.kind) {
            case 2: {
                ReplyContinuation replyContinuation = (ReplyContinuation) this.target;
                String name = (String) this.channelName;
                // A reply that is not a List means the channel itself failed, which is handled at
                // the end of this branch.
                if (reply instanceof List) {
                    List list = (List) reply;
                    // More than one element is read as an error triple of code, message and
                    // details; details at index 2 is cast to String and may be null.
                    if (list.size() > 1) {
                        Object first = list.get(0);
                        // getClass() throws NullPointerException on a null code, so a null code
                        // never reaches FlutterError; the same holds for the message below.
                        first.getClass();
                        String code = (String) first;
                        Object second = list.get(1);
                        second.getClass();
                        String message = (String) second;
                        String details = (String) list.get(2);
                        FlutterError flutterError = new FlutterError(code, message, details);
                        replyContinuation.reply(new Result.Failure(flutterError));
                        return;
                    }
                    // A list of zero or one element counts as success with no value, so only Unit
                    // is sent.
                    replyContinuation.reply(Unit.INSTANCE);
                    return;
                }
                // Details are left empty and the message embeds the channel name taken from
                // channelName.
                FlutterError flutterError = new FlutterError("channel-error", MessageFormatter.format("Unable to establish connection on channel: '", name, "'."), "");
                replyContinuation.reply(new Result.Failure(flutterError));
                return;
            }
            default: {
                ReplyCallback replyCallback = (ReplyCallback) this.target;
                String name = (String) this.channelName;
                if (reply instanceof List) {
                    List list = (List) reply;
                    // Same error-triple rule as the kind 2 branch.
                    if (list.size() > 1) {
                        Object first = list.get(0);
                        first.getClass();
                        String code = (String) first;
                        Object second = list.get(1);
                        second.getClass();
                        String message = (String) second;
                        String details = (String) list.get(2);
                        FlutterError flutterError = new FlutterError(code, message, details);
                        replyCallback.reply(new Result.Failure(flutterError));
                        return;
                    } else if (list.get(0) == null) {
                        FlutterError flutterError = new FlutterError("null-error", "Flutter api returned null value for non-null return value.", "");
                        replyCallback.reply(new Result.Failure(flutterError));
                        return;
                    } else {
                        // Otherwise the first element must be a Boolean; for a reply [true] the
                        // callback receives true itself, not wrapped in a Result.
                        Object first = list.get(0);
                        first.getClass();
                        Boolean bool = (Boolean) first;
                        replyCallback.reply(bool);
                        return;
                    }
                } else {
                    FlutterError flutterError = new FlutterError("channel-error", MessageFormatter.format("Unable to establish connection on channel: '", name, "'."), "");
                    replyCallback.reply(new Result.Failure(flutterError));
                    return;
                }
            }
        }
    }

    @Override // unnamed.TaskRunner
    public Object run(TaskContext taskContext) {
        switch (this.kind) {
            case 0: {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                ChannelSet channelSet = (ChannelSet) this.target;
                BackgroundWorker backgroundWorker = (BackgroundWorker) this.channelName;
                ConnectionListener connectionListener = new ConnectionListener(channelSet, backgroundWorker, atomicBoolean, taskContext, 0);
                // The same listener instance is passed to setHandler on both channels, with the
                // worker's o value as second argument, so both channels share one listener and one
                // flag.
                channelSet.channel.setHandler(connectionListener, backgroundWorker.o);
                backgroundWorker.m.channel.setHandler(connectionListener, backgroundWorker.o);
                // Returns null here, while the other branch returns Unit.
                return null;
            }
            default: {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                Executor executor = (Executor) this.target;
                TaskBody taskBody = (TaskBody) this.channelName;
                // The cancel listener and the ExecutionTask below both receive this same flag.
                CancelListener cancelListener = new CancelListener(atomicBoolean, 1);
                CancelRegistry cancelRegistry = taskContext.cancelRegistry;
                // Without a cancel registry in the context the task still runs, but no cancel
                // listener is registered.
                if (cancelRegistry != null) {
                    cancelRegistry.register(cancelListener, MainDispatcher.INSTANCE);
                }
                // Registration comes before execute, so the listener is in place before the task
                // is handed to the executor.
                executor.execute(new ExecutionTask(atomicBoolean, taskContext, taskBody, 1));
                return Unit.INSTANCE;
            }
        }
    }
}
