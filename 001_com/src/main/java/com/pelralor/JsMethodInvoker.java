package com.pelralor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class JsMethodInvoker {
    private final String methodName;
    private final Object target;
    private Class targetClass;
    private List parameterTypes;
    private List arguments;
    private boolean staticTarget;
    private boolean forceAccess;

    public JsMethodInvoker(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
        this.parameterTypes = new ArrayList();
        this.arguments = new ArrayList();
        this.targetClass = target != null ? target.getClass() : null;
    }

    public final JsMethodInvoker setForceAccess() {
        this.forceAccess = true;
        return this;
    }

    public final Object invoke() {
        try {
            Class[] paramClasses = new Class[this.parameterTypes.size()];
            Class[] paramArray = (Class[]) this.parameterTypes.toArray(paramClasses);

            Method method = ReflectionUtil.findMethod(this.targetClass, this.methodName, paramArray);
            if (this.forceAccess) {
                method.setAccessible(true);
            }

            Object[] args = this.arguments.toArray();
            return this.staticTarget ? method.invoke((Object) null, args) : method.invoke(this.target, args);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
