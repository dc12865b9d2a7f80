/*
 * Lets a whole linear layout act as the tap target for a play toggle. Each constructor registers
 * the container as its own click listener, and a click looks up the view with id bt_play through
 * ViewFinder (search limit 16) and toggles it if it is a ToggleButton.
 */
package com.norsabex.capsure.views.widgets.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.utils.ViewFinder;

public class AudioPlayerButtonLinearContainer extends LinearLayout implements View.OnClickListener {

    public AudioPlayerButtonLinearContainer(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public AudioPlayerButtonLinearContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public AudioPlayerButtonLinearContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A missing view, or one that is not a ToggleButton, makes the click a no-op; toggling an
        // AudioPlayerButton starts or stops audio through its checked-change listener.
        View audioPlayerButton = (View) ViewFinder.findAncestorById(this, R.id.bt_play, 16);
        if(audioPlayerButton != null && audioPlayerButton instanceof ToggleButton) {
            ((ToggleButton)audioPlayerButton).toggle();
        }
    }
}
