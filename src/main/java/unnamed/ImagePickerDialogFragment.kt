/*
 * Shows EditBean images in a two-column grid inside a bottom sheet. The list arrives through a
 * shared LiveData bus channel, and listObserver only stores it in images. The grid copies images
 * once in onViewCreated, so a value that arrives later does not refresh the adapter already shown.
 * The sheet's height is 87.5% of the real screen height.
 */
package unnamed

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.bean.EditBean
import pdf.document.scanner.R

class ImagePickerDialogFragment : BaseBottomSheetDialogFragment() {
  val recordsLiveData: MutableLiveData<ArrayList<*>?> = LiveDataBusHolder.bus.channel<ArrayList<*>?>(
    "gieyqbnvn_sbtc"
  )

  lateinit var imageContainer: RecyclerView
  lateinit var btnCancel: View
  lateinit var btnDone: View
  var images: ArrayList<EditBean>? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // observeForever is not tied to the fragment's lifecycle, so the removeObserver call in
    // onDestroyView must stay paired with this line or the bus keeps the fragment alive.
    recordsLiveData.observeForever(listObserver as Observer<ArrayList<*>?>)
    return inflater.inflate(R.layout.fragment_recorder, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    recordsLiveData.removeObserver(listObserver as Observer<ArrayList<*>?>)
  }

  override fun onStart() {
    super.onStart()
    dialog?.window?.setWindowAnimations(R.style.BottomDialogAnim)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    imageContainer = view.findViewById(R.id.image_container)
    btnCancel = view.findViewById(com.applovin.compat.R.id.btn_cancel)
    btnDone = view.findViewById(R.id.btn_done)

    imageContainer.addItemDecoration(ItemSpacingDecoration())
    imageContainer.layoutManager = GridLayoutManager(imageContainer.context, 2, RecyclerView.VERTICAL, false)
    val adapter = ImageAdapter()
    // If no list has arrived yet, the adapter starts empty.
    images?.let {
      adapter.images = it
      adapter.notifyDataSetChanged()
    }
    imageContainer.adapter = adapter
    Threads.ลฒ(imageContainer, imageContainer.adapter, images, true, null)

    // The listener's first argument selects the action: 0 for cancel and 1 for done.
    btnCancel.setOnClickListener(ButtonClickListener(0, this))

    btnDone.setOnClickListener(ButtonClickListener(1, this))
  }

  override fun getSheetHeight(): Int {
    // Uses the application context from ContextHolder; the !! throws if it has not been set.
    val context = ContextHolder.context!!
    val display: Display = (context.getSystemService("window") as WindowManager).defaultDisplay
    val metrics = DisplayMetrics()
    display.getRealMetrics(metrics)
    var realHeight: Int? = metrics.heightPixels
    // Fall back to the hidden Display.getRealHeight() through reflection
    if (realHeight == null) {
      try {
        realHeight = Class.forName("android.view.Display").getMethod("getRealHeight").invoke(display) as Int
      } catch (e: Exception) {
      }
    }
    val screenHeight = realHeight ?: ScreenUtils.getDisplayMetrics(context).heightPixels
    // For example, a real height of 2400 px gives a sheet of 2100 px.
    val height = (screenHeight * 0.875F).toInt()
    return height
  }

  /**
   * Because generic types are erased, the casts in onCreateView and onDestroyView let this typed
   * observer be registered on the channel's ArrayList<*> data.
   */
  val listObserver: Observer<ArrayList<EditBean>> = object : Observer<ArrayList<EditBean>> {
    override fun onChanged(value: ArrayList<EditBean>) {
      images = value
    }
  }
}
