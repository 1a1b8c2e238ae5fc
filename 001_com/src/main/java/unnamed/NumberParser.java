/*
 * Parses decimal text into a long and falls back to the default when the text is null or will not
 * parse, such as "12x".
 */
package unnamed;

public class NumberParser {
    public static long parseLongOrDefault(String numberText, long defaultValue) {
        long result = defaultValue;
        if (numberText != null) {
            try {
                result = Long.valueOf(numberText);
            } catch (Exception ex) {
                result = defaultValue;
            }
        }
        return result;
    }
}
