/*
 * Draws one folder-path node into a TextView for the horizontal folder indicator, and defines the
 * node type that pairs a label with its FileItem. The indicator's adapter builds this holder
 * through its public View constructor and calls bind with each node and its position. Position 0
 * is shown as plain text, while later positions are joined with " / " and partly bolded.
 */
package com.obmeren.pdf.function.folder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import pdf.document.scanner.R;

import unnamed.FileItem;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StringUtils;
import unnamed.StringUtils3;

public final class FolderHolder extends FolderIndicator.ViewHolder {
    public final TextView label;

    /**
     * Kept by the shrinker because NodeAdapter finds this constructor by reflection with
     * getConstructor(View.class); renaming it or changing its parameters breaks holder creation at
     * runtime.
     */
    @Keep
    public FolderHolder(View view) {
        super(view);
        // The item layout must contain a view with id tv; if it is missing, the null check throws.
        View tvView = view.findViewById(R.id.tv);
        Intrinsics.checkNotNullExpressionValue(tvView, "view.findViewById(R.id.tv)");
        label = (TextView) tvView;
    }

    @Override
    public void bind(FolderIndicator.Node node, int i) {
        FsNode fsNode = node instanceof FsNode ? (FsNode) node : null;
        // Only FsNode nodes are drawn; any other Node leaves the label's previous text in place.
        if (fsNode != null) {
            TextView textView = this.label;
            String text = fsNode.text;
            SpannableString spannableString;
            if (i == 0) {
                spannableString = new SpannableString(text);
            } else {
                text = StringUtils3.concat(" / ", text);
                // The bold span starts one character past the index found for "/" and runs to the
                // end of the text. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
                // edge is not bolded.
                int indexOf = StringUtils.indexOf(text, "/", 0, false, 6) + 1;
                int length = text.length();
                spannableString = new SpannableString(text);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), indexOf, length, 33);
            }
            textView.setText(spannableString);
        }
    }

    public static final class FsNode extends FolderIndicator.Node {
        public FileItem fileSystem;

        public FsNode(String text, FileItem fileItem) {
            super(text);
            Intrinsics.checkNotNullParameter(text, "text");
            Intrinsics.checkNotNullParameter(fileItem, "curFs");
            fileSystem = fileItem;
        }
    }
}
