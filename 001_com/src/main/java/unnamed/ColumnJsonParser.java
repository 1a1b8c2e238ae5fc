/*
 * Turns JSON array text of column objects into Column instances. parseColumns walks the array and
 * passes each object element to parseColumn, which reads the fields with opt getters, so a missing
 * key falls back to a default instead of throwing.
 */
package unnamed;

import android.text.TextUtils;

import com.drarivik.news.entity.Column;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnJsonParser {

    /**
     * Returns null for empty text or for text that is not a JSON array. Otherwise it returns a
     * list, possibly empty, and skips any array element that is not an object.
     */
    public static List<Column> parseColumns(String jsonString) {
        List<Column> columnList = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray array = new JSONArray(jsonString);
                columnList = new ArrayList<Column>();
                JSONObject jsonObj = null;
                for (int i = 0; i < array.length(); i++) {
                    jsonObj = array.optJSONObject(i);
                    if (jsonObj != null) {
                        columnList.add(parseColumn(jsonObj));
                    }
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return columnList;
    }

    public static Column parseColumn(JSONObject jsonObj) {
        Column column = null;

        if (jsonObj != null) {
            try {
                column = new Column();
                column.setName(jsonObj.optString("name"));
                // id defaults to 0 when absent and is narrowed to a byte, matching the byte column
                // id that ColumnDao stores as scenario.
                column.setColumnId((byte) jsonObj.optInt("id", 0));
                // optInt yields 0 when show, order or feature is missing.
                column.setShow(jsonObj.optInt("show"));
                column.setOrder(jsonObj.optInt("order"));
                column.setFeature(jsonObj.optInt("feature"));
            }
            catch (Exception e) {
                e.printStackTrace();
                column = null;
            }
        }

        return column;
    }
}
