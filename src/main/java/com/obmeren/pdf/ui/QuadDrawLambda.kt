/*
 * When auto-shot is selected and all four corners exist, draws the detected quadrangle and its
 * corner handles on the canvas. Otherwise it updates the fragment's auto-scan counters. Each miss
 * resets frameCount. While retryCount is below 60, a miss increments tempCount; otherwise it
 * clears isBusy. When tempCount reaches 6, it sets isBusy, reschedules message 101 for 15 seconds
 * later, sends a delayed 105 and resets tempCount.
 */
package com.obmeren.pdf.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import pdf.document.scanner.R
import unnamed.ResourceUtils

class QuadDrawLambda(
    private val adjustView: AdjustView,
    private val path: Path,
    private val pathPaint: Paint,
    private val circlePaint: Paint,
    private val outerRadius: Float,
    private val innerRadius: Float,
    private val fragment: CaptureFragment
) : (Canvas, PointF?, PointF?, PointF?, PointF?) -> Unit {
      override fun invoke(canvas: Canvas, p1: PointF?, p2: PointF?, p3: PointF?, p4: PointF?) {
          // A missing or unselected auto-shot button counts as a miss, and so does any null
          // corner.
          if (fragment.btnAutoShot?.isSelected != true || p1 == null || p2 == null || p3 == null || p4 == null) {
              run {
                  fragment.apply {
                      run {
                          fragment.frameCount = 0
                          // Once retryCount reaches 60, tempCount stops rising here, so the
                          // six-miss block below is not reached from this path.
                          if (fragment.retryCount < 60) {
                              fragment.tempCount = fragment.tempCount + 1
                          } else {
                              fragment.isBusy = false
                          }
                          if (fragment.tempCount == 6) {
                              fragment.isBusy = true
                              // Pending 101 messages are removed first, so only one delayed 101 is
                              // queued at a time.
                              fragment.removeScanMessages(101)
                              fragment.scanHandler.sendEmptyMessageDelayed(101, 15000L)
                              sendDelayedMessage(105)
                              fragment.tempCount = 0
                          }
                      }
                  }
              }
          } else {
              // The shared Path is reset so edges from earlier frames don't pile up.
              path.reset()
              adjustView.addQuadPath(p1, p2, p3, p4, path)
              canvas.drawPath(path, pathPaint)
              // Each corner gets a primary-colored outer disc with a white inner disc on top. The
              // color is set again for every corner because the paint ends each pass white.
              arrayOf(p1, p2, p3, p4).forEach {
                  val point = it
                  val x = point.x
                  val y = point.y
                  run {
                      circlePaint.setColor(ResourceUtils.getColor(R.color.color_primary))
                  }
                  canvas.drawCircle(x, y, outerRadius, circlePaint)
                  circlePaint.setColor(Color.WHITE)
                  canvas.drawCircle(x, y, innerRadius, circlePaint)
              }
          }
      }
  }
