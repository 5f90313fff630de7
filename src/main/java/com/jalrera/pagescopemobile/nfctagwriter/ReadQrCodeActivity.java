/*
 * Scans a QR code with the camera and opens the data list screen with the printer data it decodes.
 * onCreate fixes the screen orientation and the camera rotation from the current display rotation.
 * Each onResume builds a fresh CameraManager and opens the camera at once if the preview surface
 * already exists, or else from surfaceCreated once it does. CaptureActivityHandler drives preview
 * and decoding and hands results back through onQrCodeDecoded, which parses them into TagData.
 * Camera failures and missing camera support show dialogs that finish the activity, undecodable
 * printer data shows a dialog that restarts decoding, and onPause stops the handler and closes the
 * camera.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

import java.io.IOException;

/**
 * QrCodeリーダーを起動して、QrCodeから情報を読み込むActivityです。
 */
public final class ReadQrCodeActivity extends NfcTagWriterBaseActivity
        implements SurfaceHolder.Callback {

    private static final String logTag = ReadQrCodeActivity.class
            .getSimpleName();

    private static final String dialogTagCameraError = new String(
            "DLGTAG_CAMERA_ERROR");

    private static final String dialogTagCameraNotSupportError = new String(
            "DLGTAG_CAMERA_NOT_SUPPORT_ERROR");

    private static final String dialogTagPrinterInfoError = new String(
            "DLGTAG_PRINTER_INFO_ERROR");

    // 画面回転後の画像描画の際に使用する
    /** 画面の向きを考慮した自然な向きを示す値 */
    // @formatter:off
    private static final int[][][] orientationsModern = { { // 画面の向きが自然な向きである場合
            { ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 90 }, // 0:
                                                              // W:Natural,
                                                              // D:0度
                { ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 0 }, // 1:
                                                                  // W:Lnadscape,
                                                                  // D:90度
                { ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, 270 }, // 2:
                                                                           // W:RevPortrait,
                                                                           // D:180度
                { ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 180 } }, // 3:
                                                                              // W:RevLandscape,
                                                                              // D:270度
            { // 画面の向きが自然な向きと異なる場合
        { ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 0 }, // 0:
                                                          // W:Landscape,
                                                          // D:0度
                { ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, 270 }, // 1:
                                                                           // W:RevPortrait,
                                                                           // D:90度
                // (これはREV_LANDSCAPEではなくREV_PORTRAITであることに注意！）
                { ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 180 }, // 2:
                                                                            // W:RevLandscape,
                                                                            // D:180度
                { ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 90 } } };// 3:
                                                                     // W:Natural,
                                                                     // D:270度

    private static final int[][][] orientationsLegacy = { { // 画面の向きが自然な向きである場合
            { ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 90 }, // 0:
                                                              // W:Natural,
                                                              // D:0度
                { ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 0 }, // 1:
                                                                  // W:Lnadscape,
                                                                  // D:90度
                { ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 90 }, // 2:
                                                                  // W:RevPortrait,
                                                                  // D:180度
                { ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 0 } }, // 3:
                                                                    // W:RevLandscape,
                                                                    // D:270度
            { // 画面の向きが自然な向きと異なる場合
        { ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 0 }, // 0:
                                                          // W:Landscape,
                                                          // D:0度
                { ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 90 }, // 1:
                                                                  // W:RevPortrait,
                                                                  // D:90度
                // (これはREV_LANDSCAPEではなくREV_PORTRAITであることに注意！）
                { ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 0 }, // 2:
                                                                  // W:RevLandscape,
                                                                  // D:180度
                { ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 90 } } };// 3:
                                                                     // W:Natural,
                                                                     // D:270度
    // @formatter:on

    private CameraManager cameraManager;

    /**
     * Created in initCamera only when null and reset to null in onResume and onPause, so there is
     * one handler per resumed session; getHandler and restartDecoding read it.
     */
    private CaptureActivityHandler captureHandler;

    /**
     * Looked up again on every onResume and given that resume's CameraManager.
     */
    private ViewfinderView viewfinderView;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the callback, and onPause uses it to decide whether to remove
     * the callback.
     */
    private boolean surfaceReady;

    /**
     * Created once in onCreate, paused and resumed with the activity, and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;

    /**
     * ActivityInfo orientation constant from the first column of the orientation table, passed to
     * setRequestedOrientation in onCreate.
     */
    private int screenOrientation;

    /**
     * Degrees from the second column of the table (0, 90, 180 or 270), passed to openDriver for
     * the preview.
     */
    private int cameraRotation;

    /**
     * カメラの準備をします。
     * 
     * @param surfaceHolder
     *            カメラのPreview用のSurface
     */
    private void initCamera(final SurfaceHolder surfaceHolder) {
        try {
            // Opening needs a live surface, so this runs only from onResume when surfaceReady is
            // already true, or from surfaceCreated.
            this.cameraManager.openDriver(surfaceHolder, this.cameraRotation);
            // The null check keeps a second call in the same resumed session from building another
            // handler over the same camera.
            if (this.captureHandler == null) {
                this.captureHandler = new CaptureActivityHandler(this,
                        this.cameraManager);
            }
        } catch (final IOException ioe) {
            TagLog.logError(logTag, "initCamera IOException");
            showCameraError();
        } catch (final RuntimeException e) {
            TagLog.logError(logTag, "initCamera RuntimeException");
            showCameraError();
        } catch (CameraManager.CameraManagerException e) {
            TagLog.logError(logTag, "initCamera CameraManagerException");
            showCameraNotSupportedError();
        }
    }

    /**
     * QRコードを解析し、画面を遷移させます。
     */
    private void handleResult(final Result result) {
        Intent intent;
        try {
            // On success the tag goes to DataListActivity under EXTRA_TAG_KEY and this screen
            // finishes; onPause then releases the camera.
            final TagData tag = TagData.parse(result);
            intent = new Intent(ReadQrCodeActivity.this, DataListActivity.class);
            intent.putExtra(EXTRA_TAG_KEY, tag);
            startActivity(intent);

            // Mainへ戻る
            finish();
            return;
        } catch (TagData.TagDataException e) {
            // A failed parse keeps the activity open, and either button of this dialog calls
            // restartDecoding so the user can scan again.
            showPrinterInfoError();
        }
    }

    /**
     * カメラエラーアラートダイアログを表示します。
     */
    private void showCameraError() {
        // The tag given here is what onDialogPositive and onDialogNegative match to send either
        // button to onCameraErrorDialog.
        showAlertDialog(android.R.drawable.ic_dialog_info,
                R.string.dlg_title_error_qrcode, R.string.dlg_msg_error_camera,
                null, android.R.string.ok, 0, true, dialogTagCameraError);
    }

    /**
     * QRコード情報エラーアラートダイアログを表示します。
     */
    private void showPrinterInfoError() {
        showAlertDialog(android.R.drawable.ic_dialog_info,
                R.string.dlg_title_error_qrcode,
                R.string.dlg_msg_error_printerinfo, null, android.R.string.ok,
                0, true, dialogTagPrinterInfoError);
    }

    /**
     * カメラ未サポートエラーアラートダイアログを表示します。
     */
    private void showCameraNotSupportedError() {
        showAlertDialog(android.R.drawable.ic_dialog_info,
                R.string.dlg_title_error_qrcode,
                R.string.dlg_msg_error_camera_notsupport, null,
                android.R.string.ok, 0, true, dialogTagCameraNotSupportError);
    }

    /**
     * 自然な向きのインデックス.
     * 
     * @return 0, 画面の縦向きが自然な向きと等しい場合<br>
     *         1, 画面の縦向きが自然な向きと異なる場合
     */
    private int getNaturalOrientationIndex() {
        // Result 0 means the device's natural orientation is portrait and 1 means it is landscape;
        // an unexpected rotation value sets 1, and no later step sets it back to 0.
        int index = 0;
        final Display display = getWindowManager().getDefaultDisplay();
        final int rotation = display.getRotation();
        // These sizes are reported for the current rotation, so comparing them together with the
        // rotation reveals the natural orientation.
        final int height = display.getHeight();
        final int width = display.getWidth();
        final boolean isExpectedValue = rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_180
                || rotation == Surface.ROTATION_270;
        if (!isExpectedValue) {
            Log.e(logTag, "The value of the unexpected was returned. rotation = " + rotation);
            index = 1;
        }

        // Example: a phone held sideways reports ROTATION_90 with width greater than height, so
        // the else branch runs, the rotation is neither 0 nor 180, and the index stays 0; a tablet
        // held upright at ROTATION_90 has width less than height and gets 1.
        if (width < height) {
            // 自然な向きが縦向きである場合
            if (rotation == Surface.ROTATION_90
                    || rotation == Surface.ROTATION_270) {
                index = 1;
            }
        } else {
            // 自然な向きが横向きである場合
            if (rotation == Surface.ROTATION_0
                    || rotation == Surface.ROTATION_180) {
                index = 1;
            }
        }
        return index;
    }

    /**
     * QRコード読込み画面の向きを変更します。
     */
    private void updateCameraOrientation() {
        int naturalOrientationIndex = getNaturalOrientationIndex();
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        final boolean isExpectedValue = rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_180
                || rotation == Surface.ROTATION_270;
        if (!isExpectedValue) {
            Log.e(logTag, "The value of the unexpected was returned. rotation = " + rotation);
            // Falling back to ROTATION_0 keeps the rotation usable as an index into the four-row
            // tables.
            rotation = Surface.ROTATION_0;
        }

        // The reverse portrait and reverse landscape constants exist only from API level 9, so
        // older systems use the legacy table, which maps those rows to plain portrait and
        // landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // version 9以降の掃引メソッドを使用する
            this.screenOrientation = orientationsModern[naturalOrientationIndex][rotation][0];
            this.cameraRotation = orientationsModern[naturalOrientationIndex][rotation][1];
        } else {
            this.screenOrientation = orientationsLegacy[naturalOrientationIndex][rotation][0];
            this.cameraRotation = orientationsLegacy[naturalOrientationIndex][rotation][1];
        }
    }

    /**
     * HanderプロパティからCaptureActivityHandlerを取得.
     * 
     * @return CaptureActivityHandler
     */
    public Handler getHandler() {
        // Null until initCamera has built the handler, and null again after onPause has stopped
        // it.
        return this.captureHandler;
    }

    /**
     * QRコード解析後の結果受取.
     * 
     * @param result
     *            解析後のQRコードデータ
     */
    public void onQrCodeDecoded(final Result result) {
        // Each decoded result goes straight to handleResult, which either leaves the screen or
        // shows the printer information error.
        handleResult(result);
    }

    /**
     * ダイアログの肯定ボタン押下時にコールバックされます。<br>
     */
    @Override
    protected void onDialogPositive(MessageDialogFragment dialog) {
        // Only the three dialogs this class creates are routed here; any other tag is left to the
        // base class.
        if (dialogTagCameraError.equals(dialog.getTag())) {
            this.onCameraErrorDialog(dialog);
        } else if (dialogTagCameraNotSupportError.equals(dialog.getTag())) {
            this.onCameraNotSupportedDialog(dialog);
        } else if (dialogTagPrinterInfoError.equals(dialog.getTag())) {
            this.onPrinterInfoErrorDialog(dialog);
        } else {
            super.onDialogPositive(dialog);
        }
    }

    /**
     * Getter for CameraManager.
     * 
     * @return the cameraManager
     */
    CameraManager getCameraManager() {
        return this.cameraManager;
    }

    /**
     * ダイアログの否定ボタン押下時にコールバックされます。<br>
     */
    @Override
    protected void onDialogNegative(MessageDialogFragment dialog) {
        // For these three dialogs the negative button does exactly what the positive button does.
        if (dialogTagCameraError.equals(dialog.getTag())) {
            this.onCameraErrorDialog(dialog);
        } else if (dialogTagCameraNotSupportError.equals(dialog.getTag())) {
            this.onCameraNotSupportedDialog(dialog);
        } else if (dialogTagPrinterInfoError.equals(dialog.getTag())) {
            this.onPrinterInfoErrorDialog(dialog);
        } else {
            // 親クラスのメソッドを呼び出す
            super.onDialogNegative(dialog);
        }
    }

    /**
     * プレビューとデコードの開始・再開時にビューファインダーを再描画.
     */
    public void drawViewfinder() {
        // viewfinderView is set only in onResume, together with the current CameraManager.
        this.viewfinderView.drawViewfinder();
    }

    /**
     * カメラエラーダイアログのコールバックです。
     * 
     * @param dialog
     *            コールバックされたダイアログ
     */
    protected void onCameraErrorDialog(final MessageDialogFragment dialog) {
        // Activityを終了し、一つ前のActivityへ戻る
        finish();
    }

    /**
     * カメラ操作処理の再開.<br>
     * QR解析後に描画を停止したViewFinderを再び開始.
     */
    public void restartDecoding() {
        // Uses the handler that initCamera created for the current resumed session.
        this.captureHandler.restartPreviewAndDecode();
    }

    /**
     * QRコード情報エラーダイアログのコールバックです。<br>
     * カメラ処理を再開します。
     * 
     * @param dialog
     */
    protected void onPrinterInfoErrorDialog(final MessageDialogFragment dialog) {
        // Restarting lets the user scan another code without leaving the screen.
        restartDecoding();
    }

    /**
     * カメラ未サポートエラーダイアログのコールバックです。
     * 
     * @param dialog
     *            コールバックされたダイアログ
     */
    protected void onCameraNotSupportedDialog(final MessageDialogFragment dialog) {
        // Activityを終了し、一つ前のActivityへ戻る
        finish();
    }

    /**
     * 生成処理 {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // フルスクリーン表示にし、画面を点灯したままにする
        final Window window = getWindow();
        if (window != null) {
            // FLAG_KEEP_SCREEN_ON is cleared in every onPause and added again in onResume.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // タイトル無し、Preview画面をFULL SCREEN
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature has to be called before setContentView, which is why the feature
        // request comes first.
        setContentView(R.layout.activity_read_qrcode);

        // The surface does not exist yet, so the first onResume registers for surfaceCreated
        // instead of opening the camera.
        this.surfaceReady = false;

        // The timer created here is restarted in onResume, stopped in onPause and shut down in
        // onDestroy.
        this.inactivityTimer = new InactivityTimer(this);

        // The orientation is computed once here and fixed with setRequestedOrientation, so
        // cameraRotation stays valid for every later openDriver call in this instance.
        updateCameraOrientation();

        setRequestedOrientation(this.screenOrientation);
        TagLog.logInfo(logTag, "The screen orientation is mDisplayOrientation:"
                + this.screenOrientation);

    }

    @Override
    protected void onDestroy() {
        // Last use of the timer that onCreate created.
        this.inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * スリーブ移行時、カメラをクローズ {@inheritDoc}
     */
    @Override
    protected void onPause() {
        // The handler was built on this CameraManager, so it is stopped and dropped before
        // closeDriver releases the camera.
        if (this.captureHandler != null) {
            // カメラ処理の終了
            this.captureHandler.quitSynchronously();
            this.captureHandler = null;
        }

        // 無操作タイマーを停止
        this.inactivityTimer.onPause();

        // カメラの終了
        this.cameraManager.closeDriver();

        // If the surface never appeared, the callback registered in onResume is still pending;
        // removing it keeps a later surfaceCreated from opening the camera while paused.
        if (!this.surfaceReady) {
            final SurfaceView surfaceView = findViewById(R.id.sv_preview);
            surfaceView.getHolder().removeCallback(this);
        }

        super.onPause();

        final Window window = getWindow();
        if (window != null) {
            // Matches the addFlags in onResume, so the screen may turn off while the activity is
            // not in front.
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * 再開時、カメラを開始 {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        final Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // A new manager on each resume, since onPause closed the previous one.
        this.cameraManager = new CameraManager(getApplication());
        this.viewfinderView = findViewById(R.id.view_finder);
        this.viewfinderView.setCameraManager(this.cameraManager);

        // Cleared so that initCamera builds a handler bound to the new CameraManager.
        this.captureHandler = null;

        final SurfaceView surfaceView = findViewById(R.id.sv_preview);
        final SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (this.surfaceReady) {
            // Surfaceが生成済みであればカメラを初期化
            initCamera(surfaceHolder);
        } else {
            // The camera then opens from surfaceCreated once the preview surface exists.
            surfaceHolder.addCallback(this);
        }

        // 無操作タイマーを再開
        this.inactivityTimer.onResume();
    }

    /**
     * Size and format changes need no action, because the camera uses the rotation fixed in
     * onCreate.
     */
    public void surfaceChanged(final SurfaceHolder holder, final int format,
            final int width, final int height) {
    }

    public void surfaceCreated(final SurfaceHolder holder) {
        // A null holder is only logged and is still passed on to initCamera.
        if (holder == null) {
            TagLog.logError(logTag, "surfaceCreated holder == null");
        }
        // The flag keeps a repeated callback from opening the camera twice.
        if (!this.surfaceReady) {
            this.surfaceReady = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Marks the surface as gone, so the next onResume waits for surfaceCreated instead of
        // opening the camera on the old holder.
        this.surfaceReady = false;
    }
}
