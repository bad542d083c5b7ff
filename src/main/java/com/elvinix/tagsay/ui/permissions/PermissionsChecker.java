/*
 * Tells whether any of several runtime permissions is missing, either through an instance bound to
 * one context or through static overloads that take a context on each call.
 */
package com.elvinix.tagsay.ui.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
	private final Context mContext;
	
	public PermissionsChecker(Context context) {
		mContext = context.getApplicationContext();
	}
	
	public boolean lacksPermissions(String... permissions) {
		boolean isLacksPermissions = false;
		// Returns true at the first missing permission; with no arguments the loop is skipped and
		// the result is false.
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				isLacksPermissions = true;
				break;
			}
		}
		return isLacksPermissions;
	}

	private boolean lacksPermission(String permission) {
		// Any state other than granted counts as missing here, while the static variant below
		// counts only an explicit denial.
		return ContextCompat.checkSelfPermission(mContext, permission) !=
				PackageManager.PERMISSION_GRANTED;
	}

	public static boolean lacksPermissions(Context context, String... permissions) {
		boolean isLacksPermissions = false;
		for (String permission : permissions) {
			if (lacksPermission(context, permission)) {
				isLacksPermissions = true;
				break;
			}
		}
		return isLacksPermissions;
	}
	
	private static boolean lacksPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) ==
				PackageManager.PERMISSION_DENIED;
	}
}
