package androidx.databinding;

/** The app's binding component, in the shape of generated code: no instance binding adapters. */
public interface DataBindingComponent {
}
