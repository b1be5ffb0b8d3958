package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Negative codes the replay server's size check answers, mapped to the download error codes.
 */
public class ErrorCodeMapper {
    public static final Map<String, Integer> codeMap = new HashMap<>();

    static {
        codeMap.put("-1", 4001); // class not found
        codeMap.put("-2", 4002); // parameters rejected
        codeMap.put("-3", 4003); // class may not be downloaded
    }

    public static int mapErrorCode(int code) {
        Integer mapped = codeMap.get(String.valueOf(code));
        return mapped == null ? ErrorCode.codeDefault : mapped;
    }
}
