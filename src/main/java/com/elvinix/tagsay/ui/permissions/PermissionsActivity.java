/*
 * Sits between a caller and a target screen. startActivity packs the target Intent and the
 * permission names into extras. onCreate then either asks for the permissions or forwards at once,
 * and onRequestPermissionsResult forwards only when every result is a grant. Each path ends in
 * finish(), so the page closes whether or not the target opens.
 */
package com.elvinix.tagsay.ui.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.elvinix.tagsay.R;

/**
 * Asks for the given permissions and, once all are granted, opens the screen that needs them. A
 * refused permission closes this page with a hint and the target is not opened.
 */
public class PermissionsActivity extends Activity {
	private static final String EXTRA_TARGET = "target";
	private static final String EXTRA_PERMISSIONS = "permissions";
	/**
	 * Only one request is ever made from this page, so the result callback does not compare the
	 * code it gets back.
	 */
	private static final int REQUEST_CODE = 0;

	/**
	 * Read once in onCreate. It is null when the caller passed no target, and then openTarget only
	 * closes the page.
	 */
	private Intent mTarget;

	public static void startActivity(Context context, Intent target, String... permissions) {
		Intent intent = new Intent(context, PermissionsActivity.class);
		intent.putExtra(EXTRA_TARGET, target);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		// Starting an activity from a non-Activity context, such as a service or the application,
		// requires a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTarget = getIntent().getParcelableExtra(EXTRA_TARGET);
		String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		// A null permission list, or one the checker finds fully held, forwards at once without
		// showing a request.
		if (permissions != null && new PermissionsChecker(this).lacksPermissions(permissions)) {
			ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
		} else {
			openTarget();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, which Android delivers when the request is interrupted, counts as
		// refused. A single denial among several also refuses.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		if (granted) {
			openTarget();
		} else {
			Toast.makeText(this, R.string.text_permissions_refused, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void openTarget() {
		if (mTarget != null) {
			startActivity(mTarget);
		}
		finish();
	}
}
