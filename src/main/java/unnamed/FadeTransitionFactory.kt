package unnamed

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/** Glide's fade-in of a loaded drawable, lasting [duration] ms; [isCrossFadeEnabled] also fades the placeholder out. */
class FadeTransitionFactory(duration: Int, isCrossFadeEnabled: Boolean) :
    DrawableCrossFadeFactory(duration, isCrossFadeEnabled)
