/*
 * Adds Set equality and hash code to the locked collection wrapper, delegating both to the wrapped
 * set under the shared mutex. Only package code can construct it, as the map wrapper does for its
 * key and entry views.
 */
package com.ixtefen.ahofvnw.dnel.snaobd.util.sync;

import java.util.Set;

public final class SynchronizedSet<E> extends SynchronizedCollection<E>
        implements Set<E> {

    SynchronizedSet(Set<E> set, Object mutex) {
        super(set, mutex);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        synchronized (mutex) {
            // Equality follows the wrapped set's rules, so any Set with the same elements compares
            // equal.
            return collection.equals(object);
        }
    }

    @Override
    public final int hashCode() {
        synchronized (mutex) {
            return collection.hashCode();
        }
    }
}
