/*
 * Stand-in for the ad SDK host's event from a plug-in to the host: a type and its parameters.
 */
package com.qq.e.comm.adevent;

import java.util.Arrays;

public class ADEvent {
    private final int type;
    private final Object[] paras;

    public ADEvent(int type) {
        this(type, new Object[0]);
    }

    public ADEvent(int type, Object[] paras) {
        this.type = type;
        this.paras = paras;
    }

    public int getType() {
        return type;
    }

    public Object[] getParas() {
        return paras;
    }

    @Override
    public String toString() {
        return "ADEvent(" + type + ", " + Arrays.deepToString(paras) + ")";
    }
}
