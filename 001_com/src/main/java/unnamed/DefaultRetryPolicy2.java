/*
 * Volley retry policy that counts retries and grows the timeout after each failure. It gives up by
 * rethrowing the error once the count exceeds maxRetries.
 */
package unnamed;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class DefaultRetryPolicy2 implements RetryPolicy {
    private int currentTimeoutMs;
    private final float backoffMultiplier;
    private final int maxRetries;
    private int retryCount;

    public DefaultRetryPolicy2() {
        // The defaults are a 5000 ms timeout, 2 retries and a multiplier of 1.0, which doubles the
        // timeout on each retry.
        this(5000, 2, 1.0f);
    }

    public DefaultRetryPolicy2(int currentTimeoutMs, int maxRetries, float backoffMultiplier) {
        this.currentTimeoutMs = currentTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    @Override
    public void retry(VolleyError volleyError) throws VolleyError {
        retryCount += 1;
        // With the defaults, 5000 becomes 10000 after the first retry and 20000 after the second.
        // The third call makes retryCount 3, which is above 2, so the error is rethrown.
        currentTimeoutMs = (int) ((float) currentTimeoutMs + (float) currentTimeoutMs * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw volleyError;
        }
    }

    protected boolean hasAttemptRemaining() {
        return retryCount <= maxRetries;
    }
}
