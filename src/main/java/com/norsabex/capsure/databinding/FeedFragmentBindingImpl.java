/*
 * Binds the feed layout to a BoardListPresenter and three of its Boolean flags. showRecordButton
 * picks which of the attach and camera buttons is visible, showCancelButton hides the mic button
 * when true, and showPlaceholder shows or hides the bottom bar and list together. Setters store a
 * value, OR a dirty bit into dirtyFlags under the binding's lock and request a rebind.
 * executeBindings takes and clears those bits, computes a visibility only for dirty inputs and
 * applies it. Clicks and pull-to-refresh reach onClick and onRefresh, which look up the presenter
 * when they fire and drop the event if it is null.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;

import com.norsabex.capsure.BR;

public class FeedFragmentBindingImpl extends FeedFragmentBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback, com.norsabex.capsure.listeners.RefreshForwarder.RefreshCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id table: all eight views are located by binding tags.
        sViewsWithIds = null;
    }

    /**
     * Private views that the base class does not expose, each taken from its slot in the mapped
     * array.
     */
    private final android.widget.LinearLayout bottomBar;
    private final android.widget.ImageButton attachButton;
    private final android.widget.ImageButton cameraButton;
    private final android.widget.ImageButton micButton;
    private final android.view.View.OnClickListener buttonClickListener;
    private final android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refreshListener;
    private final android.view.View.OnClickListener micClickListener;
    private final android.view.View.OnClickListener cameraClickListener;
    private final android.view.View.OnClickListener attachClickListener;

    /**
     * Input bits are 0x1 presenter, 0x2 showRecordButton, 0x8 showCancelButton, 0x10
     * showPlaceholder and 0x20 full invalidation. Bits from 0x40 up are set only in
     * executeBindings, on its local copy, to record which branch each condition took.
     */
    private long dirtyFlags = -1L;

    public FeedFragmentBindingImpl(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root) {
        // Slots: 0 frame, 1 swipe refresh, 2 list, 3 bottom bar, 4 attach, 5 camera, 6 button, 7
        // mic.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 8, sIncludes, sViewsWithIds));
    }
    private FeedFragmentBindingImpl(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0
            , (android.support.v7.widget.AppCompatButton) _bindings[6]
            , (android.widget.FrameLayout) _bindings[0]
            , (android.support.v4.widget.SwipeRefreshLayout) _bindings[1]
            , (android.support.v7.widget.RecyclerView) _bindings[2]
            );
        this.button.setTag(null);
        this.frame.setTag(null);
        this.swipeRefresh.setTag(null);
        this.bottomBar = (android.widget.LinearLayout) _bindings[3];
        this.bottomBar.setTag(null);
        this.attachButton = (android.widget.ImageButton) _bindings[4];
        this.attachButton.setTag(null);
        this.cameraButton = (android.widget.ImageButton) _bindings[5];
        this.cameraButton.setTag(null);
        this.micButton = (android.widget.ImageButton) _bindings[7];
        this.micButton.setTag(null);
        this.recyclerView.setTag(null);

        setRootTag(_root);

        // The click ids here are the case labels in onClick; onRefresh does not look at the id 1
        // given to the refresh forwarder.
        this.buttonClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 4);
        this.refreshListener = new com.norsabex.capsure.listeners.RefreshForwarder(this, 1);
        this.micClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 5);
        this.cameraClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        this.attachClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x20 is set, but every mask tested in executeBindings includes it. A full
                // invalidation therefore recomputes all visibilities and reattaches every
                // listener.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.BoardListPresenter) variable);
        }
        else if (BR.showRecordButton == variableId) {
            setShowRecordButton((Boolean) variable);
        }
        else if (BR.showSendButton == variableId) {
            setShowSendButton((Boolean) variable);
        }
        else if (BR.hidden == variableId) {
            // The variable id that reaches setShowCancelButton is BR.hidden, the same id the
            // setter passes to notifyPropertyChanged.
            setShowCancelButton((Boolean) variable);
        }
        else if (BR.showPlaceholder == variableId) {
            setShowPlaceholder((Boolean) variable);
        }
        else {
            // An unknown id changes no field and returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.BoardListPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Bit 0x1 appears in no mask in executeBindings; the presenter matters only when onClick
        // or onRefresh reads it.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setShowRecordButton(Boolean showRecordButton) {
        this.showRecordButton = showRecordButton;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showRecordButton);
        super.requestRebind();
    }
    @Override
    public void setShowSendButton(Boolean showSendButton) {
        this.showSendButton = showSendButton;
    }
    @Override
    public void setShowCancelButton(Boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.hidden);
        super.requestRebind();
    }
    @Override
    public void setShowPlaceholder(Boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showPlaceholder);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags in one locked step means a setter that runs during this
        // pass leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // variables
        com.norsabex.capsure.presenters.BoardListPresenter presenter = this.presenter;
        java.lang.Boolean showRecordButton = this.showRecordButton;
        java.lang.Boolean showCancelButton = this.showCancelButton;
        java.lang.Boolean showPlaceholder = this.showPlaceholder;
        // Each visibility is applied only under the same mask that computes it, so these zero
        // defaults are never written to a view.
        int micButtonVisibility = 0;
        int attachButtonVisibility = 0;
        int cameraButtonVisibility = 0;
        boolean showCancelButtonJavaLangObjectNull = false;
        int bottomBarVisibility = 0;
        boolean micButtonShown = false;

        // Runs when showRecordButton changed or on a full invalidation; safeUnbox turns null into
        // false. Example: true gives attach VISIBLE and camera GONE, while false or null gives
        // attach GONE and camera VISIBLE.
        if ((dirtyFlags & 0x22L) != 0) {

                // read showRecordButton
                boolean showRecordButtonBoolean = android.databinding.ViewDataBinding.safeUnbox(showRecordButton);
            if((dirtyFlags & 0x22L) != 0) {
                if(showRecordButtonBoolean) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // read !showRecordButton
            boolean showRecordButtonNot = !showRecordButtonBoolean;
            // read showRecordButton ? View.VISIBLE : View.GONE
            attachButtonVisibility = ((showRecordButtonBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x22L) != 0) {
                if(showRecordButtonNot) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read !showRecordButton ? View.VISIBLE : View.GONE
            cameraButtonVisibility = ((showRecordButtonNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // A null cancel flag sets bit 0x8000 and a non-null one sets 0x4000; that choice decides
        // how micButtonShown is computed below.
        if ((dirtyFlags & 0x28L) != 0) {

                // read showCancelButton == null
                showCancelButtonJavaLangObjectNull = (showCancelButton) == (null);
            if((dirtyFlags & 0x28L) != 0) {
                if(showCancelButtonJavaLangObjectNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // safeUnbox turns null into false, so an unset showPlaceholder hides both the bottom bar
        // and the list.
        if ((dirtyFlags & 0x30L) != 0) {

                // read showPlaceholder
                boolean showPlaceholderBoolean = android.databinding.ViewDataBinding.safeUnbox(showPlaceholder);
            if((dirtyFlags & 0x30L) != 0) {
                if(showPlaceholderBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // read showPlaceholder ? View.VISIBLE : View.GONE
            bottomBarVisibility = ((showPlaceholderBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // read !showCancelButton.booleanValue(), only when showCancelButton is set
        if ((dirtyFlags & 0x4000L) != 0) {
                // Example: a showCancelButton of TRUE gives micButtonShown false, so the mic is
                // GONE; FALSE gives VISIBLE.
                micButtonShown = !android.databinding.ViewDataBinding.safeUnbox(showCancelButton);
        }
        // A null flag forces micButtonShown to true, so an unset cancel flag leaves the mic button
        // visible.
        if ((dirtyFlags & 0x28L) != 0) {
            // read showCancelButton == null || !showCancelButton.booleanValue()
            if (showCancelButtonJavaLangObjectNull) {
                micButtonShown = true;
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(micButtonShown) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            micButtonVisibility = ((micButtonShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are attached only on a full invalidation. The refresh listener is passed
        // through BindingAdapters.setOnRefresh rather than a setter on the container.
        if ((dirtyFlags & 0x20L) != 0) {

            this.button.setOnClickListener(this.buttonClickListener);
            com.norsabex.capsure.utils.binding.BindingAdapters.setOnRefresh(this.swipeRefresh, this.refreshListener);
            this.attachButton.setOnClickListener(this.attachClickListener);
            this.cameraButton.setOnClickListener(this.cameraClickListener);
            this.micButton.setOnClickListener(this.micClickListener);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The list takes the bottom bar's visibility, so both appear or vanish together with
            // showPlaceholder.
            this.bottomBar.setVisibility(bottomBarVisibility);
            this.recyclerView.setVisibility(bottomBarVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.attachButton.setVisibility(attachButtonVisibility);
            this.cameraButton.setVisibility(cameraButtonVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.micButton.setVisibility(micButtonVisibility);
        }
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // Attach (2) calls collapseBoards, camera (3) expandBoards, button (4) onNewBoardClicked
        // and mic (5) showTipsDialog. Any other id does nothing, as does any click while the
        // presenter is null.
        switch(callbackId) {
            case 2: {
                // presenter
                com.norsabex.capsure.presenters.BoardListPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.collapseBoards();
                }
                break;
            }
            case 3: {
                // presenter
                com.norsabex.capsure.presenters.BoardListPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.expandBoards();
                }
                break;
            }
            case 4: {
                // presenter
                com.norsabex.capsure.presenters.BoardListPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onNewBoardClicked();
                }
                break;
            }
            case 5: {
                // presenter
                com.norsabex.capsure.presenters.BoardListPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.showTipsDialog();
                }
                break;
            }
        }
    }
    /**
     * A pull-to-refresh calls subscribeToMain. The callback id is not checked, and a null
     * presenter drops the event.
     */
    @Override
    public final void onRefresh(int callbackId) {
        // presenter
        com.norsabex.capsure.presenters.BoardListPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.subscribeToMain();
        }
    }

    /**
     * No observable fields are registered, so field changes never cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
