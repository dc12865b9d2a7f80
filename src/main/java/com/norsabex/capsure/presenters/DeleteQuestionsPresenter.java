/*
 * Supplies the delete-account help screen. getQuestions pairs three string resource arrays by
 * index into question models. selectQuestion opens the question screen with the chosen model.
 * showDeleteDialog shows the account-deletion dialog fragment. Each of these reads its resources
 * and host activity from the attached view.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import android.content.res.Resources;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.dialog.DeleteAccountDialogFragment;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.views.models.DeleteQuestionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteQuestionsPresenter extends GroupActionPresenter<BaseView> {

    public void showDeleteDialog() {
        if (mView == null) return;

        popupManager.showFragment(mView.getHostActivity(), DeleteAccountDialogFragment.newInstance());
    }

    public List<DeleteQuestionModel> getQuestions() {
        // Needs an attached view, because there is no null guard here, unlike in the other
        // methods.
        Resources resources = mView.getResources();
        String[] questions = resources.getStringArray(R.array.delete_account_questions);
        String[] answers = resources.getStringArray(R.array.delete_account_answers);
        String[] links = resources.getStringArray(R.array.delete_account_answers_support_link);

        List<DeleteQuestionModel> items = new ArrayList<>();
        // The loop is bounded by the questions array alone, so the answers and links arrays need
        // at least as many entries. For example, with 3 questions and 2 links, index 2 throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < questions.length; i++) {
            DeleteQuestionModel q = new DeleteQuestionModel(questions[i], answers[i], links[i]);
            items.add(q);
        }
        return items;
    }

    public void selectQuestion(DeleteQuestionModel question) {
        if (mView == null) return;

        HashMap<String, Object> map = new HashMap<>();
        // The model is handed to the DELETE_QUESTION screen under the "delete_question" key.
        map.put("delete_question", question);
        flowManager.startScreenKeepingActivity(mView.getHostActivity(),
                FlowManager.Screen.DELETE_QUESTION, map);
    }

}
