package collections

private val empty = arrayOfNulls<Any>(0)

/**
 * Copies by iterating rather than trusting size, so a collection that grows or shrinks while being
 * read still yields exactly the elements the iterator returned.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
	val size = collection.size
	if (size != 0) {
		val iter = collection.iterator()
		if (iter.hasNext()) {
			var result = arrayOfNulls<Any>(size)
			var i = 0
			while (true) {
				val count = i + 1
				result[i] = iter.next()
				if (count >= result.size) {
					if (!iter.hasNext()) return result
					// Grow by half, capped at the largest array size
					var newSize = (count * 3 + 1) ushr 1
					if (newSize <= count) {
						if (count >= 2147483645) throw OutOfMemoryError()
						newSize = 2147483645
					}
					result = result.copyOf(newSize)
				} else if (!iter.hasNext()) {
					// Fewer elements than size arrived, so trim the unused tail.
					return result.copyOf(count)
				}
				i = count
			}
		}
	}

	// Size zero or an iterator with no elements both return this one shared zero-length array.
	return empty
}

fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
	// A null array is rejected before the collection is touched.
	if (array == null) throw NullPointerException()
	val size = collection.size
	var i = 0

	// _collection_ is known to be empty, but who knows what array was given
	if (size == 0) {
		if (array.isNotEmpty()) {
			// Null right after the last element marks where the collection ended; here that is the
			// first slot.
			array[0] = null
		}
		return array
	}

	val iter = collection.iterator()
	if (!iter.hasNext()) {
		if (array.isNotEmpty()) {
			array[0] = null
		}
		return array
	}

	var result: Array<Any?> = if (size <= array.size) {
		array
	} else {
		// If the array is too small, a new array with the same component type is made.
		java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
	}

	while (true) {
		val count = i + 1
		result[i] = iter.next()
		if (count >= result.size) {
			if (!iter.hasNext()) return result
			// Grow by half, capped at the largest array size
			var newSize = (count * 3 + 1) ushr 1
			if (newSize <= count) {
				if (count >= 2147483645) throw OutOfMemoryError()
				newSize = 2147483645
			}
			result = result.copyOf(newSize)
		} else if (!iter.hasNext()) {
			// Null goes in the first slot after the elements only when the given array is
			// returned; a new or grown array is cut to the exact count instead.
			if (result === array) {
				// The given array is reused, so mark the end of the elements with null
				array[count] = null
				return array
			}
			return result.copyOf(count)
		}
		i = count
	}
}
