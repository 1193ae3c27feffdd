package android.databinding;

/**
 * The binding adapters' component (what the data binding compiler would generate; written by
 * hand). The app's bindings use no adapters, so it is empty.
 */
public interface DataBindingComponent {
}
