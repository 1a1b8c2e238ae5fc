/*
 * Volley error callback for the interest report; it keeps the reporter that created it but ignores
 * every error.
 */
package unnamed;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class InterestErrorListener implements ErrorListener{
	final InterestReporter reporter;

	InterestErrorListener(InterestReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
