package unnamed;

/**
 * Mutable millisecond count whose setters return this for chaining.
 */
public class MillisCounter {

	long millis = 0;

	public MillisCounter addMillis(long value) {
		// Addition is not range-checked; going past Long.MAX_VALUE wraps to a negative value.
		millis += value;
		return this;
	}

	public long getMillis() {
		return millis;
	}

	public MillisCounter setMillis(long value) {
		millis = value;
		return this;
	}

	public MillisCounter negate() {
		// Negating Long.MIN_VALUE leaves it unchanged.
		millis = -millis;
		return this;
	}

	@Override
	public String toString() {
		return String.format("%d", millis);
	}
}
