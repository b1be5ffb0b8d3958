/*
 * Splits Alipay's result string into status, memo and result values; a part that is absent or
 * badly formed leaves its value as an empty string.
 */
package net.dramevel.utils.alipay;

/**
 * 支付宝返回的结果串 resultStatus={...};memo={...};result={...} 的三个值。
 */
public class PayResult {

    /**
     * The empty defaults are what a null input or a missing key returns.
     */
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Parts are split on ';', so a value containing ';' is cut at that point.
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, since "resultStatus" also starts with
            // "result" and would otherwise land in the result field.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    /**
     * Returns the text between "key={" and the final "}": "memo={ok}" gives "ok", and a part
     * without both ends gives "".
     */
    private static String value(String part, String key) {
        String prefix = key + "={";
        if (part.startsWith(prefix) && part.endsWith("}")) {
            return part.substring(prefix.length(), part.length() - 1);
        }
        return "";
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
