/*
 * Shows stations in a welcome grid with circular logos and names, and optionally a favourite
 * toggle on each row. Favourite state comes from a list of station ids taken from the info manager
 * once at construction; binding checks that list to pick the button icon and set each item's
 * favourited flag. Tapping the button records the tapped position, then toogleFavouriteInDB adds
 * or removes the station through the application singleton, its stationFavItems map and the id
 * list, and the icon is swapped. setFavButtonVisible switches rows between the active and dimmed
 * look by rebinding them all. Station taps go to onStationSelected, which does nothing here.
 */
package au.com.quavovan.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.listener.StationsListener;
import au.com.quavovan.model.data.StationItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;

public class WelcomeAdapter extends RecyclerView.Adapter{
    /**
     * Target that onItemClickListener forwards to; this class never assigns it.
     */
    protected View.OnClickListener listener;
    private ArrayList<StationItem> items;
    private Context context;
    private RadioAppMainApplication radioAppMainApplication;
    /**
     * Favourite station ids fetched once in the constructor; the reference is final but toggles
     * change the list in place, and it may be null.
     */
    private final ArrayList<String> list;
    /**
     * Chooses active or dimmed row styling; changed only through setFavButtonVisible.
     */
    private boolean showFavButton = false;
    /**
     * Position of the last favourite tap, set just before toogleFavouriteInDB reads it.
     */
    private int idxItemClicked = 0;

