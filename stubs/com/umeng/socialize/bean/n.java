/*
 * Stand-in for the social (Umeng) SDK's service entity, under the obfuscated name the app's
 * LogoutAdapter names in a failed logout; the stand-in never fails one, so it holds nothing.
 */
package com.umeng.socialize.bean;

public class n {
}
