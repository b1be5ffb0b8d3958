/*
 * Plain mutable pair of two strings, each null until set.
 */
package unnamed;

/**
 * KeyValue
 */
public class KeyValue {
    private String key; //k
    private String value;//v
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String key) {
        this.value = key;
    }
}
