package unnamed;

/**
 * Builds a "javascript:" URL that calls a function of the detail page with its arguments as quoted
 * strings.
 */
public class JsUrlBuilder {

    public static String build(String name, Object... args) {
        StringBuilder builder = new StringBuilder("javascript:").append(name).append("(");
        for (int i = 0; args != null && i < args.length; i++) {
            builder.append(i > 0 ? ",'" : "'").append(escape(String.valueOf(args[i]))).append("'");
        }
        return builder.append(")").toString();
    }

    // The article body is HTML with quotes and line breaks, which must not end the string.
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
