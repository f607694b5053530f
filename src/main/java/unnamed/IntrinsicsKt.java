package unnamed;

public final class IntrinsicsKt {
    /**
     * The marker a suspending call returns when it will resume its continuation later. Kotlin's
     * own marker, so both runtimes agree on it.
     */
    public static Object getCOROUTINE_SUSPENDED() {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
