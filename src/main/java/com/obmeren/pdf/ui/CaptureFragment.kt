package com.obmeren.pdf.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.obmeren.pdf.bean.EditBean
import com.obmeren.pdf.bean.SignBean
import com.obmeren.pdf.function.edit.EditFragment
import com.obmeren.pdf.function.gallery.GalleryActivity
import com.obmeren.pdf.function.history.item.HistoryItemFragment
import com.obmeren.pdf.ui.widget.ChangeModeView
import com.obmeren.pdf.ui.widget.StableTabView
import com.obmeren.pdf.utils.dpToPxFloat
import java.io.File
import kotlin.math.hypot
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import open.cv.linecutto.LineCuttoDetector
import pdf.document.scanner.R
import unnamed.BaseFragment
import unnamed.CameraController4
import unnamed.EventLogger
import unnamed.FragmentNavigator
import unnamed.LiveDataBus
import unnamed.PrefsManager
import unnamed.UseGuideDialog
import unnamed.popSelf

/**
 * The camera screen: the preview with the live document outline, the mode tabs (whiteboard 0,
 * OCR 1, single 2, batch 3, card 4, and the AI-scan app at 5), shutter and auto-shot, torch, tap
 * to focus, the gallery button with the last photo. A shot is cropped to the page found in it and
 * opens the edit screen; in batch mode shots are collected until "next".
 */
class CaptureFragment : BaseFragment(), View.OnClickListener {

    lateinit var funCamera: CameraController4
    lateinit var adjustView: AdjustView
    lateinit var stableTabView: StableTabView
    lateinit var tvModeName: TextView
    lateinit var tvScanNotice: TextView
    lateinit var tvTabNotice: TextView
    private lateinit var changeModeView: ChangeModeView
    private lateinit var autoScanTips: TextView
    private lateinit var btnShutter: View
    private lateinit var batchLayout: View
    private lateinit var tvTakePhotoNumber: TextView
    private lateinit var tvNextStep: View
    var btnAutoShot: View? = null
    var btnFlashlight: View? = null
    var btnAlbum: ImageView? = null
    var albumContainer: View? = null

    /** Set while the AI-scan app's dialog is open. */
    var isWaitingAiscan = false
    var currentMode = defaultMode

    /** [FLASH_OFF] or [FLASH_TORCH]. */
    var flashState = FLASH_OFF

    /** Mean brightness (0..255) of the last analysed frame. */
    var retryCount = 0

    /** Frames in a row in which the same page outline was found. */
    var frameCount = 0

    /** Frames without a page outline since the last reset. */
    var tempCount = 0

    /** Set when the page has not been found for a while; the scan tip shows. */
    var isBusy = false

    /** Pages shot in batch mode, not yet handed to the edit screen. */
    val batchPages = ArrayList<EditBean>()

    /** Pages of a document whose edit screen asked for another photo; the next shot joins them. */
    private var pendingPages: ArrayList<EditBean>? = null
    private var pendingTitle: String? = null
    private var lastCorners: Array<PointF>? = null
    private var shooting = false
    private var askingCamera = false
    private var pipelineJob: Job? = null

    val hideTipRunnable = Runnable {
        if (view != null) tvScanNotice.visibility = View.GONE
    }

