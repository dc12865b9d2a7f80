/*
 * Base type for a photo-item binding that exposes the image view as a final field. It keeps six
 * nullable inputs in protected fields: a count, enabled and selected flags, a selection listener,
 * a position and an image Uri. Subclasses store each input through its abstract setter and read
 * the fields when binding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.view.View;

import com.norsabex.capsure.views.adapters.LibraryAdapter;

public abstract class AbstractMemberBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView imagePhoto;
    protected Integer count;
    protected Boolean enabled;
    protected Boolean selected;
    protected LibraryAdapter.ImageSelectionListener listener;
    protected Integer position;
    protected Uri imageUri;


    protected AbstractMemberBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.ImageView imagePhoto
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imagePhoto = imagePhoto;
    }

    public abstract void setCount(Integer count);

    public abstract void setEnabled(Boolean enabled);

    public abstract void setSelected(Boolean selected);

    public abstract void setListener(LibraryAdapter.ImageSelectionListener listener);

    public abstract void setPosition(Integer position);

    public abstract void setImageUri(Uri imageUri);


}
