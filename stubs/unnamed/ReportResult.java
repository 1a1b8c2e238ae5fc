/*
 * Stand-in for the maker's analytics SDK: the outcome of one report send, handed to the
 * ReportSender.ReportListener. It carries the report's kind and what was sent, so that a failed
 * report can be kept for the next run.
 */
package unnamed;

public class ReportResult {
    public static final int TYPE_EVENT = 0;
    public static final int TYPE_REPORT = 1;
    public static final int TYPE_ACTIVE = 2;

    private final int type;
    final String table;
    final String data;

    ReportResult(int type, String table, String data) {
        this.type = type;
        this.table = table;
        this.data = data;
    }

    public int getType() {
        return type;
    }
}
