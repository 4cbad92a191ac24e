/*
 * Abstract named task holding a flag, a settable Long (initially -1), and the single d_2 instance
 * it is attached to.
 */
package n9

abstract class a_2(
    private val a: String,
    private val b: Boolean = true
){

    private var c: d_2? = null

    private var d: Long = -1L

    fun a(): Boolean = b

    fun b(): String = a

    fun c(): Long = d

    fun d(): d_2? = c

    /**
     * Reattaching to the same instance does nothing; attaching to a different one throws.
     */
    fun e(queue: d_2) {
        if (c !== queue) {
            if (c != null)
                throw IllegalStateException("task is in multiple queues")
            c = queue
        }
    }

    abstract fun f(): Long

    fun g(d1: Long) {
        d = d1
    }

    override fun toString(): String {
        return a
    }


}
