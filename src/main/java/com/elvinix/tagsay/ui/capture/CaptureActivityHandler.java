/*
 * Drives a barcode scan loop between the main thread and a private decode thread. This handler
 * asks CameraManager for one preview frame at a time, delivered straight to the decode thread's
 * handler; that thread crops it, runs zxing and answers DECODE_SUCCEEDED or DECODE_FAILED here. A
 * failure requests the next frame, a success hands the Result to the activity, and autofocus is
 * re-requested only while the state is PREVIEW. CameraManager.init must have run before
 * construction.
 */
package com.elvinix.tagsay.ui.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the scan on the main thread's side: starts the preview, keeps the camera focusing, feeds
 * one preview frame at a time to a decode thread and hands a decoded code to the activity. A frame
 * without a code asks for the next one.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * AUTO_FOCUS and the two decode results are handled here, DECODE and QUIT by the decode
     * thread's handler; the values must stay distinct because both handlers switch on what.
     */
    static final int AUTO_FOCUS = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int DECODE = 4;
    static final int QUIT = 5;

    /**
     * PREVIEW while frames are being decoded, SUCCESS before the first frame and after a result,
     * DONE once quitSynchronously starts.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet, activity.getViewfinderView());
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode pass its state check and begin the
        // loop.
        state = State.SUCCESS;
        // Preview must run first: CameraManager ignores frame and focus requests while it is not
        // previewing.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focusing is asked again only while frames are still being decoded.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj);
                break;
            case DECODE_FAILED:
                // Frames are one-shot, so every failure must request the next one; only one frame
                // is in flight at a time.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
        }
    }

    /**
     * Order matters: DONE stops focus re-requests, stopPreview drops the pending frame callback,
     * QUIT ends the decode looper, and after up to 500 ms of waiting the removals discard results
     * posted during shutdown.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /**
     * Decodes preview frames off the main thread and answers DECODE_SUCCEEDED with the Result or
     * DECODE_FAILED.
     */
    private static final class DecodeThread extends Thread {
        private final Handler resultHandler;
        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * The decode handler is created on the decode thread, so the latch holds getHandler
         * callers until run has set it.
         */
        private final CountDownLatch handlerReady = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(Handler resultHandler, Vector<BarcodeFormat> decodeFormats, String characterSet,
                     final ViewfinderView viewfinderView) {
            this.resultHandler = resultHandler;
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // With no formats given, QR codes plus five one-dimensional formats are tried.
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                        BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
            } else {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            }
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
            // The callback runs on the decode thread, so the view receives points from that
            // thread.
            if (viewfinderView != null) {
                hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                    @Override
                    public void foundPossibleResultPoint(ResultPoint point) {
                        viewfinderView.addPossibleResultPoint(point);
                    }
                });
            }
            reader.setHints(hints);
        }

        Handler getHandler() {
            try {
                handlerReady.await();
            } catch (InterruptedException e) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            // The no-argument Handler binds to the current thread's looper, which prepare must
            // create first.
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == DECODE) {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == QUIT) {
                        // Ending the loop lets run return, so the join in quitSynchronously can
                        // finish.
                        Looper.myLooper().quit();
                    }
                }
            };
            handlerReady.countDown();
            Looper.loop();
        }

        /**
         * Width and height come from arg1 and arg2 set by requestPreviewFrame; the reader keeps
         * its hints across frames, and reset in finally runs even when decoding throws.
         */
        private void decode(byte[] data, int width, int height) {
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        CameraManager.get().buildLuminanceSource(data, width, height)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
            if (result != null) {
                Message.obtain(resultHandler, DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
