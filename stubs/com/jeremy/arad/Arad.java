/*
 * Replacement for the Arad support library (com.jeremy.arad), which no registry serves: it holds the
 * application, its preferences, the event bus (EventBus) and the image loader (Picasso).
 */
package com.jeremy.arad;

import android.app.Application;

import com.jeremy.arad.utils.Preferences;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class Arad {
    public static Application app;
    public static Preferences preferences;
    public static EventBus bus;
    public static Picasso imageLoader;

    public static void init(Application application) {
        app = application;
        preferences = new Preferences(application);
        bus = EventBus.getDefault();
        imageLoader = Picasso.with(application);
    }
}
