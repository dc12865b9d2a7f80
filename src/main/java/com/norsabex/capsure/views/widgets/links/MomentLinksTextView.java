/*
 * Links hashtags, mentions and web addresses in place of the registered phrases used by
 * LinksTextView, with the same span styling and click handling. The quick character check only
 * decides whether a span search runs; the SpanTextUtils finders decide the actual ranges.
 */
package com.norsabex.capsure.views.widgets.links;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.norsabex.capsure.utils.SpanTextUtils;

public class MomentLinksTextView extends LinksTextView {

  public static void bindMomentListener(MomentLinksTextView view, LinkClickListener listener) {
    view.setOnTextLinkClickedListener(listener);
  }

  public MomentLinksTextView(Context context) {
    super(context);
  }

  public MomentLinksTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected boolean containsLinkPhrase(String text) {
    // A cheap pre-check: text with a stray "@" or "#" is still rebuilt, and simply ends up with no
    // spans.
    return text.contains("@") || text.contains("#")
        || text.contains("://") || text.contains("www.");
  }

  @Override
  protected Spannable buildSpannable(CharSequence text) {
    SpannableString spannable = new SpannableString(text);
    // Three passes over the same text; a range found by more than one finder gets a span from
    // each.
    applySpans(spannable, SpanTextUtils.findHashtagsWithPrefix(text));
    applySpans(spannable, SpanTextUtils.findMentions(text));
    applySpans(spannable, SpanTextUtils.findLinks(text));
    return spannable;
  }
}