    public WelcomeAdapter(Context context, ArrayList<StationItem> items, StationsListener stationsListener) {
        this.context = context;
        this.items = items;

        radioAppMainApplication = RadioAppMainApplication.getInstance();

        list = RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.welcome_grid_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StationItem item = items.get(position);
        final ViewHolder vH = (ViewHolder) holder;

        // The view id becomes the row position, so a handler given this view sees the position as
        // its id.
        vH.lytStation.setId(position);

        vH.lytStation.setOnClickListener( onItemClickListener );

        Bitmap mDefaultBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.radioapp_defaultnowplaying_small);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), mDefaultBackground);
        roundedBitmapDrawable.setCircular(true);

        // On API 21 and above the watch logo URL is used, below it the square logo URL; both key
        // the cache on the watch logo's last-modified text, and only a null URL falls back to the
        // circular default.
        if (Build.VERSION.SDK_INT >= 21) {
            if (item.watchLogoUrl != null) {

                Glide.with(context)
                        .load(item.watchLogoUrl)
                        .apply(RequestOptions.circleCropTransform().signature(new ObjectKey(item.getWatchLogoUrlLastModifiedText())).diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(vH.imgStationLogo);
            }else {
                //if logo url none just display default
                Glide.with(context)
                        .load(roundedBitmapDrawable)
                        .apply(RequestOptions.circleCropTransform())
                        .into(vH.imgStationLogo);
            }
        }else { // pre-LOLLIPOP
            if (item.squareLogoUrl != null){
                Glide.with(context)
                        .load(item.squareLogoUrl)
                        .apply(RequestOptions.circleCropTransform().signature(new ObjectKey(item.getWatchLogoUrlLastModifiedText())).diskCacheStrategy( DiskCacheStrategy.DATA ))
                        .into(vH.imgStationLogo);


            } else {
                Glide.with(context)
                        .load(roundedBitmapDrawable)
                        .apply(RequestOptions.circleCropTransform())
                        .into(vH.imgStationLogo);
            }
        }


        vH.imgStationLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStationSelected(position);
            }
        });

        // With no name, both the text and its click listener are cleared, so a recycled row keeps
        // no earlier handler.
        if (item.watchName != null){
            vH.txtStationName.setText(item.watchName);
            vH.txtStationName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStationSelected(position);
                }
            });
        } else {
            vH.txtStationName.setText(null);
            vH.txtStationName.setOnClickListener(null);
        }

        // item.favourited is rewritten from the id list on every active bind, so the list decides
        // the state, not the flag.
        if(showFavButton){
            if(hasFavouritedStation(item.id)){
                vH.btnFavouritedStation.setImageDrawable( context.getResources().getDrawable( R.drawable.radioapp_fav_welcome_selector_invert ));
                item.favourited = true;
            }else {
                vH.btnFavouritedStation.setImageDrawable( context.getResources().getDrawable( R.drawable.radioapp_fav_welcome_selector ));
                item.favourited = false;
            }

            // The position stored as the tag is read back by the button's click handler.
            vH.btnFavouritedStation.setTag( position );
            vH.btnFavouritedStation.setVisibility( View.VISIBLE );
            vH.txtStationName.setTextColor( context.getResources().getColor( R.color.white ));
            vH.shadow.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.circle_fav_large ));
            vH.imgStationLogo.setAlpha( 1.0f );
        }else {
            vH.btnFavouritedStation.setVisibility( View.GONE );
            vH.txtStationName.setTextColor( context.getResources().getColor( R.color.white_50 ));
            vH.shadow.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.circle_fav_large_disabled ));
            vH.imgStationLogo.setAlpha( 0.3f );
        }

        vH.btnFavouritedStation.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle flips items.get(idx).favourited, which is this item when the tag
                // matches the bind position, so the icon chosen next shows the new state: added
                // after adding, add after removing.
                int idx = (Integer) v.getTag();
                idxItemClicked = idx;
                toogleFavouriteInDB();
                if(vH.btnFavouritedStation != null && item.favourited){
                    vH.btnFavouritedStation.setImageDrawable( context.getResources().getDrawable( R.drawable.walkthrough_icon_added ));
                }else {
                    vH.btnFavouritedStation.setImageDrawable( context.getResources().getDrawable( R.drawable.walkthrough_icon_add ));
                }
            }
        });

        // This replaces the layout listener set earlier in the bind, so row taps call
        // onStationSelected.
        vH.lytStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStationSelected(position);
            }
        });
    }

    /**
     * Decides by the id list, not the item flag: a listed id is removed from the application, the
     * flag, stationFavItems and the list, otherwise it is added to all four. Example: a listed id
     * is tapped, so it is removed and favourited becomes false; a second tap finds it absent and
     * adds it back.
     */
    private void toogleFavouriteInDB() {
        StationItem itemClicked = items.get( idxItemClicked );
        if(hasFavouritedStation( itemClicked.id )){
            radioAppMainApplication.removeFavouritedStation( itemClicked.id, itemClicked.name );
            items.get( idxItemClicked ).favourited = false;
            radioAppMainApplication.stationFavItems.remove( itemClicked.id );
            // Removal skips a null or empty list, while adding skips only a null one, so the first
            // favourite can go into an empty list.
            if(list != null && !list.isEmpty()) list.remove( itemClicked.id );
        }else {
            radioAppMainApplication.addFavouritedStation( itemClicked );
            items.get( idxItemClicked ).favourited = true;
            radioAppMainApplication.stationFavItems.put( itemClicked.id, itemClicked );
            if(list != null) list.add( itemClicked.id );
        }
    }

    /**
     * True only for a non-null, non-empty list that contains the id; a null list reports every
     * station as not favourited.
     */
    public boolean hasFavouritedStation( String stationId ){
        if(list != null && list.size() != 0){
            if(list.contains( stationId )){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView imgStationLogo;
        private TextView txtStationName;
        private RelativeLayout lytStation;
        private ImageButton btnFavouritedStation;
        private View shadow;

        public ViewHolder(View itemView) {
            super(itemView);
            imgStationLogo = (ImageView) itemView.findViewById(R.id.imgStationLogo);
            lytStation = (RelativeLayout) itemView.findViewById(R.id.lytStation);
            btnFavouritedStation = (ImageButton) itemView.findViewById(R.id.btnFavouritedStation);
            txtStationName = (TextView) itemView.findViewById(R.id.txtStationName);

            // The shadow circle behind the logo, restyled per bind for active or dimmed rows.
            shadow = (View) itemView.findViewById( R.id.shadow );
        }
    }

    /**
     * Rebinds every row so all visible rows switch styling at once.
     */
    public void setFavButtonVisible( boolean isFavButtonVisible ){
        showFavButton = isFavButtonVisible;
        notifyDataSetChanged();
    }

    /**
     * Empty here; a subclass can override it to act on a station tap.
     */
    public void onStationSelected(int position) {}

    /**
     * Forwards the tapped view unchanged to listener.
     */
    protected View.OnClickListener onItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick( View v ) {
            listener.onClick( v );
        }
    };
}
