package com.download.application;

/**
 * 字符串提供者接口
 * 该接口定义了获取字符串值的方法，用于为其他组件提供字符串数据
 */
public interface StringSupplier {
    /**
     * 获取字符串值的方法
     * @return 返回一个字符串对象
     */
    String getValue();
}
