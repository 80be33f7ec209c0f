package enums

import java.io.Serializable

/**
 * Read-only list over the entries of an enum class, indexed by ordinal.
 */
class EnumEntriesList<T : Enum<T>>(
    @JvmField val entries: Array<Enum<*>>,
) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    // An element belongs to the list only if the entry at its ordinal is that same instance.
    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal) === element
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): T {
        // The explicit check reports both index and size, and it guarantees the unchecked cast
        // below only ever sees an in-range slot.
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index] as T
    }

    // The ordinal if the entry at that position is the same instance, else -1.
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * An element can match only at its own ordinal, so its first and last index are the same
     * value.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
