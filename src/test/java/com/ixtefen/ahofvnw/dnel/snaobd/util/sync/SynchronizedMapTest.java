/*
 * Checks that SynchronizedMap holds its mutex, the map itself, for every call on the map and on
 * its key, value and entry views. The wrapped HashMap is a dynamic proxy whose handler asserts the
 * lock before each call and wraps Set and Collection results the same way.
 */
package com.ixtefen.ahofvnw.dnel.snaobd.util.sync;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SynchronizedMapTest {

	private Object mutex;

	/** target, failing each call made without the mutex; its Set and Collection answers too. */
	@SuppressWarnings("unchecked")
	private <T> T checked(Class<T> type, Object target) {
		// Set is tested first because every Set is also a Collection; iterators and entries come
		// back unwrapped.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			assertTrue(method.getName() + " without the mutex", Thread.holdsLock(mutex));
			Object result = method.invoke(target, args);
			return result instanceof Set ? checked(Set.class, result)
					: result instanceof Collection ? checked(Collection.class, result) : result;
		});
	}

	@Test
	public void callsAndViewsLockTheOneMutex() {
		Map<String, Integer> map = new SynchronizedMap<String, Integer>(checked(Map.class, new HashMap<String, Integer>()));
		// Set only after construction: Thread.holdsLock(null) throws, so any call the constructor
		// made into the map would fail the check.
		mutex = map;
		map.put("east", 3);
		map.putAll(Collections.singletonMap("west", 4));
		// The proxy does not check iterators or entries, so iteration takes the lock itself; east
		// becomes 6 and west 8.
		synchronized (map) {
			for (Map.Entry<String, Integer> entry : map.entrySet()) {
				entry.setValue(entry.getValue() * 2);
			}
		}
		assertEquals(Integer.valueOf(6), map.get("east"));
		assertTrue(map.containsKey("west") && map.containsValue(8) && map.entrySet().size() == 2);
		assertTrue(map.values().remove(8) && map.keySet().remove("east"));
		assertTrue(map.isEmpty() && map.keySet().isEmpty() && map.values().isEmpty());
		// The values view must be the same object on every call.
		assertSame(map.values(), map.values());
	}
}
