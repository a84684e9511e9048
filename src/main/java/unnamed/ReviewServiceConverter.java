/*
 * Turns an IBinder into an in-app review service. A null binder gives null, a binder whose local
 * interface is already the service is returned as is, and any other binder is wrapped in a proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class ReviewServiceConverter implements BinderFactory {
	/**
	 * Shared instance.
	 */
	public static final BinderFactory INSTANCE = new ReviewServiceConverter();

	@Override
	public final Object create(IBinder iBinder) {
		int i = InAppReviewServiceStub.flags;
		InAppReviewService service;
		if (iBinder == null) {
			service = null;
		} else {
			// A local interface is found only when the binder lives in the same process.
			IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
			if (queryLocalInterface instanceof InAppReviewService) {
				service = (InAppReviewService) queryLocalInterface;
			} else {
				service = new InAppReviewServiceProxy(iBinder);
			}
		}
		return service;
	}
}
