package androidx.databinding;

/**
 * Written as the data binding compiler would: this app has no binding adapters of its own, so the
 * component declares nothing.
 */
public interface DataBindingComponent {
}
