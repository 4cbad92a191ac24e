package rx.operators;

/**
 * Base class for operators that wrap an upstream source.
 *
 * @param <T> the source value type
 * @param <R> the result value type
 */
abstract class SourceOperator<T, R> extends u7.d_2<R> {
    /**
     * The upstream that subclasses read from; it is assigned once in the constructor.
     */
    protected final u7.d_2<T> source;

    /**
     * Constructs the SourceOperator with the given source.
     *
     * @param source the non-null source
     */
    SourceOperator(u7.d_2<T> source) {
        this.source = b8.b_2.d(source, "source is null");
    }
}
