/*
 * Something its owner releases by calling close when done with it.
 */
package unnamed;

public interface ResourceHandle {
    void close();
}
