/*
 * Shows a group's address-book contacts in an invite list and passes loading, empty and permission
 * states from ContactsPresenter to the adapter. newInstance stores the group in
 * FlowManager.Arguments under a long key, and onCreateView reads it back, gives it to the
 * presenter and builds the adapter from the presenter's group model. A contacts permission result
 * is kept as a pending action and run at the next onResume.
 */
package com.norsabex.capsure.fragments;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.databinding.GroupBaseBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.ContactsPresenter;
import com.norsabex.capsure.presenters.views.ContactsPickerView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.views.adapters.InviteContactsAdapter;
import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.List;

/**
 * Fragment that lists contacts for a group.
 */
@UsesPresenter(ContactsPresenter.class)
public class ContactsFragment extends CapsureFragment<ContactsPresenter> implements ContactsPickerView
{

   private GroupBaseBinding binding;
   /**
    * Binding and adapter exist only from onCreateView until onDestroy. The ContactsPickerView
    * callbacks check adapter for null, so any call outside that span is dropped.
    */
   private InviteContactsAdapter adapter;
   /**
    * Set by onContactsPermissionResult, then run once and cleared in onResume. Null means no
    * action is waiting.
    */
   private Runnable pendingPermissionAction;

   /**
    * Create a new instance of this fragment for the given group.
    *
    * @return new fragment
    */
   public static ContactsFragment newInstance(GroupViewModel group)
   {
      ContactsFragment frag = new ContactsFragment();

      // Add the group
      Bundle args = new Bundle();
      // Only the long key returned by store goes into the bundle. onCreateView reads it under the
      // same "group" name to get the model back.
      args.putLong("group", FlowManager.Arguments.store(group));

      frag.setArguments(args);
      return frag;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contacts, container, false);
      binding.setPresenter(mPresenter);

      GroupViewModel group = (GroupViewModel) FlowManager.Arguments.retrieve(getArguments().getLong("group"));
      // The group must be set before getGroupModel is read here and in setupRecyclerView.
      mPresenter.setGroup(group);

      binding.setModel(mPresenter.getGroupModel());
      setupRecyclerView();
      return binding.getRoot();
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      binding = null;
      adapter = null;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      if (pendingPermissionAction != null)
      {
         pendingPermissionAction.run();
         pendingPermissionAction = null;
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);

      // Only request code 105 with RESULT_OK reloads the members. Any other result, cancel
      // included, leaves the list as it is.
      if (requestCode == 105 && resultCode == Activity.RESULT_OK)
      {
         mPresenter.reloadMembers(mPresenter.getGroupModel().getGroup());
      }
   }

   /**
    * Configure the recycler view and adapter.
    */
   private void setupRecyclerView()
   {
      // Setup list of contacts from address book
      LinearLayoutManager lm = new LinearLayoutManager(getContext());
      binding.recyclerView.setLayoutManager(lm);
      adapter = new InviteContactsAdapter(mPresenter, mPresenter.getGroupModel());
      adapter.setShowHeader(false);
      binding.recyclerView.setAdapter(adapter);
      // The fast scroller is attached after the layout manager and adapter are in place on the
      // recycler view.
      binding.fastScroller.setRecyclerView(binding.recyclerView);

   }

   // region ContactsPickerView methods

   @Override
   public void showContacts(List<ContactViewModel> items)
   {
      // Set items and hide loading indicator and empty state
      if (adapter != null)
      {
         adapter.setItems(items);
         // Items arriving clear both the loading state and the permission-prompt state in the
         // adapter.
         setLoading(false);
         setPermissionPrompt(false);
      }
   }

   @Override
   public void setLoading(boolean loading)
   {
      if (adapter != null)
      {
         adapter.setLoading(loading);
      }
   }

   /**
    * Show the permissions request layout.
    */
   @Override
   public void setPermissionPrompt(boolean show)
   {
      if (adapter != null)
      {
         adapter.setNoPermissions(show);
      }
   }

   @Override
   public void setPermissionGrantedListener(Runnable onGranted)
   {
      // The listener is registered only when the host is an AbstractCapsureActivity. With a null
      // or other activity no listener exists, so onGranted never runs.
      FragmentActivity activity = getActivity();
      if (activity != null && activity instanceof AbstractCapsureActivity)
      {
         ((AbstractCapsureActivity) activity).setPermissionDeniedListener(requestCode ->
               onContactsPermissionResult(onGranted, requestCode));
      }
   }

   private void onContactsPermissionResult(Runnable onGranted, int requestCode)
   {
      // Run the action once the fragment resumes
      if (requestCode == PermissionsSet.CONTACTS.getRequestCode())
      {
         // Storing the action rather than running it puts it off until onResume. A later matching
         // result that comes before then replaces it.
         pendingPermissionAction = onGranted;
      }

   }

   @Override
   public boolean isPermissionPromptVisible()
   {
      // True when the platform says a rationale for the contacts permission should be shown. That
      // is false before the first request and after a permanent denial.
      return shouldShowRequestPermissionRationale(PermissionsSet.CONTACTS.getPermission());
   }

   /**
    * Refreshes contacts on demand.
    */
   public void refresh()
   {
      // Delegates entirely to the presenter. Nothing in the view changes here.
      mPresenter.requestContacts();
   }
   // endregion


}
