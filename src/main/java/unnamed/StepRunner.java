/*
 * A two-argument step that takes a receiver and an argument and returns an object.
 */
package unnamed;

public interface StepRunner {
    Object invoke(Object receiver, Object argument);
}
