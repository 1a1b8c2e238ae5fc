/*
 * Report keyed newsindia_readnum with read count, view and source fields zeroed by setDefaults;
 * construction calls reset, and report() forwards only when a reporter exists.
 */
package unnamed;

public class ReadNumReport extends ReportBase {

    public ReadNumReport() {
        super("newsindia_readnum");
        reset();
    }

    public void report() {
        if (NewsSdk.INSTAMCE.getReporter() != null) {
            NewsSdk.INSTAMCE.getReporter().report(this);
        }
    }

    @Override
    public void setDefaults() {
        setReadNum(0);
        setView(0);
        setSource(0);
    }

    /**
     * Setters return this, so calls chain, e.g. new ReadNumReport().setReadNum(3).report().
     */
    public ReadNumReport setReadNum(int nNum) {
        put("readnum", nNum);
        return this;
    }

    public ReadNumReport setView(int nView) {
        put("view", nView);
        return this;
    }

    public ReadNumReport setSource(int nSource) {
        put("source", nSource);
        return this;
    }
}
