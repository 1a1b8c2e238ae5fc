/*
 * Splits strings by calling a callback for each piece instead of building a list: splitx reports
 * the text between separators, and splitBlock reports the text enclosed by pairs of one marker. An
 * empty string, an empty separator or a null callback reports nothing.
 */
package com.alterel.util;

import android.text.TextUtils;

public class SplitString {

	public static void splitx(String str, String seperator, SplitxCallBack splitxCallBack) {
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(seperator) || splitxCallBack == null) {
			return;
		}
		int start = 0;
		while (true) {
			int find = str.indexOf(seperator, start);
			if (find == -1) {
				break;
			}
			
			splitxCallBack.onPieceFound(str.substring(start, find));
			// This equals find plus the separator length. For example, "a,,b," split on ","
			// reports "a", "", "b" and no trailing empty piece.
			start = find - start + seperator.length() + start;
		}

		if (start < str.length()) {
			splitxCallBack.onPieceFound(str.substring(start));
		}
	}

	public interface SplitxCallBack {
		void onPieceFound(String piece);
	}

	// 回调每对分隔符之间的内容
	public static void splitBlock(String str, String startPiece, SplitBlockCallBack splitxCallBack) {
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(startPiece) || splitxCallBack == null) {
			return;
		}
		int start = 0;
		while (true) {
			int find = str.indexOf(startPiece, start);
			if (find == -1) {// 整个块开始符都没找到，完了
				break;
			}
			start = find + startPiece.length();
			if (!(str.length() > start)) {// 已到字符串末尾，完了
				break;
			}

			find = str.indexOf(startPiece, start);
			if (find == -1) {// 块结束符都没找到，完了
				break;
			}
			
			splitxCallBack.onBlockFound(str.substring(start, find));
			str.substring(start, find);			
			// The search resumes after the closing marker, so text between pairs is skipped:
			// "#a#b#" reports only "a".
			start = find + startPiece.length();
			
		}
	}

	public interface SplitBlockCallBack {
		void onBlockFound(String piece);
	}
}
