/*
 * Shows the app's popups: an indeterminate progress dialog, toasts, alerts, confirm dialogs, a
 * list confirm, a single-choice picker and a password prompt, all built on one shared Context set
 * through setContext. The progress dialog is the only dialog kept in a field. showProgress
 * replaces it, dismissProgress closes it and updateProgress rewrites its message, while
 * postProgress and trackProgress move updates from other threads onto the main looper first. The
 * picker and password prompt are wrapped in Observables that emit the user's input and fail with
 * PopupCancelled on the cancel button. setContext must run before any alert or confirm method,
 * since those use the context without a null check.
 */
package com.norsabex.capsure.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.adapters.BaseBindingAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class PopupManager {

    /**
     * The one instance is created lazily and keeps whatever Context was last set, which is why
     * lint is silenced for a static field holding a Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static PopupManager instance;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Bound to the main looper, so postProgress can be called from any thread and the dialog is
     * still changed on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by postProgress and read by the posted runnable when it runs, so a queued update
     * shows the newest value rather than the value at post time.
     */
    private float progress;
    /**
     * lastMessage and lastMessageTime let showToast drop a repeat of the same text within 1000 ms.
     */
    private String lastMessage;
    private long lastMessageTime;

    /**
     * The first call creates the instance and later calls return the same object, so context and
     * progressDialog are shared by every caller.
     */
    public static PopupManager getInstance() {
        if (instance == null) instance = new PopupManager();

        return instance;
    }

    private PopupManager() {

    }

    /**
     * The old progress dialog belongs to the previous context's window, so it is closed and
     * dropped. dismissProgress and updateProgress then do nothing until showProgress runs again.
     */
    public void setContext(final Context context) {
        this.context = context;

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * The dialog cannot be cancelled by the user, so only dismissProgress or setContext close it.
     * A dialog that is still showing is dismissed before the field is replaced.
     */
    public void showProgress(int resId) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(resId));
        progressDialog.show();
    }

    /**
     * The field is not cleared, so updateProgress relies on isShowing to skip a dismissed dialog.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Example: title "Upload" with progress 0.456 gives (int)45.6 = 45 and the message "Upload
     * (45%)". Progress 0 or below shows the title alone, and nothing happens when no dialog is
     * showing.
     */
    public void updateProgress(String title, float progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            String progressStr = progress > 0 ? " (" + (int)(progress * 100) + "%)" : "";

            progressDialog.setMessage(title + progressStr);
        }
    }

    public void postProgress(String title, float progress) {
        this.progress = progress;

        // Only the title is captured; the progress is read from the field when the runnable runs.
        mainHandler.post(() -> updateProgress(title, this.progress));
    }

    /**
     * The caller pushes Pair(done, total) into the returned subject. sample forwards at most the
     * latest pair per 20 ms window, which limits main-thread posts. Example: (30, 120) maps to
     * 0.25 and shows "title (25%)", and (5, 0) maps to 1.0 and shows "title (100%)".
     */
    public PublishSubject<Pair<Long, Long>> trackProgress(String title) {
        PublishSubject<Pair<Long, Long>> subject = PublishSubject.create();

        // Pair holds (done, total); a non-positive total counts as complete
        subject.sample(20, TimeUnit.MILLISECONDS)
               .map(progress -> progress.second > 0 ? (float)progress.first / (float)progress.second : 1.0f)
               .subscribe(progressValue -> postProgress(title, progressValue), PopupManager::ignoreError);

        return subject;
    }

    /**
     * Returns silently without a context; args fill the format placeholders in the string
     * resource.
     */
    public void showToastResource(int resId, Object... args) {
        if (context == null) return;

        showToast(context.getString(resId, args));
    }

    public void showToast(String text) {
        // Skip the same message when it was shown less than a second ago
        if (context == null || text.equals(lastMessage) && System.currentTimeMillis() - lastMessageTime < 1000) return;

        // Texts over 60 characters stay on screen longer: a 61-character text gets LENGTH_LONG and
        // a 60-character one gets LENGTH_SHORT.
        int len = (text.length() > 60) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

        Toast.makeText(context, text, len).show();
        // Recorded only after a toast is really shown, so a skipped repeat does not restart the
        // one-second window.
        lastMessage = text;
        lastMessageTime = System.currentTimeMillis();
    }

    public void showAlert(int resIdTitle, int resIdMessage) {
        showAlert(resIdTitle, resIdMessage, null);
    }

    /**
     * -1 means leave the title or message out; any other id is resolved through the context.
     */
    public void showAlert(int resIdTitle, int resIdMessage, Runnable command) {
        String title = resIdTitle != -1 ? context.getString(resIdTitle) : null;
        String message = resIdMessage != -1 ? context.getString(resIdMessage) : null;

        showAlert(title, message, command);
    }

    public void showAlert(CharSequence title, CharSequence message) {
        showAlert(title, message, null);
    }

    /**
     * command is tied to dismissal rather than to the button, so it runs after OK and also after
     * any other way the dialog closes.
     */
    public void showAlert(CharSequence title, CharSequence message, Runnable command) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Capsure_Theme_AlertDialog);

        if(title != null) builder.setTitle(title);
        if(message != null) builder.setMessage(message);

        if(command != null) {
            builder.setOnDismissListener(dialogInterface -> {
                command.run();
            });
        }

        builder.setPositiveButton(R.string.global_ok, (dialogInterface, i) -> dialogInterface.dismiss());
        builder.show();
    }

    /**
     * In the id overloads, -1 leaves out the title or message; a positive or negative id of -1
     * falls back to the default Confirm or Cancel labels in the final overload.
     */
    public void showConfirm(int titleId, int messageId, Runnable command) {
        String title = titleId != -1 ? context.getString(titleId) : null;
        String message = messageId != -1 ? context.getString(messageId) : null;

        showConfirm(title, message, null, null, command, null);
    }

    public void showConfirm(int titleId, int messageId, int positiveId, Runnable command) {
        String title = titleId != -1 ? context.getString(titleId) : null;
        String message = messageId != -1 ? context.getString(messageId) : null;
        String positive = positiveId != -1 ? context.getString(positiveId) : null;

        showConfirm(title, message, positive, null, command, null);
    }

    public void showConfirm(int titleId, int messageId, int positiveId, int negativeId, Runnable command) {
        String title = titleId != -1 ? context.getString(titleId) : null;
        String message = messageId != -1 ? context.getString(messageId) : null;
        String positive = positiveId != -1 ? context.getString(positiveId) : null;
        String negative = negativeId != -1 ? context.getString(negativeId) : null;

        showConfirm(title, message, positive, negative, command, null);
    }

    public void showConfirm(int titleId, int messageId, int positiveId, int negativeId, Runnable command, Runnable negativeCommand) {
        String title = titleId != -1 ? context.getString(titleId) : null;
        String message = messageId != -1 ? context.getString(messageId) : null;
        String positive = positiveId != -1 ? context.getString(positiveId) : null;
        String negative = negativeId != -1 ? context.getString(negativeId) : null;

        showConfirm(title, message, positive, negative, command, negativeCommand);
    }

    public void showConfirm(CharSequence title, CharSequence message, Runnable command) {
        showConfirm(title, message, null, null, command, null);
    }

    /**
     * Title and message are set even when null. Closing the dialog by back press or an outside tap
     * runs neither command, because only the button listeners call them.
     */
    public void showConfirm(CharSequence title, CharSequence message, String positive, String negative, Runnable command, Runnable negativeCommand) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Capsure_Theme_AlertDialog);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive == null ? context.getString(R.string.global_confirm) : positive,
                  (dialog, which) -> {
                      if (command != null) command.run();
                  });
        builder.setNegativeButton(negative == null ? context.getString(R.string.global_cancel) : negative,
                  (dialog, which) -> {
                      // The dialog is dismissed before negativeCommand runs, so that command may
                      // open another popup.
                      dialog.dismiss();

                      if (negativeCommand != null) negativeCommand.run();
                  });
        builder.show();
    }

    /**
     * message becomes the positive button's label, not body text. Each GroupViewModel is bound to
     * BR.viewModel in its row layout, and the list sits below the title with base_spacing of top
     * padding.
     */
    public void showListConfirm(CharSequence title, CharSequence message, List<GroupViewModel> list, Runnable command) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Capsure_Theme_AlertDialog);

        builder.setTitle(title);

        RecyclerView recyclerView = new RecyclerView(context);

        recyclerView.setPadding(0, getContext().getResources().getDimensionPixelSize(R.dimen.base_spacing), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BaseBindingAdapter<>(list, R.layout.view_group_confirm_popup_item, BR.viewModel));
        builder.setView(recyclerView);

        builder.setPositiveButton(message, (dialog, which) -> {
            if (command != null) command.run();
        });

        builder.setNegativeButton(context.getString(R.string.global_cancel), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    public Observable<CharSequence> chooseItem(int titleRes, int messageRes, CharSequence[] items) {
        // Each subscription shows a new dialog, and subscribeOn the main thread ensures the dialog
        // is built on the UI thread.
        return Observable.<CharSequence>create(subscriber -> showChoiceDialog(titleRes, messageRes, items, subscriber))
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    private void showChoiceDialog(int titleId, int messageId, CharSequence[] items, Subscriber<? super CharSequence> subscriber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Capsure_Theme_AlertDialog);

        if (titleId != -1) builder.setTitle(titleId);
        if (messageId != -1) builder.setMessage(messageId);

        // Every tap emits the tapped item, so a subscriber sees each change and should keep the
        // last one as the choice when onCompleted arrives.
        builder.setSingleChoiceItems(items, 0, (dialog, which) -> subscriber.onNext(items[which]))
               .setPositiveButton(R.string.global_ok, (dialog, which) -> {
                   dialog.dismiss();
                   subscriber.onCompleted();
               })
               .setNegativeButton(R.string.global_cancel, (dialog, which) -> {
                   dialog.dismiss();
                   // The cancel button ends the stream with PopupCancelled instead of completing,
                   // so subscribers can tell a cancel from a choice.
                   subscriber.onError(new PopupCancelled());
               });
        // The first item starts out selected
        subscriber.onNext(items[0]);
        // items must not be empty, since items[0] was already read before the dialog is shown.
        builder.show();
    }

    public Observable<String> askPassword(int titleId, int messageId) {
        // Emits the typed text once on Save and then completes; nothing is emitted before that.
        return Observable.<String>create(subscriber -> showPasswordDialog(titleId, messageId, subscriber))
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    private void showPasswordDialog(int titleId, int messageId, Subscriber<? super String> subscriber) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the builder attaches the view to the dialog.
        View view = inflater.inflate(R.layout.view_password_input_dialog, null, false);
        EditText editText = (EditText)view.findViewById(R.id.edit_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Capsure_Theme_AlertDialog);

        if(titleId != -1) builder.setTitle(titleId);
        if(messageId != -1) builder.setMessage(messageId);

        builder.setView(view)
               .setPositiveButton(R.string.settings_save, (dialog, which) -> {
                   dialog.dismiss();
                   // An empty field yields an empty string, not an error.
                   subscriber.onNext(editText.getText().toString());
                   subscriber.onCompleted();
               })
               .setNegativeButton(R.string.global_cancel, (dialog, which) -> {
                   dialog.dismiss();
                   subscriber.onError(new PopupCancelled());
               });

        AlertDialog alertDialog = builder.create();

        // The dialog is created rather than shown by the builder so its window exists for
        // toggleKeyboard and the dismiss listener can hide the keyboard.
        editText.setOnFocusChangeListener((v, hasFocus) -> toggleKeyboard(alertDialog, v, hasFocus));
        alertDialog.setOnDismissListener(dialog -> {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        });
        alertDialog.show();
    }

    private void toggleKeyboard(AlertDialog alertDialog, View v, boolean hasFocus) {
        // Focus forces the soft keyboard open for the dialog's window; losing focus hides it
        // through the view's window token.
        if(hasFocus) alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        else {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showFragment(Activity activity, DialogFragment fragment) {
        // Only AppCompatActivity has the support FragmentManager needed here; any other activity
        // throws IllegalArgumentException.
        if(!(activity instanceof AppCompatActivity)) throw new IllegalArgumentException("activity not AppCompatActivity");

        FragmentManager manager = ((AppCompatActivity)activity).getSupportFragmentManager();

        // show() commits a transaction, which throws once the manager's state is saved, so that
        // case goes through the manager instead.
        if(!manager.isStateSaved()) fragment.show(manager, fragment.getClass().getName());
        else {
            // The fragment is tagged with its class name in both branches. Here the add may be
            // lost if the activity is later restored from its saved state.
            manager.beginTransaction().add(fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        }
    }

    // Progress update errors are ignored
    private static void ignoreError(Throwable error) {

    }

    /**
     * Sent through onError when a dialog's cancel button is pressed. As an inner class, each
     * instance holds a reference to the manager.
     */
    public class PopupCancelled extends Throwable {

    }
}
