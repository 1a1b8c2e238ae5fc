package com.pelralor;

import java.lang.reflect.Method;

public final class ReflectionUtil {
    public static Method findMethod(Class clazz, String methodName, Class... parameterTypes) {
        try {
            while (clazz != null) {
                try {
                    return clazz.getDeclaredMethod(methodName, parameterTypes);
                } catch (NoSuchMethodException nsme) {
                    clazz = clazz.getSuperclass();
                }
            }

            throw new NoSuchMethodException();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
