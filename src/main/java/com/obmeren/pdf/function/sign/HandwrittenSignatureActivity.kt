/*
 * Lets the user draw a signature on a HandwrittenSignatureView and save it as a PNG. A pen colour
 * is picked from a panel that slides in and out. Draw events from the view set hasSignature and
 * recolour the done button, and the eraser clears both. Saving draws the view into a bitmap on the
 * IO dispatcher, writes it under PdfManager.normalizedDirPath and inserts a SignatureEntity. Then,
 * on the main thread, it publishes the file path on a LiveDataBus channel unless the screen was
 * opened from history, and finishes. The history screen is opened with request code 10010, and a
 * RESULT_OK reply finishes this activity too.
 */
package com.obmeren.pdf.function.sign

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.ui.NoBarBaseActivity
import com.obmeren.pdf.utils.saveToDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.ChooseColorLayoutRunnable
import unnamed.EventLogger
import unnamed.LiveDataBus
import unnamed.ResourceUtils
import unnamed.SignatureEntity
import unnamed.SignatureObserver

class HandwrittenSignatureActivity : NoBarBaseActivity(), View.OnClickListener {
    lateinit var btnCancel: View
    lateinit var btnEraser: View
    lateinit var btnHistorySignature: View
    lateinit var btnChooseColor: ImageView

    lateinit var chooseColorLayout: ViewGroup
    lateinit var btnColorBlack: View
    lateinit var btnColorRed: View
    lateinit var btnColorBlue: View

    lateinit var btnDone: TextView

    lateinit var handwrittenSignatureView: HandwrittenSignatureView

    /**
     * Gates saving: set to true by the view's path-drawn listener and reset to false by the
     * eraser.
     */
    var hasSignature = false

    /**
     * Read from the "start_from" extra in onCreate. When true, the history button is hidden and a
     * save does not publish its path on the channel.
     */
    var startedFromHistory = false

    companion object {
        /**
         * Puts the flag under "start_from", the same key that onCreate reads back.
         */
        fun start2(context: Context, startedFromHistory: Boolean = false) {
            val intent = Intent(context, HandwrittenSignatureActivity::class.java)
            intent.putExtra("start_from", startedFromHistory)
            context.startActivity(intent)
        }
    }

    override fun finish() {
        super.finish()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code used to open HistorySignActivity, so choosing a signature there
        // with RESULT_OK closes this screen as well.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            finish()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                finish()
            }

            // Clears the view's path and last touch point and redraws it. It also greys the done
            // button and clears hasSignature, so save is ignored until a new stroke is drawn.
            R.id.delete_signature -> {
                // 清除手写板 重置状态
                val grayColor = ResourceUtils.getColor(R.color.handwritten_signature_btn_done_can_not_click_color)
                btnDone.setTextColor(grayColor)
                hasSignature = false
                handwrittenSignatureView.path.reset()
                handwrittenSignatureView.lastX = 0f
                handwrittenSignatureView.lastY = 0f
                handwrittenSignatureView.invalidate()
            }

            R.id.goto_history_signature -> {
                val intent = Intent(this, HistorySignActivity::class.java)
                intent.putExtra("divnwi_xniebe", false)
                startActivityForResult(intent, 10010)
            }

            R.id.color_black -> {
                val blackColor = ResourceUtils.getColor(R.color.handwritten_signature_choose_black_color)
                setPenColor(blackColor)
            }

            R.id.color_red -> {
                val redColor = ResourceUtils.getColor(R.color.handwritten_signature_choose_red_color)
                setPenColor(redColor)
            }

            R.id.color_blue -> {
                val blueColor = ResourceUtils.getColor(R.color.handwritten_signature_choose_blue_color)
                setPenColor(blueColor)
            }

            R.id.btn_save -> {
                // A save click before any stroke has been drawn does nothing.
                if (!hasSignature) return
                // The view is drawn at its current width and height into an ARGB_8888 bitmap, so
                // the PNG holds everything the view draws onto the canvas.
                lifecycleScope.launch(Dispatchers.IO) {
                    // 保存
                    val width = handwrittenSignatureView.width
                    val height = handwrittenSignatureView.height
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    handwrittenSignatureView.draw(canvas)
                    val saveDirPath = PdfManager.normalizedDirPath
                    val savePath: String =
                        bitmap.saveToDir(saveDirPath, Bitmap.CompressFormat.PNG)
                    // The record keeps the path returned by saveToDir; the other constructor
                    // arguments are fixed values.
                    val signEntity = SignatureEntity(0, savePath, 0, 5)
                    AppDatabase.database.signatureDao().insert(signEntity)
                    // Publishing and finish run on the main thread only after the file is written
                    // and the row is inserted.
                    withContext(Dispatchers.Main) {
                        if (!startedFromHistory) {
                            val channel = LiveDataBus.get().getChannel("dinvwubge_dnviwnb")
                            channel.value = signEntity.savePath
                        }
                        finish()
                    }
                }
                // Logged as soon as the click is handled, before the background save completes.
                EventLogger.logEvent("signature_function", "click", "handwritten_signature_done_click")
            }

