/*
 * Holds a lazily computed value that a callback decides when to refresh: each getValue first
 * passes the stored CallbackInfo through the callback, which may flag needsUpdate, and only then
 * re-runs the supplier.
 */
package com.github.pelvatix.tensuracreation.creator;

import java.util.function.Function;
import java.util.function.Supplier;

public class Cached<T, C> {
    private final Supplier<T> supplier;
    private final Function<CallbackInfo<C>, CallbackInfo<C>> callback;
    private CallbackInfo<C> info = new CallbackInfo<>();
    private T value;

    public Cached(Supplier<T> supplier, Function<CallbackInfo<C>, CallbackInfo<C>> callback) {
        this.supplier = supplier;
        this.callback = callback;
    }

    public T getValue() {
        // The returned info replaces the stored one, so its needsUpdate flag and reference carry
        // over to the next call.
        this.info = this.callback.apply(this.info);
        if (this.info.needsUpdate) {
            this.value = this.supplier.get();
            this.info.needsUpdate = false;
        }
        return this.value;
    }

    public static class CallbackInfo<C> {
        public C lastCallbackReference = null;
        public boolean needsUpdate = true; // true until the first computation
    }
}
