/*
 * Declares an empty generic interface whose type parameter is used by no member.
 */
package unnamed;

public interface Marker<T> {
}
