package com.drarivik.news.magicsquare;

import unnamed.RequestCallbacks;
import unnamed.RequestError;

class ErrorListener implements RequestCallbacks.ErrorHandler {
    final CloudMessageHandler owner;

    ErrorListener(CloudMessageHandler handler) {
        owner = handler;
    }

    @Override
    public void onErrorResponse(RequestError volleyError) {
        volleyError.printStackTrace();
    }
}
