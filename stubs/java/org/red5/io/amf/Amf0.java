// Stand-in for the red5 client library's AMF0 codec: numbers, booleans, strings, objects, arrays and null.
// Whole numbers are read back as Integer, as the code expects of the library it was written against.
package org.red5.io.amf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public final class Amf0 {
    private static final int NUMBER = 0, BOOLEAN = 1, STRING = 2, OBJECT = 3, NULL = 5, UNDEFINED = 6, ECMA_ARRAY = 8,
            OBJECT_END = 9, STRICT_ARRAY = 10, LONG_STRING = 12;

    private Amf0() {
    }

    public static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof Number) {
            out.writeByte(NUMBER);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            out.writeByte(BOOLEAN);
            out.writeByte((Boolean) value ? 1 : 0);
        } else if (value instanceof Map) {
            out.writeByte(OBJECT);
            for (Object e : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                writeUtf(out, String.valueOf(entry.getKey()));
                write(out, entry.getValue());
            }
            writeUtf(out, "");
            out.writeByte(OBJECT_END);
        } else if (value instanceof Collection || value instanceof Object[]) {
            Collection items = value instanceof Collection ? (Collection) value : java.util.Arrays.asList((Object[]) value);
            out.writeByte(STRICT_ARRAY);
            out.writeInt(items.size());
            for (Iterator it = items.iterator(); it.hasNext(); ) {
                write(out, it.next());
            }
        } else {
            // Any value not matched above, a Date included, is sent as the string from its
            // toString(); the red5 library writes a Date with the AMF0 date marker instead.
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            if (bytes.length > 0xffff) {
                out.writeByte(LONG_STRING);
                out.writeInt(bytes.length);
            } else {
                out.writeByte(STRING);
                out.writeShort(bytes.length);
            }
            out.write(bytes);
        }
    }

    public static Object read(DataInputStream in) throws IOException {
        int type = in.readUnsignedByte();
        switch (type) {
            case NUMBER:
                double d = in.readDouble();
                if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                    return (int) d;
                }
                return d;
            case BOOLEAN:
                return in.readUnsignedByte() != 0;
            case STRING:
                return readUtf(in, in.readUnsignedShort());
            case LONG_STRING:
                return readUtf(in, in.readInt());
            case ECMA_ARRAY:
                in.readInt();
            case OBJECT:
                ObjectMap<String, Object> map = new ObjectMap<>();
                while (true) {
                    String key = readUtf(in, in.readUnsignedShort());
                    if (key.isEmpty() && in.readUnsignedByte() == OBJECT_END) {
                        return map;
                    } else if (key.isEmpty()) {
                        throw new IOException("bad AMF0 object end");
                    }
                    map.put(key, read(in));
                }
            case STRICT_ARRAY:
                int n = in.readInt();
                List<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    list.add(read(in));
                }
                return list;
            case NULL:
            case UNDEFINED:
                return null;
            // This stub does not decode AMF0 reference (7), date (11) or typed object (16)
            // markers, and ends the read with an IOException on them. The red5 client library
            // decodes these types.
            default:
                throw new IOException("AMF0 type " + type + " not read");
        }
    }

    private static void writeUtf(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    private static String readUtf(DataInputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
