/*
 * An abstract image target whose lifecycle and load callbacks do nothing. It only stores the
 * request, so subclasses override just the hooks they need.
 */
package unnamed;

import android.graphics.drawable.Drawable;

@Deprecated
public abstract class ViewTargetBase<Z> implements TargetInterface<Z> {
    public ImageRequest request;

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(Drawable drawable) {
    }

    @Override
    public void setRequest(ImageRequest request) {
        // setRequest and getRequest share this field, which stays null until it is set.
        this.request = request;
    }

    @Override
    public ImageRequest getRequest() {
        return request;
    }
}
