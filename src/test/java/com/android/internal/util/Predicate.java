/*
 * Declares a one-method generic interface whose apply says whether an item matches, for the test
 * runtime.
 */
package com.android.internal.util;

/** Host gap: Fresco 0.10.0 links against this hidden platform interface, which android-all 15 no longer has. */
public interface Predicate<T> {
    boolean apply(T t);
}