    val scanHandler = Handler(Looper.getMainLooper()) { message ->
        onScanMessage(message.what)
        true
    }

    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        askingCamera = !granted
        if (granted) startCamera() else showPermissionDialog(0)
    }

    private val storagePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            loadAlbumThumbnail()
            openGallery()
        } else {
            showPermissionDialog(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        captureMode = defaultMode
        // The edit screen's "take another photo": its pages wait here for the next shot.
        LiveDataBus.get().with<Pair<String, List<String>>>("sbgitonmn_qyeiut").observe(this, Observer { pair ->
            if (pair == null) return@Observer
            pendingTitle = pair.first
            pendingPages = ArrayList(pair.second.filter { it.isNotEmpty() }.map { EditBean(it, it, SignBean(it)) })
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_capture, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustView = view.findViewById(R.id.adjust_view)
        changeModeView = view.findViewById(R.id.change_mode_view)
        stableTabView = view.findViewById(R.id.bottom_tab_view)
        tvModeName = view.findViewById(R.id.tv_mode_name)
        tvScanNotice = view.findViewById(R.id.tv_scan_notice)
        tvTabNotice = view.findViewById(R.id.tv_tab_notice)
        autoScanTips = view.findViewById(R.id.auto_scan_tips)
        btnShutter = view.findViewById(R.id.iv_shutter)
        batchLayout = view.findViewById(R.id.batch_layout)
        tvTakePhotoNumber = view.findViewById(R.id.tv_take_photo_number)
        tvNextStep = view.findViewById(R.id.tv_take_photo_next_step)
        btnAutoShot = view.findViewById(R.id.btn_auto_shot)
        btnFlashlight = view.findViewById(R.id.btn_flashlight)
        btnAlbum = view.findViewById(R.id.btn_album)
        albumContainer = view.findViewById(R.id.ll_album)

        funCamera = CameraController4(view.findViewById(R.id.viewFinder))
        // Exposure, tap-to-focus and the frame analyzer are set up once the camera is bound.
        funCamera.stateLiveData = OnViewCreatedLambda3(funCamera, this)
        changeModeView.setCamera(funCamera)
        changeModeView.setHorizontalMovedListener(object : ChangeModeView.HorizontalMovedListener {
            override fun onHorizontalMove(isLeft: Boolean) {
                val target = if (isLeft) currentMode + 1 else currentMode - 1
                if (target in 0 until stableTabView.tabCount) stableTabView.smoothScrollToPosition(target)
            }
        })

        val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPxFloat(2f)
            color = ContextCompat.getColor(view.context, R.color.color_primary)
        }
        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        adjustView.onDrawListener = QuadDrawLambda(
            adjustView, Path(), pathPaint, circlePaint, dpToPxFloat(6f), dpToPxFloat(4f), this
        )

        val modeNames = intArrayOf(
            R.string.main_mode_whiteboard, R.string.main_mode_ocr, R.string.main_mode_single,
            R.string.main_mode_batch, R.string.main_mode_card, R.string.main_mode_ai_scan
        )
        for (name in modeNames) {
            stableTabView.addTab(TextView(view.context).apply {
                setText(name)
                textSize = 14f
            })
        }
        stableTabView.onTabChangeListener = CaptureTabChangeAdapter(stableTabView, this)
        stableTabView.setInitTab(currentMode)
        tvModeName.setText(modeNames[currentMode])

        arrayOf(btnShutter, tvNextStep, btnAutoShot, btnFlashlight, albumContainer).forEach { it?.setOnClickListener(this) }
        updateBatchViews()
        loadAlbumThumbnail()
    }

    override fun onResume() {
        super.onResume()
        startCamera()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopPipelineJob(null)
        if (this::funCamera.isInitialized) {
            funCamera.orientationListener = null
            funCamera.previewUseCase?.release()
        }
        tvScanNotice.removeCallbacks(hideTipRunnable)
    }

    /** Binds the camera when the permission is there, otherwise asks for it once. */
    fun startCamera() {
        if (view == null) return
        val ctx = context ?: return
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!askingCamera) {
                askingCamera = true
                cameraPermission.launch(Manifest.permission.CAMERA)
            }
            return
        }
        funCamera.bind(viewLifecycleOwner)
        adjustView.available = true
    }

    /** Stops the frame pipeline: pending scan messages, counters and a shot being cropped. */
    fun stopPipelineJob(cause: CancellationException?) {
        scanHandler.removeCallbacksAndMessages(null)
        frameCount = 0
        tempCount = 0
        isBusy = false
        pipelineJob?.cancel(cause)
        pipelineJob = null
        if (shooting) {
            shooting = false
            updateScanAllowed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_shutter -> takePicture()
            R.id.tv_take_photo_next_step -> {
                if (batchPages.isNotEmpty()) {
                    val pages = ArrayList(batchPages)
                    batchPages.clear()
                    updateBatchViews()
                    openEdit(pages)
                }
            }
            R.id.btn_auto_shot -> {
                v.isSelected = !v.isSelected
                frameCount = 0
                adjustView.invalidate()
                EventLogger.logEvent("main_button_click", "action", if (v.isSelected) "auto_shot_on" else "auto_shot_off")
            }
            R.id.btn_flashlight -> {
                flashState = if (flashState == FLASH_TORCH) FLASH_OFF else FLASH_TORCH
                funCamera.enableTorch(flashState == FLASH_TORCH)
                v.isSelected = flashState == FLASH_TORCH
            }
            R.id.ll_album -> {
                val ctx = context ?: return
                if (ContextCompat.checkSelfPermission(ctx, storagePermissionName()) == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                } else {
                    storagePermission.launch(storagePermissionName())
                }
            }
        }
    }

    /** Called by the mode tabs once a mode is chosen. */
    fun selectMode(pos: Int) {
        captureMode = pos
        lastCorners = null
        frameCount = 0
        updateBatchViews()
        if (pos == 1) {
            val prefs = PrefsManager.openProxyFromApp("PrefCommon", 0)
            if (!prefs.getBoolean("sdasda_sadasdsa", false)) {
                context?.let { ctx ->
                    UseGuideDialog(ctx).apply {
                        setScanTipText(R.string.ocr_guide_tips)
                        onGotItClick = OcrGuideGotItAction(this)
                        show()
                    }
                }
            }
        }
        EventLogger.logEvent("mode_choose", "action", "choose_mode_$pos")
    }

    /** Posts [what] after a short delay unless it is already waiting, so frames do not flood the queue. */
    fun sendDelayedMessage(what: Int) {
        if (!scanHandler.hasMessages(what)) scanHandler.sendEmptyMessageDelayed(what, SCAN_MESSAGE_DELAY)
    }

    fun removeScanMessages(what: Int) {
        scanHandler.removeMessages(what)
    }

    private fun onScanMessage(what: Int) {
        if (view == null) return
        when (what) {
            // The page outline stood still for long enough: auto-shot takes the picture.
            MSG_AUTO_SHOT -> {
                if (btnAutoShot?.isSelected == true && frameCount >= AUTO_SHOT_FRAMES && !isBusy && canAutoScan()) {
                    frameCount = 0
                    takePicture()
                }
            }
            // The page has not been found for a while: the tip tells how to help.
            MSG_SCAN_TIP -> if (isBusy && btnAutoShot?.isSelected == true) autoScanTips.visibility = View.VISIBLE
            // The tip's time is over.
            MSG_SCAN_TIMEOUT -> {
                isBusy = false
                autoScanTips.visibility = View.GONE
            }
        }
    }

    /**
     * Finds the page outline in a preview frame and returns its corners in the viewfinder's
     * coordinates (top-left, top-right, bottom-right, bottom-left); four zero points when there is
     * none, which clears the outline.
     */
    suspend fun detectQuadrangle(image: Bitmap, rotation: Int): Array<PointF> {
        val upright = if (rotation == 0) image else withContext(Dispatchers.Default) {
            Bitmap.createBitmap(image, 0, 0, image.width, image.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
        }
        val corners = withContext(Dispatchers.Default) { LineCuttoDetector.detect(upright) }
        if (view == null || corners == null || corners.size < 4) {
            frameCount = 0
            lastCorners = null
            return Array(4) { PointF() }
        }
        // The viewfinder shows the frame centred and scaled to fit.
        val finder = funCamera.viewFinder
        val matrix = Matrix()
        matrix.setRectToRect(
            RectF(0f, 0f, upright.width.toFloat(), upright.height.toFloat()),
            RectF(0f, 0f, finder.width.toFloat(), finder.height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        val points = Array(4) { MapPointToPointF(matrix, corners[it], FloatArray(2)) }
        val previous = lastCorners
        val still = previous != null && (0 until 4).all {
            hypot(points[it].x - previous[it].x, points[it].y - previous[it].y) < dpToPxFloat(STILL_DISTANCE_DP)
        }
        frameCount = if (still) frameCount + 1 else 1
        lastCorners = points
        return points
    }

    /** Takes a picture; it is cropped to the page and goes to the edit screen (or the batch). */
    fun takePicture() {
        if (shooting || !this::funCamera.isInitialized || !funCamera.isActive()) return
        val ctx = context ?: return
        shooting = true
        updateScanAllowed()
        val original = File(shotDir(ctx.getExternalFilesDir(null) ?: ctx.filesDir), "shot_${System.currentTimeMillis()}.jpg")
        EventLogger.logEvent("main_button_click", "action", "take_photo_mode_$captureMode")
        funCamera.takePicture(original, object : CameraController4.OnImageSavedCallback {
            override fun onImageSaved(file: File) {
                pipelineJob = lifecycleScope.launch { onShot(file.absolutePath) }
            }

            override fun onError(error: Exception) {
                shooting = false
                updateScanAllowed()
                showToast(R.string.capture_take_photo_failed)
            }
        })
    }

    private suspend fun onShot(path: String) {
        val page = withContext(Dispatchers.IO) { autoCrop(path) }
        shooting = false
        pipelineJob = null
        if (page == null) {
            updateScanAllowed()
            showToast(R.string.capture_take_photo_failed)
            return
        }
        if (captureMode == 3) {
            batchPages.add(page)
            updateBatchViews()
        } else {
            updateScanAllowed()
            openEdit(arrayListOf(page))
        }
    }

    /**
     * The page of a photo: the photo stays as the page's original, a copy is cut to the page
     * outline found in it (the whole photo when none is found).
     */
    private fun autoCrop(originalPath: String): EditBean? {
        val original = File(originalPath)
        if (!original.isFile) return null
        val cropFile = File(original.parentFile, "crop_" + original.name)
        original.copyTo(cropFile, overwrite = true)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(originalPath, options)
        var sample = 1
        while (maxOf(options.outWidth, options.outHeight) / (sample * 2) >= PREVIEW_SIZE) sample *= 2
        val preview = BitmapFactory.decodeFile(originalPath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val found = LineCuttoDetector.detect(preview)
        val points: Array<Point?> = if (found != null && found.size >= 4) arrayOf(found[0], found[1], found[2], found[3])
        else arrayOf(
            Point(0, 0), Point(preview.width - 1, 0),
            Point(preview.width - 1, preview.height - 1), Point(0, preview.height - 1)
        )
        CropPhotoTask(this, cropFile.absolutePath, preview, points).crop()
        return EditBean(originalPath, cropFile.absolutePath, SignBean(cropFile.absolutePath))
    }

    /** Hands the pages to the edit screen over the page-list channel and opens it. */
    fun openEdit(pages: ArrayList<EditBean>) {
        val activity = activity ?: return
        val all = ArrayList<EditBean>()
        pendingPages?.let { all.addAll(it) }
        all.addAll(pages)
        pendingPages = null
        val title = pendingTitle
        pendingTitle = null
        // Shots for a document's "Add page" (its detail opened this screen) are added to it.
        val detail = activity.supportFragmentManager.findFragmentByTag(HistoryItemFragment::class.java.name) as? HistoryItemFragment
        if (HistoryItemFragment.isAddingPage && detail != null) {
            HistoryItemFragment.isAddingPage = false
            // The edit screen's save comes back to the detail.
            popSelf()
            detail.addPages(all)
            return
        }
        LiveDataBus.get().with<ArrayList<EditBean>>("imvbikenw_efnib").value = all
        val fragment = EditFragment.selfNewInstance(0, -1L, "", "", false, false, title)
        with(FragmentNavigator) {
            activity.commitFragment(fragment)
        }
    }

    private fun openGallery() {
        // The gallery's result comes back through the activity to every fragment; 2 keeps it
        // apart from the edit screen's "add page" (1).
        GalleryActivity.start(activity, REQUEST_GALLERY, if (captureMode == 3) -1 else 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_GALLERY || resultCode != Activity.RESULT_OK || data == null) return
        val paths = data.getStringArrayListExtra("ofkjoirjio_awuh")?.filterNotNull() ?: return
        val ctx = context ?: return
        val dir = shotDir(ctx.getExternalFilesDir(null) ?: ctx.filesDir)
        pipelineJob = lifecycleScope.launch {
            val pages = withContext(Dispatchers.IO) {
                paths.mapIndexedNotNull { i, path ->
                    val source = File(path)
                    if (!source.isFile) return@mapIndexedNotNull null
                    val copy = File(dir, "gallery_${System.currentTimeMillis()}_${i}_" + source.name)
                    source.copyTo(copy, overwrite = true)
                    autoCrop(copy.absolutePath)
                }
            }
            pipelineJob = null
            if (pages.isNotEmpty()) openEdit(ArrayList(pages))
        }
    }

    private fun showPermissionDialog(kind: Int) {
        val ctx = context ?: return
        AlertDialog.Builder(ctx)
            .setTitle(if (kind == 0) R.string.capture_permission_camera_title else R.string.capture_permission_storage_title)
            .setMessage(if (kind == 0) R.string.capture_permission_camera_desc else R.string.capture_permission_storage_desc)
            .setCancelable(false)
            .setPositiveButton(R.string.capture_permission_ok, PermissionDialogListener(kind, this))
            .show()
    }

    private fun loadAlbumThumbnail() {
        val ctx = context ?: return
        if (ContextCompat.checkSelfPermission(ctx, storagePermissionName()) != PackageManager.PERMISSION_GRANTED) return
        lifecycleScope.launch(Dispatchers.IO) {
            val file = latestPhoto() ?: return@launch
            GalleryThumbnailLoader(file, this@CaptureFragment, false).invoke()
        }
    }

    /** The newest photo in the device's gallery. */
    private fun latestPhoto(): File? {
        val resolver = context?.contentResolver ?: return null
        @Suppress("DEPRECATION")
        val column = MediaStore.Images.Media.DATA
        return try {
            resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(column), null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0)?.let { File(it) }?.takeIf { it.isFile } else null
            }
        } catch (e: RuntimeException) {
            null
        }
    }

    private fun updateBatchViews() {
        if (view == null) return
        val count = batchPages.size
        batchLayout.visibility = if (captureMode == 3 && count > 0) View.VISIBLE else View.GONE
        tvTakePhotoNumber.text = count.toString()
        updateScanAllowed()
    }

    private fun updateScanAllowed() {
        scanAllowed = !shooting && batchPages.isEmpty()
    }

    private fun showToast(text: Int) {
        val ctx = context ?: return
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
    }

    private fun storagePermissionName(): String =
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE

    companion object {
        const val TAG = "CaptureFragment"

        /** The app's folder for shots and pictures taken in from the photos. */
        fun shotDir(root: File) = File(root, SHOT_DIR).apply { mkdirs() }

        /** The mode the screen opens in: single. */
        const val defaultMode = 2

        const val FLASH_OFF = 2
        const val FLASH_TORCH = 3

        const val REQUEST_GALLERY = 2
        const val MSG_SCAN_TIMEOUT = 101
        const val MSG_AUTO_SHOT = 102
        const val MSG_SCAN_TIP = 105
        private const val SCAN_MESSAGE_DELAY = 300L
        private const val AUTO_SHOT_FRAMES = 3
        private const val STILL_DISTANCE_DP = 12f
        private const val PREVIEW_SIZE = 1080
        private const val SHOT_DIR = "capture"

        /** The capture mode of the pages being made: whiteboard 0, OCR 1, single 2, batch 3, card 4. */
        @JvmStatic
        var captureMode = defaultMode

        /** [captureMode] under the name the edit screen reads. */
        @JvmStatic
        var mode: Int
            get() = captureMode
            set(value) {
                captureMode = value
            }

        private var scanAllowed = true

        /** Whether the screen may change mode now: no shot is being made and no batch is waiting. */
        @JvmStatic
        fun canAutoScan(): Boolean = scanAllowed
    }
}
