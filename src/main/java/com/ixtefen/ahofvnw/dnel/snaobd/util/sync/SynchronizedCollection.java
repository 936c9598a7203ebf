/*
 * Wraps a collection so that each operation except iteration runs while holding a lock object
 * supplied by the creator. Several wrappers can share one lock, so one synchronized block on that
 * object excludes all of them at once.
 */
package com.ixtefen.ahofvnw.dnel.snaobd.util.sync;

import java.util.Collection;
import java.util.Iterator;

public class SynchronizedCollection<E> implements Collection<E> {

	final Collection<E> collection;
	/**
	 * Every locked method synchronizes on this object, not on the wrapper, so wrappers built with
	 * the same mutex exclude one another.
	 */
	final Object mutex;

	/**
	 * Package-private, and it checks neither argument for null, so a null collection fails only on
	 * the first delegated call.
	 */
	SynchronizedCollection(Collection<E> collection, Object mutex) {
		this.collection = collection;
		this.mutex = mutex;
	}

	@Override
	public boolean add(E object) {
		synchronized (mutex) {
			return collection.add(object);
		}
	}

	@Override
	public boolean addAll(Collection<? extends E> items) {
		synchronized (mutex) {
			return collection.addAll(items);
		}
	}

	@Override
	public void clear() {
		synchronized (mutex) {
			collection.clear();
		}
	}

	@Override
	public boolean contains(Object object) {
		synchronized (mutex) {
			return collection.contains(object);
		}
	}

	@Override
	public boolean containsAll(Collection<?> items) {
		synchronized (mutex) {
			return collection.containsAll(items);
		}
	}

	@Override
	public boolean isEmpty() {
		synchronized (mutex) {
			return collection.isEmpty();
		}
	}

	// Not synchronized: callers must lock the mutex themselves while iterating.
	@Override
	public Iterator<E> iterator() {
		return collection.iterator();
	}

	@Override
	public boolean remove(Object object) {
		synchronized (mutex) {
			return collection.remove(object);
		}
	}

	@Override
	public boolean removeAll(Collection<?> pCollection) {
		synchronized (mutex) {
			return collection.removeAll(pCollection);
		}
	}

	@Override
	public boolean retainAll(Collection<?> pCollection) {
		synchronized (mutex) {
			return collection.retainAll(pCollection);
		}
	}

	@Override
	public int size() {
		synchronized (mutex) {
			return collection.size();
		}
	}

	@Override
	public Object[] toArray() {
		synchronized (mutex) {
			return collection.toArray();
		}
	}

	/**
	 * Follows the Collection contract: it fills the given array if it is large enough and
	 * otherwise returns a new array of the same runtime type.
	 */
	@Override
	public <T> T[] toArray(T[] array) {
		synchronized (mutex) {
			return collection.toArray(array);
		}
	}

	@Override
	public String toString() {
		synchronized (mutex) {
			return collection.toString();
		}
	}
}
