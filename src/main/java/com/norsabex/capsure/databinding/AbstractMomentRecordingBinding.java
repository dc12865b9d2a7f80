/*
 * Base binding for a moment recording item with a button, an image, a container, a linear
 * recording progress view and a message. It also holds an upload task and a feed presenter
 * variable. It only stores the views a subclass's constructor hands in; subclasses implement both
 * setters and decide how the variables reach the views.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.managers.upload.MomentUploadTask;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.widgets.LinearRecordingProgressView;

abstract public class AbstractMomentRecordingBinding extends ViewDataBinding {
    /**
     * Protected so that subclass bindings can read these variables while binding; each stays null
     * until its setter runs.
     */
    protected MomentUploadTask uploadTask;
    protected MomentFeedPresenter presenter;
    public final AppCompatButton button;
    public final ImageView image;
    public final LinearLayout container;
    public final LinearRecordingProgressView progressView;
    public final TextView message;

    protected AbstractMomentRecordingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatButton button
        , ImageView image
        , LinearLayout container
        , LinearRecordingProgressView progressView
        , TextView message
    ) 
    {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.image = image;
        this.container = container;
        this.progressView = progressView;
        this.message = message;
    }
    public abstract void setUploadTask(MomentUploadTask UploadTask);
    public abstract void setPresenter(MomentFeedPresenter Presenter);
}
