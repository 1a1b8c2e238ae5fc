package unnamed;

/**
 * Holder of the report type a ReportSink supplies.
 */
public interface Reporter {

    interface Report {
    }
}
