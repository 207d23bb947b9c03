package androidx.databinding;

/**
 * The component type that an app's build generates for the runtime library, which uses it but
 * does not hold it. This app declares no binding adapters that need one, so it is empty.
 */
public interface DataBindingComponent {}
