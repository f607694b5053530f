/*
 * A no-argument body that returns a value when invoked.
 */
package unnamed;

public interface TaskBody {
    Object invoke();
}
