/*
 * Shows a countdown in a LinearLayout that inflates its own layout. The inner CountDownTicker is a
 * CountDownTimer that turns each tick's remaining milliseconds into [DD:]HH:MM:SS text and writes
 * it into the time TextView. Both constructors inflate the layout before looking up that view,
 * because timeText stays null until then and ticks would update nothing.
 */
package com.obmeren.pdf.ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import pdf.document.scanner.R

class CountDownView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.item_countdown_layout, this)
        // The lookup works only after inflate has attached the layout to this view. onTick skips
        // the text update while this is null.
        this.timeText = findViewById<TextView>(R.id.time)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        (this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.item_countdown_layout, this)
        this.timeText = findViewById<TextView>(R.id.time)
    }

    @JvmField
    var running: Boolean? = false
    var timeText: TextView? = null
    @JvmField
    var timer: CountDownTicker? = null

    inner class CountDownTicker(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            cancel()
        }

        // Shows the remaining time as [DD:]HH:MM:SS.
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops partial seconds. For example, 90061999 ms gives 90061 s,
            // which splits into 1 s, 1501 min (1 min), 25 h (1 h) and 1 day, shown as 01:01:01:01.
            val totalSeconds = millisUntilFinished / 1000
            val seconds = totalSeconds % 60
            val totalMinutes = totalSeconds / 60
            val minutes = totalMinutes % 60
            val totalHours = totalMinutes / 60
            val hours = totalHours % 24
            val days = totalHours / 24
            val secondsText = padTwoDigits(seconds)
            val minutesText = padTwoDigits(minutes)
            val hoursText = padTwoDigits(hours)
            val sb = StringBuilder()
            // The day field and its colon are left out when the day count is zero, so anything
            // under 24 hours shows as HH:MM:SS.
            sb.append(if (days == 0L) "" else padTwoDigits(days) + ":")
            sb.append(hoursText)
            sb.append(":")
            sb.append(minutesText)
            sb.append(":")
            sb.append(secondsText)
            val text = sb.toString()
            if (timeText != null) {
                timeText!!.setText(text)
            }
            // Rollover checks that have no effect.
            if (seconds == 59L) {
            }
            if (minutes == 59L && seconds == 59L) {
            }
            if (hours == 24L && minutes == 59L && seconds == 59L) {
            }
        }

        /**
         * Adds one leading zero only to single-digit values. Longer values, such as a day count of
         * 100, pass through unchanged.
         */
        fun padTwoDigits(value: Long): String {
            val text: String = value.toString()
            return (if (text.length == 1) "0" else "") + text
        }
    }
}
