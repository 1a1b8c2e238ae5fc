package com.download.application;

/**
 * 标志供应者接口
 * 用于提供布尔类型的状态标识
 */
public interface FlagSupplier {
    /**
     * 检查当前状态是否为启用状态
     * @return 返回当前是否启用的布尔值
     */
    boolean isEnabled();
}
