/*
 * Joins a Paragraphs' content strings, in iteration order, into one String. Each entry is appended
 * to a single StringBuilder, and then Threads.ม is called on that builder, once per entry. An
 * empty content list yields an empty string.
 */
package com.lanredex.wordengine.bean;

import com.mopub.volley.toolbox.Threads;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ParagraphsKt {
    public static final String toText(Paragraphs $this$toText) {
        Intrinsics.checkParameterIsNotNull($this$toText, "$this$toText");
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = $this$toText.getContent().iterator();
        while(iterator.hasNext()) {
            String newWord = iterator.next();
            stringBuilder.append(newWord);
            Intrinsics.checkExpressionValueIsNotNull(stringBuilder, "append(value)");
            Threads.ม(stringBuilder);
        }
        String content = stringBuilder.toString();
        Intrinsics.checkExpressionValueIsNotNull(content, "stringBuilder.toString()");
        return content;
    }
}
