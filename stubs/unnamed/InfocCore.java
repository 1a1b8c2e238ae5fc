/*
 * Stand-in for the maker's analytics ("infoc") SDK core: only the settings interface the app's
 * InfocConfigImpl implements and the report session reads.
 */
package unnamed;

public class InfocCore {

    /** The analytics client's file names, cache names and timings. */
    public interface InfocConfigProvider {
        String getFmtFileName();

        String getCtrlFileName();

        String getSoLibPath();

        String getCacheDirName();

        String getPreferenceName();

        int getBufferSize();

        int getFlushInterval();

        int getReportInterval();

        int getSessionTimeout();
    }
}
