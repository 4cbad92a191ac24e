package app.injection.modules;

/** Module of the application-wide objects built from other providers. */
public final class ApplicationModule {
}
