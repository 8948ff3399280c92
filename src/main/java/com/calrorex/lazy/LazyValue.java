/*
 * Computes a value from a supplier on first request and keeps it until cleared. Locking ensures
 * concurrent callers share one computation. A null result is kept only when cacheNull is set;
 * otherwise the next get calls the supplier again.
 */
package com.calrorex.lazy;

public class LazyValue<T> {

    private volatile T value;
    private volatile boolean initialized;

    private final ValueSupplier<T> supplier;
    private final boolean cacheNull;

    public LazyValue(ValueSupplier<T> supplier) {
        this(supplier, false);
    }

    public LazyValue(ValueSupplier<T> supplier, boolean cacheNull) {
        this.supplier = supplier;
        this.cacheNull = cacheNull;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The unlocked check skips the lock when nothing is cached; the flag and the value are reset
     * together under the lock.
     */
    public void clear() {
        if (!initialized) {
            return;
        }

        synchronized (this) {
            initialized = false;
            value = null;
        }
    }

    public T get() {
        // Fast path on the volatile flag; the lock is only taken while uninitialized or holding null.
        if (initialized) {
            T current = value;
            if (current != null) {
                return current;
            }
        }

        synchronized (this) {
            if (initialized) {
                // May return null here when cacheNull is set and the supplier produced null.
                return value;
            }

            // The supplier runs while the lock is held, so concurrent callers wait instead of
            // computing twice.
            value = supplier.get();
            // For example, with cacheNull false and a null result, initialized stays false and the
            // next get calls the supplier again.
            initialized = cacheNull || value != null;
            return value;
        }
    }

    public interface ValueSupplier<T> {

        T get();
    }
}
