package unnamed

import android.content.Context
import android.util.Log
import com.umeng.message.IUmengRegisterCallback

/**
 * Hears the outcome of Umeng push registration for the app set up on [channel]; the device token
 * stays with PushAgent, which the purchase upload reads it from.
 */
class PushMessageSender(val context: Context, val channel: String?) : IUmengRegisterCallback {
    override fun onSuccess(deviceToken: String) {
        if (AppEnvironment.isDebuggable) {
            Log.d("PushMessageSender", "registered on channel $channel")
        }
    }

    override fun onFailure(code: String, message: String) {
        if (AppEnvironment.isDebuggable) {
            Log.d("PushMessageSender", "registration failed: $code $message")
        }
    }
}
