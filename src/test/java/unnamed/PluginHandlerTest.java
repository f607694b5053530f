/*
 * Checks two behaviours under Robolectric. A stub plugin handler reports exactly one success
 * holding an empty list when initialized and reports nothing when released. Closing a
 * TempFileHandle marks it closed but neither deletes nor empties the file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginHandlerTest {
    @Test
    public void reportsEmptyResultAndReleasesNothing() {
        List<Object> results = new ArrayList<>();
        PluginHandler handler = new StubPluginHandler();
        // Every callback result is collected by results::add, and the anonymous PluginContext
        // overrides nothing.
        handler.initialize(RuntimeEnvironment.getApplication(), new PluginContext() { }, results::add);
        assertEquals(1, results.size());
        assertEquals(Collections.emptyList(), ((SuccessResult) results.get(0)).value);
        // The count must still be 1 afterwards, so release may not call the callback at all.
        handler.release(results::add);
        assertEquals(1, results.size());
    }

    @Test
    public void closingTempFileHandleLeavesFile() throws Exception {
        File file = File.createTempFile("handle", ".tmp");
        Files.write(file.toPath(), new byte[]{7});
        TempFileHandle handle = new TempFileHandle(file);
        handle.close();
        assertTrue(handle.closed.get());
        // The one byte written above is still present after close, so the test has to delete the
        // file itself.
        assertEquals(1, Files.readAllBytes(file.toPath()).length);
        file.delete();
    }
}
