/*
 * Extends the framework's Chromecast service so that start intents whose action is the package
 * name plus ".service.action.NEXT" or ".service.action.PREVIOUS" move the app to the next or
 * previous station.
 */
package au.com.quavovan.service;

import android.content.Intent;

import au.com.quavovan.RadioAppMainApplication;

import com.renvolia.framework.chromecast.AimChromecastService;

public class RadioAppChromecastStreamingService extends AimChromecastService {

    RadioAppMainApplication radioApp;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass handles the command first, and its result is returned unchanged even if
        // the station switch throws and is ignored.
        int res = super.onStartCommand(intent, flags, startId);

        try {
            if (intent != null) {
                final String action = intent.getAction();

                radioApp = RadioAppMainApplication.getInstance();

                if (action != null) {
                    if (action.equals(getPackageName() + ".service.action.NEXT")) {
                        radioApp.setNextStation();
                    } else if (action.equals(getPackageName() + ".service.action.PREVIOUS")) {
                        radioApp.setPreviousStation();
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }

        return res ;
    }
}
