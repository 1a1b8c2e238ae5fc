/*
 * Base for database models: it holds a model kind for subclasses and an input source that starts
 * as Input_Unknown until setInputType replaces it.
 */
package com.download.db;

/**
 * IDBModel 抽象类
 * 用于表示数据库模型的基础结构，包含模型类型和输入类型字段。
 */
public abstract class IDBModel {
    protected IDBModel$ModelType modelType;

    private IDBModel$InputType inputType = IDBModel$InputType.Input_Unknown;

    /**
     * 设置输入类型方法
     *
     * @param type 输入类型参数
     */
    public void setInputType(IDBModel$InputType type) {
        inputType = type;
    }
}
