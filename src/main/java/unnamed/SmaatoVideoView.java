/*
 * Video view subclass that always passes true as the second argument to its superclass
 * constructor.
 */
package unnamed;

import android.content.Context;

import com.smaato.soma.video.Video;

public class SmaatoVideoView extends Video {
    public SmaatoVideoView(Context context)
    {
        super(context, true);
    }
}
