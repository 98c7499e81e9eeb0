/*
 * Shows stations as a grid of circular logos with names, and turns a tap on any part of a row into
 * a station change. Each bind loads the logo through Glide, falling back to a circular default
 * image, and wires the logo, name and row layout to onStationSelected with that row's position.
 * onStationSelected works on the shared application singleton: it records the previous and current
 * station, stops the host's stream, starts a new one, saves the station id as the default, then
 * notifies the listener. The activity passed in must be both a RadioAppActivity and a
 * HomeActivity, since both casts are made on selection.
 */
package au.com.quavovan.controller.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.activity.RadioAppActivity;
import au.com.quavovan.listener.StationsListener;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.util.KeyboardUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;

public class StationsGridAdapter extends RecyclerView.Adapter{
    /**
     * Backing list held by reference as passed in; a null list gives zero rows.
     */
    private ArrayList<StationItem> items;
    private Activity activity;
    private StationsListener stationsListener;
    protected View.OnClickListener listener;
    private RadioAppMainApplication radioApp;

    public StationsGridAdapter(Activity activity, ArrayList<StationItem> items, StationsListener stationsListener) {
        this.activity = activity;
        this.items = items;
        this.stationsListener = stationsListener;
        // Application singleton holding playback state, settings and offline mode, read and
        // written on each selection.
        radioApp = RadioAppMainApplication.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_row_stations, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StationItem item = items.get(position);
        final ViewHolder vH = (ViewHolder) holder;

        // The layout's view id becomes the row position, so a handler given this view sees the
        // position as its id.
        vH.lytStation.setId(position);

        // Decoded and made circular on every bind; it is the image for rows without a logo URL and
        // the placeholder while a URL loads.
        Bitmap mDefaultBackground = BitmapFactory.decodeResource(activity.getResources(), R.drawable.radioapp_defaultnowplaying_small);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), mDefaultBackground);
        roundedBitmapDrawable.setCircular(true);

        if (item.watchLogoUrl == null || item.watchLogoUrl.isEmpty()){
            Glide.with(activity)
                    .load(roundedBitmapDrawable)
                    .apply(RequestOptions.circleCropTransform())
                    .into(vH.imgStationLogo);
        }else {
            // The signature keys the cache on the logo's last-modified text, so a changed value
            // forces a fresh load of the same URL, while DATA keeps only the downloaded source
            // bytes on disk.
            Glide.with(activity)
                    .load(item.watchLogoUrl)
                    .apply(RequestOptions.circleCropTransform().signature(new ObjectKey(item.getWatchLogoUrlLastModifiedText())).diskCacheStrategy( DiskCacheStrategy.DATA ).placeholder( roundedBitmapDrawable ))
                    .into(vH.imgStationLogo);
        }

        // All three click targets call onStationSelected with the position captured at bind time.
        vH.imgStationLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStationSelected(position);
            }
        });

        // With a null name, the text is cleared.
        if (item.watchName != null){
            vH.txtStationName.setText(item.watchName);
        } else {
            vH.txtStationName.setText("");
        }
        vH.txtStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStationSelected(position);
            }
        });

        vH.lytStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStationSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView imgStationLogo;
        private TextView txtStationName;
        private RelativeLayout lytStation;

        public ViewHolder(View itemView) {
            super(itemView);
            imgStationLogo = (ImageView) itemView.findViewById(R.id.imgStationLogo);
            lytStation = (RelativeLayout) itemView.findViewById(R.id.lytStation);
            txtStationName = (TextView) itemView.findViewById(R.id.txtStationName);
        }
    }

    /**
     * Does nothing in offline mode; otherwise switches playback to the station at this position.
     */
    public void onStationSelected(int position) {
        if (!radioApp.isOfflineMode()) { //if connected get it from the data items
            try{
                // Unless this is the first play, the current station becomes the previous one; as
                // the condition is grouped, a non-null current station alone is enough. Any
                // exception here is swallowed and selection goes on.
                if (!radioApp.infoManager.isFirstPlay()){
                    if ((radioApp.previousStation != null) && (radioApp.currentStation != null)
                            && (radioApp.previousStation.id.equals(radioApp.currentStation.id)) || (radioApp.currentStation != null)) {
                        radioApp.previousStation = radioApp.currentStation;//set the previous station
                    }

                }
            }catch (Exception e){}

            // The chosen station becomes both the current and page-selected station before the old
            // stream is stopped and a new one is initialised.
            radioApp.currentStation = items.get(position); // set the selected station to the current
            radioApp.pageSelectedStation = radioApp.currentStation;
            ((RadioAppActivity) activity).stopStreaming();
            radioApp.wasPlaying =false;
            radioApp.initStream();

            // Stored under DefaultStationId and saved at once.
            radioApp.settings.set("DefaultStationId", radioApp.currentStation.id); // set the settings
            radioApp.settings.save();

            KeyboardUtils.hideKeyboard(activity);
            ((HomeActivity) activity).hideLiveHeader();

            // The listener is optional and is told only after playback and settings are updated.
            if (stationsListener != null){
                stationsListener.itemClicked();
            }
        }
    }
}
