/*
 * Exposes a single entry point, a builder for FragmentComponent.
 */
package app.injection;

import app.widget.di.FragmentComponent;

/** The application's object graph; AppComponent is its one implementation. */
public interface ApplicationComponent {
    FragmentComponent.Builder newFragmentComponentBuilder();
}
