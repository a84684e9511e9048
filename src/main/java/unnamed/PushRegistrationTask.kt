package unnamed

import com.umeng.message.PushAgent

/** Registers the device with Umeng push; [sender] hears how it went. Run on a thread of its own. */
class PushRegistrationTask(private val pushAgent: PushAgent, private val sender: PushMessageSender) : Runnable {
    override fun run() {
        pushAgent.register(sender)
    }
}
