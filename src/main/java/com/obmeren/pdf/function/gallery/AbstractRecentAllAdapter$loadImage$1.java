package com.obmeren.pdf.function.gallery;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The thumbnail load GalleryItemAdapter launches for a photo row, as a coroutine body: it runs
 * loadImage(imageView, path) (LoadImage.kt). The completion argument is not used; the coroutine
 * that runs this body passes its own.
 */
public final class AbstractRecentAllAdapter$loadImage$1
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final ImageView imageView;
    private final String path;

    public AbstractRecentAllAdapter$loadImage$1(ImageView imageView, String path, Continuation<?> completion) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return LoadImageKt.loadImage(imageView, path, continuation);
    }
}
