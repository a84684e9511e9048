package com.obmeren.pdf.function.ocr.language

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LanguageCatalog
import unnamed.PrefsManager

open class OCRLangViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val selectedLangCodes = MutableLiveData<Set<String>>()

    val langDisplayNames = MutableLiveData<List<String>>()

    private val langRepository by lazy { LanguageCatalog(getApplication()) }

    // Falls back to the device language plus English when nothing is stored.
    fun getSelectedLangs(): List<String> {
        // The default keeps the device language first; on an English device it collapses to the
        // single code "en".
        val langCodes = PrefsManager.getStringSet(
            "fun_ocr_selected_lang_code",
            linkedSetOf(Locale.getDefault().language, "en")
        ) ?: linkedSetOf(Locale.getDefault().language, "en")
        return langCodes.toList()
    }

    /** The chosen languages' names, under the name the edit screen reads them by. */
    val langs: MutableLiveData<List<String>>
        get() = langDisplayNames

    /** Loads the chosen languages' names (the edit screen's name for [loadLangDisplayNames]). */
    fun recognize() = loadLangDisplayNames()

    fun loadLangDisplayNames() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // Same key and default as getSelectedLangs.
                val langCodes = PrefsManager.getStringSet(
                    "fun_ocr_selected_lang_code",
                    linkedSetOf(Locale.getDefault().language, "en")
                ) ?: linkedSetOf(Locale.getDefault().language, "en")
                // Names follow catalog order, not the stored order, and stored codes missing from
                // the catalog are dropped.
                langRepository.languageList.filter { langCodes.contains(it.code) }.map { it.name }
            }
            langDisplayNames.postValue(result)
        }
    }

}
