/*
 * Callbacks for a Glide image request's failure and success. Each receives the model and target
 * and returns a boolean.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public interface ImageRequestListener<R> {
    boolean onLoadFailed(GlideException exception, Object model, TargetInterface<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, TargetInterface<R> target, DataSource dataSource, boolean isFirstResource);
}
