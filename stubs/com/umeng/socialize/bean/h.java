/*
 * Stand-in for the social (Umeng) SDK's platform enum, under the obfuscated name the app's code
 * uses: the platforms the app shares to and signs in with.
 */
package com.umeng.socialize.bean;

public enum h {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
