package androidx.databinding;

/** Made by the data binding compiler in a Gradle build; the runtime only refers to it. */
public interface DataBindingComponent {
}
