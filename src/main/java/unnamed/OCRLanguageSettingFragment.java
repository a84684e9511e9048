/*
 * Lets the user choose OCR languages and save them. onViewCreated reads a mode from the arguments
 * and loads the saved language codes from preferences, falling back to the device language plus
 * English. It posts those codes to the shared view model, and an observer on that value copies
 * them into the adapter and reorders its list. The adapter starts with the catalog's language
 * list. The done button writes the adapter's selection back to preferences and the view model,
 * closes the page and fires one of two bus events chosen by mode. Views are looked up through an
 * id cache that onDestroyView clears.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.ocr.language.OCRLangViewModel;
import com.obmeren.pdf.function.ocr.language.OCRLanguageSettingAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import pdf.document.scanner.R;

public final class OCRLanguageSettingFragment extends BaseFragment {
   public OCRLangViewModel ocrLangViewModel;
   /**
    * Read from the arguments in onViewCreated; 0 selects the first bus event when saving, and any
    * other value selects the second.
    */
   public int mode;
   /**
    * Maps view ids to views found under the fragment's root view; it is created lazily by
    * getCachedView.
    */
   public HashMap viewCache;
   public static final Companion Companion = new Companion((ConstructorMarker)null);
   public OCRLanguageSettingAdapter settingAdapter;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_ocr_lang_set, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Context context = this.getContext();
      if (context != null) {
         FragmentActivity activity = this.getActivity();
         if (activity != null) {
            Bundle arguments = this.getArguments();
            // Missing arguments mean mode 0, the same value newInstance stores when bit 0 of its
            // mask is set.
            this.mode = arguments != null ? arguments.getInt("sadnakjnde_efnken") : 0;
            this.ocrLangViewModel = (OCRLangViewModel)ViewModelLocator.getViewModel((Fragment)this, OCRLangViewModel.class, (String)null, 2);
            PrefsManager prefs = PrefsManager.INSTANCE;
            String[] defaultCodes = new String[2];
            Locale locale = Locale.getDefault();
            defaultCodes[0] = locale.getLanguage();
            defaultCodes[1] = "en";
            // A LinkedHashSet keeps the device language first and drops the duplicate when the
            // device language is itself "en", leaving a single code.
            LinkedHashSet defaultSet = new LinkedHashSet(Threads.mapCapacity(2));
            Threads.toCollection(defaultCodes, defaultSet);
            Set data = (Set)prefs.getStringSet("fun_ocr_selected_lang_code", defaultSet);
            // If preferences return null despite the default, the same
            // device-language-plus-English set is rebuilt.
            if (data == null) {
               String[] fallbackCodes = new String[2];
               Locale fallbackLocale = Locale.getDefault();
               fallbackCodes[0] = fallbackLocale.getLanguage();
               fallbackCodes[1] = "en";
               LinkedHashSet fallbackSet = new LinkedHashSet(Threads.mapCapacity(2));
               Threads.toCollection(fallbackCodes, fallbackSet);
               data = fallbackSet;
            }

            OCRLangViewModel model = this.ocrLangViewModel;
            // postValue delivers on a later main-thread pass, so the observer registered next
            // first runs after settingAdapter has been assigned further down.
            model.selectedLangCodes.postValue(data);
            OCRLangViewModel observedModel = this.ocrLangViewModel;
            observedModel.selectedLangCodes.observe(this.getViewLifecycleOwner(), new Observer() {
               @Override
               public void onChanged(Object value) {
                  Set codes = (Set)value;
                  OCRLanguageSettingAdapter adapter = OCRLanguageSettingFragment.this.settingAdapter;
                  // The selection is copied into a list for the adapter, which is refreshed once
                  // here and again after reordering.
                  List codeList = ListUtils.toMutableList(codes);
                  adapter.selectedLangs = codeList;
                  adapter.notifyDataSetChanged();
                  List<LangItem> languages = adapter.getData();

                  // Selected codes that are the device language or English
                  ArrayList localeCodes = new ArrayList();
                  Iterator iterator = adapter.selectedLangs.iterator();
                  while (iterator.hasNext()) {
                     Object item = iterator.next();
                     String code = (String)item;
                     String[] preferred = new String[2];
                     Locale current = Locale.getDefault();
                     preferred[0] = current.getLanguage();
                     preferred[1] = "en";
                     Set preferredSet = new LinkedHashSet(Threads.mapCapacity(2));
                     Threads.toCollection(preferred, preferredSet);
                     // Example: with device language "fr" and selection {"de", "en"}, only "en" is
                     // kept here.
                     if (preferredSet.contains(code)) {
                        localeCodes.add(item);
                     }
                  }

                  // Languages whose code is not one of those go after the rest
                  ArrayList sorted = new ArrayList();
                  ArrayList others = new ArrayList();
                  Iterator<LangItem> languageIterator = languages.iterator();
                  while (languageIterator.hasNext()) {
                     LangItem language = languageIterator.next();
                     if (!localeCodes.contains(language.code)) {
                        others.add(language);
                     }
                  }

                  Collection toRemove;
                  // Beyond two entries, the others list is turned into a hash set so each contains
                  // check below takes constant time; either collection holds the same items.
                  if (others instanceof Set || languages.size() < 2 || others.size() <= 2) {
                     toRemove = others;
                  } else {
                     toRemove = ListUtils.toHashSet(others);
                  }

                  List front;
                  // With nothing to move, the catalog order is kept as a copy; otherwise the front
                  // keeps only the languages not in others, still in catalog order.
                  if (toRemove.isEmpty()) {
                     front = ListUtils.toList(languages);
                  } else {
                     ArrayList kept = new ArrayList();
                     for (Object language : languages) {
                        if (!toRemove.contains(language)) {
                           kept.add(language);
                        }
                     }
                     front = kept;
                  }

                  // Continuing the example with catalog [de, en, fr]: others is [de, fr] and front
                  // is [en], so the result is [en, de, fr].
                  sorted.addAll(front);
                  sorted.addAll(others);
                  adapter.items = sorted;
                  adapter.notifyDataSetChanged();
               }
            });
            OCRLanguageSettingAdapter adapter = new OCRLanguageSettingAdapter(this);
            // The initial list comes from a catalog built with the fragment's context; the
            // observer reorders it once the posted selection arrives.
            adapter.items = (new LanguageCatalog(context)).languageList;
            adapter.notifyDataSetChanged();
            this.settingAdapter = adapter;
            // Orientation 1 is vertical, and the layout is not reversed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
            RecyclerView languageList = (RecyclerView)this.getCachedView(R.id.rv_language_setting);
            languageList.setLayoutManager(layoutManager);
            RecyclerView adapterTarget = (RecyclerView)this.getCachedView(R.id.rv_language_setting);
            OCRLanguageSettingAdapter listAdapter = this.settingAdapter;
            adapterTarget.setAdapter(listAdapter);
            ((RecyclerView)this.getCachedView(R.id.rv_language_setting)).addItemDecoration(new DividerDecoration(context));
            TextView titleView = (TextView)this.getCachedView(R.id.tv_title);
            titleView.setText(this.getString(R.string.ocr_language_set_title));
            TextView doneView = (TextView)this.getCachedView(R.id.tv_done);
            doneView.setText(this.getString(R.string.ocr_language_set_save));
            ((ImageView)this.getCachedView(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  BaseFragment.closePage(OCRLanguageSettingFragment.this, (String)null, 0, 3, (Object)null);
               }
            });
            ((TextView)this.getCachedView(R.id.tv_done)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  OCRLangViewModel model = OCRLanguageSettingFragment.this.ocrLangViewModel;
                  OCRLanguageSettingAdapter adapter = OCRLanguageSettingFragment.this.settingAdapter;
                  // The adapter's current selection becomes a set, stored under the same key that
                  // onViewCreated reads.
                  Set data = ListUtils.toSet(adapter.selectedLangs);
                  PrefsManager.Editor editor = PrefsManager.INSTANCE.edit();
                  editor.putStringSet("fun_ocr_selected_lang_code", data);
                  ((PrefsManager.EditorImpl)editor).commit();
                  // Posting updates the shared view model for anything else observing the
                  // selection.
                  model.selectedLangCodes.postValue(data);
                  BaseFragment.closePage(OCRLanguageSettingFragment.this, (String)null, 0, 3, (Object)null);
                  // The event value is fixed, so which channel fires depends only on mode.
                  if (OCRLanguageSettingFragment.this.mode == 0) {
                     MutableLiveData recognizeEvent = LiveDataBusHolder.Holder.INSTANCE.with("asdnus_sjnq_kkshdb");
                     recognizeEvent.setValue("nothing");
                  } else {
                     MutableLiveData reRecognizeEvent = LiveDataBusHolder.Holder.INSTANCE.with("sadas_dlllwje_kkshdb");
                     reRecognizeEvent.setValue("nothing");
                  }

               }
            });
         }
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cached views belong to the destroyed hierarchy, so the cache is emptied before a new view
      // can be created.
      this.clearViewCache();
   }

   /**
    * Returns the view with the given id from the cache, or looks it up under the root view on a
    * miss. It returns null when the fragment has no view. A null lookup result is stored, but
    * because null reads as a miss, that id is searched again on the next call.
    */
   public View getCachedView(int i) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(i);
      if (cached == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         cached = root.findViewById(i);
         this.viewCache.put(i, cached);
      }

      return cached;
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   public static final class Companion {
      public Companion(ConstructorMarker marker) {
      }

      /**
       * Bit 0 of mask replaces the given mode with 0: newInstance(c, 5, 1) yields mode 0, while
       * newInstance(c, 5, 0) yields 5.
       */
      public static Fragment newInstance(Companion companion, int mode, int mask) {
         if ((mask & 1) != 0) {
            mode = 0;
         }

         OCRLanguageSettingFragment fragment = new OCRLanguageSettingFragment();
         Bundle args = new Bundle();
         args.putInt("sadnakjnde_efnken", mode);
         fragment.setArguments(args);
         return (Fragment)fragment;
      }
   }
}
