package com.android.absbase.ui.activity

import com.android.absbase.ui.AdActivity

/** The in-app ad screen a suggestion opens in at the splash. It shows as AdActivity does. */
class SplashSuggestActivity : AdActivity()
