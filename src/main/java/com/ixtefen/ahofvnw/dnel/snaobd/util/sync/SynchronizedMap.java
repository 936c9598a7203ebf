/*
 * Wraps a map so that each operation runs while holding the wrapper's own monitor. The key, entry
 * and value views are created on first request and then cached. They share that same monitor, so
 * external code can lock the map instance to guard iteration over any view. Changes through a view
 * write through to the wrapped map.
 */
package com.ixtefen.ahofvnw.dnel.snaobd.util.sync;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class SynchronizedMap<K, V> implements Map<K, V> {

    private final Map<K, V> map;
    /**
     * Set to this, so a synchronized block on the map instance blocks every method here and every
     * view returned by it.
     */
    final Object mutex;
    
    /**
     * Each cache is filled only inside its accessor under the mutex, so concurrent first calls all
     * receive the same view instance.
     */
    private transient Set<K> keySetCache = null;
    private transient Set<Entry<K, V>> entrySetCache = null;
    private transient Collection<V> valuesCache = null;

    public SynchronizedMap(Map<K, V> map) {
        this.map = map;
        this.mutex = this;
    }

    @Override
    public final void clear() {
        synchronized (mutex) {
            map.clear();
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        synchronized (mutex) {
            return map.containsKey(key);
        }
    }

    @Override
    public final boolean containsValue(Object value) {
        synchronized (mutex) {
            return map.containsValue(value);
        }
    }

    @Override
    public final Set<Entry<K, V>> entrySet() {
        synchronized (mutex) {
            if (entrySetCache == null) {
                // The entry view wraps map.entrySet() with the shared mutex, so locked operations
                // on it and on the map exclude each other.
                entrySetCache = new SynchronizedSet<Entry<K, V>>(map.entrySet(),mutex);
            }
            return entrySetCache;
        }
    }

    @Override
    public final boolean equals(Object object) {
        // The identity check returns before locking, so comparing the wrapper with itself never
        // waits on the mutex.
        if (this == object) {
            return true;
        }
        synchronized (mutex) {
            return map.equals(object);
        }
    }

    @Override
    public final V get(Object key) {
        synchronized (mutex) {
            return map.get(key);
        }
    }

    @Override
    public final int hashCode() {
        synchronized (mutex) {
            return map.hashCode();
        }
    }

    @Override
    public final boolean isEmpty() {
        synchronized (mutex) {
            return map.isEmpty();
        }
    }

    @Override
    public final Set<K> keySet() {
        synchronized (mutex) {
            if(keySetCache == null)
            {
            	keySetCache = new SynchronizedSet<K>(map.keySet(),mutex);
            }
        	return keySetCache;
        }
    }

    @Override
    public final V put(K key, V value) {
        synchronized (mutex) {
            return map.put(key, value);
        }
    }

    /**
     * The parameter shadows the field, so this.map is required below; a bare map.putAll(map) would
     * call putAll on the argument with itself.
     */
    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        synchronized (mutex) {
            this.map.putAll(map);
        }
    }

    @Override
    public final V remove(Object key) {
        synchronized (mutex) {
            return map.remove(key);
        }
    }

    @Override
    public final int size() {
        synchronized (mutex) {
            return map.size();
        }
    }

    @Override
    public final String toString() {
        synchronized (mutex) {
            return map.toString();
        }
    }

    @Override
    public final Collection<V> values() {
    	synchronized (mutex) {
        if(valuesCache == null)
        {
        	// The values view is a plain locked collection rather than a set, because values can
        	// repeat.
        	valuesCache = new SynchronizedCollection<V>(map.values(),mutex);
        }
    	return valuesCache;
        }
    }
}
