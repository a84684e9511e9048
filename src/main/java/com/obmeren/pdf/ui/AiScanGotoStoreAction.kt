/*
 * Callback that passes the separate scan app's package id to ShareHelper.openOrInstallApp, with
 * the same arguments the capture tab adapter uses.
 */
package com.obmeren.pdf.ui

import unnamed.ShareHelper

object AiScanGotoStoreAction : Function0<Unit> {
    override fun invoke() {
        ShareHelper.openOrInstallApp(
            ShareHelper.INSTANCE,
            null,
            "com.aiscan",
            "main_aiscan_entrance_goto_gp",
            1
        )
    }
}
