/*
 * Base activity that gives subclasses the app-wide component held by the application object.
 */
package com.nearme.note.injection;

import androidx.appcompat.app.AppCompatActivity;

import com.nearme.note.MyApplication;

public abstract class InjectionActivity extends AppCompatActivity {

    public AppComponent getAppComponent() {
        // Throws ClassCastException if the running application is not a MyApplication.
        return ((MyApplication) getApplication()).getAppComponent();
    }
}
