// Stand-in for the red5 client library's ObjectMap (an AMF object as a map).
package org.red5.io.utils;

import java.util.HashMap;

public class ObjectMap<K, V> extends HashMap<K, V> {
}
