/*
 * A crash file left in the download dir is sent as a crash report when the app's onCreate runs
 * again, with the file's text as exception_content, and the file is then deleted.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norbenex.app.NorbenexApp;
import com.norbenex.host.AppHost;
import com.norbenex.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class CrashReportTest extends ServerTestBase {

	@Test
	public void aCrashFileIsUploadedAtTheNextStartAndRemoved() throws Exception {
		File crash = new File(StorageUtils.getDownloadDir(), "ClientCrash.txt");
		Files.write(crash.toPath(), "java.lang.IllegalStateException: boom".getBytes());
		((NorbenexApp) RuntimeEnvironment.getApplication()).onCreate();
		AppHost.settle();
		assertEquals(1, api.state().crashReports().size());
		assertEquals("java.lang.IllegalStateException: boom",
				api.state().crashReports().get(0).get("exception_content").trim());
		assertFalse(crash.exists());
	}
}
