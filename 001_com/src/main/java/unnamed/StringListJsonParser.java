/*
 * Converts between a list of strings and JSON array text. parseStringList reads each element with
 * optString, and toJsonString writes the list back in its iteration order.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StringListJsonParser {

    /**
     * Returns null for empty text or for text that is not a valid JSON array; otherwise it returns
     * one entry per element, in array order.
     */
    public static List<String> parseStringList(String jsonString) {
        List<String> list = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                list = new ArrayList<String>();
                JSONArray array = new JSONArray(jsonString);

                for (int i = 0; i < array.length(); i++) {
                    String item = array.optString(i);
                    list.add(item);
                }
            }
            catch (JSONException e) {
                // The list made before parsing is dropped, so a parse failure returns null rather
                // than an empty list.
                list = null;
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Returns an empty string for a null list and "[]" for an empty one.
     */
    public static String toJsonString(List<String> list) {
        String jsonString = "";
        if (list != null) {
            JSONArray array = new JSONArray();
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                array.put(item);
            }

            jsonString = array.toString();
        }

        return jsonString;
    }

}
