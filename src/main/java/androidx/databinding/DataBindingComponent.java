package androidx.databinding;

// A Gradle build generates this class; this build has no generator, so it is kept here. The app
// declares no binding adapters, so the component has no members.
public interface DataBindingComponent {
}
