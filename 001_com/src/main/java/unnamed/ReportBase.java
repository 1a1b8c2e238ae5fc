package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a report table: the table's name and the values put into it.
 */
public class ReportBase {

    private final String tableName;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public ReportBase(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Clears the row and puts the subclass's defaults back.
     */
    public void reset() {
        values.clear();
        setDefaults();
    }

    public void setDefaults() {
    }

    public void put(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, long value) {
        values.put(key, value);
    }

    public void put(String key, boolean value) {
        values.put(key, value);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * The row as key=value pairs joined by '&', in the order the keys were first put.
     */
    public String getData() {
        StringBuilder b = new StringBuilder();
        for (Iterator<Map.Entry<String, Object>> it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Object> value = it.next();
            b.append(value.getKey()).append('=').append(value.getValue());
            if (it.hasNext()) {
                b.append('&');
            }
        }
        return b.toString();
    }
}
