/*
 * Puts a recording handler in place as the default, then calls init so that CrashHandler becomes
 * the default with the recorder behind it. The new default is then invoked directly with an
 * exception. The test checks that the same exception reaches the recorder and that one report
 * holding the message, a stack frame and the version name is written to the crash folder. The
 * original handler is restored in finally so that later tests run with it.
 */
package com.elvinix.tagsay.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvinix.tagsay.manager.cache.CacheDirManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** An uncaught exception is written to the crash folder, then handed to the previous handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void writesTheReportAndHandsOn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		// A one-element array lets the anonymous handler store the exception in a variable it can
		// only capture as final.
		final Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				handedOn[0] = e;
			}
		});
		try {
			CrashHandler.getInstance().init(context);
			RuntimeException crash = new IllegalStateException("boom");
			// Calling the handler directly rather than throwing keeps the test thread alive to run
			// the assertions.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			assertSame(crash, handedOn[0]);
			// The report is looked up in the "crash" subfolder of the app's cache root, and
			// exactly one file is expected there.
			File[] reports = new File(CacheDirManager.getRootDir(context), "crash").listFiles();
			assertEquals(1, reports.length);
			String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
			assertTrue(report.contains("java.lang.IllegalStateException: boom"));
			assertTrue(report.contains("at com.elvinix.tagsay.crash.CrashHandlerTest"));
			assertTrue(report.contains("versionName=1.0"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}
	}
}
