/*
 * Tests the preference store under Robolectric. It covers DataHolder updates that are written to a
 * file in the app's files directory and reloaded by a fresh holder, and the refusal of a nested
 * updateData on the same holder. It also covers setBool through the async registrar, string writes
 * to SharedPreferences that reject reserved markers, and the order in which the TaskState lock is
 * handed over. Suspending calls are driven by RecordingContinuation, and the test blocks until
 * each one resumes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import java.io.File;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each holder maps to a file of that name in the app's files directory, so two holders with
     * the same name share one file, which the reload check relies on.
     */
    private DataHolder holder(String name) {
        return new DataHolder(new File(context.getFilesDir(), name));
    }

    /**
     * Runs one updateData with the given transform and requires it to suspend rather than finish
     * inline. It then blocks for up to ten seconds on the value it resumes with, either the new
     * data map or a Kotlin Result failure.
     */
    private static Object update(DataHolder holder, StepRunner transform) throws Exception {
        RecordingContinuation done = new RecordingContinuation();
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), holder.updateData(transform, done));
        return done.await();
    }

    @Test
    public void updatesAndReloadsData() throws Exception {
        DataHolder holder = holder("store");
        Map updated = (Map) update(holder, new StringPreferenceWriter(new TypedValue(42L), "count", null));
        assertEquals(42L, updated.get("count"));
        // A second holder opened on the same file name must read back 42L, so the update reached
        // disk and was not only kept in memory.
        assertEquals(42L, holder(holder.file.getName()).data.get("count"));
    }

    @Test
    public void refusesNestedUpdateOfSameHolder() throws Exception {
        DataHolder holder = holder("outer");
        DataHolder other = holder("other");
        RecordingContinuation inner = new RecordingContinuation();
        // Updating a different holder from inside the transform is allowed: the outer update still
        // resumes with a Map, and the inner one resumes with k mapped to "x".
        Object outcome = update(holder, (writer, completion) -> other.updateData(new StringPreferenceWriter(new TypedValue("x"), "k", null), inner));
        assertTrue(outcome instanceof Map);
        assertEquals("x", ((Map) inner.await()).get("k"));

        // Calling updateData on the same holder from inside its own transform does not throw here.
        // Instead the outer update resumes with a failure, which failure unwraps so the message
        // prefix can be checked.
        Object nested = update(holder, (writer, completion) -> holder.updateData((w, c) -> null, new RecordingContinuation()));
        String message = RecordingContinuation.failure(nested).getMessage();
        assertTrue(message, message.startsWith("Calling updateData inside updateData on the same DataStore instance is not supported"));
    }

    @Test
    public void setsFlag() throws Exception {
        DataHolder holder = holder("flags");
        RecordingContinuation done = new RecordingContinuation();
        // On a fresh continuation setBool must suspend, then resume with Unit once the value is
        // stored in the holder.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), new SharedPreferencesAsyncApiRegistrar(holder).setBool("flag", true, null, done));
        assertSame(Unit.INSTANCE, done.await());
        assertEquals(true, holder.data.get("flag"));
    }

    @Test
    public void storesStringsUnlessReserved() {
        SharedPreferences prefs = context.getSharedPreferences("strings", Context.MODE_PRIVATE);
        PreferenceHolder holder = new PreferenceHolder(prefs);
        // In this constructor form the key comes before the value, and invoke returns true. The
        // next form puts the value first. invoke is called with two nulls in both cases.
        assertEquals(true, new StringPreferenceWriter(holder, "key", "value", null).invoke(null, null));
        assertEquals("value", prefs.getString("key", null));
        new StringPreferenceWriter("text", holder, "other", null).invoke(null, null);
        assertEquals("text", prefs.getString("other", null));

        // Each candidate must fail with the same error. The first has text ahead of its marker, so
        // refusal is expected even when the marker is not at the very start.
        for (String reserved : new String[]{"x VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu", "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBCaWdJbnRlZ2Vy!", "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu1.5"}) {
            IllegalStateException error = assertThrows(IllegalStateException.class, () -> new StringPreferenceWriter(reserved, holder, "refused", null).invoke(null, null));
            assertEquals("StorageError: This string cannot be stored as it clashes with special identifier prefixes", error.getMessage());
        }
        // None of the refused writes reached the preferences.
        assertFalse(prefs.contains("refused"));
    }

    @Test
    public void lockHandsOverToOldestWaiter() {
        TaskState state = new TaskState();
        // A free lock is taken at once: acquire returns Unit without suspending.
        assertSame(Unit.INSTANCE, CoroutineUtils.acquire(state, "first", new RecordingContinuation()));
        RecordingContinuation second = new RecordingContinuation();
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), CoroutineUtils.acquire(state, "second", second));
        // Release does not free the lock while someone waits. It resumes the waiting second
        // acquire with Unit, which then holds the lock.
        state.release();
        assertSame(Unit.INSTANCE, second.result.getNow(null));
        // Handed over, the lock stays held until the next release.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), CoroutineUtils.acquire(state, "third", new RecordingContinuation()));
        state.release();
        // The first of these releases passes the lock from second to the waiting third. The next
        // one frees it, so fourth acquires without suspending.
        state.release();
        assertSame(Unit.INSTANCE, CoroutineUtils.acquire(state, "fourth", new RecordingContinuation()));
    }
}
