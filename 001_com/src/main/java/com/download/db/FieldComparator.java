/*
 * Orders objects by one field read through reflection. The spec string, such as "appsize desc",
 * names the field in its first word, and a second word of "desc" makes the order descending; any
 * other second word leaves it ascending.
 */
package com.download.db;

import java.lang.reflect.Field;
import java.util.Comparator;

public class FieldComparator implements Comparator {
    private String fieldName = null;
    private int sortOrder = 2;

    FieldComparator(String str) {
        String[] strs = str.split(" ");
        // A spec with fewer than two space-separated words, such as "appsize" alone, throws, so
        // every spec needs an order word.
        if (strs == null || strs.length == 0 || strs.length < 2) {
            throw new RuntimeException("MyComp init error");
        }
        this.fieldName = strs[0];
        if ("desc".equals(strs[1])) {
            this.sortOrder = 1;
        }
    }

    @Override
    public int compare(Object oj1, Object oj2) {
        int result = 0;
        try {
            Class clz = oj1.getClass();
            // The field is looked up on the first object's class only, and both objects are read
            // with it.
            Field field = clz.getDeclaredField(this.fieldName);
            field.setAccessible(true);
            Object value1 = field.get(oj1);
            Object value2 = field.get(oj2);
            // If reflection fails or the value is not Comparable, the pair compares as equal (0).
            if (value1 instanceof Comparable) {
                result = ((Comparable) value1).compareTo(value2);
            }
            // Descending flips only the sign, so 5 becomes -1 and -3 becomes 1.
            if (this.sortOrder == 1) {
                if (result > 0) {
                    result = -1;
                } else if (result < 0) {
                    result = 1;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
