package app.splash

/** The type StartupTask reads SplashActivity's companion as. */
interface SplashCompanion
