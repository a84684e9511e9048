/*
 * Loads an ONNX edge network once, at construction, and turns RGBA frames into binary edge masks
 * the size of the frame. Construction reads the model bytes from a file or an asset, makes sure
 * the OpenCV native library is loaded, and then builds the Net; every failure reaches the caller
 * as IOException. The single Net keeps its input between setInput and forward, which is why edges
 * is synchronized.
 */
package unnamed

import android.content.Context
import org.opencv.android.OpenCVLoader
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfByte
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.dnn.Dnn
import org.opencv.dnn.Net
import org.opencv.imgproc.Imgproc
import java.io.File
import java.io.IOException

/**
 * The page-edge network that LineCuttoDetector uses in place of Canny edges when it is loaded: an
 * ONNX model taking an RGB picture of [INPUT_SIZE] x [INPUT_SIZE] scaled to 0..1 and giving one
 * map of edge likelihood (0..1) per pixel. It is read from [modelPath], or from the app's asset
 * [ASSET_NAME] when the path is null. A model that is missing or cannot be read throws
 * IOException, and detection then goes on without one.
 */
class LineDetectorModel @Throws(IOException::class) constructor(context: Context, modelPath: String?) {
    private val net: Net

    init {
        // A given path takes precedence over the asset. Either way the whole model is read into
        // memory before OpenCV is touched.
        val bytes = if (modelPath != null) {
            File(modelPath).readBytes()
        } else {
            context.assets.open(ASSET_NAME).use { it.readBytes() }
        }
        // Dnn calls need the native library, so this check must come before readNetFromONNX. A
        // failure to read the bytes above has already thrown by this point.
        if (!OpenCVLoader.initDebug()) throw IOException("The OpenCV library is not loaded")
        net = try {
            Dnn.readNetFromONNX(MatOfByte(*bytes))
        } catch (e: Exception) {
            throw IOException("Cannot read the line model", e)
        }
        if (net.empty()) throw IOException("The line model is empty")
    }

    /** The edges of an RGBA picture as a binary map (CV_8UC1, 255 on an edge) of its size. */
    @Synchronized
    fun edges(rgba: Mat): Mat {
        val rgb = Mat()
        Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB)
        // Scales 0..255 down to 0..1 and resizes the frame to 256 x 256, with no mean subtraction,
        // no channel swap and no crop.
        val blob = Dnn.blobFromImage(
            rgb, 1.0 / 255, Size(INPUT_SIZE.toDouble(), INPUT_SIZE.toDouble()), Scalar(0.0), false, false
        )
        net.setInput(blob)
        val output = net.forward()
        val height = output.size(2)
        val width = output.size(3)
        val data = FloatArray(height * width)
        // Reads the first batch and first channel of the NCHW output: height x width floats in row
        // order.
        output.get(intArrayOf(0, 0, 0, 0), data)
        val likelihood = Mat(height, width, CvType.CV_32F)
        likelihood.put(0, 0, data)
        val map = Mat()
        // Scaling by 255 puts a likelihood of 0.5 at 128, which the threshold below keeps as an
        // edge. A likelihood of 0.49 lands at 125 and is dropped.
        likelihood.convertTo(map, CvType.CV_8U, 255.0)
        // Resized back to the frame's size, so a 1080 x 1920 frame gets a 1080 x 1920 map.
        // Interpolation leaves grey pixels along borders, which the threshold after it turns
        // binary again.
        Imgproc.resize(map, map, rgba.size())
        Imgproc.threshold(map, map, EDGE_LEVEL, 255.0, Imgproc.THRESH_BINARY)
        // Only the intermediates are released. The returned map belongs to the caller.
        arrayOf(rgb, blob, output, likelihood).forEach { it.release() }
        return map
    }

    companion object {
        const val ASSET_NAME = "line_detector.onnx"
        const val INPUT_SIZE = 256
        private const val EDGE_LEVEL = 127.0
    }
}
