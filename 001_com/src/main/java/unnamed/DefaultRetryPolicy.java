/*
 * Retry policy that counts retries and grows the timeout by the backoff multiplier on each one. It
 * rethrows the error once the retry count exceeds the maximum.
 */
package unnamed;

public class DefaultRetryPolicy implements RetryPolicy {
  private int currentTimeout;

  private int currentRetry;

  private final int maxRetries;

  private final float backoffMultiplier;

  public DefaultRetryPolicy() {
    // Defaults are a 5000 ms first timeout, one retry and multiplier 1, so the timeout doubles on
    // each retry.
    this(5000, 1, 1f);
  }

  public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries,
                            float backoffMultiplier) {
    this.currentTimeout = initialTimeoutMs;
    this.currentRetry = 0;
    this.maxRetries = maxNumRetries;
    this.backoffMultiplier = backoffMultiplier;
  }

  @Override
  public int getCurrentTimeout() {
    return currentTimeout;
  }

  @Override
  public int getCurrentRetryCount() {
    return currentRetry;
  }

  @Override
  public void retry(RequestError error) throws RequestError {
    currentRetry++;
    // Example with the defaults: the first retry gives count 1 and 10000 ms and continues; the
    // second gives count 2 and 20000 ms and throws.
    currentTimeout += (currentTimeout * backoffMultiplier);
    if (!hasAttemptRemaining()) {
      throw error;
    }
  }

  protected boolean hasAttemptRemaining() {
    // A count equal to maxRetries still allows one more attempt.
    return currentRetry <= maxRetries;
  }
}
