/*
 * Holds eleven single-bit content-type flags, 0x01 through 0x400, which can be OR-ed into one
 * mask. It also holds the news type text that value() returns, the same static CTYPE_NEWS for
 * every instance.
 */
package com.cmcm.onews.model;

public class ONewsContentType {
	public static String CTYPE_NEWS = "0x21";

	public static final int CT_01 = 0x01;
	public static final int CT_02 = 0x02;
	public static final int CT_04 = 0x04;
	public static final int CT_08 = 0x08;
	public static final int CT_10 = 0x10;
	public static final int CT_20 = 0x20;
	public static final int CT_40 = 0x40;
	public static final int CT_80 = 0x80;
	public static final int CT_100 = 0x100;
	public static final int CT_200 = 0x200;
	public static final int CT_400 = 0x400;

	public String value() {
		return CTYPE_NEWS;
	}
}
