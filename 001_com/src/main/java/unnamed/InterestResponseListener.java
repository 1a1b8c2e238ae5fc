/*
 * Volley success callback for the interest report; it holds the reporter that created it and
 * discards the response body.
 */
package unnamed;

import com.android.volley.Response.Listener;

class InterestResponseListener implements Listener<String>{
	final InterestReporter reporter;

	InterestResponseListener(InterestReporter reporter) {
		this.reporter = reporter;
	}
	@Override
	public void onResponse(String response) {
	}
}
