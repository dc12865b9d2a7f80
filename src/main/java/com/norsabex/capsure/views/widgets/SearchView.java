/*
 * Single-line text field with a search action key that pushes each change of its text to one
 * OnQueryChangedListener. The static bindHint and bindQueryListener only forward to setHint and
 * setOnQueryChangedListener, so bound values go through the same setters. getQuery, isEditing and
 * isSearchActive read the field's current state and keep none of their own.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * One-line search field. Every change of its text is reported as the new query to the listener.
 */
public class SearchView extends AppCompatEditText {

    public interface OnQueryChangedListener {
        void onQueryChanged(String query);
    }

    private OnQueryChangedListener queryListener;

    public static void bindHint(SearchView view, String hint) {
        view.setHint(hint);
    }

    public static void bindQueryListener(SearchView view, OnQueryChangedListener listener) {
        view.setOnQueryChangedListener(listener);
    }

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The report is made in afterTextChanged, once the edit is applied, so the query is the
        // full new text; text set from code is reported as well.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes go unreported, and a listener set later hears only
                // the changes after it.
                if (queryListener != null) {
                    queryListener.onQueryChanged(s.toString());
                }
            }
        });
    }

    public void setOnQueryChangedListener(OnQueryChangedListener listener) {
        this.queryListener = listener;
    }

    public String getQuery() {
        // Never returns null: a null text gives an empty string.
        return getText() != null ? getText().toString() : "";
    }

    /**
     * True while the field has focus, i.e. while the user can type into it.
     */
    public boolean isEditing() {
        return hasFocus();
    }

    /**
     * Same test as isEditing: both return hasFocus().
     */
    public boolean isSearchActive() {
        return hasFocus();
    }
}
