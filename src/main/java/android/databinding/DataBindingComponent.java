package android.databinding;

/**
 * Hands the generated bindings their instance binding adapters. The app's layouts use only static
 * adapters, so it asks for none.
 */
public interface DataBindingComponent {
}
