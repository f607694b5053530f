/*
 * Pairs a directory with an optional path inside it.
 */
package unnamed;

public final class DirectoryTarget {
    public final String directory;
    // Null when the target is the directory itself
    public final String subPath;

    public DirectoryTarget(String directory, String subPath) {
        this.directory = directory;
        this.subPath = subPath;
    }
}
