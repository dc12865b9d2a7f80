/*
 * Auto-complete text field that fills its drop-down from a MentionHintAdapter and splits its text
 * with MentionTokenizer. Every constructor runs init, which fixes the threshold, tokenizer and
 * adapter once. setSuggestions later refills that same adapter in place. The tokenizer decides
 * which word counts as the current token, and terminateToken appends the space that follows a
 * chosen suggestion.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import com.norsabex.capsure.views.adapters.MentionHintAdapter;
import com.norsabex.capsure.views.models.MentionViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field that suggests hashtags after '#' and user handles after '@'. The word under the
 * cursor is completed from the suggestions, followed by a space.
 */
public class MentionsEditText extends AppCompatMultiAutoCompleteTextView {

    private MentionHintAdapter hintAdapter;

    public MentionsEditText(Context context) {
        super(context);
        init();
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a threshold of 1 the drop-down may open as soon as the token holds one character,
        // so a bare '@' or '#' is enough.
        setThreshold(1);
        setTokenizer(new MentionTokenizer());
        hintAdapter = new MentionHintAdapter(getContext(), android.R.layout.simple_dropdown_item_1line);
        setAdapter(hintAdapter);
    }

    /**
     * Replaces the suggestions: hashtags (with their '#') first, then the mentionable users.
     */
    public void setSuggestions(List<String> hashTags, List<MentionViewModel> mentions) {
        // Hashtag strings and MentionViewModel objects share one list, so the adapter receives
        // mixed item types. A null list adds nothing, and a mention whose mentionText is null is
        // dropped.
        List<Object> hints = new ArrayList<>();
        if (hashTags != null) hints.addAll(hashTags);
        if (mentions != null) {
            for (MentionViewModel mention : mentions) {
                if (mention.mentionText != null) hints.add(mention);
            }
        }
        // Clearing before addAll makes the call replace the suggestions rather than append to
        // them, so two calls with the same lists still leave one copy.
        hintAdapter.clear();
        hintAdapter.addAll(hints);
        hintAdapter.notifyDataSetChanged();
    }

    /**
     * A token is a word that starts with '@' or '#'. Any other word gives an empty token, which
     * shows no suggestions.
     */
    private static class MentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            // Walks back from the cursor to the first whitespace. In "hi @jo" with the cursor at
            // 6, start stops at 3, and the '@' there makes 3 the result. In "a@b" the word starts
            // with 'a', so the cursor itself is returned and the token is empty.
            int start = cursor;
            while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
                start--;
            }
            // start < cursor rules out an empty word (cursor at 0 or right after whitespace),
            // where charAt(start) would read the character at or past the cursor.
            if (start < cursor && (text.charAt(start) == '@' || text.charAt(start) == '#')) {
                return start;
            }
            return cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            // Runs forward to the next whitespace or the end of the text, so the token end takes
            // in the rest of the word the cursor sits in.
            int end = cursor;
            while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
                end++;
            }
            return end;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            // For styled text the spans are copied onto the new string at the same offsets, so a
            // chosen suggestion keeps its styling; the added space carries none.
            if (text instanceof Spanned) {
                SpannableString terminated = new SpannableString(text + " ");
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, terminated, 0);
                return terminated;
            }
            return text + " ";
        }
    }
}
