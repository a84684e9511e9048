/*
 * Passes each Boolean posted on the observed channel to the signature activity's setFromHistory.
 */
package unnamed

import androidx.lifecycle.Observer
import com.obmeren.pdf.function.sign.HandwrittenSignatureActivity

/**
 * Hears how the signature history screen was left (channel "oirngnwi_ansuw"): true when its sign
 * button opened a new signature pad, false otherwise. The pad that opened the history takes it as
 * its "started from history" state.
 */
class SignatureObserver(private val activity: HandwrittenSignatureActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Values of any other type, including null, are ignored.
        if (value is Boolean) {
            activity.setFromHistory(value)
        }
    }
}
