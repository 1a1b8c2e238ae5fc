/*
 * Turns bytes into lowercase hex, two characters per byte with the high nibble first; e.g. {0x0F,
 * (byte)0xA0} gives "0fa0", and a null array gives null.
 */
package unnamed;

public class HexUtils {
	public static String toHex(byte[] bytes)
	{
		if (bytes == null) {
			return null;
		}
		int rLen = bytes.length;
		StringBuilder ret = new StringBuilder(rLen * 2);
		for (int i = 0; i < rLen; i++) {
			ret.append("0123456789abcdef".charAt((bytes[i] & 0xf0) >>> 4));
			ret.append("0123456789abcdef".charAt(bytes[i] & 0x0f));
		}
		return ret.toString();
	}
}
