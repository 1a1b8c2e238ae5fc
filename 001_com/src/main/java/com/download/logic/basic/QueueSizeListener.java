package com.download.logic.basic;

public interface QueueSizeListener {
    void onQueueSizeChanged(int size);
}
