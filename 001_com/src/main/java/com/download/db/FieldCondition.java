package com.download.db;

/**
 * 用于构建列表过滤条件的字段对象。
 * 包含字段名称、操作符及比较值等信息。
 */
public class FieldCondition {

    /**
     * 字段名称，通过反射读取对象中的同名字段。
     */
    public String fieldName;

    /**
     * 操作符：1 等于，2 大于，3 小于，4 大于等于，5 小于等于，6 不等于。
     */
    public int operator;

    /**
     * 字段对应的比较值。
     */
    public Object value;
}
