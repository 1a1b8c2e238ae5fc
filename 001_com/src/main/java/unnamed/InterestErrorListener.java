package unnamed;

/**
 * Error callback for the interest request; failures are dropped.
 */
class InterestErrorListener implements RequestCallbacks.ErrorListener{
	final InterestReporter reporter;

	InterestErrorListener(InterestReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public void onError(ImageError error) {
	}
}
