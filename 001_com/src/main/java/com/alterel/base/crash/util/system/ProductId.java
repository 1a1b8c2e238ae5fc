package com.alterel.base.crash.util.system;

/**
 * The product line a crash report belongs to.
 */
public enum ProductId {
    CN
}
