/*
 * Ties the search screen's back button and SearchView to a SearchPresenter. Views come from
 * mapBindings: tagged views fill slots 0 to 2, and the id table fills slots 3 to 5. Four of them
 * go up to the superclass. The first full rebind sets the back button's click listener, the search
 * hint and the query listener. After that, both callbacks read the current presenter on each
 * event, so setting a presenter changes no view.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.SearchPresenter;
import com.norsabex.capsure.views.widgets.SearchView;

/**
 * Search screen binding. Dirty bits: 1 = presenter set, 2 = full invalidate. It observes no
 * fields.
 */
public class SearchActivityBinding extends SearchBindingBase implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback, com.norsabex.capsure.listeners.QueryForwarder.QueryCallback
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps a view id to its slot in the bindings array, so that mapBindings can place views that
   * carry no binding tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static { sViewsWithIds.put(R.id.tabs_search, 3); sViewsWithIds.put(R.id.image_bg_logo, 4); sViewsWithIds.put(R.id.recycler_view_search, 5); } 
  private final SearchView.OnQueryChangedListener mSearchQueryListener;
  private final LinearLayout mRootLayout;
  private long mDirtyFlags = -1L;
  private final View.OnClickListener mClickListener;
  private final ImageButton mBackButton;

  public SearchActivityBinding(DataBindingComponent bindingComponent, View root0)
  {
    // Slots: 0 root, 1 back button, 2 search view (tagged), 3 to 5 looked up by id.
    this(bindingComponent, root0, mapBindings(bindingComponent, root0, 6, sIncludes, sViewsWithIds));
  }

  private SearchActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 4, 5, 2 and 3 go to the superclass in that order. The mSearchView used below is the
    // inherited field filled from slot 2.
    super(bindingComponent, root, 0, (ImageView)bindings[4], (RecyclerView)bindings[5], (SearchView)bindings[2], (TabLayout)bindings[3]);
    this.mRootLayout = ((LinearLayout)bindings[0]);
    this.mRootLayout.setTag(null);
    this.mBackButton = ((ImageButton)bindings[1]);
    this.mBackButton.setTag(null);
    this.mSearchView.setTag(null);
    setRootTag(root);

    // Callback ids 2 and 1 equal the binding slots of the search view and back button.
    this.mSearchQueryListener = new com.norsabex.capsure.listeners.QueryForwarder(this, 2);
    this.mClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);

    // Comes last, after all views and both forwarders exist, since the pass it schedules uses
    // them.
    invalidateAll();
  }

  @Override
  public void invalidateAll()
  {
    synchronized (this) {
      // Bit 2 is the only bit that executeBindings acts on.
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this) {
      // True for any set bit. A presenter-only change (bit 1) still reports pending work until a
      // pass clears it.
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    boolean variableSet = true;
    // Only BR.presenter is handled. For any other id the method returns false and nothing changes.
    switch (variableId)
    {
    case BR.presenter:
      setPresenter((SearchPresenter)variable);
      break;
    default:
      variableSet = false;
    }

    return variableSet;
  }

  @Override
  public void setPresenter(SearchPresenter Presenter)
  {
    this.mPresenter = Presenter;
    synchronized (this) {
      // The presenter is read inside the callbacks, so this bit changes no view. It only makes
      // hasPendingBindings true until the next pass.
      this.mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // No observable fields are registered (local field count 0), so no change can mark this
    // binding dirty.
    return false;
  }

  @Override
  protected void executeBindings()
  {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      // The flags are copied and zeroed together, so bits set while this pass runs are kept for
      // the next one.
      this.mDirtyFlags = 0L;
    }
    SearchPresenter Presenter = this.mPresenter;

    // Listeners and hint are installed once per full invalidate. The hint string is looked up from
    // the view's resources each time.
    if ((dirtyFlags & 0x2) != 0L)
    {
      this.mBackButton.setOnClickListener(this.mClickListener);

      // Example: after setPresenter alone the flags are 1, and 1 & 2 = 0, so this block is skipped
      // and neither the hint nor the listeners are set again.
      SearchView.bindHint(this.mSearchView, this.mSearchView.getResources().getString(R.string.global_search_min_chars));
      SearchView.bindQueryListener(this.mSearchView, this.mSearchQueryListener);
    }
  }

  @Override
  public final void onQueryChanged(int callbackId, String query)
  {
    // Queries typed before a presenter is set are dropped.
    SearchPresenter presenter = this.mPresenter;
    // The presenter is copied to a local before the null check, so the call uses the same
    // reference the check saw.
    boolean presenterJavaLangObjectNull = presenter != null;if (presenterJavaLangObjectNull) {
      presenter.onQueryChanged(query);
    }
  }

  @Override
  public final void onClick(int callbackId, View view)
  {
    // The back button is the only click source, so the callback id is not checked.
    SearchPresenter presenter = this.mPresenter;
    // mPresenter is read only once here as well. With no presenter the click is dropped.
    boolean presenterJavaLangObjectNull = presenter != null;if (presenterJavaLangObjectNull)
      presenter.goBack();
  }
}
