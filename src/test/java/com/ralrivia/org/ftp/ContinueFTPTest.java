/*
 * Checks that ContinueFTP resumes an interrupted upload. The test reads the FTP address and login
 * from the FtpConfigurationInformation web service and writes 200000 seeded random bytes to a
 * local file. It then uses a plain FTPClient to store only the first 80000 bytes remotely.
 * ContinueFTP, whose progress messages go to a main-looper handler, uploads the whole file to the
 * same path, and the server's copy is compared byte for byte.
 */
package com.ralrivia.org.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrivia.wirelessqd.entity.FtpInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServiceStandIn;

/** A retry after a broken upload continues the remote file from its size and reports 100 once. */
@RunWith(RobolectricTestRunner.class)
public class ContinueFTPTest {

	@Test
	public void partlyUploadedFileIsContinued() throws Exception {
		ServiceStandIn.start();
		HashMap<String, Object> key = new HashMap<String, Object>();
		key.put("key", "YOUR_API_KEY");
		FtpInfo info = (FtpInfo) WebRequestDataUtil.getInstance(RuntimeEnvironment.getApplication())
				.getWebServiceData(key, FtpInfo.class, "FtpConfigurationInformation").get(0);
		String host = "" + info.getFtpIP(), user = "" + info.getFtpUserName(), password = "" + info.getFtpPassWord();
		int port = Integer.parseInt("" + info.getFtpPort());
		byte[] bytes = new byte[200000];
		// A fixed seed produces the same bytes on every run.
		new Random(7).nextBytes(bytes);
		File local = new File("target/broke-test/resume.mp4").getAbsoluteFile();
		local.getParentFile().mkdirs();
		Files.write(local.toPath(), bytes);
		// nanoTime gives a fresh remote name, so a file left by an earlier run cannot shift the
		// resume offset.
		String remote = "Video/resume/" + System.nanoTime() + ".mp4";

		FTPClient earlier = new FTPClient();   // the broken first attempt left 40 %
		earlier.connect(host, port);
		earlier.login(user, password);
		earlier.setFileType(FTP.BINARY_FILE_TYPE);
		earlier.enterLocalPassiveMode();
		earlier.makeDirectory("Video");
		// Each directory level is made separately, parent first.
		earlier.makeDirectory("Video/resume");
		// 80000 of 200000 bytes is 40 %, so a resuming upload's first progress report should be at
		// least 40.
		earlier.storeFile(remote, new ByteArrayInputStream(bytes, 0, 80000));
		earlier.disconnect();

		List<Integer> reports = new ArrayList<Integer>();
		ContinueFTP ftp = new ContinueFTP(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				reports.add(msg.what);
			}
		});
		ftp.connect(host, port, user, password);
		ftp.upload(local.getPath(), remote);
		ftp.disconnect();
		// Progress messages are posted to the main looper; idling it delivers them before reports
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(bytes, Files.readAllBytes(new File("target/ftp", remote).toPath()));
		assertTrue(reports.get(0) >= 40);
		assertEquals(1, Collections.frequency(reports, 100));
		assertTrue(ftp.getUpdateState());
	}
}
