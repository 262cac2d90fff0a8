/*
 * Resolves a drawable's resource id from its name; getIdentifier gives 0 if none exists.
 */
package com.mirolia.ul;

import android.content.Context;

public class CPResourceUtil {
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
