/*
 * Helpers for closing a resource after an error, and for the context rules of a single-element
 * context keyed by identity.
 */
package unnamed;

import java.io.Closeable;

public final class CloseUtils {
    /**
     * The context with no elements: fold gives the initial value and plus gives the other side.
     */
    public static final ContextValue emptyContext = new ContextValue() {
        @Override
        public Object fold(Object initial, StepRunner operation) {
            return initial;
        }

        @Override
        public ContextElement get(ContextKey key) {
            return null;
        }

        @Override
        public ContextValue minusKey(ContextKey key) {
            return this;
        }

        @Override
        public ContextValue plus(ContextValue other) {
            return other;
        }
    };

    /**
     * Closes the resource after an error; a failure to close is kept as suppressed by the error.
     */
    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        try {
            // Any failure here, checked or not, is caught below.
            closeable.close();
        } catch (Throwable closeError) {
            // The original error stays the one thrown; the close failure rides along as
            // suppressed.
            cause.addSuppressed(closeError);
        }
    }

    public static ContextElement getElement(ContextElement element, ContextKey key) {
        // Keys compare by identity, so only the same key object finds the element.
        return element.getKey() == key ? element : null;
    }

    public static ContextValue minusElement(ContextElement element, ContextKey key) {
        // Removing the element's own key leaves the empty context; any other key leaves the
        // element unchanged.
        return element.getKey() == key ? emptyContext : element;
    }

    public static ContextValue plusElement(ContextElement element, ContextValue other) {
        // GuardKeys.KEY is the only key, so any element added replaces this one.
        return other == emptyContext ? element : other;
    }
}
