package com.alterel.base.crash.util.system;

/**
 * Values shared by the products that embed the crash handler; the product id goes into every
 * crash file ("prodid").
 */
public class ConflictCommons {

    public static ProductId PRODUCT_ID = null;

    public static void setProductId(ProductId productId) {
        PRODUCT_ID = productId;
    }
}
