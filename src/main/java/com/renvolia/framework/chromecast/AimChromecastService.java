package com.renvolia.framework.chromecast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service behind the cast notification's buttons; subclasses act on the intent actions. It
 * offers no binding.
 */
public class AimChromecastService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
