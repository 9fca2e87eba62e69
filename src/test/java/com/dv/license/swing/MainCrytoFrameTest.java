/*
 * Checks the codes checkLicenseFile returns for the license file in the jar directory: 1 when it
 * is absent, 2 when it is empty, and 7 for plain text.
 */
package com.dv.license.swing;

import static org.junit.Assert.assertEquals;

import com.dv.util.LicenseUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

public class MainCrytoFrameTest {

	private File license;

	@Test
	public void checkLicenseFileBeforeTheSignatureIsValid() throws Exception {
		license = new File(LicenseUtil.getJarPath(), MainCrytoFrame.licenseFileName);
		MainCrytoFrame frame = new MainCrytoFrame();
		assertEquals(1, frame.checkLicenseFile());

		FileUtils.writeByteArrayToFile(license, new byte[0]);
		assertEquals(2, frame.checkLicenseFile());

		FileUtils.writeStringToFile(license, "no licence", "UTF-8");
		assertEquals(7, frame.checkLicenseFile());
	}

	@After
	public void removeLicense() {
		// This runs even when the test fails, so a leftover file cannot change the first result of
		// the next run.
		FileUtils.deleteQuietly(license);
	}
}
