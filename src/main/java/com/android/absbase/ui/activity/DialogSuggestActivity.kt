package com.android.absbase.ui.activity

import com.android.absbase.ui.AdActivity

/** The in-app ad screen a suggestion opens in as a dialog. It shows as AdActivity does. */
class DialogSuggestActivity : AdActivity()
