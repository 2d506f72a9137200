package app.util2

/**
 * Shared result for every empty collection. Having no slots, it cannot be altered by callers.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

/**
 * Returns a new array with all of the elements of this collection. The array grows or shrinks
 * when iteration yields more or fewer elements than [size].
 */
fun Collection<*>.toArray(): Array<Any?> {
    // size only presizes the array. The returned length is the number of elements the iterator
    // actually yields.
    val collectionSize = this.size
    if (collectionSize != 0) {
        val iterator = iterator()
        if (iterator.hasNext()) {
            var result: Array<Any?> = arrayOfNulls<Any>(collectionSize)
            var index = 0
            while (true) {
                val nextIndex = index + 1
                result[index] = iterator.next()
                if (nextIndex >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grow by about one half, capped near the maximum array size.
                    var newSize = (nextIndex * 3 + 1) ushr 1
                    // ushr keeps an overflowed product non-negative. Example: nextIndex 10 gives
                    // 31 ushr 1 = 15. If growth stops exceeding nextIndex, the size is capped at
                    // Int.MAX_VALUE - 2, and it fails once already there.
                    if (newSize <= nextIndex) {
                        if (nextIndex >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // The iterator gave fewer elements than size, so the array is trimmed to the
                    // count read.
                    return result.copyOf(nextIndex)
                }
                index = nextIndex
            }
        }
    }
    return EMPTY_ARRAY
}




/**
 * Returns an array containing all of the elements of this collection using the provided [array], or a new array of the
 * same runtime type if this collection has the size greater than the passed [array]'s size.
 *
 * Allows to avoid an allocation of a new array in the case when the passed [array] has enough capacity to fit all this
 * collection. If there is space left in the passed array, places the subsequent element in the array as `null`.
 */
fun Collection<*>.toArray(array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val collectionSize = this.size
    if (collectionSize == 0) {
        if (array.isNotEmpty())
            array[0] = null
        return array
    }
    val iterator = iterator()
    if (iterator.hasNext()) {
        // The caller's array is reused when it fits. Otherwise reflection allocates an array with
        // the same runtime component type.
        var result: Array<Any?> = if (collectionSize <= array.size) {
            array
        } else {
            java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType, collectionSize) as Array<Any?>
        }
        var index = 0
        while (true) {
            val nextIndex = index + 1
            result[index] = iterator.next()
            if (nextIndex >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                // Grow by about one half, capped near the maximum array size.
                var newSize = (nextIndex * 3 + 1) ushr 1
                if (newSize <= nextIndex) {
                    if (nextIndex >= Int.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    }
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // A partly filled caller array gets null in the slot after the last element, and
                // later slots are left as they were. Example: 2 elements in a 5-slot array puts
                // null at index 2.
                if (result === array) {
                    array[nextIndex] = null
                    return array
                }
                return result.copyOf(nextIndex)
            }
            index = nextIndex
        }
    }
    // A nonzero size with an empty iterator is handled like an empty collection.
    if (array.isNotEmpty())
        array[0] = null
    return array
}
