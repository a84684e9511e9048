/*
 * Shows a saved OCR result, either a .docx or a .txt file, and lets the user email or share it.
 * newInstance puts the path in the arguments, and onViewCreated reads it back. The file extension
 * sets fileType and picks a loader, which runs on the IO dispatcher in the fragment's lifecycle
 * scope and is given the fragment itself. Any text posted to textLiveData is shown in the content
 * view. The email and share handlers also read fileType. Looked-up views are kept in viewCache,
 * which is emptied in onDestroyView.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.lanredex.wordengine.WordEngine;
import com.lanredex.wordengine.interfaces.WorEngine;
import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.R$id;
import com.obmeren.pdf.function.ocr.history.LoadTxtKt;
import com.obmeren.pdf.function.ocr.history.LoadWordKt;

import java.io.File;
import java.util.HashMap;

import pdf.document.scanner.R;

public final class OcrWordReadFragment extends BaseBindingFragment {
    /**
     * newInstance writes the path under this key and onViewCreated reads it back, so both must use
     * this one constant.
     */
    private static final String KEY_FILE_PATH = "klnsfdnbzks_jjz";
    // 0 for a text file, 1 for a Word document
    public int fileType;
    /**
     * Created lazily on the first getCachedView call; maps view ids to found views.
     */
    public HashMap viewCache;
    public final WorEngine wordEngine = WordEngine.Companion.getInstance().getWorEngine();

    /**
     * The content view shows whatever string is posted here, as long as the view is alive.
     */
    public final MutableLiveData<String> textLiveData = new MutableLiveData<>();

    /**
     * Returns the cached view, or looks the id up in the fragment's root view and caches the
     * result. It returns null when the fragment has no view. A lookup that found null is stored as
     * null, so the next call searches again.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            View findViewById = view2.findViewById(i);
            this.viewCache.put(i, findViewById);
            return findViewById;
        } else {
            return view;
        }
    }

    @Override
    public void clearViewCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle pair) {
        NullChecks.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.layout_ocr_history_word_read, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle pair) {
        NullChecks.checkNotNullParameter(view, "view");
        super.onViewCreated(view, pair);
        // Without arguments or a path nothing is bound: no text loads and no click listeners are
        // set.
        Bundle arguments = getArguments();
        if (arguments != null) {
            final String filePath = arguments.getString(KEY_FILE_PATH);
            if (filePath != null) {
                NullChecks.checkNotNullExpressionValue(filePath, "arguments?.getString(KEY_FILE_PATH) ?: return");
                File file = new File(filePath);
                String name = file.getName();
                TextView textView = (TextView) getCachedView(R$id.file_name);
                NullChecks.checkNotNullExpressionValue(textView, "file_name");
                textView.setText(name);
                NullChecks.checkNotNullExpressionValue(name, "name");
                // A name ending in "docx", such as "scan.docx", selects the Word loader and
                // fileType 1; one ending in "txt" selects the text loader and 0. Any other name
                // starts no loader and leaves fileType at its initial value.
                boolean endsWith$default = IntParser.endsWith(name, "docx", false, 2);
                if (endsWith$default) {
                    fileType = 1;

                    // Launched in the lifecycle scope, so the load is tied to the fragment's
                    // lifecycle; the Word loader receives the File, while the text loader receives
                    // the path string.
                    Threads.สท(LifecycleOwnerKt.getLifecycleScope(this), AppDispatchers.IO, null, (scope, continuation) -> LoadWordKt.loadWord(scope, OcrWordReadFragment.this, file, continuation), 2, null);
                } else {
                    boolean endsWith$default2 = IntParser.endsWith(name, "txt", false, 2);
                    if (endsWith$default2) {
                        fileType = 0;
                        Threads.สท(LifecycleOwnerKt.getLifecycleScope(this), AppDispatchers.IO, null, (scope, continuation) -> LoadTxtKt.loadTxt(scope, OcrWordReadFragment.this, filePath, continuation), 2, null);
                    }
                }
                // Bound to the view lifecycle owner so updates stop when the view is destroyed;
                // the content view is looked up on each change and skipped if it is gone.
                this.textLiveData.observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public final void onChanged(String it) {
                        TextView textView = (TextView) getCachedView(R$id.tv_word_content);
                        if (textView != null) {
                            textView.setText(it);
                        }
                    }
                });
                ((ImageView) getCachedView(R$id.close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        BaseBindingFragment.closeFragment(OcrWordReadFragment.this, null, 0, 3, null);
                    }
                });
                // The icon and its label share one listener, so tapping either sends the same
                // email intent.
                for (View view2 : new View[]{(ImageView) getCachedView(R$id.ic_email), (TextView) getCachedView(R$id.tv_email)}) {
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Context context = getContext();
                            if (context != null) {
                                NullChecks.checkNotNullExpressionValue(context, "context ?: return@setOnClickListener");
                                // fileType decides the MIME type; a value other than 0 or 1
                                // returns without sending anything.
                                int i = OcrWordReadFragment.this.fileType;
                                String mimeType;
                                if (i == 1) {
                                    mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                                } else if (i == 0) {
                                    mimeType = "text/plain";
                                } else {
                                    return;
                                }
                                File file = new File(filePath);
                                Uri uri;
                                // From API 24 the file is exposed through FileProvider, whose
                                // authority is the package name plus ".fileprovider" and must
                                // match a provider declared in the manifest; older versions use a
                                // plain file URI.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                                Intent sendIntent = new Intent("android.intent.action.SEND");
                                sendIntent.setType(mimeType);
                                sendIntent.putExtra("android.intent.extra.STREAM", uri);
                                Intent chooser = Intent.createChooser(sendIntent, ResourceUtils.getString(R.string.pdf_operation_email_to));
                                // If no app can handle the chooser, the exception is caught and
                                // printed rather than crashing the fragment.
                                try {
                                    context.startActivity(chooser);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                for (View view3 : new View[]{(ImageView) getCachedView(R$id.ic_share), (TextView) getCachedView(R$id.tv_share)}) {
                    view3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Context context = getContext();
                            if (context != null) {
                                NullChecks.checkNotNullExpressionValue(context, "context ?: return@setOnClickListener");
                                int i = OcrWordReadFragment.this.fileType;
                                // fileType 0 shares as text and 1 as Word; any other value does
                                // nothing.
                                if (i != 0) {
                                    if (i == 1) {
                                        ShareHelper.shareWord(context, filePath);
                                    }
                                } else {
                                    ShareHelper.shareText(context, filePath);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the cache after the base teardown so it keeps no references to views that have
        // been destroyed.
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * The only place the path argument is written; a fragment built another way gets no path and
     * shows nothing.
     */
    public static final OcrWordReadFragment newInstance(String filePath) {
        NullChecks.checkNotNullParameter(filePath, "filePath");
        OcrWordReadFragment oCRWordReadFragment = new OcrWordReadFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FILE_PATH, filePath);
        oCRWordReadFragment.setArguments(bundle);
        return oCRWordReadFragment;
    }
}
