package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * This class opens the Camera at {@link CameraManager#openDriver(SurfaceHolder, int)} and releases it at
 * {@link CameraManager#closeDriver}.
 */
public final class CameraManager {
	private static final String TAG = CameraManager.class.getSimpleName();

	/**
	 * Exception class thrown by {@link CameraManager}
	 *
	 */
	public static class CameraManagerException extends Exception {
	}

	private Context context;
	private Point screenResolution;
	private Point cameraResolution;
	private Camera camera;
	private final AutoFocusCallbackHandler autoFocusCallback;
	private final PreviewFrameCallback previewCallback;
	private boolean initialized;
	private boolean previewing;

	private Rect framingRect;
	private Rect framingRectInPreview;

	/** QR読取り領域の最小幅 */
	private int minFramingWidth = 240;
	/** QR読取り領域の最小高さ */
	private int minFramingHeight = 240;
	/** QR読取り領域の最大幅 */
	private int maxFramingWidth = 600;
	/** QR読取り領域の最大高さ */
	private int maxFramingHeight = 400;

	/** 最小画像解像度 320*240 */
	private static final int MIN_PREVIEW_PIXELS = 320 * 240;
	/** 最大画像解像度 800*480 */
	private static final int MAX_PREVIEW_PIXELS = 800 * 480;

	public CameraManager(Context context) {
		this.context = context;
		previewCallback = new PreviewFrameCallback(this);
		autoFocusCallback = new AutoFocusCallbackHandler();
	}

	/**
	 * Picks a preview size whose pixel count lies within MIN_PREVIEW_PIXELS..MAX_PREVIEW_PIXELS.
	 * Among those whose aspect ratio is within 0.1 of the screen's, it prefers the one whose cmp_x
	 * is closest to the screen height. If no size matches the ratio, it falls back to the first
	 * in-range size. Example: on a 1080x1920 portrait screen the ratio is 0.5625. Size 800x480
	 * gives 384000 pixels, which is in range; its ratio 480/800 = 0.6 is within 0.1; its distance
	 * is |800-1920| = 1120. If no size is in range, the camera's current preview size is kept.
	 */
	private static Point findBestPreviewSize(Camera.Parameters parameters,
			Point screenResolution) {
		double screenAspectRatio = (double) screenResolution.x
				/ (double) screenResolution.y;
		// フォント指定の解像度候補を取得
		List<Camera.Size> settableParmlist = parameters
				.getSupportedPreviewSizes();
		// [辺の差]の最小値
		double bordDiff = Double.MAX_VALUE;
		int screenY = screenResolution.y;

		// 縦画面指定の場合は縦に撮る為比率は x/y ではなく y/x
		boolean isCamPortrait = (screenResolution.x < screenResolution.y);

		// アスペクト比条件を満たす候補
		Camera.Size retParam = null;
		// 解像度条件のみ満たす最初の候補
		Camera.Size firstParam = null;

		for (Camera.Size size : settableParmlist) {
			Camera.Size candidate = size;
			// プレビュー画像縦横指定
			int cmp_x, cmp_y;
			if (isCamPortrait) {
				cmp_y = size.height;
				cmp_x = size.width;
			} else {
				cmp_y = size.width;
				cmp_x = size.height;
			}
			int scale = cmp_x * cmp_y;
			// 最小、最大解像度以内に収まっているか
			if (MIN_PREVIEW_PIXELS <= scale && scale <= MAX_PREVIEW_PIXELS) {
				// bordDiff only shrinks when a size also passes the ratio check. So a later size
				// replaces retParam only if it is strictly closer.
				if (Math.abs(cmp_x - screenY) < bordDiff) {
					if (null == firstParam) {
						firstParam = size;
					}
				} else {
					candidate = null;
				}

				// アスペクト比チェック
				double ratio = ((double) cmp_y / (double) cmp_x);
				if (!(Math.abs(ratio - screenAspectRatio) > 0.1)) {
					if (null != candidate) {
						bordDiff = Math.abs(cmp_x - screenY);
					} else {
						// A ratio-matching size that is not closer keeps the previous best.
						candidate = retParam;
					}
					retParam = candidate;
				}
			}
		}
		if (null != retParam) {
			firstParam = retParam;
		}
		// No size in range: the camera's current preview size is kept.
		if (null == firstParam) {
			firstParam = parameters.getPreviewSize();
		}
		return new Point(firstParam.width, firstParam.height);
	}

	/**
	 * Returns the first desired value the camera supports, in argument order. Returns null when
	 * none matches or when the supported list is null.
	 */
	private static String findSettableValue(Collection<String> supportedValues,
			String... desiredValues) {
		TagLog.logDebug(TAG, "Supported values: " + supportedValues);
		String result = null;
		if (supportedValues != null) {
			for (String desiredValue : desiredValues) {
				if (supportedValues.contains(desiredValue)) {
					result = desiredValue;
					break;
				}
			}
		}
		TagLog.logDebug(TAG, "Settable value: " + result);
		return result;
	}

	private void setDesiredCameraParameters(Camera camera) throws IOException {
		Camera.Parameters parameters = camera.getParameters();

		if (null == parameters) {
			TagLog.logError(TAG, "setDesiredCameraParameters parameters == null");
			throw new IOException();
		}

		// Auto focus is set only when the camera lists it. Otherwise the camera's current focus
		// mode stays.
		String focusMode = findSettableValue(
				parameters.getSupportedFocusModes(),
				Camera.Parameters.FOCUS_MODE_AUTO);
		if (null != focusMode) {
			parameters.setFocusMode(focusMode);
		}

		// cameraResolution must already be set by initFromCameraParameters. openDriver guarantees
		// this by initializing before calling here.
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
	}

	private boolean isCameraSupported(Context ctx) {
		PackageManager pm = ctx.getPackageManager();

		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Reads, one time, values from the camera that are needed by the screen to
	 * lay out the camera viewfinder.
	 */
	private void initFromCameraParameters() {
		Camera.Parameters parameters = camera.getParameters();
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Point screenResolution = new Point();
		display.getSize(screenResolution);
		// The display size is read once and kept in its own Point for all later framing
		// calculations.
		this.screenResolution = new Point(screenResolution.x, screenResolution.y);

		// パラメータの解像度を用いて最適な設定値を探す
		cameraResolution = findBestPreviewSize(parameters, this.screenResolution);
	}

	private Point getScreenResolution() {
		return screenResolution;
	}

	@SuppressWarnings("deprecation")
	private Camera openCamera() throws CameraManagerException {
		Camera camera = null;

		// Camera enumeration exists from API 9. Older devices only offer Camera.open(), after
		// checking the camera feature.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int numCameras;
			numCameras = Camera.getNumberOfCameras();
			if (0 == numCameras) {
				TagLog.logVerbose(TAG, "No cameras!");
				throw new CameraManagerException();
			}
			int index;
			// The loop stops at the first back-facing camera. If there is none, index ends equal
			// to numCameras and camera 0 is opened instead.
			for (index = 0; index < numCameras; index++) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(index, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					break;
				}
			}
			if (index < numCameras) {
				TagLog.logDebug(TAG, "Opening camera #" + index);
				camera = Camera.open(index);
			} else {
				TagLog.logDebug(TAG, "No camera facing back; returning camera #0");
				camera = Camera.open(0);
			}
		} else {
			if (!isCameraSupported(this.context)) {
				TagLog.logVerbose(TAG, "No cameras!");
				throw new CameraManagerException();
			}
			camera = Camera.open();
		}
		return camera;
	}

	public CroppedLuminanceSource buildLuminanceSource(byte[] data, int width,
			int height) {
		// Returns null while no camera is open, because no framing rect can be computed then.
		Rect rect = getFramingRectInPreview();
		if (null == rect) {
			return null;
		}
		return new CroppedLuminanceSource(data, width, height, rect.left,
				rect.top, rect.width(), rect.height(), false);
	}

	public void closeDriver() {
		if (null != camera) {
			camera.release();
			camera = null;
			// Clear the framing rects each time the camera is closed.
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	/**
	 * Asks the camera hardware to draw its preview frame to the provided
	 * {@link Handler}
	 *
	 * @param handler
	 *            The handler to which preview frames should be sent
	 * @param message
	 *            The what field of the message to be sent to the handler
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		Camera theCamera = camera;
		if (null != theCamera && previewing) {
			this.previewCallback.setHandler(handler, message);
			// A one-shot callback delivers a single frame. Each further decode needs another
			// request here.
			theCamera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Opens the camera and attempts to set preview parameters.
	 * The parameters depending on the screen are initialized only once.
	 *
	 * @param holder
	 *            The surface object which the camera will draw preview frames into.
	 * @param displayOrientation
	 *            The clockwise rotation of the preview display in degrees.
	 * @throws IOException
	 *             Indicates the camera driver failed to open.
	 * @throws CameraManagerException
	 *             Indicates the camera driver failed to open.
	 */
	public void openDriver(SurfaceHolder holder, int displayOrientation) throws IOException, CameraManagerException {
		Camera theCamera = camera;

		if (null == theCamera) {
			// Open the camera
			theCamera = openCamera();
			// Camera.open can return null, which is reported here as an IOException.
			if (null == theCamera) {
				throw new IOException();
			}
			camera = theCamera;
		}

		// The preview surface and orientation must be set before startPreview is called.
		theCamera.setPreviewDisplay(holder);

		theCamera.setDisplayOrientation(displayOrientation);

		// Screen and preview sizes are computed only on the first open. Reopening after
		// closeDriver reuses them.
		if (!initialized) {
			initialized = true;
			initFromCameraParameters();
		}

		// Parameters are applied on every open, including each reopen.
		setDesiredCameraParameters(theCamera);
	}

	/**
	 * Tells the camera to start drawing preview frames.
	 */
	public void startPreview() {
		Camera theCamera = camera;
		// The previewing flag makes repeated calls no-ops and gates frame and focus requests.
		if (null != theCamera && !previewing) {
			theCamera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Asks the camera hardware to perform an autofocus.
	 *
	 * @param handler
	 *            The Handler to notify when the autofocus completes.
	 * @param message
	 *            The message to deliver.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException re) {
				TagLog.logError(TAG, "requestAutoFocus RuntimeException");
			}
		}
	}

	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			// Both callbacks lose their handler, so nothing is routed after the preview stops.
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	public Rect getFramingRect() {
		if (framingRect == null) {
			if (camera == null) {
				return null;
			}
			Point screenResolution = getScreenResolution();

			// 縦横の識別
			if (screenResolution.x < screenResolution.y) {
				// 縦画面の場合は読み取り領域の最大幅と最大高さを入れ替える
				minFramingWidth = 240;
				minFramingHeight = 240;
				maxFramingWidth = 400;
				maxFramingHeight = 600;
				TagLog.logInfo(TAG, "The screen orientation is portrait");
			} else {
				TagLog.logInfo(TAG, "The screen orientation is landscape");
			}
			// Each side is 3/4 of the screen, clamped to the min/max limits, and the area is
			// centered. Example for a 1280x720 landscape screen: 960 is clamped to 600 and 540 to
			// 400. Then left = (1280-600)/2 = 340 and top = (720-400)/2 = 160, giving
			// Rect(340,160,940,560).
			int width = screenResolution.x * 3 / 4;
			if (width < minFramingWidth) {
				width = minFramingWidth;
			} else if (width > maxFramingWidth) {
				width = maxFramingWidth;
			}
			int height = screenResolution.y * 3 / 4;
			if (height < minFramingHeight) {
				height = minFramingHeight;
			} else if (height > maxFramingHeight) {
				height = maxFramingHeight;
			}
			TagLog.logInfo(TAG, "QR reading area. width:" + width + ", height:" + height);
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width,
					topOffset + height);
			TagLog.logInfo(TAG, "Calculated framing rect: " + framingRect);
		}
		return framingRect;
	}

	/**
	 * Like getFramingRect but coordinates are in terms of the preview frame,
	 * not UI / screen.
	 */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect framingRect = getFramingRect();
			if (null == framingRect) {
				return null;
			}
			Rect rect = new Rect(framingRect);
			Point cameraResolution = getCameraResolution();
			Point screenResolution = getScreenResolution();
			// Scaling uses integer division, which truncates. Example: 340*800/1280 = 212.
			rect.left = rect.left * cameraResolution.x / screenResolution.x;
			rect.right = rect.right * cameraResolution.x / screenResolution.x;
			rect.top = rect.top * cameraResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * @return The [x, y] dimensions of the camera resolution.
	 */
	public Point getCameraResolution() {
		return cameraResolution;
	}
}
