/*
 * Lists stations in a RecyclerView with text search and a four-bar "now playing" animation on the
 * current station's row. The displayed list is replaced by filter results, and the first filter
 * run snapshots the list so that later queries, including an empty one, work from that snapshot. A
 * single AnimatorSet is shared by all rows: initVirtualizer builds it on one holder's bars, its
 * end listener rebuilds and restarts it, and binding the current station's row moves it onto that
 * row. Binding also highlights the current station, loads its logo through Glide with a gray
 * border transformation, and publishResults switches between the results view and the empty view.
 */
package au.com.quavovan.controller.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.renvolia.framework.utils.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * In dp, converted to pixels by Utils.dpToPixels when the border is drawn.
     */
    protected static final float STATION_IMAGE_BORDER_SIZE = 1;
    // static
    private static final int NUM_OF_ANIM_SEQUENCES = 4;
    /**
     * Used as the upper bound of each random scaleY value, so a bar grows to just under 15 times
     * its layout height.
     */
    private static final int VIRTUALIZER_MAX_HEIGHT_DP = 15;

    /**
     * The list being displayed; it starts as the caller's list and is replaced by each filter
     * result.
     */
    private ArrayList<StationItem> items;
    /**
     * Snapshot made on the first filter run and not refreshed afterwards, so items added to the
     * list later are not searched.
     */
    private ArrayList<StationItem> itemsOriginal;
    private RadioAppMainApplication radioAppMainApplication;

    /**
     * One set for the whole adapter, so at most one row's bars are driven by the current set at a
     * time.
     */
    public AnimatorSet virtualizationSet;
    /**
     * The holder whose bars the current set animates; onBindViewHolder compares against it to
     * decide whether to rebuild.
     */
    private ViewHolder virtualizedHolder;
    /**
     * The five period sets of the current cycle, recreated on each initVirtualizer call.
     */
    private ArrayList<AnimatorSet> subSets;
    private Context context;

    private String oldStationId = "";
    /**
     * Recomputed from the application's play state each time the current station's row is bound.
     */
    private boolean playing = false;
    private View noStations;
    private View recStations;
    private View.OnClickListener onPopupClickListener;
    protected View.OnClickListener listener;
    /**
     * Attached to every row container in the ViewHolder constructor and forwards to listener at
     * click time, so setItemClickListener must be called before any row is clicked.
     */
    protected View.OnClickListener onItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            listener.onClick(v);

        }
    };

    /**
     * The caller's list is kept as is, not copied, so the adapter shows changes made to it.
     */
    public SearchAdapter(Context context, ArrayList<StationItem> listItems, View noResults, View results) {
        this.context = context;
        items = listItems;
        radioAppMainApplication = RadioAppMainApplication.getInstance();
        noStations = noResults;
        recStations = results;
    }

    /**
     * Returns null only for an empty list; any other out-of-range position throws from
     * ArrayList.get.
     */
    public StationItem getItem(int position) {
        if (!items.isEmpty()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Builds one 2.5 second cycle: four 500 ms periods that move each bar's scaleY to a new random
     * height, then one 500 ms period back to 0, played in sequence. Each period starts from the
     * previous period's target, so bar1 might go 1 to 7.3, then 7.3 to 2.1, and so on, without
     * jumps.
     */
    private void initVirtualizer(final ViewHolder holder, final String currentPlayingStationId) {
        virtualizationSet = new AnimatorSet();
        virtualizedHolder = holder;

        // Scaling is anchored 2 pixels from each bar's top edge, so heights change around that
        // point rather than around the centre.
        holder.bar1.setPivotY(2.0F);
        holder.bar2.setPivotY(2.0F);
        holder.bar3.setPivotY(2.0F);
        holder.bar4.setPivotY(2.0F);

        // Replaced on each call, so earlier sets keep their own animators and are reached only
        // through their own listeners.
        subSets = new ArrayList<>();

        // below used for next scaleY on each box
        float oldBar1ScaleYVal = 1, oldBar2ScaleYVal = 1, oldBar3ScaleYVal = 1, oldBar4ScaleYVal = 1;

        // create objectAnimators to scale for each bar and add to subSets arrayList
        // we create 4x objectAnimators so that they can run via no of periodos per animation set
        // we can thef transition between each bar value over the set

        // new random value that will soon become the value to scale TO

        final SecureRandom random = new SecureRandom();

        // periods
        for (int periodIndex = 0; periodIndex < NUM_OF_ANIM_SEQUENCES; periodIndex++) {
            // this new animation period for each bar
            subSets.add(new AnimatorSet());

            // our random value for ScaleY from each bar to final bar this period
            final float bar1NewScaleYVal = random.nextFloat() * VIRTUALIZER_MAX_HEIGHT_DP,
                    bar2NewScaleYVal = random.nextFloat() * VIRTUALIZER_MAX_HEIGHT_DP,
                    bar3NewScaleYVal = random.nextFloat() * VIRTUALIZER_MAX_HEIGHT_DP,
                    bar4NewScaleYVal = random.nextFloat() * VIRTUALIZER_MAX_HEIGHT_DP;

            // add the animations
            subSets.get(periodIndex).playTogether(
                    ObjectAnimator.ofFloat(holder.bar1, "scaleY", oldBar1ScaleYVal, bar1NewScaleYVal).setDuration(500),
                    ObjectAnimator.ofFloat(holder.bar2, "scaleY", oldBar2ScaleYVal, bar2NewScaleYVal).setDuration(500),
                    ObjectAnimator.ofFloat(holder.bar3, "scaleY", oldBar3ScaleYVal, bar3NewScaleYVal).setDuration(500),
                    ObjectAnimator.ofFloat(holder.bar4, "scaleY", oldBar4ScaleYVal, bar4NewScaleYVal).setDuration(500)
            );

            // save our current random ScaleYVals, so we can scale FROM them each next pass
            oldBar1ScaleYVal = bar1NewScaleYVal;
            oldBar2ScaleYVal = bar2NewScaleYVal;
            oldBar3ScaleYVal = bar3NewScaleYVal;
            oldBar4ScaleYVal = bar4NewScaleYVal;
        }

        // dismiss animation to return all bars to 0
        subSets.add(new AnimatorSet());
        // Index NUM_OF_ANIM_SEQUENCES is the fifth set. The playSequentially call below names
        // indexes 0 to 4 directly, so changing the constant means editing that list too.
        subSets.get(NUM_OF_ANIM_SEQUENCES).playTogether(
                ObjectAnimator.ofFloat(holder.bar1, "scaleY", oldBar1ScaleYVal, 0).setDuration(500),
                ObjectAnimator.ofFloat(holder.bar2, "scaleY", oldBar2ScaleYVal, 0).setDuration(500),
                ObjectAnimator.ofFloat(holder.bar3, "scaleY", oldBar3ScaleYVal, 0).setDuration(500),
                ObjectAnimator.ofFloat(holder.bar4, "scaleY", oldBar4ScaleYVal, 0).setDuration(500)
        );

        // create the animation sequence using playSequentially on the subSets arrayList
        virtualizationSet.playSequentially(
                subSets.get(0),
                subSets.get(1),
                subSets.get(2),
                subSets.get(3),
                subSets.get(4)
        );

        // loop the sequence
        virtualizationSet.addListener(new Animator.AnimatorListener() {
            // Each initVirtualizer call creates a new listener, so this flag belongs to one set
            // only and a cancel stops only that set's loop.
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A cancelled set, or one another holder's set has replaced, stops here.
                if (cancelled || animator != virtualizationSet) {
                    return;
                }
                // re-run the animation and start again
                initVirtualizer(holder, radioAppMainApplication.currentStation.id);
                // Each end of the shared set builds a new one with fresh random heights and starts
                // it. end() still starts a new cycle. currentStation must be non-null here.
                virtualizationSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Animator.cancel calls onAnimationCancel before onAnimationEnd, so setting the
                // flag here keeps the end handler from starting a new cycle.
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Only visibility changes; the set keeps running while the bars are hidden.
     */
    private void showVirtualiozer(ViewHolder holder) {
        holder.nowPlayingAnim.setVisibility(View.VISIBLE);
    }

    private void hideVirtulaizer(ViewHolder holder) {
        holder.nowPlayingAnim.setVisibility(View.GONE);
    }

    /**
     * Attached to each row's overflow handle at bind time, with the station id as the view's tag.
     */
    public void setOnPopupClickListener(View.OnClickListener onPopupClickListener) {
        this.onPopupClickListener = onPopupClickListener;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void onPlayClickButton() {
    }

    public void onPauseClickButton() {
    }

    /**
     * The view type is ignored; every row uses the stations_row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stations_row, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner class, so it reads the adapter's shared animation fields and click listener
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout lytStation;
        private RelativeLayout lytWrapStationText, container;
        private ImageView imgStation, imgSwipeHandle, imgGrab;
        private TextView txtStationName, txtStationDescription;
        private View divider;

        private RelativeLayout nowPlayingAnim;
        private RelativeLayout bar1;
        private RelativeLayout bar2;
        private RelativeLayout bar3;
        private RelativeLayout bar4;

        public ViewHolder(View view) {
            super(view);

            lytStation = (FrameLayout) view.findViewById(R.id.lytStation);
            lytWrapStationText = (RelativeLayout) view.findViewById(R.id.lytWrapStationText);
            container = (RelativeLayout) view.findViewById(R.id.container);
            nowPlayingAnim = (RelativeLayout) view.findViewById(R.id.nowPlayingAnim);

            bar1 = (RelativeLayout) view.findViewById(R.id.bar1);
            bar2 = (RelativeLayout) view.findViewById(R.id.bar2);
            bar3 = (RelativeLayout) view.findViewById(R.id.bar3);
            bar4 = (RelativeLayout) view.findViewById(R.id.bar4);

            imgStation = (ImageView) view.findViewById(R.id.imgStation);
            imgGrab = (ImageView) view.findViewById(R.id.drag_handle);
            imgSwipeHandle = (ImageView) view.findViewById(R.id.imgSwipeHandle);

            txtStationName = (TextView) view.findViewById(R.id.txtStationName);
            txtStationDescription = (TextView) view.findViewById(R.id.txtStationDescription);
            divider = view.findViewById(R.id.divider);

            // The drag handle is always hidden in this list; the overflow handle takes its place.
            imgGrab.setVisibility(View.INVISIBLE);
            imgSwipeHandle.setVisibility(View.VISIBLE);

            container.setOnClickListener(onItemClickListener);

            // play virtualiser (if needed)
            nowPlayingAnim.setVisibility(View.VISIBLE);
            // The animation is built only when a station is current and no set is running.
            // Otherwise a set built earlier is left running on its own holder.
            if (radioAppMainApplication.currentStation != null
                    && (virtualizationSet == null || !virtualizationSet.isStarted())) {
                initVirtualizer(this, radioAppMainApplication.currentStation.id);
                showVirtualiozer(this);
            }
            // When initVirtualizer just ran, this is a fresh, unstarted set, so it starts.
            if (virtualizationSet != null && !virtualizationSet.isStarted()) {
                virtualizationSet.start();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // A null element fails the instanceof test below, so that row keeps whatever a previous
        // bind left in it.
        Object item = items.get(i);
        if (item instanceof StationItem) {
            final StationItem stationItem = (StationItem) item;
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.imgSwipeHandle.setOnClickListener(onPopupClickListener);
            // The station id on the handle lets the popup listener tell which station was tapped.
            holder.imgSwipeHandle.setTag(stationItem.id);

            // The bound position is stored on the clicked view; it is set again on each bind
            // because holders are recycled across positions.
            holder.container.setTag(i);

            holder.lytStation.setId(i);
            holder.lytStation.setTag(i);

            holder.imgGrab.setVisibility(View.INVISIBLE);

            // With no current station, every row is bound as not current.
            if (radioAppMainApplication.currentStation != null
                    && radioAppMainApplication.currentStation.id.equals(stationItem.id)) {

                // remember
                oldStationId = radioAppMainApplication.currentStation.id;

                holder.lytStation.setBackgroundResource(R.drawable.radioapp_trackpanelselected);
                holder.lytWrapStationText.setBackgroundResource(R.drawable.radioapp_trackpanelselected);
                holder.txtStationName.setTextColor(context.getResources().getColor(R.color.white));
                holder.txtStationDescription.setTextColor(context.getResources().getColor(R.color.white));
                holder.imgSwipeHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_listoverflow_selected));
                holder.divider.setVisibility(View.INVISIBLE);

                // play virtualiser (if needed)
                if (radioAppMainApplication.isPlaying())
                    playing = true;
                else
                    playing = false;

                // When paused the bars are hidden but the shared set is not cancelled here.
                if (playing) {
                    showVirtualiozer(holder);
                    // The shared set is moved onto this row's bars when it animates another row's.
                    if (virtualizedHolder != holder || !virtualizationSet.isStarted()) {
                        // The previous set is not cancelled; its listener sees animator !=
                        // virtualizationSet at its next end and stops looping, so the old row's
                        // bars finish their current cycle first. When virtualizedHolder is this
                        // holder, virtualizationSet was set by the same call, so it is non-null
                        // here.
                        initVirtualizer(holder, radioAppMainApplication.currentStation.id);
                        virtualizationSet.start();
                    }
                } else {
                    hideVirtulaizer(holder);
                }
            } else {

                // Rows other than the current station's hide the bars.
                hideVirtulaizer(holder);
                // A recycled holder may still carry the highlighted look, so every style set in
                // the branch above is reset here.
                holder.lytStation.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.lytWrapStationText.setBackgroundColor(context.getResources().getColor(R.color.white));

                holder.txtStationName.setTextColor(context.getResources().getColor(R.color.black));
                holder.txtStationDescription.setTextColor(context.getResources().getColor(R.color.gray_text));
                holder.imgSwipeHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_listoverflow));
                holder.divider.setVisibility(View.VISIBLE);
            }

            if (stationItem.squareLogoUrl != null) {
                // The last-modified text is the signature, so a changed timestamp gives a new
                // cache key even when the URL is unchanged. DATA keeps the downloaded source on
                // disk, and the border transformation runs on each decode.
                RequestOptions loadOptions = new RequestOptions()
                        .signature(new ObjectKey(stationItem.getSquareLogoUrlLastModifiedText()))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(new StationTransformation(stationItem.squareLogoUrl, context))
                        .placeholder(R.drawable.radioapp_defaultnowplaying_small);

                Glide.with(context)
                        .load(stationItem.squareLogoUrl)
                        .apply(loadOptions)
                        .into(holder.imgStation);

                // The image's tag holds the last-modified time in milliseconds as a Long.
                if (stationItem.getSquareLogoUrlLastModified() != null) {
                    holder.imgStation.setTag(stationItem.getSquareLogoUrlLastModified().getTime());
                }

                if (holder.imgStation.getTag() != null && stationItem.getSquareLogoUrlLastModified() != null) {
                    if (holder.imgStation.getTag() != null && (long) holder.imgStation.getTag() < stationItem.getSquareLogoUrlLastModified().getTime()) {

                        // image was changed on server, so reload (even thoug url of the image is the same, lastModifiedInfo is set correctly from the server)
                        // use original transformation from the station instead of border
                        loadOptions = new RequestOptions()
                                .signature(new ObjectKey(stationItem.getSquareLogoUrlLastModifiedText()))
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .placeholder(R.drawable.radioapp_defaultnowplaying_small);

                        Glide.with(context)
                                .load(stationItem.squareLogoUrl)
                                .apply(loadOptions)
                                .into(holder.imgStation);
                        holder.imgStation.setTag(stationItem.getSquareLogoUrlLastModified().getTime());
                    }
                }
            }

            // Null text is replaced with an empty string so a recycled row does not show the
            // previous station's name or description.
            if (stationItem.name != null) {
                holder.txtStationName.setText(stationItem.name);
            } else {
                holder.txtStationName.setText("");
            }

            if (stationItem.description != null) {
                holder.txtStationDescription.setText(stationItem.description);
            } else {
                holder.txtStationDescription.setText("");
            }
        }
    }

    /**
     * A private inner class, so transform reads the adapter's context; the context given to the
     * constructor is not stored.
     */
    private class StationTransformation extends BitmapTransformation {
        String url = "";

        public StationTransformation(String url, Context context) {
            this.url = url;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the result is the source bitmap plus the border
            // on every side.
            return addGrayBorder(toTransform, Utils.dpToPixels(context, STATION_IMAGE_BORDER_SIZE));
        }

        public String getId() {
            return "stationTransformation" + url;
        }

        /**
         * Adds nothing to the digest, so the request's cache key comes from its other options,
         * such as the last-modified signature.
         */
        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the main
        // thread, so items is changed only in publishResults.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // The snapshot is taken only once, from whatever items holds at the first query.
                if (itemsOriginal == null) {
                    itemsOriginal = new ArrayList<>(items);
                }

                // A null or empty query restores the full snapshot, so clearing the search box
                // shows all stations again.
                if (constraint == null || constraint.length() == 0) {

                    //No Filter Given Return Org results
                    results.values = itemsOriginal;
                    results.count = itemsOriginal.size();

                } else {
                    ArrayList<StationItem> filtStations = new ArrayList<StationItem>();
                    String filterString = constraint.toString().toLowerCase();
                    // Each word is matched separately, and a station is added once however many
                    // words it matches. Empty words from repeated spaces are skipped.
                    String filterStringList[] = filterString.split(" ");
                    // Example: "rock  fm" splits into "rock", "" and "fm"; the empty word is
                    // skipped, and a station whose name contains "rock" and whose location
                    // contains "fm" is added once, on the "rock" pass, so result order follows the
                    // first matching word.
                    for (int ii = 0; ii < filterStringList.length; ii++) {
                        if (filterStringList[ii].isEmpty()) {
                            continue;
                        }
                        for (int i = 0; i < itemsOriginal.size(); i++) {

                            // A NullPointerException, for example from a null id, is caught per
                            // item, so that item is skipped for this word and the scan continues.
                            try {

                                StationItem item = itemsOriginal.get(i);

                                // A null name, description or location is passed over, so the
                                // later fields are still tested. A match on an earlier field
                                // short-circuits the later ones.
                                if ((item.name != null && item.name.toLowerCase().contains(filterStringList[ii]))
                                        || (item.description != null && item.description.toLowerCase().contains(filterStringList[ii]))
                                        || (item.location != null && item.location.toLowerCase().contains(filterStringList[ii]))
                                        || item.id.toLowerCase().contains(filterStringList[ii])
                                        || item.hasKeyWord(filterStringList[ii])) {

                                    // contains is a linear scan of the result list, so each match
                                    // costs time proportional to the results found so far.
                                    if (!filtStations.contains(item)) {
                                        filtStations.add(item);
                                    }
                                }

                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    // results.values is always a non-null list, so items is never set to null by
                    // this filter.
                    results.count = filtStations.size();
                    results.values = filtStations;
                }

                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Log.d("LNK publishResults ");

                // An empty query hands back itemsOriginal itself, so items then shares that list
                // object with the snapshot.
                items = (ArrayList<StationItem>) results.values;

                // The results view is set to INVISIBLE, not GONE, so it keeps its space while the
                // empty view shows.
                if (items == null || items.size() == 0) {
                    recStations.setVisibility(View.INVISIBLE);
                    noStations.setVisibility(View.VISIBLE);
                } else {
                    recStations.setVisibility(View.VISIBLE);
                    noStations.setVisibility(View.INVISIBLE);
                }
                // A full refresh, as the new list may differ from the old one at every position.
                notifyDataSetChanged();

            }

        };
    }

    /**
     * Makes a new bitmap larger by twice the border in each direction, fills it with the
     * station_border color, and draws the source at the border offset. Example: a 100x80 logo with
     * a 3 pixel border becomes 106x86, with the logo at (3,3).
     */
    private Bitmap addGrayBorder(Bitmap bmp, int borderSize) {
        int bitmapWidth = bmp.getWidth() + (borderSize * 2);
        int bitmapHeight = bmp.getHeight() + (borderSize * 2);

        Bitmap bmpWithBorder = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);

        canvas.drawColor(context.getResources().getColor(R.color.station_border));

        canvas.drawBitmap(bmp, borderSize, borderSize, null);

        return bmpWithBorder;
    }
}
