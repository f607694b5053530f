/*
 * Tests ChannelReplyHandler in the roles picked by its int argument and target: decoding replies
 * for kinds 1 and 2, starting a worker from the first message of either of two channels, and
 * running a TaskBody on an executor with cancellation. Replies arrive as lists: [value] for
 * success, [code, message, details] for an error, and null when the channel can't be reached.
 * Errors come back wrapped as Kotlin failures holding a FlutterError.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelReplyHandlerTest {
    private static Object reply(int kind, Object message) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Kind 2 replies through a ReplyContinuation and other kinds through a ReplyCallback; both
        // just store whatever the handler passes.
        Object target = kind == 2 ? (ReplyContinuation) result::set : (ReplyCallback) result::set;
        new ChannelReplyHandler(target, kind, "a.channel").onReply(message);
        return result.get();
    }

    private static FlutterError error(Object result) {
        // The FlutterError sits in the exception field of Kotlin's Result.Failure wrapper.
        return (FlutterError) ((Result.Failure) result).exception;
    }

    private static void assertChannelError(int kind) {
        FlutterError error = error(reply(kind, null));
        assertEquals("channel-error", error.code);
        assertEquals("Unable to establish connection on channel: 'a.channel'.", error.getMessage());
    }

    private static void assertErrorReply(int kind) {
        FlutterError error = error(reply(kind, Arrays.asList("code", "message", "details")));
        assertEquals("code", error.code);
        assertEquals("message", error.getMessage());
        assertEquals("details", error.details);
    }

    @Test
    public void replyWithoutValue() {
        // For kind 2, an empty list is a success and answers with Unit.
        assertSame(Unit.INSTANCE, reply(2, Collections.emptyList()));
        assertErrorReply(2);
        assertChannelError(2);
    }

    @Test
    public void replyWithBoolean() {
        assertEquals(true, reply(1, Collections.singletonList(true)));
        // For the boolean kind, a [null] reply is a null-error failure rather than a null value.
        assertEquals("null-error", error(reply(1, Collections.singletonList(null))).code);
        assertErrorReply(1);
        assertChannelError(1);
    }

    @Test
    public void workerStartsOnFirstMessageOfEitherChannel() {
        ChannelSet first = new ChannelSet();
        ChannelSet second = new ChannelSet();
        TaskContext context = new TaskContext(null);
        int[] handled = {0};
        // Counts each runnable handed to this executor before running it inline, so the count
        // equals the messages that reached a handler.
        Executor executor = runnable -> {
            handled[0]++;
            runnable.run();
        };
        new ChannelReplyHandler(first, 0, new BackgroundWorker(second, executor)).run(context);

        // This message goes through the counting executor and completes the context with
        // "started".
        second.channel.deliver("started");
        // Both channels are detached: a later message reaches no handler.
        first.channel.deliver("later");
        // Only the first delivery reached a handler, so the count stays 1.
        assertEquals(1, handled[0]);
        assertEquals("started", context.await(new RecordingContinuation()));
    }

    @Test
    public void taskRunsOnExecutorAndCanBeCancelled() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        Executor executor = queued::add;

        RecordingContinuation done = new RecordingContinuation();
        Object started = new ChannelReplyHandler(executor, 1, (TaskBody) () -> "value").execute(new TaskContext(null), done);
        // The body is only queued, so execute returns the suspended marker until the runnable is
        // run by hand.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), started);
        // Running the queued runnable completes the context and resumes done with the body's
        // value.
        queued.remove(0).run();
        assertEquals("value", done.await());

        RecordingContinuation failed = new RecordingContinuation();
        IllegalStateException thrown = new IllegalStateException("boom");
        new ChannelReplyHandler(executor, 1, (TaskBody) () -> { throw thrown; }).execute(new TaskContext(new CancelRegistry()), failed);
        queued.remove(0).run();
        // The exception thrown by the body reaches the continuation as the same object, wrapped as
        // a failure.
        assertSame(thrown, RecordingContinuation.failure(failed.await()));

        RecordingContinuation cancelled = new RecordingContinuation();
        boolean[] ran = {false};
        TaskContext context = new TaskContext(new CancelRegistry());
        new ChannelReplyHandler(executor, 1, (TaskBody) () -> ran[0] = true).execute(context, cancelled);
        // Cancelling before the queued runnable runs completes the context first, so the body is
        // skipped and the waiter gets a CancellationException.
        context.cancel();
        queued.remove(0).run();
        assertFalse(ran[0]);
        assertTrue(RecordingContinuation.failure(cancelled.await()) instanceof CancellationException);
    }
}
