/*
 * Abstract base for a group member row. It holds the avatar, name layout and summary text views
 * together with the member and group view models. A subclass supplies the views and implements the
 * two setters, which assign the protected fields.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public abstract class GroupMemberItemBinding extends ViewDataBinding {

    protected MemberViewModel memberViewModel;
    protected GroupViewModel groupViewModel;

    public final InitialsImageView avatarImage;

    public final LinearLayout nameLayout;

    public final TextView summaryText;


    protected GroupMemberItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     InitialsImageView avatarImage, LinearLayout nameLayout, TextView summaryText) {
        // localFieldCount is the number of observable slots that the subclass will register
        // through the parent class.
        super(bindingComponent, root, localFieldCount);

        this.avatarImage = avatarImage;
        this.nameLayout = nameLayout;
        this.summaryText = summaryText;
    }

    public abstract void setGroupViewModel(GroupViewModel groupViewModel);

    public abstract void setMemberViewModel(MemberViewModel memberViewModel);
}
