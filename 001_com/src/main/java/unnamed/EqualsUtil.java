package unnamed;

/**
 * Null-safe equality: two nulls are equal, otherwise actual.equals(expected) decides.
 */
public class EqualsUtil {
	public static boolean objectsEqual(Object actual, Object expected) {
		return (actual == expected) || (actual != null && actual.equals(expected));
	}
}
