/*
 * Abstract binding for a feed screen. It exposes a button, a frame, a swipe-refresh container and
 * a list, and declares a BoardListPresenter and four boxed Boolean flags whose setters a subclass
 * implements.
 */
package com.norsabex.capsure.databinding;

public abstract class FeedFragmentBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatButton button;
    public final android.widget.FrameLayout frame;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    public final android.support.v7.widget.RecyclerView recyclerView;

    // variables
    protected com.norsabex.capsure.presenters.BoardListPresenter presenter;
    /**
     * Boxed Booleans, so any flag may be null; how null is read is left to the subclass.
     */
    protected Boolean showPlaceholder;
    protected Boolean showRecordButton;
    protected Boolean showSendButton;
    protected Boolean showCancelButton;

    /**
     * Stores the views handed in by the subclass; _localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected FeedFragmentBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.support.v7.widget.AppCompatButton button
        , android.widget.FrameLayout frame
        , android.support.v4.widget.SwipeRefreshLayout swipeRefresh
        , android.support.v7.widget.RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.frame = frame;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the stored flag directly, null if never assigned.
     */
    public Boolean getShowRecordButton() { return showRecordButton; }
    public abstract void setPresenter(com.norsabex.capsure.presenters.BoardListPresenter presenter);
    public abstract void setShowPlaceholder(Boolean showPlaceholder);
    public abstract void setShowRecordButton(Boolean showRecordButton);
    public abstract void setShowSendButton(Boolean showSendButton);
    public abstract void setShowCancelButton(Boolean showCancelButton);

}
