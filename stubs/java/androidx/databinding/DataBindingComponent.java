// Stand-in for the class the data-binding compiler writes for the app (the compiler does not run here):
// the component the bindings are created with. The app has no binding adapters that need an instance, so it
// declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
