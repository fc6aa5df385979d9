// A small stand-in for the androidx data-binding runtime, written from its callers in this app.
package androidx.databinding;

public interface DataBindingComponent {
}
