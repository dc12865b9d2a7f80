// Stands in for the data binding runtime's ObservableArrayList (android.databinding), which no registry serves.
package android.databinding;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that tells its OnListChangedCallbacks of each insertion, removal and change.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private transient ListChangeRegistry listeners = new ListChangeRegistry();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> listener) {
        if (listeners == null) {
            listeners = new ListChangeRegistry();
        }
        listeners.add(listener);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notify(ListChangeRegistry.INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notify(ListChangeRegistry.INSERTED, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int start = size();
        boolean added = super.addAll(collection);
        if (added) {
            notify(ListChangeRegistry.INSERTED, start, size() - start);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            notify(ListChangeRegistry.INSERTED, index, collection.size());
        }
        return added;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        if (count != 0) {
            notify(ListChangeRegistry.REMOVED, 0, count);
        }
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notify(ListChangeRegistry.REMOVED, index, 1);
        return removed;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    @Override
    public T set(int index, T object) {
        T old = super.set(index, object);
        notify(ListChangeRegistry.CHANGED, index, 1);
        return old;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        notify(ListChangeRegistry.REMOVED, fromIndex, toIndex - fromIndex);
    }

    private void notify(int kind, int start, int count) {
        if (listeners != null) {
            listeners.notifyCallbacks(this, kind, new int[]{start, count});
        }
    }

    /** Registry that turns a change kind and its {start, count} into the callback's calls. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static class ListChangeRegistry extends CallbackRegistry<OnListChangedCallback, ObservableList, int[]> {
        static final int CHANGED = 1;
        static final int INSERTED = 2;
        static final int REMOVED = 3;

        private static final NotifierCallback<OnListChangedCallback, ObservableList, int[]> NOTIFIER =
                new NotifierCallback<OnListChangedCallback, ObservableList, int[]>() {
                    @Override
                    public void onNotifyCallback(OnListChangedCallback callback, ObservableList sender, int kind, int[] range) {
                        // Kinds other than the three below go to onChanged, and this stub has no
                        // moved kind; the library's ListChangeRegistry can also report a moved
                        // range through onItemRangeMoved.
                        switch (kind) {
                            case CHANGED:
                                callback.onItemRangeChanged(sender, range[0], range[1]);
                                break;
                            case INSERTED:
                                callback.onItemRangeInserted(sender, range[0], range[1]);
                                break;
                            case REMOVED:
                                callback.onItemRangeRemoved(sender, range[0], range[1]);
                                break;
                            default:
                                callback.onChanged(sender);
                                break;
                        }
                    }
                };

        ListChangeRegistry() {
            super(NOTIFIER);
        }
    }
}
