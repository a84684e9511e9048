/*
 * Applies contrast and brightness to a caller-supplied 4x5 color matrix array, changing the array
 * in place before wrapping it in a ColorMatrix.
 */
package com.obmeren.pdf.ui

import android.graphics.ColorMatrix

object AdjustFrameMatrix : (FloatArray, Float, Float) -> ColorMatrix{
      override fun invoke(matrixArr: FloatArray, brightness: Float, contrast: Float): ColorMatrix {
          val contrastOffset = ((1.0f - contrast) / 2.0f) * 255.0f
          // Only rows 0 to 2 (red, green, blue) change; the alpha row and each row's alpha column
          // stay as they were.
          for (i in 0..2) {
              for (index in i * 5 until (i * 5) + 3) {
                  matrixArr[index] = matrixArr[index] * contrast
              }
              // The offset keeps mid-gray in place: contrast 2.0 gives (1 - 2) / 2 * 255 = -127.5,
              // so 127.5 * 2 - 127.5 = 127.5.
              matrixArr[(i * 5) + 4] = contrastOffset + brightness + matrixArr[(i * 5) + 4]
          }
          return ColorMatrix(matrixArr)
      }
  }
