/*
 * Result that, when sent, turns the list of media items into parcels and forwards that parcel list
 * through the wrapped result callback.
 */
package unnamed;

import android.os.Parcel;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;

public class MediaItemsResultSender extends MediaBrowserServiceCompat.Result {

  public final MediaBrowserServiceCompat.ResultWrapper resultCallback;

  public MediaItemsResultSender(MediaBrowserServiceCompat.MediaBrowserServiceImplApi21 connectionHolder, Object token,
      MediaBrowserServiceCompat.ResultWrapper callback) {
    super(token);
    resultCallback = callback;
  }

  @Override
  public void onResultSent(Object o) {
    final List<MediaBrowserCompat.MediaItem> result = (List<MediaBrowserCompat.MediaItem>) o;
    List<Parcel> parcelList = null;
    // A null result is forwarded as null, while an empty list becomes an empty parcel list.
    if (result != null) {
      parcelList = new ArrayList<>();
      for (MediaBrowserCompat.MediaItem item: result) {
        // Each item is written into its own newly obtained Parcel with flags 0, in list order.
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcelList.add(parcel);
      }
    }
    resultCallback.sendResult(parcelList);
  }
}
