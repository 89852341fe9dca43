/*
 * Shows HTML in a TextView and sends link taps to a callback instead of the default URL handling.
 * Each URLSpan from the parsed HTML is replaced by a ClickableSpan over the same range. That span
 * reports the link's URL and draws the link without an underline.
 */
package com.tallarix.eepcshopmang.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class HtmlLink {

    public interface OnHtmlLinkClickListener {

        void onHtmlLinkClickListener(TextView view, String url);
    }

    public static void setHtmlText(TextView view, String html, OnHtmlLinkClickListener callback) {

        CharSequence chars = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(chars);

        URLSpan[] spans = builder.getSpans(0, chars.length(), URLSpan.class);
        for (URLSpan span : spans)
            builderSpanClickable(builder, span, callback);

        view.setText(builder);

        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void builderSpanClickable(SpannableStringBuilder builder, URLSpan urlSpan, OnHtmlLinkClickListener linkClickListener) {
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (linkClickListener != null) {
                    linkClickListener.onHtmlLinkClickListener((TextView) view, urlSpan.getURL());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The new span reuses the old span's range and flags. The original URLSpan is removed so
        // that only the callback handles the tap.
        builder.setSpan(span, start, end, flags);
        builder.removeSpan(urlSpan);
    }

}
