/*
 * Builds styled text and pulls tokens out of plain text for display. Highlighting lowercases both
 * the source and the target so matches ignore case, then attaches a span at each hit on a
 * SpannableString copy; formatHighlighted chains two such passes. Token search finds a prefix,
 * reads forward to whitespace or a separator, and returns TextRange objects that keep a reference
 * to the source instead of copying the text; toStrings turns them into strings. The other helpers
 * format durations, initials, byte sizes and URL case, and supply an InputFilter that strips
 * whitespace.
 */
package com.norsabex.capsure.utils;

import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanTextUtils {
    /**
     * Half-open range [start, end) over the source. toString reads the characters only when
     * called, so edits to a mutable source show up in it.
     */
    public static class TextRange{
        private final CharSequence source;
        private final int start;
        private final int end;
        public TextRange(CharSequence source, int start, int end) {
            this.source = source;
            this.start = start;
            this.end = end;
        }
        public int getStart() {
            return start;
        }
        public int getEnd() {
            return end;
        }
        public CharSequence getSource() { return source; }
        @Override
        public String toString() {
            return source.subSequence(start, end).toString();
        }
    }

    public static Spannable withColor(CharSequence text, int color){
        SpannableString ss = new SpannableString(text);
        // INCLUSIVE_EXCLUSIVE lets the colour spread to text inserted at the start but not to text
        // inserted at the end.
        ss.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static Spannable highlightWithColor(CharSequence source, String target, int foregroundColor){
        return highlight(source, target, new ForegroundColorSpan(foregroundColor));
    }

    /**
     * Returns null for a null source, and an unstyled copy when the source or target is empty.
     * Source "Abc abc" with target "ABC" marks 0..3 and 4..7. The search resumes one past each
     * hit, so overlapping hits are marked too.
     */
    public static Spannable highlight(CharSequence source, String target, Object span){
        if (source == null) return null;
        SpannableString ss = new SpannableString(source);
        String text = source.toString().toLowerCase();
        if (text.length() > 0 && target != null && target.length() > 0){
            target = target.toLowerCase();
            int start = -1;
            Object next = span;
            for (;;){
                start = text.indexOf(target, start + 1);
                if (start == -1) return ss;
                ss.setSpan(next, start, start + target.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Setting the same span object again only moves it, so every hit after the first
                // gets a new wrapper of the CharacterStyle.
                if (span instanceof CharacterStyle) next = CharacterStyle.wrap((CharacterStyle) span);
            }
        }

        return ss;
    }

    public static CharSequence formatHighlighted(String template, String existingWord, String searchWord, int searchForegroundColor){
        // The template gets the existing word as its first argument and the search word as its
        // second.
        CharSequence text = String.format(template, existingWord, searchWord);
        // The next highlight copies this Spannable into a new SpannableString, which keeps the
        // strikethrough spans while the colour is added.
        text = SpanTextUtils.highlight(text, existingWord, new StrikethroughSpan());
        text = SpanTextUtils.highlightWithColor(text, searchWord, searchForegroundColor);
        return text;
    }

    public static String formatDuration(int timeMs){
        // Integer division truncates, so 125999 ms gives 125 s, which is 2 minutes and 5 seconds,
        // "02:05". Minutes never roll over into hours.
        int minutes = (timeMs / 1000) / 60;
        int seconds = (timeMs / 1000) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Upper-cased first letters of the first two words, or the first two letters of a single word:
     * "ann lee" gives "AL" and "ann" gives "AN". A one-character input, or one left after
     * trimming, comes back unchanged and is not upper-cased.
     */
    public static String initials(String s){
        if (s == null || s.isEmpty()) return "";
        if (s.length() == 1) return Character.toString(s.charAt(0));
        s = s.trim();
        if (s.length() < 2) return s;
        int ix = s.indexOf(" ");
        if (ix == -1 || ix == s.length() - 1)
            return s.substring(0, 2).toUpperCase();
        else
            return (String.valueOf(s.charAt(0)) + String.valueOf(s.charAt(ix + 1))).toUpperCase();
    }

    /**
     * A space at index 0 does not count as a split, so the whole string is returned.
     */
    public static String firstWord(String s){
        int ix = s.indexOf(' ');
        if (ix > 0) return s.substring(0, ix);
        return s;
    }


    /**
     * Characters that end a hashtag or mention, on top of whitespace. Because '#' and '@' are in
     * the list, "#a#b" splits into two tags.
     */
    static private final char[] separators = new char[] {'.', ',', '#', '@'};

    /**
     * Ranges exclude the leading '#'.
     */
    public static ArrayList<TextRange> findHashtags(CharSequence source){
        return findTokens(source, "#", separators, false);
    }

    /**
     * Ranges include the leading '#'.
     */
    public static ArrayList<TextRange> findHashtagsWithPrefix(CharSequence source){
        return findTokens(source, "#", separators, true);
    }

    public static ArrayList<String> toStrings(ArrayList<TextRange> ranges){
        ArrayList<String> result = new ArrayList<>();
        for(TextRange range : ranges){
            result.add(range.toString());
        }
        return result;
    }

    public static ArrayList<TextRange> findMentions(CharSequence source){
        // Mentions keep the leading '@'.
        return findTokens(source, "@", separators);
    }

    public static ArrayList<TextRange> findLinks(CharSequence source){
        // Only these nine spellings are searched, and the results are grouped by spelling rather
        // than by position. With no separators, each link runs up to the next whitespace.
        ArrayList<TextRange> all = new ArrayList<>();
        all.addAll(findTokens(source, "http://", null));
        all.addAll(findTokens(source, "https://", null));
        all.addAll(findTokens(source, "www.", null));
        all.addAll(findTokens(source, "Http://", null));
        all.addAll(findTokens(source, "Https://", null));
        all.addAll(findTokens(source, "Www.", null));
        all.addAll(findTokens(source, "HTTP://", null));
        all.addAll(findTokens(source, "HTTPS://", null));
        all.addAll(findTokens(source, "WWW.", null));
        return all;
    }

    /**
     * Matches do not overlap: after a hit the search resumes at its end, so "aaaa" with "aa" gives
     * 0..2 and 2..4. A starting index of -1 is treated as 0.
     */
    public static ArrayList<TextRange> findAll(CharSequence sourceSeq, String token) {
        ArrayList<TextRange> result = new ArrayList<>();
        if (sourceSeq != null){
            String source = sourceSeq.toString();
            int from = -1; int foundIx;
            while ((foundIx = source.indexOf(token, from)) != -1){
                from = foundIx + token.length();
                result.add(new TextRange(sourceSeq, foundIx, from));
            }
        }
        return result;
    }

    /**
     * Trace for "hi #tag, #" with token "#": a hit at 3, the scan stops at the ',' at 7, and the
     * range is 4..7 ("tag"), or 3..7 with withToken. The search resumes at 7 and finds the '#' at
     * 9, but the scan ends at 10. That makes a length of 1, so it is skipped.
     */
    public static ArrayList<TextRange> findTokens(CharSequence sourceSeq, String token, char[] separators, boolean withToken) {
        ArrayList<TextRange> result = new ArrayList<>();
        if (sourceSeq != null){
            String source = sourceSeq.toString();
            int from = -1; int foundIx;
            while ((foundIx = source.indexOf(token, from)) != -1){
                int till = sourceSeq.length() - 1;
                for (from = foundIx + 1; from <= till; ++from)
                    if (isSeparator(sourceSeq.charAt(from), separators))
                        break;
                // At least one character must follow the token before a range is kept.
                if ((from - foundIx) > token.length())
                    result.add(new TextRange(sourceSeq, foundIx + (withToken ? 0 : token.length()), from));
            }
        }

        return result;
    }

    public static ArrayList<TextRange> findTokens(CharSequence sourceSeq, String token, char[] separators) {
        return findTokens(sourceSeq, token, separators, true);
    }

    private static boolean isSeparator(char ch, char[] separators) {
        if (Character.isWhitespace(ch)) return true;

        if (separators != null) {
            for (char separator : separators)
                if (ch == separator)
                    return true;
        }

        return false;
    }

    /**
     * Compiled on the first call and reused afterwards.
     */
    private static Pattern urlPattern = null; 


    public static String lowercaseUrls(String url) {
        if (url == null || url.isEmpty()) return url;
        if (urlPattern == null) urlPattern =
                Pattern.compile ("(?i)((https?:\\/\\/)|(www\\.))([\\da-z\\.-]+)\\.([a-z\\.]{2,6})([\\/\\w\\.-]*)\\/?(\\s|$)" );

        Matcher m = urlPattern.matcher (url);

        StringBuffer sb = new StringBuffer();
        // The first appendReplacement runs before any find(), so it throws IllegalStateException,
        // which is ignored. Each later pass lower-cases a whole match, including the whitespace
        // the pattern takes after the URL.
        do {
            try {
                m.appendReplacement(sb, m.group().toLowerCase());
            } catch (IllegalStateException e){
                // Don't change the string
            }
        } while (m.find());
        // Copies the text after the last match unchanged, so input without a URL comes back as is.
        m.appendTail(sb);
        return sb.toString();
    }

    public static InputFilter whitespaceFilter(){
        return SpanTextUtils::filterWhitespace;
    }

    /**
     * By the InputFilter contract, returning null accepts source[start, end) unchanged and any
     * other return value replaces it. 'changed' stays true only when no whitespace was found.
     */
    private static CharSequence filterWhitespace(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder(end - start);
        boolean changed = true;

        for (int i = start; i < end; i++) {
            char c = source.charAt (i);

            if (!Character.isWhitespace (c)) { 
                sb.append (c);
            } else {
                changed = false;
            }
        }

        if (changed) return null;

        // Hold the style
        if (source instanceof Spanned) {
            SpannableString sp = new SpannableString(sb);
            TextUtils.copySpansFrom((Spanned) source, start, sb.length(), null, sp, 0);
            return sp;
        } else {
            return sb;
        }
    }

    public static boolean isNotEmpty(String string){
        return  string != null && !string.isEmpty();
    }

    /**
     * Divides by 1048576. With 1572864 bytes, precision 0 rounds 1.5 to "2MB" and precision 1
     * gives "1.5MB". The decimal mark follows the default locale.
     */
    public static String formatMegabytes(long bytes, int precision) {
        double mb = (double) bytes / (1024 * 1024);
        if(precision == 0) {
            return Math.round(mb) + "MB";
        } else {
            return String.format("%." + precision + "fMB", mb);
        }
    }
}
