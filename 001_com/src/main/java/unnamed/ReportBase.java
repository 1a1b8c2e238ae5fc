package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a report table: the table's name and its fields in the order they were put, sent as
 * key=value pairs joined by '&'. A field put again keeps its place and takes the new value.
 */
public class ReportBase {
    private final String tableName;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public ReportBase(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Clears the fields and puts each table's defaults back.
     */
    public void reset() {
        fields.clear();
        setDefaults();
    }

    public void setDefaults() {
    }

    public void put(String key, Object value) {
        fields.put(key, String.valueOf(value));
    }

    public String getData() {
        StringBuilder b = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = fields.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> field = it.next();
            b.append(field.getKey()).append('=').append(field.getValue());
            if (it.hasNext()) {
                b.append('&');
            }
        }
        return b.toString();
    }
}
