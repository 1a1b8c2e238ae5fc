package com.qq.e.comm.plugin.ad;

/**
 * The plug-in's ad types; the placement type number goes with each load request.
 */
public enum ADType {
    BANNER(1), INTERSTITIAL(2), APP_WALL(3), GDTNATIVEAD(4);

    private final int posType;

    ADType(int posType) {
        this.posType = posType;
    }

    public int getPosType() {
        return this.posType;
    }
}
