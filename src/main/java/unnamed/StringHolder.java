/*
 * Wraps one string, set at construction and never changed, since there is no setter.
 */
package unnamed;

public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
