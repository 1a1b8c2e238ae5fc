/*
 * Sources a model's data can come from; DbExecutor picks Input_From_Database.
 */
package com.download.db;

public enum IDBModel$InputType {
    Input_Unknown,
    Input_From_Resource,
    Input_From_File,
    Input_From_Database
}
