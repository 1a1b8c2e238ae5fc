/*
 * Report event keyed newsindia_act2 whose only field, source, defaults to 0 and is set fluently.
 */
package unnamed;

public class Act2Report extends ReportEvent {
    public Act2Report() {
        super("newsindia_act2");

    }

    @Override
    public void setDefaults() {
        setSource(0);
    }

    public Act2Report setSource(int nSource) {
        put("source", nSource);
        return this;
    }
}
