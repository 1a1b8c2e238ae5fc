package com.download.application;

/**
 * 配置标记接口
 */
public interface ConfigMarker {
}
