package com.spotify.mobile.android.common;

/**
 * A value that may be absent: equal to another Optional2 when both are absent or both hold equal
 * values.
 */
public final class Optional2<T> {
    private static final Optional2<Object> ABSENT = new Optional2<Object>(null);

    private final T value;

    private Optional2(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional2<T> absent() {
        return (Optional2<T>) ABSENT;
    }

    public static <T> Optional2<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new Optional2<T>(value);
    }

    public static <T> Optional2<T> fromNullable(T value) {
        return value == null ? Optional2.<T>absent() : new Optional2<T>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * Throws IllegalStateException when absent.
     */
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Optional2.get() on an absent value");
        }
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Optional2)) {
            return false;
        }
        Object that = ((Optional2<?>) other).value;
        return value == null ? that == null : value.equals(that);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "Optional2.absent()" : "Optional2.of(" + value + ")";
    }
}
