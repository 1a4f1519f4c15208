package android.databinding;

/**
 * The component DataBindingUtil hands to the bindings. The layouts use only static binding
 * adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
