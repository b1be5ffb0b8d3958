/*
 * Value source and sink; ValueBinder calls get off the main thread and set on it.
 */
package unnamed;

public interface ValueAccessor<T> {

    T get();

    void set(T value);
}
