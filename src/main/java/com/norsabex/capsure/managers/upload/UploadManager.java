/*
 * Keeps the process-wide list of moment upload tasks, newest first, and persists it through
 * DataManager after each add or removal. Creating the instance reloads saved tasks, attaches
 * itself to each and restarts their posting. Tasks report back through onTaskFinished, which
 * removes them and notifies registered listeners.
 */
package com.norsabex.capsure.managers.upload;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.services.ServicesManager;
import com.norsabex.capsure.views.models.MomentPostingViewModel;

import java.util.ArrayList;
import java.util.List;

public class UploadManager {
    private static UploadManager instance;

    /**
     * Initializers run in declaration order before the constructor body, so appManager exists when
     * api is read, and all three are ready before saved tasks restart.
     */
    DataManager appManager = DataManager.getInstance();
    PopupManager popupManager = PopupManager.getInstance();
    ServicesManager api = appManager.getService();

    private ArrayList<MomentUploadTask> tasks;
    private ArrayList<UploadListener> listeners;

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    private UploadManager() {
        this.tasks = appManager.getUploadTasks();
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        }
        for (MomentUploadTask task : tasks) {
            task.setManager(this);
            task.restart();
        }
        this.listeners = new ArrayList<>();
    }

    /**
     * Replaces the shared instance with a fresh one, which reloads and restarts every saved task
     * again.
     */
    public void reset() {
        instance = new UploadManager();
    }

    public void addListener(UploadListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(UploadListener listener) {
        this.listeners.remove(listener);
    }

    // Without a group id, returns the tasks that are not posted to any group.
    public synchronized List<MomentUploadTask> findTasks(String groupId) {
        ArrayList<MomentUploadTask> foundTasks = new ArrayList<>();
        for (MomentUploadTask task : tasks) {
            if (groupId != null) {
                if (task.postingModel.groupIds.contains(groupId)) {
                    foundTasks.add(task);
                }
            } else {
                // Example: groupIds [] and [null] both match; [g1] does not.
                if (task.postingModel.groupIds.size() == 0
                        || (task.postingModel.groupIds.size() > 0
                        && task.postingModel.groupIds.get(0) == null)) {
                    foundTasks.add(task);
                }
            }
        }
        return foundTasks;
    }

    public synchronized void enqueue(MomentPostingViewModel model, Moment moment,
                                     ArrayList<String> mediaIds, boolean commentsEnabled) {
        MomentUploadTask task = new MomentUploadTask(this, model, moment, mediaIds,
                commentsEnabled);
        // Index 0 keeps the newest task first; the list is saved after start.
        tasks.add(0, task);
        task.start();
        appManager.setUploadTasks(tasks);
    }

    synchronized void onTaskAttached(MomentUploadTask task) {
    }

    /**
     * Called by a task once its files are deleted, after a cancel or a successful post.
     */
    synchronized void onTaskFinished(MomentUploadTask task) {
        tasks.remove(task);
        appManager.setUploadTasks(tasks);
        for (UploadListener listener : listeners) {
            listener.onChanged();
        }
    }

    public interface UploadListener {
        void onChanged();
    }
}
