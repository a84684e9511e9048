/*
 * Extends OpenCV's JavaCameraView and implements the Camera1 picture callback. It stores a
 * Handler, a picture listener and a flash flag as plain fields. The auto-focus and camera-manager
 * getters return null and their setters store nothing. Exposure always reads as 0.5, and
 * onPictureTaken does nothing with the frame.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;

import org.opencv.android.JavaCameraView;

import unnamed.CameraFocusCallback;
import unnamed.CustomCameraManager;
import unnamed.MarkerInterface2;

/**
 * 使用Camera1实现相机
 */
public final class CustomCameraView extends JavaCameraView implements Camera.PictureCallback {

    public Handler mainHandler;
    public boolean currentFlashOn = false;

    public MarkerInterface2 takePictureListener;

    /**
     * Always returns null, whatever was passed to the setter.
     */
    public final CameraFocusCallback getAutoFocusManager()  {
        return null;
    }

    public final void setAutoFocusManager(CameraFocusCallback autoFocusManager) {}

    public final void setOnAutoFocusListener(CameraFocusCallback.FocusResultListener listener) {
    }

    public final Handler getMainHandler() {
        return mainHandler;
    }

    public final void setMainHandler(Handler handler) {
        this.mainHandler = handler;
    }

    public final MarkerInterface2 getTakePictureListener() {
        return takePictureListener;
    }

    public final void setTakePictureListener(MarkerInterface2 listener) {
        this.takePictureListener = listener;
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The thread is created here but is neither started nor kept in a field.
        HandlerThread handlerThread = new HandlerThread("customCameraView_handler_thread");
    }

    public final CustomCameraManager getCustomCameraManager() {
        return null;
    }
    public final void setCustomCameraManager(CustomCameraManager customCameraManager) {}

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }

    /**
     * 闪光灯是否开启
     */
    public final boolean getCurrentflashOn() {
        // Only reflects the last value passed to setCurrentflashOn; nothing here changes the
        // camera's flash.
        return currentFlashOn;
    }
    public final void setCurrentflashOn(boolean z) {this.currentFlashOn = z;}

    /**
     * 曝光比例，固定为0.5
     */
    public final float getExposure() {
        return 0.5f;
    }
    /**
     * The value is discarded, so getExposure keeps returning 0.5.
     */
    public final void setExposure(float exposure) {}
}
