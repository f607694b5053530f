/*
 * Coroutine-context element that forms a chain of guards, each naming the DataHolder whose update
 * is running and the guard that was active outside it. checkNotNested walks from this guard
 * through its parents and rejects an update on any holder already in the chain.
 */
package unnamed;

public final class NestedUpdateGuard implements ContextElement {
    public final DataHolder owner;
    public final NestedUpdateGuard parent;

    public NestedUpdateGuard(NestedUpdateGuard nestedUpdateGuard, DataHolder dataHolder) {
        this.parent = nestedUpdateGuard;
        this.owner = dataHolder;
    }

    @Override
    public final Object fold(Object obj, StepRunner stepRunner) {
        return stepRunner.invoke(obj, this);
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        return CloseUtils.getElement(this, contextKey);
    }

    @Override
    public final ContextKey getKey() {
        return GuardKeys.KEY;
    }

    @Override
    public final ContextValue minusKey(ContextKey contextKey) {
        return CloseUtils.minusElement(this, contextKey);
    }

    @Override
    public final ContextValue plus(ContextValue contextValue) {
        return CloseUtils.plusElement(this, contextValue);
    }

    /**
     * Compares by identity. Example: with guard B (owner Y, parent A with owner X), checking X
     * passes B, moves to A and is rejected, while checking Z reaches a null parent and returns.
     */
    public final void checkNotNested(DataHolder dataHolder) {
        if (this.owner == dataHolder) {
            Preconditions.reject("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
        } else {
            NestedUpdateGuard nestedUpdateGuard = this.parent;
            if (nestedUpdateGuard != null) {
                nestedUpdateGuard.checkNotNested(dataHolder);
            }
        }
    }
}
