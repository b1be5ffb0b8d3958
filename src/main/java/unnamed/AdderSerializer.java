/*
 * Serializes a LongAdder or DoubleAdder for fastjson as an object with one value field holding its
 * current sum; for example, a LongAdder that has counted to 5 becomes {"value":5}.
 */
package unnamed;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.DoubleAdder;
import java.util.concurrent.atomic.LongAdder;

public class AdderSerializer implements ObjectSerializer {
	public final static AdderSerializer INSTANCE = new AdderSerializer();

    @Override
    public void write (JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;
        
        if (object instanceof LongAdder) {
            // writeFieldValue writes the leading brace passed to it before the name and value, so
            // only the closing brace is written afterwards; the return skips the DoubleAdder
            // check.
            out.writeFieldValue('{',"value", ((LongAdder) object).longValue());
            out.write('}');
            return;
        }
        
        // An object of any other type fails both checks and nothing is written for it.
        if (object instanceof DoubleAdder) {
            out.writeFieldValue('{',"value",((DoubleAdder) object).doubleValue());
            out.write('}');
        }
    }
}
