/*
 * Report event keyed newsindia_actdetail with no fields of its own; reset runs at construction.
 */
package unnamed;

public class ActDetailReport extends ReportEvent {

    public ActDetailReport() {
        super("newsindia_actdetail");
        reset();
    }

    @Override
    public void setDefaults() {
    }
}
