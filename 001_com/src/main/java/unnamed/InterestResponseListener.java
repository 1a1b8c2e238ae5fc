package unnamed;

/**
 * Response callback for the interest request; the body is ignored.
 */
class InterestResponseListener implements RequestCallbacks.ResponseListener<String>{
	final InterestReporter reporter;

	InterestResponseListener(InterestReporter reporter) {
		this.reporter = reporter;
	}
	@Override
	public void onResponse(String response) {
	}
}
