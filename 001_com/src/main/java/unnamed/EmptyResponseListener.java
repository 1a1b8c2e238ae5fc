/*
 * Volley success listener used for plain reports; a response is accepted and nothing is done with
 * it.
 */
package unnamed;

import com.android.volley.Response.Listener;

class EmptyResponseListener implements Listener<String> {
    final NetworkManager manager;

    EmptyResponseListener(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
    }
}
