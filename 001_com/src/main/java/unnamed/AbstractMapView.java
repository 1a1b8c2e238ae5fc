/*
 * Provides Set and Collection views of keys, values and entries over storage reached only through
 * abstract index-based hooks. A subclass supplies the entry count, the cell read by entry index
 * and column (0 for keys, 1 for values), key and value lookup, removal at an index, put, clear and
 * a Map view; each view works through these hooks. Views are built on first request and cached.
 * Iterators walk indices from 0 and adjust their counters after each removeAt. The static helpers
 * do bulk key operations against the Map from colMap, and setEquals gives Set equality from size
 * plus containsAll.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

abstract class AbstractMapView<K, V> {
	/**
	 * Map over the same storage; the key set's containsAll, removeAll and retainAll are delegated
	 * through it to the static helpers below.
	 */
	protected abstract Map<K, V> colMap();

	protected abstract void colClear();

	protected abstract void put(K k, V v);

	protected abstract int size2();

	protected abstract int indexOfKey(Object obj);

	protected abstract int indexOfValue(Object obj);

	/**
	 * Reads the cell at an entry index and column; every caller in this class passes 0 for the key
	 * and 1 for the value.
	 */
	protected abstract Object get(int i, int i2);

	protected abstract V setValue2(int i, V v);

	protected abstract void removeAt(int i);

	/**
	 * Returns true for an empty collection, and false at the first key the map lacks.
	 */
	public static <K, V> boolean containsAllKeys(Map<K, V> map, Collection<?> keys) {
		for (Object key : keys) {
			if (!map.containsKey(key)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Change is judged by size alone: for a 3-entry map and keys {a, z} with only a present, the
	 * size ends at 2 and the result is true, while keys that are all absent give false.
	 */
	public static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> keys) {
		int oldSize = map.size();
		for (Object key : keys) {
			map.remove(key);
		}
		return oldSize != map.size();
	}

	/**
	 * Removes through the key-set iterator of the map itself; an empty retainKeys empties the map.
	 */
	public static <K, V> boolean retainAllKeys(Map<K, V> map, Collection<?> retainKeys) {
		int oldSize = map.size();
		Iterator<K> it = map.keySet().iterator();
		while (it.hasNext()) {
			if (!retainKeys.contains(it.next())) {
				it.remove();
			}
		}
		return oldSize != map.size();
	}

	public Object[] toObjectArray(int offset) {
		int size = size2();
		Object[] result = new Object[size];
		for (int i = 0; i < size; i++) {
			result[i] = get(i, offset);
		}
		return result;
	}

	/**
	 * Follows the Collection.toArray(T[]) contract: a too-short array is replaced by a new one of
	 * the same component type and exact size, and a longer one gets null just past the last
	 * element; for size 3 and a length-5 array, indexes 0 to 2 are filled, 3 is set to null and 4
	 * is left as it was.
	 */
	public <T> T[] toTypedArray(T[] array, int offset) {
		T[] result;
		int size = size2();
		if (array.length < size) {
			result = (T[]) Array.newInstance(array.getClass().getComponentType(), size);
		} else {
			result = array;
		}
		for (int i = 0; i < size; i++) {
			result[i] = (T) get(i, offset);
		}
		if (result.length > size) {
			result[size] = null;
		}
		return result;
	}

	/**
	 * Sets are equal when sizes match and a contains every element of b; a NullPointerException or
	 * ClassCastException from containsAll, which sets may throw for null or foreign elements,
	 * counts as not equal.
	 */
	public static <T> boolean setEquals(Set<T> a, Object b) {
		boolean z = true;
		if (a == b) {
			return true;
		}
		if (!(b instanceof Set)) {
			return false;
		}
		boolean z2;
		Set set = (Set) b;
		try {
			if (a.size() != set.size()) {
				z2 = false;
			} else {
				z2 = a.containsAll(set);
			}
			if (!z2) {
				z = false;
			}
			return z;
		} catch (NullPointerException e) {
			return false;
		} catch (ClassCastException e2) {
			return false;
		}
	}

	AbstractMapView() {
	}

	/**
	 * Created on first request and then reused, so repeated calls return the same view object.
	 */
	AbstractMapView<K, V>.EntrySet entrySet;
	AbstractMapView<K, V>.KeySet keySet;
	AbstractMapView<K, V>.ValuesView valuesView;

	public Set<Map.Entry<K, V>> entrySet() {
		if (entrySet == null) {
			entrySet = new EntrySet();
		}
		return entrySet;
	}

	public Set<K> keySet() {
		if (keySet == null) {
			keySet = new KeySet();
		}
		return keySet;
	}

	public Collection<V> values() {
		if (valuesView == null) {
			valuesView = new ValuesView();
		}
		return valuesView;
	}

	/**
	 * Walks one column by index, from 0 up to the size read at construction.
	 */
	final class ColumnIterator<T> implements Iterator<T> {
		int size;
		final int column;
		int position;
		boolean canRemove = false;

		ColumnIterator(int column) {
			this.column = column;
			size = size2();
		}

		public boolean hasNext() {
			return position < size;
		}

		public T next() {
			Object result = get(position, column);
			position++;
			canRemove = true;
			return (T) result;
		}

		public void remove() {
			if (!canRemove) {
				throw new IllegalStateException();
			}
			// Position and remaining size both drop by one, so iteration stays aligned with
			// indices after removeAt: with size 3, next() at index 0 leaves position 1, and
			// remove() leaves position 0 and size 2. Clearing canRemove makes a second remove()
			// without next() throw.
			position--;
			size--;
			canRemove = false;
			removeAt(position);
		}
	}

	final class KeySet implements Set<K> {
		public boolean add(K object) {
			throw new UnsupportedOperationException();
		}

		public boolean addAll(Collection<? extends K> collection) {
			throw new UnsupportedOperationException();
		}

		public void clear() {
			colClear();
		}

		@SuppressWarnings("unchecked")
		public boolean contains(Object object) {
			return indexOfKey(object) >= 0;
		}

		public boolean containsAll(Collection<?> collection) {
			return containsAllKeys(colMap(), collection);
		}

		public boolean isEmpty() {
			return size2() == 0;
		}

		public Iterator<K> iterator() {
			return new ColumnIterator<K>(0);
		}

		@SuppressWarnings("unchecked")
		public boolean remove(Object object) {
			int index = indexOfKey(object);
			if (index >= 0) {
				removeAt(index);
				return true;
			}
			return false;
		}

		public boolean removeAll(Collection<?> collection) {
			return removeAllKeys(colMap(), collection);
		}

		public boolean retainAll(Collection<?> collection) {
			return retainAllKeys(colMap(), collection);
		}

		public int size() {
			return size2();
		}

		public Object[] toArray() {
			return toObjectArray(0);
		}

		public <T> T[] toArray(T[] array) {
			return toTypedArray(array, 0);
		}

		@Override
		public boolean equals(Object object) {
			return setEquals(this, object);
		}

		@Override
		public int hashCode() {
			int result = 0;
			// Sums the key hash codes, null counting as 0, as the Set hash contract defines, so
			// equal key sets hash alike.
			for (int i = size2() - 1; i >= 0; i--) {
				Object value = get(i, 0);
				result += value == null ? 0 : value.hashCode();
			}
			return result;
		}
	}

	/**
	 * Only addAll can add, through put; add, remove, removeAll, retainAll and both toArray methods
	 * throw UnsupportedOperationException.
	 */
	final class EntrySet implements Set<Map.Entry<K, V>> {
		public boolean add(Map.Entry<K, V> object) {
			return addEntry(object);
		}

		public boolean addEntry(Map.Entry<K, V> object) {
			throw new UnsupportedOperationException();
		}

		public boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
			// Change is judged by size, so putting a new value for an existing key returns false;
			// adding {a=1, b=2} to a map holding only a goes from size 1 to 2 and returns true.
			int oldSize = size2();
			for (Map.Entry<K, V> entry : collection) {
				put(entry.getKey(), entry.getValue());
			}
			return oldSize != size2();
		}

		public void clear() {
			colClear();
		}

		public boolean contains(Object object) {
			if (object instanceof Map.Entry) {
				Map.Entry entry = (Map.Entry) object;
				// An entry matches only when its key is present and the stored value equals its
				// value, two nulls counting as equal.
				int index = indexOfKey(entry.getKey());
				if (index >= 0) {
					return EqualsUtil.objectsEqual(get(index, 1), entry.getValue());
				}
			}

			return false;
		}

		public boolean containsAll(Collection<?> collection) {
			for (Object object : collection) {
				if (!contains(object)) {
					return false;
				}
			}
			return true;
		}

		public boolean isEmpty() {
			return size2() == 0;
		}

		public Iterator<Map.Entry<K, V>> iterator() {
			return new EntryIterator();
		}

		public boolean remove(Object object) {
			throw new UnsupportedOperationException();
		}

		public boolean removeAll(Collection<?> collection) {
			throw new UnsupportedOperationException();
		}

		public boolean retainAll(Collection<?> collection) {
			throw new UnsupportedOperationException();
		}

		public int size() {
			return size2();
		}

		public Object[] toArray() {
			throw new UnsupportedOperationException();
		}

		public <T> T[] toArray(T[] array) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean equals(Object object) {
			return setEquals(this, object);
		}

		@Override
		public int hashCode() {
			int result = 0;
			// Each entry adds key hash XOR value hash, nulls as 0, as the Map.Entry hash contract
			// defines.
			for (int i = size2() - 1; i >= 0; i--) {
				Object key = get(i, 0);
				Object value = get(i, 1);
				result += (key == null ? 0 : key.hashCode())
						^ (value == null ? 0 : value.hashCode());
			}

			return result;
		}
	}

	/**
	 * The iterator is itself the entry: next() returns this same object each time, and its
	 * accessors read the row at the current position, so a returned entry changes as iteration
	 * moves and cannot be kept.
	 */
	final class EntryIterator implements Iterator<Map.Entry<K, V>>, Map.Entry<K, V> {
		int lastIndex;
		int position;
		boolean canRemove = false;

		EntryIterator() {
			// Position starts at -1 and hasNext compares with the last index, so an empty map
			// gives lastIndex -1 and no iterations.
			lastIndex = size2() - 1;
			position = -1;
		}

		public boolean hasNext() {
			return position < lastIndex;
		}

		public Map.Entry<K, V> nextEntry() {
			position++;
			canRemove = true;
			return this;
		}

		public void remove() {
			if (!canRemove) {
				throw new IllegalStateException();
			}
			// After removeAt, position and lastIndex both drop by one, so the following next()
			// reads the same index again.
			removeAt(position);
			position--;
			lastIndex--;
			canRemove = false;
		}

		public K getKey() {
			// The entry accessors work only between next() and remove(); before the first next()
			// or right after remove() they throw.
			if (!canRemove) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry objects");
			}
			return (K) get(position, 0);
		}

		public V getValue() {
			if (!canRemove) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry objects");
			}
			return (V) get(position, 1);
		}

		public V setValue(V object) {
			if (!canRemove) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry objects");
			}
			// Writes through to storage at the current index and returns what setValue2 returns.
			return setValue2(position, object);
		}

		@Override
		public final boolean equals(Object object) {
			if (!canRemove) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry objects");
			}
			if (object instanceof Map.Entry) {
				Map.Entry entry = (Map.Entry) object;
				return EqualsUtil.objectsEqual(entry.getKey(), get(position, 0))
						&& EqualsUtil.objectsEqual(entry.getValue(), get(position, 1));
			}
			return false;
		}

		@Override
		public final int hashCode() {
			if (!canRemove) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry objects");
			}
			Object key = get(position, 0);
			Object value = get(position, 1);
			return (key == null ? 0 : key.hashCode())
					^ (value == null ? 0 : value.hashCode());
		}

		@Override
		public final String toString() {
			// Goes through getKey, so it throws outside the next()/remove() window as well.
			return getKey() + "=" + getValue();
		}

		public Map.Entry<K, V> next() {
			return nextEntry();
		}
	}

	final class ValuesView implements Collection<V> {
		public boolean add(V object) {
			throw new UnsupportedOperationException();
		}

		public boolean addAll(Collection<? extends V> collection) {
			throw new UnsupportedOperationException();
		}

		public void clear() {
			colClear();
		}

		@SuppressWarnings("unchecked")
		public boolean contains(Object object) {
			return indexOfValue(object) >= 0;
		}

		public boolean containsAll(Collection<?> collection) {
			for (Object object : collection) {
				if (!contains(object)) {
					return false;
				}
			}
			return true;
		}

		public boolean isEmpty() {
			return size2() == 0;
		}

		public Iterator<V> iterator() {
			return new ColumnIterator<V>(1);
		}

		@SuppressWarnings("unchecked")
		public boolean remove(Object object) {
			int index = indexOfValue(object);
			if (index >= 0) {
				removeAt(index);
				return true;
			}
			return false;
		}

		public boolean removeAll(Collection<?> collection) {
			int size = size2();
			boolean result = false;
			// After a removal i is stepped back and size reduced, so the loop checks the same
			// index again: with size 3 and a match at index 0, the next check is again index 0,
			// now against size 2.
			for (int i = 0; i < size; i++) {
				if (collection.contains(AbstractMapView.this.get(i, 1))) {
					removeAt(i--);
					size--;
					result = true;
				}
			}
			return result;
		}

		public boolean retainAll(Collection<?> collection) {
			int size = size2();
			boolean result = false;
			for (int i = 0; i < size; i++) {
				if (!collection.contains(get(i, 1))) {
					// Same index stepping as removeAll, with the test inverted to drop values the
					// collection lacks.
					removeAt(i--);
					size--;
					result = true;
				}
			}

			return result;
		}

		public int size() {
			return size2();
		}

		public Object[] toArray() {
			return toObjectArray(1);
		}

		public <T> T[] toArray(T[] array) {
			return toTypedArray(array, 1);
		}

	}
}
