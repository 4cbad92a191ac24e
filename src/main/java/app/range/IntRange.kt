/*
 * A closed Int range with step 1, built on IntProgression. Its equality treats all empty ranges as
 * equal and otherwise compares endpoints.
 */
package app.range

internal class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    override fun equals(other: Any?): Boolean =
        other is app.range.IntRange && (isEmpty() && (other as app.range.IntRange).isEmpty() ||
                first == (other as app.range.IntRange).first && last == (other as app.range.IntRange).last)

    /**
     * Every empty range hashes to -1, which matches equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * first + last

    override val start: Int get() = first
    override val endInclusive: Int get() = last
    /**
     * EMPTY is (1, 0), so 1 > 0 makes it empty.
     */
    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: app.range.IntRange = app.range.IntRange(1, 0)
    }
}
