/*
 * Returns a new list holding a caption track's head, body, tail and then extra items in that
 * order, so the caller can change the result without touching the track's own lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

public class CombinedListCallable implements Callable {
  public final PlaybackController source;

  public CombinedListCallable(PlaybackController source) {
    super();
    this.source = source;
  }

  @Override
  public Object call() throws Exception {
    CaptionTrack track = this.source.session.captionTrack;
    Objects.requireNonNull(track);
    int size = track.headItems.size();
    int withBody = track.bodyItems.size() + size;
    int withTail = track.tailItems.size() + withBody;
    // The capacity is a presizing sum of four list sizes, e.g. sizes 2, 3, 1 and 4 give 10.
    int capacity = track.reservedItems.size() + withTail;
    ArrayList list = new ArrayList<>(capacity);
    list.addAll(track.headItems);
    list.addAll(track.bodyItems);
    list.addAll(track.tailItems);
    list.addAll(track.extraItems);
    return list;
  }
}
