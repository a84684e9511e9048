/*
 * Shows an image passed through the fragment arguments under a rectangular CropView and handles
 * its back, done, rotate and history buttons. onCreateView inflates the binding, and onViewCreated
 * wires the lifecycle owner, HistorySignVM, image listener and click handler, feeds the argument
 * to the view model and sets up the crop view's drawing. When the bitmap arrives,
 * ImageLoadListener shows it and pads the crop view to the area the image is drawn in. The binding
 * exists only between onCreateView and onDestroyView. The history screen is launched with request
 * code 10086, and onActivityResult pops the back stack on RESULT_OK for that code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.crop.CropView;
import com.obmeren.pdf.function.sign.CropSignFragmentDoneKt;
import com.obmeren.pdf.function.sign.CropSignFragmentInitCropView1;
import com.obmeren.pdf.function.sign.CropSignFragmentInitCropView2;
import com.obmeren.pdf.function.sign.HistorySignActivity;
import com.obmeren.pdf.function.sign.HistorySignVM;
import com.obmeren.pdf.utils.UtilsKt;

import java.util.HashMap;

public final class CropSignFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Lazily created view cache keyed by view id. onDestroyView empties it but keeps the map.
     */
    public HashMap _$_findViewCache;
    /**
     * Null before onCreateView and after onDestroyView. onClick and onViewCreated dereference it
     * without a null check, so they rely on running while the view exists.
     */
    public FragmentCropSignBinding binding;

    /**
     * Closes this fragment when the history screen returns RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            FragmentActivity requireActivity = requireActivity();
            FragmentManager supportFragmentManager = requireActivity.getSupportFragmentManager();
            // Popping is skipped when the back stack is empty or the state is already saved,
            // because popBackStack after state is saved throws IllegalStateException.
            if (supportFragmentManager.getBackStackEntryCount() > 0) {
                FragmentManager supportFragmentManager2 = requireActivity.getSupportFragmentManager();
                if (!supportFragmentManager2.isStateSaved()) {
                    requireActivity.getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ignore repeated clicks on the same view within one second.
        boolean tooSoon;
        if (view != null) {
            Object tag = view.getTag(pdf.document.scanner.R.id.tag_key_click_interval);
            // A tag that is missing or not a Long counts as no earlier click.
            Long lastClickTime = tag instanceof Long ? (Long) tag : null;
            long currentTimeMillis = System.currentTimeMillis();
            if (lastClickTime != null) {
                long elapsed = currentTimeMillis - lastClickTime;
                // Example: the tag holds 5000 and a click comes at 5600, so elapsed is 600 and the
                // click is dropped without updating the tag, so the window counts from the last
                // accepted click. A click at 6000 gives 1000, is accepted and stores 6000. A
                // stored 0 or a negative elapsed, as when the clock moves back, is also accepted.
                if (lastClickTime.longValue() != 0L && elapsed >= 0L && elapsed < 1000L) {
                    tooSoon = true;
                } else {
                    view.setTag(pdf.document.scanner.R.id.tag_key_click_interval, Long.valueOf(currentTimeMillis));
                    tooSoon = false;
                }
            } else {
                view.setTag(pdf.document.scanner.R.id.tag_key_click_interval, Long.valueOf(currentTimeMillis));
                tooSoon = false;
            }
        } else {
            tooSoon = false;
        }
        if (tooSoon) {
            return;
        }
        if (view != null) {
            FragmentCropSignBinding fragmentCropSignBinding = this.binding;
            // The clicked view is compared against each bound button in turn. A view that matches
            // none of them does nothing.
            if (view.equals(fragmentCropSignBinding.backButton)) {
                FragmentActivity requireActivity = requireActivity();
                FragmentManager supportFragmentManager = requireActivity.getSupportFragmentManager();
                if (supportFragmentManager.getBackStackEntryCount() > 0) {
                    FragmentManager supportFragmentManager2 = requireActivity.getSupportFragmentManager();
                    if (!supportFragmentManager2.isStateSaved()) {
                        requireActivity.getSupportFragmentManager().popBackStack();
                    }
                }
            } else {
                FragmentCropSignBinding fragmentCropSignBinding2 = this.binding;
                if (view.equals(fragmentCropSignBinding2.doneButton)) {
                    // The lambda calls done with this fragment and the continuation it receives,
                    // and the lambda is handed to Threads.สท together with the fragment's
                    // lifecycle scope.
                    Threads.สท(LifecycleOwnerKt.getLifecycleScope(this), null, null, (scope, continuation) -> CropSignFragmentDoneKt.done(this, continuation), 3, null);
                } else {
                    FragmentCropSignBinding fragmentCropSignBinding3 = this.binding;
                    if (view.equals(fragmentCropSignBinding3.rotateButton)) {
                        FragmentCropSignBinding fragmentCropSignBinding4 = this.binding;
                        // The view model may not be set on the binding, and rotation is then
                        // skipped.
                        HistorySignVM historySignVM = fragmentCropSignBinding4.viewModel;
                        if (historySignVM != null) {
                            historySignVM.rotateImage();
                        }
                    } else {
                        FragmentCropSignBinding fragmentCropSignBinding5 = this.binding;
                        if (view.equals(fragmentCropSignBinding5.historyButton)) {
                            HistorySignActivity.Companion companion = HistorySignActivity.companion;
                            FragmentActivity requireActivity2 = requireActivity();
                            Intent intent = new Intent(requireActivity2, HistorySignActivity.class);
                            intent.putExtra("divnwi_xniebe", true);
                            // The request code must match the 10086 checked in onActivityResult.
                            requireActivity2.startActivityForResult(intent, 10086);
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = (FragmentCropSignBinding) DataBindingUtil.inflate(layoutInflater, pdf.document.scanner.R.layout.fragment_crop_sign, viewGroup, false);
        FragmentCropSignBinding fragmentCropSignBinding = this.binding;
        if (fragmentCropSignBinding != null) {
            return fragmentCropSignBinding.getRoot();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets ImageLoadListener see that the view is gone if an image
        // arrives later.
        this.binding = null;
        clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentCropSignBinding fragmentCropSignBinding = this.binding;
        // Needed so LiveData used in the layout's binding expressions updates with this fragment's
        // lifecycle.
        fragmentCropSignBinding.setLifecycleOwner(this);
        FragmentCropSignBinding fragmentCropSignBinding2 = this.binding;
        fragmentCropSignBinding2.setViewModel(ViewModelLocator.obtain(this, HistorySignVM.class, new HistorySignVM.Factory()));
        FragmentCropSignBinding fragmentCropSignBinding3 = this.binding;
        fragmentCropSignBinding3.setImageListener(new ImageLoadListener());
        FragmentCropSignBinding fragmentCropSignBinding4 = this.binding;
        fragmentCropSignBinding4.setClickHandler(this);
        Bundle arguments = getArguments();
        Object imageSource = null;
        if (arguments != null) {
            // The argument may be a String or a Parcelable under the same key. The String is tried
            // first, otherwise getParcelable is read, which can be null. With no arguments at all,
            // setImageData is never called.
            if (!(arguments.getString("iniw_sniwbiq") != null)) {
                imageSource = arguments.getParcelable("iniw_sniwbiq");
            } else {
                imageSource = arguments.getString("iniw_sniwbiq");
            }
            FragmentCropSignBinding fragmentCropSignBinding5 = this.binding;
            HistorySignVM historySignVM = fragmentCropSignBinding5.viewModel;
            if (historySignVM != null) {
                historySignVM.setImageData(imageSource);
            }
        }
        FragmentCropSignBinding fragmentCropSignBinding6 = this.binding;
        CropView cropView = fragmentCropSignBinding6.cropView;
        // The frame cannot be shrunk below 60 dp, and setAlwaysRect(true) is passed on to the crop
        // view.
        cropView.setMinFrameSize(UtilsKt.dpToPxFloat(60.0f));
        cropView.setAlwaysRect(true);
        cropView.setOnPointPressedListener(new CropSignFragmentInitCropView1(this));
        // Flag 1 is ANTI_ALIAS_FLAG. DST_OUT clears destination pixels wherever this paint draws,
        // which makes it suitable for cutting a hole in an overlay.
        Paint maskPaint = new Paint(1);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Paint strokePaint = new Paint(1);
        // -1 is 0xFFFFFFFF, opaque white.
        strokePaint.setColor(-1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        float dpToPxFloat = UtilsKt.dpToPxFloat(1.0f);
        float dpToPxFloat2 = UtilsKt.dpToPxFloat(4.0f);
        float dpToPxFloat3 = UtilsKt.dpToPxFloat(10.0f);
        // Receives the half-transparent black overlay color (alpha 0x80 of 0xFF), both paints and
        // the 1, 4 and 10 dp sizes already converted to pixels.
        cropView.setOnDrawListener(new CropSignFragmentInitCropView2(cropView, "#80000000", maskPaint, strokePaint, dpToPxFloat, dpToPxFloat2, dpToPxFloat3));
    }

    /**
     * Returns the cached view when present, otherwise looks it up in the root view and stores the
     * result. A null lookup is stored too, but it reads back as null, so it is looked up again
     * next time. With no root view, null is returned and nothing is cached.
     */
    public View findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Plugged into the binding in onViewCreated. Load failures return false and do nothing else.
     */
    public final class ImageLoadListener implements ImageRequestListener {

        @Override
        public boolean onLoadFailed(GlideException glideException, Object obj, TargetInterface target, boolean z) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object obj, Object obj2, TargetInterface target, DataSource dataSource, boolean z) {
            // The resource is assumed to be a Bitmap.
            Bitmap bitmap = (Bitmap) obj;
            // Returns false without touching binding once detached, after the view is destroyed,
            // or when there is no bitmap.
            if (CropSignFragment.this.isDetached() || CropSignFragment.this.binding == null || bitmap == null) {
                return false;
            }
            FragmentCropSignBinding fragmentCropSignBinding = CropSignFragment.this.binding;
            fragmentCropSignBinding.image.setImageBitmap(bitmap);
            CropSignFragment fragment = CropSignFragment.this;
            FragmentCropSignBinding fragmentCropSignBinding2 = fragment.binding;
            CropView cropView = fragmentCropSignBinding2.cropView;
            FragmentCropSignBinding fragmentCropSignBinding3 = fragment.binding;
            ImageView imageView = fragmentCropSignBinding3.image;
            // Example: an offset of (20.7, 0) with paddingStart 8 and paddingTop 4 gives left and
            // right padding 28 after truncation, and top and bottom 4. The same inset goes on both
            // sides of each axis.
            PointF imageOffset = UtilsKt.getImageOffset(imageView);
            cropView.setPadding(((int) imageOffset.x) + imageView.getPaddingStart(), ((int) imageOffset.y) + imageView.getPaddingTop(), ((int) imageOffset.x) + imageView.getPaddingStart(), ((int) imageOffset.y) + imageView.getPaddingTop());
            // Runs after the padding is set so the frame is laid out inside the new bounds.
            cropView.layoutFrame();
            return true;
        }
    }

}
