/*
 * Shows a list of NowPlayingItem songs in a RecyclerView, one row each with circular artwork,
 * title and artist. The caller's list is held without copying, and setOnPopupClickListener
 * supplies the handler for each row's overflow icon, which carries the row position as its tag.
 * Binding loads the artwork through Glide, falling back to a circular default image when a song
 * has no image URL, and a null entry clears the recycled row.
 */
package au.com.quavovan.controller.adapter;

import android.content.Context;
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
import au.com.quavovan.model.data.NowPlayingItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list itself; getItemCount reads its size, so notify calls are needed after the
     * caller changes it.
     */
    private ArrayList<NowPlayingItem> items;
    private View.OnClickListener onPopupClickListener;

    public SongAdapter(Context context, ArrayList<NowPlayingItem> listItems) {
        this.context = context;
        items = listItems;
    }

    public void setOnPopupClickListener(View.OnClickListener onPopupClickListener) {
        this.onPopupClickListener = onPopupClickListener;
    }

    /**
     * Returns null only for an empty list; any other out-of-range position throws from
     * ArrayList.get.
     */
    public NowPlayingItem getItem(int position) {
        if (!items.isEmpty()) {
            return items.get(position);
        }
        return null;
    }


    /**
     * The view type is ignored; every row uses the song_row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_row, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout lytSong, lytWrapText;
        private ImageView imgSong, imgOverflow;
        private TextView txtSongName, txtSongArtist;

        public ViewHolder(View view) {
            super(view);
            lytWrapText = (RelativeLayout) view.findViewById(R.id.lytWrapText);
            lytSong = (RelativeLayout) view.findViewById(R.id.lytSong);
            imgSong = (ImageView) view.findViewById(R.id.imgSong);
            imgOverflow = (ImageView) view.findViewById(R.id.imgOverflow);
            txtSongName = (TextView) view.findViewById(R.id.txtSongName);
            txtSongArtist = (TextView) view.findViewById(R.id.txtSongArtist);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // A null element is allowed here and handled below.
        NowPlayingItem item = items.get(i);

        ViewHolder holder = (ViewHolder) viewHolder;

        // A null entry clears the recycled row's previous content and returns early.
        if (item == null) {
            holder.imgOverflow.setOnClickListener(null);
            holder.imgOverflow.setTag(null);
            // Clearing cancels any pending Glide load into this image, so a late result for the
            // previous song cannot appear in the cleared row.
            Glide.with(context).clear(holder.imgSong);
            holder.txtSongName.setText("");
            holder.txtSongArtist.setText("");
            return;
        }

        holder.imgOverflow.setOnClickListener(onPopupClickListener);
        // The position as tag lets the popup listener find which song's overflow icon was tapped.
        holder.imgOverflow.setTag(i);

        holder.lytSong.setId(i);
        // The default image is decoded again on each bind with an item, and is used either as the
        // placeholder or as the image itself.
        Bitmap defaultimage = BitmapFactory.decodeResource(context.getResources(), R.drawable.radioapp_defaultnowplaying_small);

        RoundedBitmapDrawable defaultDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), defaultimage);
        // A circular drawable matches the circle crop applied to loaded artwork, so placeholder
        // and result have the same shape.
        defaultDrawable.setCircular(true);

        // An empty string counts as no URL, so it falls through to loading the default drawable.
        if (item.imageUrl != null && item.imageUrl.length() > 0) {
            RequestOptions loadOptions = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(defaultDrawable);

            Glide.with(context)
                    .load(item.imageUrl)
                    .apply(loadOptions)
                    .into(holder.imgSong);
        } else {

            // The drawable is loaded through Glide instead of being set directly, so any earlier
            // request into this view is replaced and cannot overwrite the default later.
            RequestOptions loadOptions = RequestOptions.circleCropTransform();

            Glide.with(context)
                    .load(defaultDrawable)
                    .apply(loadOptions)
                    .into(holder.imgSong);
        }

        // A null title or artist clears the recycled row's previous text.
        if (item.title != null) {
            holder.txtSongName.setText(item.title);
        } else {
            holder.txtSongName.setText("");
        }

        if (item.artist != null) {
            holder.txtSongArtist.setText(item.artist);
        } else {
            holder.txtSongArtist.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return (items != null) ? items.size() : 0;
    }
}
