package com.android.absbase.ui.activity

import com.android.absbase.ui.AdActivity

/** The in-app ad screen a suggestion (the app's own promotion) opens in. It shows as AdActivity does. */
class SuggestActivity : AdActivity()
