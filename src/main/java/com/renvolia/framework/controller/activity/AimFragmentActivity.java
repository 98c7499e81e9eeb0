package com.renvolia.framework.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.quavovan.R;

import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.controller.fragment.MessageDialogFragment;
import com.renvolia.framework.player.StreamingApplication;

import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

/**
 * Base activity of the framework: gives access to the application, a main-thread handler, the
 * fragment shown in the content frame, the player bar's play/stop button and buffering spinner
 * (found by id once the content view is set), and the start-up dialogs.
 */
public class AimFragmentActivity extends AppCompatActivity implements Observer {

    protected MainApplication app = MainApplication.getInstance();
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Activity thisActivity;

    public Fragment mCurrentFragment;
    public String mCurrentFragmentTag;

    private FragmentTransaction pendingTransaction;

    protected ImageButton btnPlayerPlayStop;
    protected ProgressBar prgBuffering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        if (app == null) app = MainApplication.getInstance();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View button = findViewById(R.id.btnPlayerPlayStop);
        if (button instanceof ImageButton) btnPlayerPlayStop = (ImageButton) button;
        View progress = findViewById(R.id.prgBuffering);
        if (progress instanceof ProgressBar) prgBuffering = (ProgressBar) progress;
    }

    public Context getContext() {
        return this;
    }

    /** The view that {@link com.renvolia.framework.utils.AIMFragmentTransaction} puts fragments in. */
    public int getFragmentContainerId() {
        return R.id.lytContentFrame;
    }

    /** Adds the fragment under the tag, or shows it when hidden; commits at once when asked to. */
    public Fragment attachFragment(int layoutId, Fragment f, String tag, boolean commit, int[] animations) {
        if (f == null) return null;
        FragmentTransaction transaction = pendingTransaction != null ? pendingTransaction : getSupportFragmentManager().beginTransaction();
        if (animations != null && animations.length == 2) transaction.setCustomAnimations(animations[0], animations[1]);
        if (f.isHidden()) transaction.show(f);
        else if (!f.isAdded()) transaction.add(layoutId, f, tag);
        mCurrentFragment = f;
        mCurrentFragmentTag = tag;
        if (commit) {
            transaction.commitAllowingStateLoss();
            pendingTransaction = null;
        } else {
            pendingTransaction = transaction;
        }
        return f;
    }

    /** Commits fragment changes that were collected without committing. */
    protected void commitTransactions() {
        if (pendingTransaction != null) {
            pendingTransaction.commitAllowingStateLoss();
            pendingTransaction = null;
        }
    }

    public void showActionBar(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        if (show) actionBar.show();
        else actionBar.hide();
    }

    /** The player bar's play/stop button: stops a playing stream, otherwise starts it. */
    public void onPlayStopButtonListener(View view) {
        if (app == null) return;
        if (app.isPlaying()) app.stopStreaming();
        else app.startStreaming();
    }

    /** Shows the spinner while the stream is buffering. */
    @Override
    public void update(Observable observable, Object data) {
        if (app != null && observable == app.monitor && data instanceof StreamingApplication.PlayerState && prgBuffering != null) {
            final boolean buffering = data == StreamingApplication.PlayerState.BUFFERING;
            runOnUiThread(() -> prgBuffering.setVisibility(buffering ? View.VISIBLE : View.GONE));
        }
    }

    /** Asks before leaving the app. */
    protected void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.radio_app_exit_dialog_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> exit())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void exit() {
        if (app != null) app.exit();
        finish();
    }

    /** An update of the app is offered: its "url" opens in the browser. */
    public void downloadUpdatedApk(JSONObject data) {
        String url = data == null ? null : data.optString("url", null);
        if (url != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** This version may no longer be used: the config's store link is offered, then the app closes. */
    public void showForceUpdateDialog() {
        final String storeUrl = app == null || app.config == null ? null : app.config.getValue("urls", "googlePlayUrl");
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.app_disabled_for_app_version_dialog_error_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (storeUrl != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                    finish();
                })
                .show();
    }

    /** The app is switched off in its config: the user is told, and OK closes the app. */
    public void showDisabledDialog() {
        MessageDialogFragment.newInstance(getString(R.string.app_name), getString(R.string.app_disabled_dialog_error_text))
                .show(getSupportFragmentManager(), "disabled");
    }
}
