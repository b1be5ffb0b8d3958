/*
 * Holds one build flag, parsed from the literal "true".
 */
package unnamed;

public final class BuildFlags {
    public static final boolean enabled = Boolean.parseBoolean("true");
}
