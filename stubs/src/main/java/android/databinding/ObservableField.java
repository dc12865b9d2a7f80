// Stands in for the data binding runtime's ObservableField (android.databinding), which no registry serves.
package android.databinding;

import java.io.Serializable;

/**
 * Holds one value; setting a different value tells the observers (field id 0).
 */
public class ObservableField<T> extends BaseObservable implements Serializable {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
