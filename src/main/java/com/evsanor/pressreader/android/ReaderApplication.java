package com.evsanor.pressreader.android;

import android.app.Application;

import app.di.providers.PressApp;

/**
 * The process's Application, named in the manifest: it creates the app singleton before any
 * activity, service or receiver runs, and with it the singleton's start-up chain.
 */
public class ReaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PressApp.getInstance(this);
    }
}
