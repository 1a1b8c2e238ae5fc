/*
 * Holds single-bit display flags and formats a display int as hex text with at least two digits.
 */
package com.cmcm.onews.model;

public class ONewsDisplay {

	public static final int DS_01 = 0x01;
	public static final int DS_02 = 0x02;
	public static final int DS_04 = 0x04;
	public static final int DS_08 = 0x08;
	public static final int DS_10 = 0x10;
	public static final int DS_20 = 0x20;
	public static final int DS_80 = 0x80;
	public static final int DS_100 = 0x100;
	
	/**
	 * For example, 8 becomes "8" and is padded to "0x08", while 0x100 becomes "100" and returns
	 * "0x100".
	 */
	public static String getSupportedDisplay(int display){
		String s = Integer.toHexString(display);
		if(s.length()==1){
			return String.format("0x0%s", s);
		}
		return String.format("0x%s", s);
	}
}
