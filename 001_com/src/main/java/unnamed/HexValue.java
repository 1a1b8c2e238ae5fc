package unnamed;

/**
 * Formats an int as a hex string with a 0x prefix.
 */
public class HexValue {
	int value;

	public String toHexString() {
		String encoded = Integer.toHexString(value);
		// A single hex digit is padded to two, so 10 gives 0x0a; longer values are not padded, and
		// negative values print as eight digits.
		if (encoded.length() == 1) {
			return String.format("0x0%s", encoded);

		} else {
			return String.format("0x%s", encoded);

		}
	}
}
