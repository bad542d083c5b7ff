/*
 * Checks that PermissionsActivity starts the target intent from its extras only when the requested
 * permissions are held. With CAMERA granted it starts the target at once and finishes. Without it,
 * it asks for the permission, and on a denial it finishes without starting anything. start builds
 * the same launch intent for both tests.
 */
package com.elvinix.tagsay.ui.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The camera screen opens only once the camera permission is granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

	private ActivityController<PermissionsActivity> start() {
		Application app = RuntimeEnvironment.getApplication();
		// The action names no real screen; the tests only compare the started intent's action.
		Intent target = new Intent("tagsay.test.CAMERA_SCREEN");
		Intent intent = new Intent(app, PermissionsActivity.class);
		intent.putExtra("target", target);
		intent.putExtra("permissions", new String[]{Manifest.permission.CAMERA});
		// setup() runs create through resume, so the permission check is over before the test
		// reads anything.
		return Robolectric.buildActivity(PermissionsActivity.class, intent).setup();
	}

	@Test
	public void grantedPermissionOpensTheTargetAtOnce() {
		// The grant must come before start, because the check runs during setup.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		PermissionsActivity activity = start().get();

		assertEquals("tagsay.test.CAMERA_SCREEN", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingPermissionIsAskedForAndARefusalOpensNothing() {
		PermissionsActivity activity = start().get();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
		// the system's permission dialog
		shadow.getNextStartedActivity();

		// Feeds back the system's answer for the same request code, as a denial.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});

		// Once the dialog's intent has been taken, null shows that nothing else was started.
		assertNull(shadow.getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
