/*
 * Pairs a file with a one-way closed flag; close only sets the flag and does not touch the file.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class TempFileHandle implements ResourceHandle{
    public final File file;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public TempFileHandle(File file) {
        this.file = file;
    }

    @Override
    public final void close() {
        closed.set(true);
    }
}
