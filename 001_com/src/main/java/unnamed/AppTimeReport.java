/*
 * Report keyed newsindia_apptime carrying duration, network, textonly and feature, all zeroed by
 * setDefaults.
 */
package unnamed;

public class AppTimeReport extends ReportBase {

    public AppTimeReport() {
        super("newsindia_apptime");
        reset();
    }

    public void report() {
        // With no reporter registered the report is dropped without error.
        if (NewsSdk.INSTAMCE.getReporter() != null) {
            NewsSdk.INSTAMCE.getReporter().report(this);
        }
    }

    @Override
    public void setDefaults() {
        setDuration(0);
        setNetwork(0);
        setTextOnly(0);
        setFeature(0);
    }

    public AppTimeReport setDuration(int nDuration) {
        put("duration", nDuration);
        return this;
    }

    /**
     * Stores a mapped code rather than the input: 100 becomes 1, 101 becomes 2, 102 becomes 4, and
     * any other value, including the 0 from setDefaults, becomes 0.
     */
    public AppTimeReport setNetwork(int nNetwork) {
        if (nNetwork == 100) {
            put("network", 1);
        } else if (nNetwork == 101) {
            put("network", 2);
        } else if (nNetwork == 102) {
            put("network", 4);
        } else {
            put("network", 0);
        }
        return this;
    }

    public AppTimeReport setTextOnly(int nTextOnly) {
        put("textonly", nTextOnly);
        return this;
    }

    public AppTimeReport setFeature(int nFeature) {
        put("feature", nFeature);
        return this;
    }
}
