/*
 * Abstract base that exposes a header view and a RecyclerView taken from a subclass's mapped
 * bindings. MembersListBinding fills them from layout_header and recycler_view_members.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerLayoutBinding extends ViewDataBinding {


    public final View headerView;

    public final RecyclerView membersList;


    protected RecyclerLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    View headerView, RecyclerView membersList) {
        super(bindingComponent, root, localFieldCount);

        this.headerView = headerView;
        this.membersList = membersList;
    }


}
