/*
 * Report keyed newsindia_notification carrying news id, action and click time, defaulting to an
 * empty id and zeros; report() sends it through the SDK reporter and drops it when none is
 * registered.
 */
package unnamed;

public class NotificationReport extends ReportBase {

    public NotificationReport() {
        super("newsindia_notification");
        reset();
    }

    public void report() {
        if (NewsSdk.INSTAMCE.getReporter() != null) {
            NewsSdk.INSTAMCE.getReporter().report(this);
        }
    }

    @Override
    public void setDefaults() {
        setNewsId("");
        setAction(0);
        setClickTime(0);
    }

    public NotificationReport setNewsId(String nNewsid) {
        put("newsid", nNewsid);
        return this;
    }

    public NotificationReport setAction(int nAction) {
        put("action", nAction);
        return this;
    }

    public NotificationReport setClickTime(int nClickTime) {
        put("clicktime", nClickTime);
        return this;
    }
}