            R.id.btn_choose_color -> {
                // The button's selected state tracks whether the panel is open, so each click asks
                // for the opposite state.
                val isOpen = !btnChooseColor.isSelected
                toggleColorPanel(isOpen)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handwritten_signature)
        btnCancel = findViewById(R.id.btn_cancel)
        btnDone = findViewById(R.id.btn_save)

        btnColorBlack = findViewById(R.id.color_black)
        btnColorRed = findViewById(R.id.color_red)
        btnColorBlue = findViewById(R.id.color_blue)
        btnChooseColor = findViewById(R.id.btn_choose_color)

        btnEraser = findViewById(R.id.delete_signature)
        btnHistorySignature = findViewById(R.id.goto_history_signature)

        handwrittenSignatureView = findViewById(R.id.handwritten_signature_view)
        // A touch-down on the drawing area always collapses the colour panel.
        handwrittenSignatureView.setOnClickDownListener {
            toggleColorPanel(false)
        }
        // Called when a path is drawn: enables saving and gives the done button the main tone
        // colour.
        handwrittenSignatureView.setPathHasDrawListener {
            hasSignature = true
            val doneTextColor = ResourceUtils.getColor(R.color.main_tone_color)
            btnDone.setTextColor(doneTextColor)
        }

        chooseColorLayout = findViewById(R.id.choose_color_layout)
        chooseColorLayout.post(ChooseColorLayoutRunnable(this))


        // Every button shares this activity's onClick, which dispatches on the view id.
        val listeners = arrayOf(
            btnCancel,
            btnEraser,
            btnHistorySignature,
            btnChooseColor,
            btnColorBlack,
            btnColorRed,
            btnColorBlue,
            btnDone
        )
        listeners.forEach { view ->
            view.setOnClickListener(this)
        }
        // With no intent, the current field value, false by default, is kept.
        val fromHistory = intent?.getBooleanExtra(
            "start_from", startedFromHistory
        ) ?: startedFromHistory
        setFromHistory(fromHistory)
        // Observed for this activity's lifetime; the observer is given this activity.
        LiveDataBus.get().getChannel("oirngnwi_ansuw")
            .observe(this, SignatureObserver(this))
    }

    /**
     * Opening from history hides the history button, so the user cannot open the history list
     * again from this screen.
     */
    fun setFromHistory(fromHistory: Boolean) {
        startedFromHistory = fromHistory
        btnHistorySignature.visibility = if (fromHistory) View.GONE else View.VISIBLE
    }

    /**
     * Besides setting the paint colour, this tints layer 0 of the colour button's LayerDrawable as
     * a preview. That layer must be a GradientDrawable. The panel is then closed.
     */
    fun setPenColor(color: Int) {
        handwrittenSignatureView.setPaintColor(color)
        val drawable: LayerDrawable? = btnChooseColor.drawable as LayerDrawable?
        if (drawable != null) {
            val innerDrawable = drawable.getDrawable(0)
            (innerDrawable as GradientDrawable).setTint(color)
        }
        toggleColorPanel(false)
    }

    /**
     * Animates translationY from its current value to 0 to open the panel, or to the panel's own
     * height to push it out of view. For example, with a 300px panel that is open, closing runs
     * from 0 to 300 over 250 ms. Starting from the current value lets a reversed toggle continue
     * from mid-animation.
     */
    fun toggleColorPanel(open: Boolean) {
        val duration = 250L
        val startAndEndY = if (open) {
            /*展开*/
            val startY = chooseColorLayout.translationY
            val endY = 0f
            startY to endY
        } else {
            /*收起*/
            val startY = chooseColorLayout.translationY
            val endY = chooseColorLayout.height.toFloat()
            startY to endY
        }
        ObjectAnimator.ofFloat(chooseColorLayout, "translationY", startAndEndY.first, startAndEndY.second)
            .apply {
                this.duration = duration
            }.start()
        btnChooseColor.isSelected = open
    }

}
