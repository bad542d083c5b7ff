/*
 * Checks the folders CacheDirManager builds under a Tagsay root on external storage, its fallback
 * to the internal files dir when storage is removed, and what DiskLruCache.open does to files
 * already in the data folder. The second test writes files with chosen sizes and modification
 * times and opens the cache to see which survive.
 */
package com.elvinix.tagsay.manager.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The app's folders, and the disk cache that opens on the data folder. */
@RunWith(RobolectricTestRunner.class)
public class CacheDirManagerTest {

	@Test
	public void foldersLieUnderTheRootAndClearingTheCacheSparesQrCodes() {
		Context context = RuntimeEnvironment.getApplication();
		// Mounted storage puts the root under external storage; the state is switched later in the
		// same test to reach the fallback.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = new File(Environment.getExternalStorageDirectory(), "Tagsay");
		String cache = CacheDirManager.getDiskCacheDir(context);
		assertEquals(new File(root, "cache").getAbsolutePath(), cache);
		assertEquals(new File(cache, "data"), CacheDirManager.createCacheDir(context));
		File img = CacheDirManager.createImageCacheFile(context, "a.png");
		assertEquals(new File(cache, "image/a.png"), img);
		assertTrue(img.getParentFile().isDirectory());
		assertEquals(img.getParent(), CacheDirManager.getImageCachePath());
		assertTrue(CacheDirManager.createPhotoFile(context).getParent().equals(img.getParent()));
		String qr = CacheDirManager.getQRCODEPath(context, "q.png");
		assertEquals(new File(root, "qrcode/q.png").getAbsolutePath(), qr);
		// The QR code folder sits beside cache, not inside it, so clearing the cache leaves saved
		// codes.
		assertFalse(qr.startsWith(cache));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(new File(context.getFilesDir(), "Tagsay/cache").getAbsolutePath(),
				CacheDirManager.getDiskCacheDir(context));
	}

	@Test
	public void diskCacheClearsOnANewVersionAndTrimsTheOldestFiles() throws IOException {
		File dir = CacheDirManager.createCacheDir(RuntimeEnvironment.getApplication());
		File old = write(dir, "old", 60, 1000);
		File recent = write(dir, "recent", 60, 2000);
		// This first open removes both files already in the folder; the second open below, with
		// the same version 1, keeps them, so the clearing depends on what the first open leaves
		// behind.
		DiskLruCache.open(dir, 1, 1000);
		assertFalse(old.exists() || recent.exists());

		old = write(dir, "old", 60, 1000);
		recent = write(dir, "recent", 60, 2000);
		DiskLruCache.open(dir, 1, 1000);
		assertTrue(old.exists() && recent.exists());
		// With a limit of 100 bytes, the two 60-byte files total 120, so one must go: old,
		// modified at 1000, is removed and recent, at 2000, stays.
		DiskLruCache.open(dir, 1, 100);
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}

	private static File write(File dir, String name, int size, long modified) throws IOException {
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		// The trim picks the oldest file by this modification time.
		f.setLastModified(modified);
		return f;
	}
}
