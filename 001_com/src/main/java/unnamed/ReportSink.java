/*
 * Abstract receiver for report traffic: event objects, item events, errors, and the cost in
 * milliseconds of successful or failed URL calls with their extra params. NewsSdk exposes one
 * through getIntentHandler.
 */
package unnamed;

public abstract class ReportSink {
  public abstract Reporter.Report getReport();

  public abstract void handleEvent(ReportBase event);

  public abstract void reportEvent(String scenario, int itemType, String itemId, String reportType);

  public abstract void reportError(String scenario, int error, String desc);

  public abstract void reportSuccess(String url, int costMillis, ExtraParams extra);

  public abstract void reportFailure(String url, int costMillis, String error, ExtraParams extra);
}
