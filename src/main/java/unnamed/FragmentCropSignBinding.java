/*
 * Binds three variables and one observable image path to the views of the crop screen. Each setter
 * stores its value, sets a dirty bit and asks for a rebind. executeBindings later takes and clears
 * all bits under the lock and redoes only the work they mark: loading the picture or setting the
 * click listeners. The image path is observed through registration slot 0, so a change to the view
 * model's field marks the picture dirty without any setter call. Views are found once by
 * mapBindings, into a nine-slot array whose order the constructor relies on.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obmeren.pdf.function.crop.CropView;
import com.obmeren.pdf.function.sign.HistorySignVM;

import pdf.document.scanner.R;

/**
 * Binding of layout fragment_crop_sign: the picture to crop a signature from (the view model's
 * image, told to the image listener when it is loaded or fails), the crop frame over it, and the
 * back, history, rotate and done buttons, which all go to the click handler. The picture and the
 * frame sit in the image container; the magnifier shows a close-up of it while a corner is dragged.
 */
public class FragmentCropSignBinding extends ViewDataBinding {
    /** The variable ids the layout's variables are announced under. */
    public static final int VARIABLE_CLICK_HANDLER = 1;
    public static final int VARIABLE_IMAGE_LISTENER = 2;
    public static final int VARIABLE_VIEW_MODEL = 4;

    /** Dirty bits: the view model's image field, then each variable; ALL marks everything. */
    private static final long DIRTY_IMAGE_FIELD = 0x1L;
    private static final long DIRTY_VIEW_MODEL = 0x2L;
    private static final long DIRTY_IMAGE_LISTENER = 0x4L;
    private static final long DIRTY_CLICK_HANDLER = 0x8L;
    /**
     * Set by invalidateAll; it triggers both branches of executeBindings.
     */
    private static final long DIRTY_ALL = 0x10L;

    /**
     * Maps the ids of views that have no binding expression to their slots in the bindings array;
     * slots 6 to 8 are filled from this table.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.crop_view, 6);
        viewsWithIds.put(R.id.image_container, 7);
        viewsWithIds.put(R.id.magnifier, 8);
    }

    public final ConstraintLayout rootLayout;
    public final ImageView backButton;
    public final ImageView historyButton;
    public final ImageView image;
    public final ImageView rotateButton;
    public final TextView doneButton;
    public final CropView cropView;
    public final ConstraintLayout imageContainer;
    public final ImageView magnifier;

    public HistorySignVM viewModel;
    public ImageRequestListener imageListener;
    public View.OnClickListener clickHandler;

    private long dirtyFlags;

    public FragmentCropSignBinding(BindingComponent bindingComponent, View root) {
        // Nine slots: 0 to 5 are the tagged views whose tags are cleared below, and 6 to 8 come
        // from viewsWithIds.
        this(bindingComponent, root, mapBindings((DataBindingComponent) bindingComponent, root, 9, null, viewsWithIds));
    }

    private FragmentCropSignBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding can register: only the image
        // field, in slot 0.
        super((Object) bindingComponent, root, 1);
        rootLayout = (ConstraintLayout) bindings[0];
        backButton = (ImageView) bindings[1];
        historyButton = (ImageView) bindings[2];
        image = (ImageView) bindings[3];
        rotateButton = (ImageView) bindings[4];
        doneButton = (TextView) bindings[5];
        cropView = (CropView) bindings[6];
        imageContainer = (ConstraintLayout) bindings[7];
        magnifier = (ImageView) bindings[8];
        // Clears the layout's binding tags once the views have been mapped.
        rootLayout.setTag(null);
        backButton.setTag(null);
        historyButton.setTag(null);
        image.setTag(null);
        rotateButton.setTag(null);
        doneButton.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings loads the picture and sets all
        // listeners.
        invalidateAll();
    }

    public void setViewModel(HistorySignVM viewModel) {
        this.viewModel = viewModel;
        // The bit is set before the rebind is requested, so the pending rebind sees it.
        markDirty(DIRTY_VIEW_MODEL);
        notifyPropertyChanged(VARIABLE_VIEW_MODEL);
        requestRebind();
    }

    public void setImageListener(ImageRequestListener imageListener) {
        this.imageListener = imageListener;
        markDirty(DIRTY_IMAGE_LISTENER);
        notifyPropertyChanged(VARIABLE_IMAGE_LISTENER);
        requestRebind();
    }

    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        markDirty(DIRTY_CLICK_HANDLER);
        notifyPropertyChanged(VARIABLE_CLICK_HANDLER);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VARIABLE_VIEW_MODEL) {
            setViewModel((HistorySignVM) value);
        } else if (variableId == VARIABLE_IMAGE_LISTENER) {
            setImageListener((ImageRequestListener) value);
        } else if (variableId == VARIABLE_CLICK_HANDLER) {
            setClickHandler((View.OnClickListener) value);
        } else {
            // An unknown id is refused and nothing is marked dirty.
            return false;
        }
        return true;
    }

    /**
     * Synchronized with the read-and-clear in executeBindings, so a bit set during a rebind is
     * kept for the next one.
     */
    private synchronized void markDirty(long bits) {
        dirtyFlags |= bits;
    }

    @Override
    public void invalidateAll() {
        markDirty(DIRTY_ALL);
        requestRebind();
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return dirtyFlags != 0;
    }

    /** Field 0 is the view model's image field: a new value loads the new picture. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with field id 0, a change of the whole field, counts; other notifications
        // are ignored.
        if (localFieldId == 0 && fieldId == 0) {
            markDirty(DIRTY_IMAGE_FIELD);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taken and cleared in one locked step, so changes that arrive during binding set
            // fresh bits and trigger another pass.
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        // The picture is reloaded when the path, the view model or the listener changes, since the
        // listener is attached to the load.
        if ((dirty & (DIRTY_IMAGE_FIELD | DIRTY_VIEW_MODEL | DIRTY_IMAGE_LISTENER | DIRTY_ALL)) != 0) {
            ObservableField<String> imageField = viewModel != null ? viewModel.getImageField() : null;
            // Moves observation to the current view model's field; a null field drops it, so
            // changes in an earlier view model stop reaching this binding.
            updateRegistration(0, imageField);
            loadImage(imageField != null ? imageField.get() : null, imageListener);
        }
        // All four buttons share one handler, which receives the clicked view.
        if ((dirty & (DIRTY_CLICK_HANDLER | DIRTY_ALL)) != 0) {
            backButton.setOnClickListener(clickHandler);
            historyButton.setOnClickListener(clickHandler);
            rotateButton.setOnClickListener(clickHandler);
            doneButton.setOnClickListener(clickHandler);
        }
    }

    /**
     * Loads the picture at path into the image; without a path the image is emptied. The listener
     * hears how the load ended, and a listener that answers true has shown the picture itself.
     */
    private void loadImage(String path, final ImageRequestListener listener) {
        if (path == null) {
            // Clearing cancels any load still running, so a late result cannot fill the emptied
            // image.
            Glide.with(image).clear(image);
            image.setImageDrawable(null);
            return;
        }
        Glide.with(image).asBitmap().load(path).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Without a listener, false lets Glide handle the failure as usual; the listener
                // receives null in place of the target.
                return listener != null && listener.onLoadFailed(e, model, null, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                    boolean isFirstResource) {
                // True stops Glide from setting the bitmap into the image itself; false lets Glide
                // draw it as usual.
                return listener != null && listener.onResourceReady(resource, model, null, dataSource, isFirstResource);
            }
        }).into(image);
    }
}
