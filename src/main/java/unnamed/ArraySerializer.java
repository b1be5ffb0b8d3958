/*
 * Writes a Java object array as a JSON array for fastjson. Each element whose exact runtime class
 * is componentType goes through the given componentSerializer, any other element goes through the
 * writer the serializer looks up for its class, and a null element is written as the literal null.
 * The serializer's context points at the array while its elements are written.
 */
package unnamed;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

public class ArraySerializer implements ObjectSerializer {

    private final ObjectSerializer componentSerializer;
    private final Class<?> componentType;

    public ArraySerializer(Class<?> componentType, ObjectSerializer componentSerializer) {
        this.componentType = componentType;
        this.componentSerializer = componentSerializer;
    }

    @Override
    public final void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;
        // For a null array, out.writeNull is called with WriteNullListAsEmpty and nothing else is written.
        if (object == null) {
            out.writeNull(SerializerFeature.WriteNullListAsEmpty);
            return;
        }
        // The cast needs an Object[]; a primitive array such as int[] would throw
        // ClassCastException here.
        Object[] array = (Object[]) object;
        int size = array.length;
        SerialContext context = serializer.getContext();
        // serializer's context is saved before this call and restored in finally, even if an item throws.
        serializer.setContext(context, object, fieldName, 0);
        try {
            out.append('[');
            for (int i = 0; i < size; ++i) {
                if (i != 0) {
                    out.append(',');
                }
                Object item = array[i];
                if (item == null) {
                    out.append("null");
                } else {
                    // The test is exact class equality, not instanceof, so a subclass of
                    // componentType uses its own looked-up writer. Each element gets its index as
                    // fieldName, a null fieldType and no features. Example: ["a", null, 7] with
                    // componentType String gives '[', "a" from componentSerializer, ',null,', 7
                    // from the Integer writer, then ']'.
                    if (item.getClass() == this.componentType)
                        this.componentSerializer.write(serializer, item, i, null, 0);
                    else {
                        serializer.getObjectWriter(item.getClass()).write(serializer, item, i, null, 0);
                    }
                }
            }
            out.append(']');
        } finally {
            serializer.setContext(context);
        }
    }
}
