/*
 * Resolves Android resource names to integer ids at runtime through Resources.getIdentifier, using
 * a fixed resource type per method and the package name from the PicksMob singleton, so lookups
 * target that package rather than the caller's own. Each method returns 0 when no resource of that
 * name and type exists, which callers must check before use.
 */
package com.alterel.util;

import android.content.Context;

import com.picksinit.PicksMob;

public class ResourceUtil {
	public static int getLayoutId(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "layout", PicksMob.getInstance().getPkgName());
	}

	/**
	 * Unlike the other lookups, this one takes no Context and uses the one held by the PicksMob
	 * singleton; if that returns null, the call throws NullPointerException.
	 */
	public static int getStringId(String stringName) {
		Context context;
		context = PicksMob.getInstance().getContext();
		return context.getResources().getIdentifier(stringName, "string", PicksMob.getInstance().getPkgName());
	}

	public static int getDrawableId(Context context, String drawableName) {
		return context.getResources().getIdentifier(drawableName, "drawable", PicksMob.getInstance().getPkgName());
	}
	
	public static int getStyleId(Context context, String styleName) {
		return context.getResources().getIdentifier(styleName, "style", PicksMob.getInstance().getPkgName());
	}
	
	public static int getId(Context context, String idName) {
		return context.getResources().getIdentifier(idName, "id", PicksMob.getInstance().getPkgName());
	}
	
	public static int getColorId(Context context, String colorName) {
		return context.getResources().getIdentifier(colorName, "color", PicksMob.getInstance().getPkgName());
	}
	
	public static int getDimenId(Context context, String dimenName) {
		return context.getResources().getIdentifier(dimenName, "dimen", PicksMob.getInstance().getPkgName());
	}
	
	public static int getRawId(Context context, String rawName) {
		return context.getResources().getIdentifier(rawName, "raw", PicksMob.getInstance().getPkgName());
	}
	
	public static int getAnimId(Context context, String animName) {
		return context.getResources().getIdentifier(animName, "anim", PicksMob.getInstance().getPkgName());
	}
	
	/**
	 * Searches the "array" resource type, so the name must match an array resource declared in the
	 * target package.
	 */
	public static int getAttrsChild(Context context, String attrName) {
		return context.getResources().getIdentifier(attrName, "array", PicksMob.getInstance().getPkgName());
	}
}
