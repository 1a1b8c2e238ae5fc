/*
 * Report base whose report() sends the event to the SDK reporter when one is registered.
 */
package unnamed;

public class ReportEvent extends ReportBase {

    public ReportEvent(String id) {
        super(id);

    }

    public void report() {
        if (NewsSdk.INSTAMCE.getReporter() != null) {
            NewsSdk.INSTAMCE.getReporter().report(this);
        }

    }
}
