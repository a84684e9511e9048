package com.obmeren.pdf.function.googlecore

import unnamed.ResultPair

class GoogleAppUpdateCallback(val action: Runnable) : (ResultPair<Boolean, Any>) -> Unit {
    override fun invoke(it: ResultPair<Boolean, Any>) {
        // Only a true first value runs the action; false is ignored.
        if (it.first) {
            action.run()
        }
    }
}
