/*
 * Writes a 300 by 300 QR image with a solid red logo to a file, decodes the file, and checks its
 * width and its centre colour. ZXing must then read the original content back from it. It also
 * decodes a bitmap made by getQrCode and checks that empty content yields null. The read helper is
 * the decoding path both checks share.
 */
package com.elvinix.tagsay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The QR image written for a code (with the icon in its middle) must scan back to the same text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCdoeUtilsTest {

	/**
	 * TemporaryFolder gives each test an empty directory that is deleted afterwards. The qrcodes
	 * subfolder does not exist yet, so createQRImage has to create it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writtenCodeWithLogoReadsBack() throws Exception {
		// Mixed ASCII and Chinese content checks that non-ASCII text survives the encode and
		// decode.
		String content = "http://www.scanapp.example/index/jump/id/12/type/0.html?名片";
		// eraseColor fills all 60 by 60 pixels with opaque red, so the centre pixel can be
		// compared as an exact colour.
		Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.RED);
		String path = new File(folder.getRoot(), "qrcodes/a.png").getPath();

		assertTrue(QRCdoeUtils.createQRImage(content, 300, 300, logo, path));
		Bitmap written;
		// decodeStream: decodeFile under native graphics needs java.io opened to reflection
		try (FileInputStream in = new FileInputStream(path)) {
			written = BitmapFactory.decodeStream(in);
		}
		assertEquals(300, written.getWidth());
		// Pixel (150, 150) is the middle of the 300-pixel image, where the logo covers the code.
		assertEquals(Color.RED, written.getPixel(150, 150));
		assertEquals(content, read(written));

		assertEquals(content, read(QRCdoeUtils.getQrCode(content, 320, 320)));
		assertNull(QRCdoeUtils.getQrCode("", 320, 320));
	}

	/**
	 * Copies the ARGB pixels row by row with stride w, binarizes them with HybridBinarizer and
	 * decodes with QRCodeReader. That reader throws when no code is found, which fails the test.
	 */
	private static String read(Bitmap bitmap) throws Exception {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		return new QRCodeReader().decode(binary).getText();
	}
}
