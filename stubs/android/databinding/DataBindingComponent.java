// Stand-in for the data-binding runtime's android.databinding.DataBindingComponent (the AGP
// data-binding library AAR, not served). This tree declares no binding-adapter instances, so it is empty.
package android.databinding;

/** The instance binding adapters of a binding; passed along, never implemented in this tree. */
public interface DataBindingComponent {
}
