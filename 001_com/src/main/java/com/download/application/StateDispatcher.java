package com.download.application;

/**
 * 状态分发器接口
 * 定义了状态分发的基本操作，用于在应用内部进行状态变更通知
 */
public interface StateDispatcher {
    /**
     * 分发状态信息
     * 用于将状态变更通知发送给相关的观察者或订阅者
     * @param state 要分发的状态值，用整型表示
     */
    void dispatchState(int state);
}
