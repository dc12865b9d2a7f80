// Stands in for the data binding runtime's DataBinderMapper (android.databinding), which no registry serves.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into the binding class generated for it. Each module has one; a mapper
 * names the mappers of the modules it depends on in collectDependencies.
 */
public abstract class DataBinderMapper {
    /** The binding for a layout with one root view, or null when this mapper has no such layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a layout with several root views, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
