/*
 * Marker type for DelayedHeap; it declares no members.
 */
package unnamed;

public interface HeapNode {
}
