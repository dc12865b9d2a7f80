/*
 * Turns registered phrases in the shown text into bold, non-underlined clickable spans and reports
 * the tapped phrase to a listener, while ordinary taps on the view are passed up to the nearest
 * ancestor that has a click listener. setText checks the text for any registered phrase and, if
 * one occurs, rebuilds it as a SpannableString with a LinkSpan over every occurrence. A link tap
 * that reaches a listener sets a flag, and the view's own click handler then skips one forward to
 * the parent. Phrases only affect text set after they are added.
 */
package com.norsabex.capsure.views.widgets.links;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.SpanTextUtils;

import java.util.ArrayList;

public class LinksTextView extends com.a.a.a_2 {

  public static void bindListener(LinksTextView view, LinkClickListener listener) {
    view.setOnTextLinkClickedListener(listener);
  }

  /**
   * Phrases are searched in insertion order; a phrase added twice gets its occurrences spanned
   * twice.
   */
  protected final ArrayList<String> linkPhrases = new ArrayList<>();
  private LinkClickListener listener;
  /**
   * Set by LinkSpan.onClick and cleared by the next call to forwardClickToParent, so it suppresses
   * exactly one forwarded click.
   */
  private boolean ignoreNextClick;

  public LinksTextView(Context context) {
    super(context);
    setupView();
  }

  public LinksTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupView();
  }

  private void setupView() {
    // LinkMovementMethod is what routes touches on ClickableSpan ranges to their onClick.
    setMovementMethod(LinkMovementMethod.getInstance());
    setOnClickListener(v -> forwardClickToParent(v));
  }

  /**
   * Climbs the parent chain and calls the first ancestor that has a click listener, then stops; if
   * none is found, or a non-View parent is reached, the click is dropped.
   */
  private void forwardClickToParent(final View child) {
    if (ignoreNextClick) {
      ignoreNextClick = false;
      return;
    }
    ViewParent parent = child.getParent();
    while (parent != null && (parent instanceof View)) {
      View parentView = (View)parent;
      if (parentView.hasOnClickListeners()) {
        parentView.callOnClick();
        break;
      }
      parent = parent.getParent();
    }
  }

  public void addLink(String phrase) {
    linkPhrases.add(phrase);
  }

  public void setOnTextLinkClickedListener(LinkClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    // Null text and text with no registered phrase are passed to the superclass unchanged.
    if (text != null && containsLinkPhrase(text.toString())) {
      text = buildSpannable(text);
    }
    super.setText(text, type);
  }

  protected boolean containsLinkPhrase(String text) {
    if (linkPhrases != null) {
      for (final String linkPhrase : linkPhrases) {
        if (text.contains(linkPhrase)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Every occurrence of every phrase gets its own span, so phrases that overlap in the text
   * produce overlapping spans.
   */
  protected Spannable buildSpannable(CharSequence text) {
    SpannableString spannable = new SpannableString(text);
    for (String phrase : linkPhrases) {
      ArrayList<SpanTextUtils.TextRange> ranges = SpanTextUtils.findAll(text, phrase);
      applySpans(spannable, ranges);
    }
    return spannable;
  }

  protected SpannableString applySpans(SpannableString spannable, ArrayList<SpanTextUtils.TextRange> ranges) {
    for (SpanTextUtils.TextRange range : ranges) {
      int start = range.getStart();
      int end = range.getEnd();
      // The span's phrase is cut from the range's source text, so the listener receives the text
      // exactly as it appears there.
      spannable.setSpan(new LinkSpan(range.getSource().subSequence(start, end).toString()),
          start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return spannable;
  }

  public interface LinkClickListener {

    void onLinkClicked(String link);
  }

  /**
   * Non-static so that a click can read the outer listener and set the outer ignoreNextClick flag.
   */
  protected class LinkSpan extends ClickableSpan {

    private final String phrase;

    public LinkSpan(String phrase) {
      this.phrase = phrase;
    }

    @Override
    public void onClick(View widget) {
      if (listener != null) {
        listener.onLinkClicked(phrase);
        // Only set when a listener handled the tap; without a listener the view click is still
        // forwarded to the parent.
        ignoreNextClick = true;
      }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      // Keeps the default link styling, then drops the underline and draws the span in fake bold
      // with the textDark color.
      super.updateDrawState(ds);
      ds.setUnderlineText(false);
      ds.setFakeBoldText(true);
      ds.setColor(AppContext.getInstance().getColor(R.color.textDark));
    }
  }
}
