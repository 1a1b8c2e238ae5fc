/*
 * Contract for report objects that serialize themselves to the JSON sent to the server.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonSource {
    /**
     * 返回用于服务的json对象
     *
     * @return 网络使用的json对象
     */
    JSONObject toJson();
}
