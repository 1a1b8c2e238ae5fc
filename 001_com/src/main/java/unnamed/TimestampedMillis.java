package unnamed;

/**
 * Millisecond counter that can be set relative to the current system time.
 */
public class TimestampedMillis extends MillisCounter {
	public TimestampedMillis setToNow() {
		// The cast holds because setMillis returns this, and this is a TimestampedMillis.
		return (TimestampedMillis) setMillis(System.currentTimeMillis());

	}

	/**
	 * Sets millis to now minus the old value; with a stored time of 1000 and now at 5000, the
	 * result is 4000 elapsed.
	 */
	public TimestampedMillis invertFromNow() {
		long now = System.currentTimeMillis();
		return (TimestampedMillis)negate().addMillis(now);
	}
}
