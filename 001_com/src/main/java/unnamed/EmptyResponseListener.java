package unnamed;

/**
 * Listener for sends that need no response handling.
 */
class EmptyResponseListener implements ResponseListener<String> {
    final NetworkManager manager;

    EmptyResponseListener(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
    }
}
