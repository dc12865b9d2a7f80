/*
 * Shows and shares an invite code. When the view is created, it uses the code cached by the
 * account manager, or requests a new link when none is cached. A fetched code is put into both the
 * bound field and the cache, so later views skip the request. shareInvite builds share text from
 * the field.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import android.content.res.Resources;
import android.databinding.ObservableField;

import com.capsure.capsure.R;
import com.norsabex.capsure.utils.SpanTextUtils;

public class InvitePresenter extends GroupActionPresenter<BaseView> {

    public final ObservableField<String> inviteText = new ObservableField<>();

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        String s = accountManager.getInviteCode();
        if (s == null) {
            // Reached only when no code is cached, and null is passed as the request argument.
            dataService.generateInviteLink(null)
                    .compose(dataService.applySchedulers())
                    .subscribe(this::storeInviteCode, this::handleThrowable);
        } else {
            inviteText.set(s);
        }
    }

    private void storeInviteCode(String invite) {
        // The bound field is updated for the UI before the code is cached for later views.
        inviteText.set(invite);
        accountManager.setInviteCode(invite);
    }

    public void shareInvite() {
        if (mView == null) return;
        // Sharing does nothing while the code is still loading or is empty.
        if (!SpanTextUtils.isNotEmpty(inviteText.get())) return;

        Resources res = mView.getResources();
        flowManager.shareText(
                mView.getHostActivity(),
                res.getString(R.string.invite_general_text_copy, inviteText.get()),
                res.getString(R.string.invite_subject),
                res.getString(R.string.invite_app_picker_title));
    }

}
