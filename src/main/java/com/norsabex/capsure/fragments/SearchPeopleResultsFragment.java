/*
 * Lists people search results for one group. newInstance stores the group through
 * FlowManager.Arguments and keeps only the returned long key in the bundle. onCreateView reads the
 * group back and passes it to UserContactPresenter, then sets up the results list. The list starts
 * in a loading state until showResults supplies members and contacts. showResults, setLoading and
 * reloadContent are the entry points used to update the screen.
 */
package com.norsabex.capsure.fragments;

import com.norsabex.capsure.presenters.views.RefreshView;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.InviteMembersActivity;
import com.norsabex.capsure.databinding.SearchResultsBindingBase;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.UserContactPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.SearchResultsAdapter;
import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

@UsesPresenter(UserContactPresenter.class)
public class SearchPeopleResultsFragment extends CapsureFragment<UserContactPresenter>
        implements RefreshView {

    private SearchResultsBindingBase dataBinding;
    private SearchResultsAdapter adapter;

    public static SearchPeopleResultsFragment newInstance(GroupViewModel searchGroupModel) {
        Bundle arguments = new Bundle();

        SearchPeopleResultsFragment fragment = new SearchPeopleResultsFragment();

        // The bundle holds only the key returned by store, and onCreateView trades it back for the
        // model with retrieve.
        arguments.putLong("group", FlowManager.Arguments.store(searchGroupModel));
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        dataBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_search_people_results, container, false);

        GroupViewModel groupVM = (GroupViewModel) FlowManager.Arguments
                .retrieve(getArguments().getLong("group"));

        mPresenter.setGroup(groupVM);

        setupResultsList();

        return dataBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataBinding = null;
        adapter = null;
    }

    private void setupResultsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        dataBinding.mResultsList.setLayoutManager(layoutManager);

        adapter = new SearchResultsAdapter(mPresenter);
        // The adapter starts in the loading state, so the list shows loading until the first
        // showResults or setLoading(false).
        adapter.setLoading(true);
        dataBinding.mResultsList.setAdapter(adapter);
    }

    public void showResults(final List<MemberViewModel> members,
            final List<ContactViewModel> contacts, String query) {

        // Both fields are null after onDestroy, so results that arrive late are dropped instead of
        // touching destroyed views. Any result hides the logo image.
        if (adapter != null) {
            adapter.setQuery(query);
            adapter.setItems(members, contacts);
        }

        if (dataBinding != null) {
            dataBinding.mLogoImage.setVisibility(View.GONE);
        }
    }

    public void setLoading(boolean isLoading) {
        if (adapter != null) {
            adapter.setLoading(isLoading);
        }
    }

    @Override
    public void reloadContent() {
        FragmentActivity activity = getActivity();
        // A refresh is requested only when the host is an InviteMembersActivity; with any other
        // host, or none, nothing happens.
        if (activity != null && activity instanceof InviteMembersActivity) {
            ((InviteMembersActivity) activity).refreshTabs();
        }
    }
}
