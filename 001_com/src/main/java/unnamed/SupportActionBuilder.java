package unnamed;

/**
 * Collects action flags into one bitmask.
 */
public class SupportActionBuilder {
	private int flags = 0;

	/**
	 * Accepts only the single-bit values 1 through 32 and ORs each in; adding a flag twice changes
	 * nothing, so adding 1 and 4 gives 5.
	 */
	public SupportActionBuilder addFlag(int type) {
		switch (type) {
		case 1:
		case 2:
		case 4:
		case 8:
		case 16:
		case 32:
			flags |= type;
			break;
		// Any other value, including 0 or a combination such as 3, throws instead of being merged.
		default:
			throw new RuntimeException("type should be defined in ONewsSupportAction");
		}
		return this;
	}

	public int getFlags() {
		return flags;
	}

}
