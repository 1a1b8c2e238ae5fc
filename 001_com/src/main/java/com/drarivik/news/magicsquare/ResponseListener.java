package com.drarivik.news.magicsquare;

import unnamed.RequestCallbacks;

class ResponseListener implements RequestCallbacks.ResponseHandler<String> {
    final CloudMessageHandler owner;

    ResponseListener(CloudMessageHandler handler) {
        owner = handler;
    }

    @Override
    public void onResponse(String str) {
        owner.parseResponse(str);
        owner.database.restartDownloads();
    }

}
