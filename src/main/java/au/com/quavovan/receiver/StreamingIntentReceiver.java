/*
 * Turns headphone unplug and media-button broadcasts into action intents for the streaming service
 * in this app's package. An unplug shows a toast and sends STOP. A media key press sends PLAY,
 * STOP, NEXT or PREVIOUS depending on the key. Each intent is limited to this package and started
 * as a foreground service on Android O and later, or as a plain service before that.
 */
package au.com.quavovan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import au.com.quavovan.service.RadioAppStreamingService;

/**
 * Turns headphone unplug and media-button broadcasts into action intents for the streaming
 * service. Actions are the service class's package plus ".action.X", e.g.
 * "au.com.quavovan.service.action.STOP".
 */
public class StreamingIntentReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Declared locally, so it is rebuilt on each broadcast rather than kept as a class
        // constant.
        String TAG = "StreamingIntentReceiver";

        Log.d(TAG, TAG + " onReceive()");

        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        {
            // headphones have been unplugged, stop service
            Toast.makeText(context, "Headphones disconnected.", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(RadioAppStreamingService.class.getPackage().getName() + ".action.STOP");
            // Limits the implicit action intent to this app's package, so the service is resolved
            // only among this app's components.
            i.setPackage(context.getPackageName());

            // From Android O, apps in the background may not start services with startService, so
            // the foreground variant is used; the started service is then expected to call
            // startForeground promptly.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                context.startForegroundService(i);

            }
            else
            {
                context.startService(i);
            }

        }
        else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON))
        {
            Log.d(TAG, "ACTION_MEDIA_BUTTON");
            // The key event travels as a Parcelable extra of the media-button broadcast.
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Each press arrives as a down and an up event; dropping everything but ACTION_DOWN
            // makes one press send exactly one action.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            // these are the Media Key codes for the actual
            // keyboard keys on regular and bluetooth headphones
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                {

                    Log.d(TAG, "KEYCODE_MEDIA_PLAY");
                    // For example, if the service class lives in au.com.quavovan.service, this
                    // builds "au.com.quavovan.service.action.PLAY".
                    Intent i = new Intent(RadioAppStreamingService.class.getPackage().getName() + ".action.PLAY");
                    i.setPackage(context.getPackageName());

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        context.startForegroundService(i);
                    }
                    else
                    {
                        context.startService(i);
                    }
                }
                break;
                // play/pause and pause stop the stream as well
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // All three keys fall through to the same STOP intent; the log line names STOP
                // whichever of them was pressed.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    {
                        Log.d(TAG, "KEYCODE_MEDIA_STOP");

                        Intent i = new Intent(RadioAppStreamingService.class.getPackage().getName() + ".action.STOP");
                        i.setPackage(context.getPackageName());

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            context.startForegroundService(i);

                        }
                        else
                        {
                            context.startService(i);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    {
                        Log.d(TAG, "KEYCODE_MEDIA_NEXT");

                        // NEXT and PREVIOUS use the same package-plus-suffix scheme, so their
                        // meaning depends on how the service handles these action strings.
                        Intent i = new Intent(RadioAppStreamingService.class.getPackage().getName() + ".action.NEXT");
                        i.setPackage(context.getPackageName());

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            context.startForegroundService(i);

                        }
                        else
                        {
                            context.startService(i);
                        }
                    }
                        break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    {
                        Log.d(TAG, "KEYCODE_MEDIA_PREVIOUS");

                        Intent i = new Intent(RadioAppStreamingService.class.getPackage().getName() + ".action.PREVIOUS");
                        i.setPackage(context.getPackageName());

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            context.startForegroundService(i);

                        }
                        else
                        {
                            context.startService(i);
                        }
                        break;
                    }
                // Any other key code is logged and ignored, with no intent sent.
                default:
                    Log.d(TAG, "KEYCODE_MEDIA_??? : " + event.getKeyCode());
            }
        }
    }
}
