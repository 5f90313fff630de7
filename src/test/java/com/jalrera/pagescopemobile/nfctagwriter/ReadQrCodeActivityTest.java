/*
 * Exercises the QR reading screen with Robolectric's camera and surface shadows. open registers a
 * back camera when asked, builds the activity and calls surfaceCreated by hand, since that
 * callback is what opens the camera. preview pushes a synthetic luminance frame through the
 * camera's preview callback, then polls until decoding either starts another screen or shows the
 * named dialog. printerQr builds a JSON payload whose password is encrypted with the same native
 * call and key the tag code uses. assertPrinterValues checks that this payload became the Basic
 * settings of the tag passed to the data list.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrera.pagescopemobile.NativeLibrary;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** Reading a printer's QR code through the camera preview. */
@RunWith(RobolectricTestRunner.class)
public class ReadQrCodeActivityTest {
	private ActivityController<ReadQrCodeActivity> controller;

	/** Opens the screen; with a back camera, the surface callback opens it. */
	private ReadQrCodeActivity open(boolean withCamera) {
		// Without this CameraInfo the shadow reports no camera, which the no-camera test relies
		// on.
		if (withCamera) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
			ShadowCamera.addCameraInfo(0, info);
		}
		controller = Robolectric.buildActivity(ReadQrCodeActivity.class).setup();
		ReadQrCodeActivity activity = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(
				(SurfaceView) activity.findViewById(R.id.sv_preview))).getFakeSurfaceHolder();
		// The fake holder never creates a surface by itself, so every registered callback is
		// invoked here to start the camera.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return activity;
	}

	@After
	public void close() {
		// Runs the rest of the lifecycle so no test leaves a resumed activity or a pending timer
		// behind.
		controller.pause().stop().destroy();
	}

	/** A 320x240 preview frame (its luminance plane) showing the QR code in the framing rect. */
	private static byte[] frame(String text) throws Exception {
		// The 170x170 code is copied into a 320x240 frame at columns 75 to 244 and rows 35 to 204,
		// so that it lies in the framing rect. The index is row * 320 + column, so module (0,0)
		// lands at 35 * 320 + 75 = 11275.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 170, 170);
		byte[] frame = new byte[320 * 240];
		// 0xff is white luminance; dark modules are written as 0 below.
		java.util.Arrays.fill(frame, (byte) 0xff);
		for (int y = 0; y < 170; y++) {
			for (int x = 0; x < 170; x++) {
				if (qr.get(x, y)) {
					frame[(y + 35) * 320 + x + 75] = 0;
				}
			}
		}
		return frame;
	}

	/** Shows the frame to the camera and waits until the decoding answers. */
	private void preview(ReadQrCodeActivity activity, String text, String dialogTag) throws Exception {
		// The camera is taken by reflection from the manager's private field so that its shadow
		// can deliver the frame.
		Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
		shadowOf(camera).invokePreviewCallback(frame(text));
		// The answer doesn't come back on the calling thread, so the loop sleeps and idles the
		// main looper up to 200 times of 25 ms (5 seconds). It stops early once a screen is
		// started or the dialog appears; with a null dialog tag, only a started screen ends it
		// early.
		for (int i = 0; i < 200 && Ui.started(activity) == null
				&& activity.getFragmentManager().findFragmentByTag(dialogTag) == null; i++) {
			Thread.sleep(25);
			Ui.idle();
		}
	}

	private static String printerQr() {
		String key = ReflectionHelpers.getStaticField(TagData.class, "sENCRYPTED_KEY");
		// The password is encrypted with the app's own key through the native library and
		// Base64-encoded without line breaks, so decoding has to give back wifiPass1.
		String pass = Base64.encodeToString(
				NativeLibrary.getNativeLib().EncryptPassWordBinary(key, "wifiPass1"), Base64.NO_WRAP);
		// ip, name, ssid and p_pass feed the asserted Basic fields. mode ap becomes the parent
		// connect mode, and the type text becomes algorithm 5.
		return "{\"ip\":\"192.168.1.30\",\"name\":\"Office MFP\",\"wd\":{\"mode\":\"ap\",\"ssid\":\"office-ap\","
				+ "\"p_pass\":\"" + pass + "\",\"type\":\"WPA2-PSK(AES)\"}}";
	}

	private static void assertPrinterValues(ReadQrCodeActivity activity) {
		// Consumes the started intent, so calling this twice in a row would find null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(DataListActivity.class.getName(), intent.getComponent().getClassName());
		TagData.Basic basic = ((AutoTag) intent.getSerializableExtra(NfcTagWriterBaseActivity.EXTRA_TAG_KEY)).basic;
		assertEquals("192.168.1.30", basic.wiredIpAddress);
		assertEquals("Office MFP", basic.printerName);
		assertTrue(basic.isEnableWireless);
		assertEquals(TagData.Basic.CONNECT_MODE_PARENT, basic.connectMode);
		assertEquals("office-ap", basic.wirelessSsid);
		assertEquals("wifiPass1", basic.wirelessPassword);
		assertEquals(5, basic.authAlgorithm);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void printerQrCodeOpensTheDataList() throws Exception {
		ReadQrCodeActivity activity = open(true);
		preview(activity, printerQr(), null);
		assertPrinterValues(activity);
	}

	/** Plain text shows the printer-info error; closing it decodes the next frame. */
	@Test
	public void plainTextShowsThePrinterInfoErrorThenDecodingRestarts() throws Exception {
		ReadQrCodeActivity activity = open(true);
		preview(activity, "hello printer", "DLGTAG_PRINTER_INFO_ERROR");
		assertEquals("This QR code holds no printer information.", Ui.message(activity, "DLGTAG_PRINTER_INFO_ERROR"));
		// Confirming the error dialog lets decoding resume, so the next frame, which holds the
		// printer code, goes through.
		Ui.click(activity, "DLGTAG_PRINTER_INFO_ERROR", AlertDialog.BUTTON_POSITIVE);
		preview(activity, printerQr(), null);
		assertPrinterValues(activity);
	}

	/** The screen finishes 5 minutes after it was last resumed; a pause stops the count. */
	@Test
	public void inactivityTimerRunsWhileResumed() {
		InactivityTimer timer = ReflectionHelpers.getField(open(true), "inactivityTimer");
		ScheduledFuture<?> timeout = ReflectionHelpers.getField(timer, "timeout");
		// The timeout is set on resume for 5 minutes (300 s); more than 290 s remaining shows it
		// was just scheduled, and pausing cancels it.
		assertTrue(timeout.getDelay(TimeUnit.SECONDS) > 290);
		controller.pause();
		assertTrue(timeout.isCancelled());
	}

	/** A camera with no preview size up to 800x480 keeps its own preview size. */
	@Test
	public void cameraWithOnlyLargePreviewSizesOpens() {
		Camera.Parameters parameters = Camera.open(0).getParameters();
		// Only 1280x720 is offered, which is larger than 800x480. The manager must then keep the
		// camera's current size instead of showing the camera error.
		shadowOf(parameters).initSupportedPreviewSizes();
		shadowOf(parameters).addSupportedPreviewSize(1280, 720);
		parameters.setPreviewSize(1280, 720);
		ReadQrCodeActivity activity = open(true);
		Ui.idle();
		assertNull(activity.getFragmentManager().findFragmentByTag("DLGTAG_CAMERA_ERROR"));
		assertEquals(new Point(1280, 720), activity.getCameraManager().getCameraResolution());
	}

	@Test
	public void noCameraShowsNotSupported() {
		// No camera info was added, so the not-supported dialog shows and its button finishes the
		// screen.
		ReadQrCodeActivity activity = open(false);
		assertEquals("This device has no camera that can be used.",
				Ui.message(activity, "DLGTAG_CAMERA_NOT_SUPPORT_ERROR"));
		Ui.click(activity, "DLGTAG_CAMERA_NOT_SUPPORT_ERROR", AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
