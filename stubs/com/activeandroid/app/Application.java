// Stand-in for ActiveAndroid's com.activeandroid.app.Application (its jar is not served):
// MyApp's base, a plain android.app.Application. The app keeps no ActiveAndroid tables.
package com.activeandroid.app;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
