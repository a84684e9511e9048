/*
 * Builds a list of LangItem entries by pairing four parallel string-array resources index by
 * index. The raw arrays are also kept as public fields next to the list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import pdf.document.scanner.R;

public final class LanguageCatalog {

  public final ArrayList<LangItem> languageList;

  public final String[] languages;
  public final String[] languageEnglishNames;
  public final String[] languageHintsCodes;
  public final String[] languageScriptNotes;

  public LanguageCatalog(Context context) {
    languageList = new ArrayList<>();
    String[] languageArray = context.getResources().getStringArray(R.array.firebase_mlk_language_language);
    languages = languageArray;
    String[] englishNameArray = context.getResources().getStringArray(R.array.firebase_mlk_language_english_name);
    languageEnglishNames = englishNameArray;
    String[] hintsCodeArray = context.getResources().getStringArray(R.array.firebase_mlk_language_hints_code);
    languageHintsCodes = hintsCodeArray;
    String[] scriptNoteArray = context.getResources().getStringArray(R.array.firebase_mlk_language_script_notes);
    languageScriptNotes = scriptNoteArray;
    try {
      int length = languages.length;
      int i = 0;
      // The loop runs over the length of languages only. If another array is shorter, indexing
      // past its end throws, and the catch ends the loop with only the items built so far. For
      // example, 3 languages with 2 hint codes give 2 items.
      while (i < length) {
        String language = languages[i];
        String englishName = languageEnglishNames[i];
        String hintsCode = languageHintsCodes[i];
        String scriptNote = languageScriptNotes[i];
        languageList.add(new LangItem(language, englishName, hintsCode, scriptNote));
        i++;
      }
    } catch (Exception ignored) {
    }

  }
}
