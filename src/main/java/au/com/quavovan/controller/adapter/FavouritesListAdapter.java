/*
 * Binds stations to rows, marking the application's current station with selected colours and
 * icons and, while it plays, with four animated bars. Each row shows a drag handle or an overflow
 * handle, chosen from the mode of the favourites fragment shown by the HomeActivity context, and
 * may rotate between them. One static AnimatorSet, rebuilt after every cycle, animates one row's
 * bars at a time; initVirtualizer moves it between rows, and cleanUp and restartVirtualizer stop
 * and resume it. Drag moves and swipe dismissals edit the shown list and are mirrored into the
 * unfiltered snapshot the keyword filter creates on its first run.
 */
package au.com.quavovan.controller.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.fragment.FavouritesFragment;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.view.StationTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

public class FavouritesListAdapter extends RecyclerView.Adapter<FavouritesListAdapter.ViewHolder> implements ItemTouchHelperAdapter, Filterable {
    private View.OnClickListener onPopupClickListener;
    private View.OnClickListener onItemSelectedListener;
    protected static final float STATION_IMAGE_BORDER_SIZE = 1.0f;
    /**
     * Used as the upper bound of each bar's scaleY factor, not as a size in dp: a random draw of
     * 0.4 gives a scale of 6.0.
     */
    private static final int VIRTUALIZER_MAX_HEIGHT_DP = 15;
    /**
     * Number of random-height phases in one cycle; a final collapse phase is added after them.
     */
    private static final int NUM_OF_ANIM_SEQUENCES = 4;
    /**
     * Static, so every adapter shares it; each constructor call stores the application instance
     * again.
     */
    private static RadioAppMainApplication radioAppMainApplication;

    private ArrayList<StationItem> items;
    /**
     * Null until the filter first runs; afterwards it holds every station, while items may hold
     * only the matches.
     */
    private ArrayList<StationItem> itemsOriginal;
    private Context context;
    /**
     * Refreshed only while binding the current station's row, from the application's playing
     * state.
     */
    private boolean playing = false;
    @SuppressWarnings("FieldCanBeLocal")
    private final OnStartDragListener mDragStartListener;
    /**
     * Static and shared by all rows. initVirtualizer replaces it when a view holder is created
     * while no set runs, and when the playing current station's row is bound, so it animates the
     * bars of that row.
     */
    protected static AnimatorSet virtualizationSet;
    /**
     * The holder whose bars the shared set animates; set together with virtualizationSet, so both
     * are non-null once either is.
     */
    private static ViewHolder virtualizedHolder;
    /**
     * Phases of the most recently built set: the random phases followed by the collapse phase.
     */
    private static ArrayList<AnimatorSet> subSets;
    /**
     * Shown and hidden by publishResults, so one of the two is visible depending on whether the
     * filtered list is empty.
     */
    private View recView, noStations;

    /**
     * The list is kept by reference, so dismissals and moves made here also change the caller's
     * list. context must be a HomeActivity, because binding and filtering cast it.
     */
    public FavouritesListAdapter(Context context, ArrayList<StationItem> items, View recView, View noStations, OnStartDragListener dragListener) {
        radioAppMainApplication = RadioAppMainApplication.getInstance();
        this.items = items;
        this.context = context;
        this.mDragStartListener = dragListener;
        this.recView = recView;
        this.noStations = noStations;
    }

    public void setOnPopupClickListener(View.OnClickListener listener) {
        this.onPopupClickListener = listener;
    }

    public void setOnItemSelectedListener(View.OnClickListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stations_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        StationItem item = items.get(position);

        // A null entry returns early, so a recycled row keeps whatever the previous station put in
        // it.
        if (item == null) {
            return;
        }

        // The position goes in the tags and in the container's id so the shared click listeners
        // can tell which row they were called for.
        holder.imgSwipeHandle.setOnClickListener(onPopupClickListener);
        holder.container.setOnClickListener(onItemSelectedListener);
        holder.imgSwipeHandle.setTag(position);
        holder.container.setTag(position);
        holder.container.setId(position);

        // The current station is matched by id, so an equal-id station in the list is highlighted
        // even if it is a different object.
        if (radioAppMainApplication.currentStation != null && radioAppMainApplication.currentStation.id.equals(item.id)) {
            holder.container.setBackgroundResource(R.drawable.radioapp_trackpanelselected);
            holder.lytWrapStationText.setBackgroundResource(R.drawable.radioapp_trackpanelselected);
            holder.txtStationName.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtStationDescription.setTextColor(context.getResources().getColor(R.color.white));
            holder.divider.setVisibility(View.INVISIBLE);

            // Outside the favourites fragment, the row always shows the overflow handle with no
            // animation.
            if (((HomeActivity) context).currentFragment instanceof FavouritesFragment) {
                if (((FavouritesFragment) ((HomeActivity) context).currentFragment).isRotateEnabled()) {
                    // Mode 1 shows the drag handle; any other mode shows the overflow handle.
                    if (((FavouritesFragment) (((HomeActivity) context).currentFragment)).getMode() == 1) {
                        // The visible handle turns 90 degrees about its centre in 100 ms; no fill
                        // is kept, so it snaps back, and only when it ends does the listener swap
                        // which handle is shown.
                        RotateAnimation anim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(100);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setFillAfter(false);
                        anim.setFillEnabled(false);
                        holder.imgSwipeHandle.startAnimation(anim);

                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.dragHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_grabpressed));
                                holder.dragHandle.setVisibility(View.VISIBLE);
                                holder.imgSwipeHandle.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    } else {
                        RotateAnimation anim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(100);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setFillAfter(false);
                        anim.setFillEnabled(false);
                        holder.dragHandle.startAnimation(anim);

                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.imgSwipeHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_listoverflow_selected));
                                holder.imgSwipeHandle.setVisibility(View.VISIBLE);
                                holder.dragHandle.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                } else {
                    if (((FavouritesFragment) (((HomeActivity) context).currentFragment)).getMode() == 1) {
                        holder.dragHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_grabpressed));
                        holder.imgSwipeHandle.setVisibility(View.INVISIBLE);
                        holder.dragHandle.setVisibility(View.VISIBLE);

                    } else {
                        holder.imgSwipeHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_listoverflow_selected));
                        holder.dragHandle.setVisibility(View.GONE);
                        holder.imgSwipeHandle.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.imgSwipeHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_listoverflow_selected));
                holder.dragHandle.setVisibility(View.GONE);
                holder.imgSwipeHandle.setVisibility(View.VISIBLE);
            }

            // The bars are shown only on the current station's row and only while playing; every
            // other row hides them.
            if (radioAppMainApplication.isPlaying()) {
                playing = true;
            } else {
                playing = false;
            }

            // Showing the bars changes only visibility; the shared set is restarted only when it
            // is driving another row or has stopped.
            if (playing) {
                showVirtualiozer(holder);
                // The shared set is moved onto this row's bars when it animates another row's.
                if (virtualizedHolder != holder || !virtualizationSet.isStarted()) {
                    initVirtualizer(holder);
                    virtualizationSet.start();
                }
            } else {
                hideVirtulaizer(holder);
            }

        } else {
            // Rows that are not the current station use plain colours and the unselected icon
            // variants, and hide the bars.
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.lytWrapStationText.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.txtStationName.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtStationDescription.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.divider.setVisibility(View.VISIBLE);
            hideVirtulaizer(holder);

            if (((HomeActivity) context).currentFragment instanceof FavouritesFragment) {
                if (((FavouritesFragment) ((HomeActivity) context).currentFragment).isRotateEnabled()) {
                    if (((FavouritesFragment) (((HomeActivity) context).currentFragment)).getMode() == 1) {
                        RotateAnimation anim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(100);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setFillAfter(false);
                        anim.setFillEnabled(false);
                        holder.imgSwipeHandle.startAnimation(anim);

                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.dragHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_grab));
                                holder.dragHandle.setVisibility(View.VISIBLE);
                                holder.imgSwipeHandle.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    } else {
                        RotateAnimation anim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(100);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setFillAfter(false);
                        anim.setFillEnabled(false);
                        holder.dragHandle.startAnimation(anim);

                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.imgSwipeHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_listoverflow));
                                holder.imgSwipeHandle.setVisibility(View.VISIBLE);
                                holder.dragHandle.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                } else {
                    if (((FavouritesFragment) (((HomeActivity) context).currentFragment)).getMode() == 1) {
                        holder.dragHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_grab));
                        holder.imgSwipeHandle.setVisibility(View.INVISIBLE);
                        holder.dragHandle.setVisibility(View.VISIBLE);

                    } else {
                        holder.imgSwipeHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_listoverflow));
                        holder.dragHandle.setVisibility(View.GONE);
                        holder.imgSwipeHandle.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.imgSwipeHandle.setImageDrawable(context.getResources().getDrawable(R.drawable.radioapp_listoverflow));
                holder.dragHandle.setVisibility(View.GONE);
                holder.imgSwipeHandle.setVisibility(View.VISIBLE);
            }
        }

        // The signature comes from the logo's last-modified text, so a changed modification time
        // gives a new cache key and the image is fetched again; DATA caches the downloaded source,
        // and StationTransformation is applied on top.
        if (item.squareLogoUrl != null) {
            Glide
                    .with(context)
                    .load(item.squareLogoUrl)
                    .apply(new RequestOptions()
                            .signature(new ObjectKey(item.getSquareLogoUrlLastModifiedText()))
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transform(new StationTransformation(item.squareLogoUrl, context)))
                    .into(holder.imgStation);
            // The tag records the loaded logo's modification time in milliseconds.
            holder.imgStation.setTag(item.getSquareLogoUrlLastModified().getTime());

            if (holder.imgStation.getTag() != null) {
                if ((long) holder.imgStation.getTag() < item.getSquareLogoUrlLastModified().getTime()) {
                    Glide
                            .with(context)
                            .load(item.squareLogoUrl)
                            .apply(new RequestOptions()
                                    .signature(new ObjectKey(item.getSquareLogoUrlLastModifiedText())))
                            .into(holder.imgStation);
                    holder.imgStation.setTag(item.getSquareLogoUrlLastModified().getTime());
                }
            }
        }

        // A null name or description clears the recycled row's previous text.
        if (item.name != null) {
            holder.txtStationName.setText(item.name);
        } else {
            holder.txtStationName.setText("");
        }

        if (item.description != null) {
            holder.txtStationDescription.setText(item.description);
        } else {
            holder.txtStationDescription.setText("");
        }

        // On ACTION_DOWN the listener is asked to start the drag; returning false leaves the event
        // for the view's normal handling.
        holder.dragHandle.setOnTouchListener((v, event) -> {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
            return false;
        });
    }

    /**
     * Removes the station at the shown position and, when a filter has made items a separate list,
     * the same station from the snapshot. After an empty query items is the snapshot itself, so
     * the second removal is skipped to avoid removing it twice.
     */
    @Override
    public void onItemDismiss(int position) {
        StationItem removed = items.remove(position);
        if (itemsOriginal != null && itemsOriginal != items) {
            itemsOriginal.remove(removed);
        }
        notifyItemRemoved(position);
    }

    /**
     * Swaps the two shown stations, then swaps the same two stations in the snapshot by looking
     * them up with indexOf. Any exception, such as a position out of range, is swallowed and the
     * move is still reported as handled.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            Collections.swap(items, fromPosition, toPosition);
            if (itemsOriginal != null && itemsOriginal != items) {
                Collections.swap(itemsOriginal, itemsOriginal.indexOf(items.get(fromPosition)), itemsOriginal.indexOf(items.get(toPosition)));
            }
            notifyItemMoved(fromPosition, toPosition);

        } catch (Exception e) {
        }

        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views; each new holder also makes sure the shared bar animation is running.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private RelativeLayout lytWrapStationText, nowPlayingAnim, virtBar1, virtBar2, virtBar3, virtBar4;
        private ViewGroup container;
        private TextView txtStationName, txtStationDescription;
        private ImageView imgStation, dragHandle, imgSwipeHandle;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            lytWrapStationText = itemView.findViewById(R.id.lytWrapStationText);
            container = itemView.findViewById(R.id.container);
            nowPlayingAnim = itemView.findViewById(R.id.nowPlayingAnim);
            virtBar1 = itemView.findViewById(R.id.bar1);
            virtBar2 = itemView.findViewById(R.id.bar2);
            virtBar3 = itemView.findViewById(R.id.bar3);
            virtBar4 = itemView.findViewById(R.id.bar4);
            imgStation = itemView.findViewById(R.id.imgStation);
            dragHandle = itemView.findViewById(R.id.drag_handle);
            imgSwipeHandle = itemView.findViewById(R.id.imgSwipeHandle);
            txtStationName = itemView.findViewById(R.id.txtStationName);
            txtStationDescription = itemView.findViewById(R.id.txtStationDescription);
            divider = itemView.findViewById(R.id.divider);


            // The drag handle starts hidden and the bars visible; binding then sets both for the
            // actual station.
            dragHandle.setVisibility(View.GONE);
            nowPlayingAnim.setVisibility(View.VISIBLE);
            // A running shared set is left on the bars it drives; otherwise the set started here
            // drives this holder's bars.
            showVirtualiozer(this);
            // Only the first holder created while no set runs takes the animation; later holders
            // leave it where it is.
            if(virtualizationSet == null || !virtualizationSet.isStarted()) {
                initVirtualizer(this);
                virtualizationSet.start();
            }
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }
    }

    /**
     * Builds a new shared set for the holder's four bars and makes it current. Each of the four
     * random phases animates every bar's scaleY from its previous end value to a random value in
     * [0, 15), starting from 1, over 500 ms; a fifth phase brings all bars to 0. Played one after
     * another, a cycle lasts 2500 ms. A set built earlier is not stopped here; it runs to its end
     * and, no longer being current, does not restart.
     */
    private static void initVirtualizer(final ViewHolder holder) {
        int maxHeight = VIRTUALIZER_MAX_HEIGHT_DP;

        virtualizationSet = new AnimatorSet();
        virtualizedHolder = holder;

        // With the pivot 2 pixels from the top, the bars grow and shrink downward from near their
        // top edge.
        holder.virtBar1.setPivotY(2);
        holder.virtBar2.setPivotY(2);
        holder.virtBar3.setPivotY(2);
        holder.virtBar4.setPivotY(2);

        //prepare the animations
        subSets = new ArrayList<>();
        SecureRandom sr = new SecureRandom();
        // Each bar's heights are chained, so every phase begins where the one before it ended and
        // the bars do not jump.
        float lastHeightBar1 = 1, lastHeightBar2 = 1, lastHeightBar3 = 1, lastHeightBar4 = 1, newHeightBar1, newHeightBar2, newHeightBar3, newHeightBar4;

        for (int i = 0; i < NUM_OF_ANIM_SEQUENCES; i++) {
            subSets.add(new AnimatorSet());
            newHeightBar1 = maxHeight * sr.nextFloat();
            newHeightBar2 = maxHeight * sr.nextFloat();
            newHeightBar3 = maxHeight * sr.nextFloat();
            newHeightBar4 = maxHeight * sr.nextFloat();

            subSets.get(i).playTogether(
                    ObjectAnimator.ofFloat(holder.virtBar1, "scaleY", lastHeightBar1, newHeightBar1).setDuration(500),
                    ObjectAnimator.ofFloat(holder.virtBar2, "scaleY", lastHeightBar2, newHeightBar2).setDuration(500),
                    ObjectAnimator.ofFloat(holder.virtBar3, "scaleY", lastHeightBar3, newHeightBar3).setDuration(500),
                    ObjectAnimator.ofFloat(holder.virtBar4, "scaleY", lastHeightBar4, newHeightBar4).setDuration(500)
            );

            lastHeightBar1 = newHeightBar1;
            lastHeightBar2 = newHeightBar2;
            lastHeightBar3 = newHeightBar3;
            lastHeightBar4 = newHeightBar4;
        }

        subSets.add(new AnimatorSet());
        subSets.get(subSets.size()-1).playTogether(
                ObjectAnimator.ofFloat(holder.virtBar1, "scaleY", lastHeightBar1, 0).setDuration(500),
                ObjectAnimator.ofFloat(holder.virtBar2, "scaleY", lastHeightBar2, 0).setDuration(500),
                ObjectAnimator.ofFloat(holder.virtBar3, "scaleY", lastHeightBar3, 0).setDuration(500),
                ObjectAnimator.ofFloat(holder.virtBar4, "scaleY", lastHeightBar4, 0).setDuration(500)
        );

        // The five phases are listed by hand; changing NUM_OF_ANIM_SEQUENCES also needs this list
        // changed to match.
        virtualizationSet.playSequentially(subSets.get(0), subSets.get(1), subSets.get(2), subSets.get(3),
                subSets.get(4));

        virtualizationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // While this set is still the shared one, at the end of each cycle it is rebuilt
                // with new random heights for this holder's bars and started again.
                if (animation == virtualizationSet) {
                    initVirtualizer(holder);
                    virtualizationSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Only visibility changes; the shared set keeps running even when these are its bars.
     */
    private void hideVirtulaizer(ViewHolder holder) {
        holder.nowPlayingAnim.setVisibility(View.GONE);
    }

    private static void showVirtualiozer(ViewHolder holder) {
        holder.nowPlayingAnim.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    public void onPlayClickButton() {

    }

    /**
     * Listeners are removed first so that end() does not trigger the rebuild; end() then jumps the
     * set to its final values. Nothing happens if the set is null or not running.
     */
    @SuppressWarnings("WeakerAccess")
    public void cleanUp() {
        if(virtualizationSet != null && virtualizationSet.isRunning()) {
            virtualizationSet.removeAllListeners();
            virtualizationSet.end();
        }
    }

    /**
     * Starts the bar animation again after cleanUp, on the bars it last animated.
     */
    public void restartVirtualizer() {
        // Runs only after a set has been built and only when it is no longer started, so calling
        // it while the bars are animating does nothing.
        if (virtualizedHolder != null && !virtualizationSet.isStarted()) {
            initVirtualizer(virtualizedHolder);
            virtualizationSet.start();
        }
    }

    /**
     * Returns the live list currently shown, which after filtering holds only the matching
     * stations.
     */
    public ArrayList<StationItem> getItems() {
        return items;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Per the Android Filter contract, performFiltering runs on a worker thread and
                // publishResults on the main thread.
                FilterResults results = new FilterResults();

                if (itemsOriginal == null) {
                    // The snapshot is taken only once; dismissals and moves made in the filtered
                    // list are applied to it as well.
                    itemsOriginal = new ArrayList<>(items);
                }

                // An empty query returns the snapshot itself, not a copy, so items and
                // itemsOriginal become the same list.
                if (constraint == null || constraint.length() == 0) {
                    results.values = itemsOriginal;
                    results.count = itemsOriginal.size();

                } else {
                    ArrayList<StationItem> nValues = new ArrayList<>();
                    // The query is split on single spaces, and a station is kept if any word
                    // matches. For example, "rock sydney" keeps stations matching either "rock" or
                    // "sydney". Empty words from repeated spaces are skipped.
                    String[] keyWords = constraint.toString().toLowerCase().split(" ");

                    // Results follow word order and then snapshot order: for "rock sydney", every
                    // station matching "rock" comes first, then those matching only "sydney".
                    for (int i = 0; i < keyWords.length; i++) {
                        if (keyWords[i].isEmpty()) {
                            continue;
                        }
                        for (int j = 0; j < itemsOriginal.size(); j++) {
                            try {
                                StationItem item = itemsOriginal.get(j);

                                // Name, description, location and id are lower-cased before the
                                // substring test; a null name, description or location is passed
                                // over. A station matched by an earlier word is not added twice.
                                if ((item.name != null && item.name.toLowerCase().contains(keyWords[i]))
                                        || (item.description != null && item.description.toLowerCase().contains(keyWords[i]))
                                        || (item.location != null && item.location.toLowerCase().contains(keyWords[i])) || item.id.toLowerCase().contains(keyWords[i])
                                        || item.hasKeyWord(keyWords[i])) {
                                    // The duplicate check scans the whole result list for each
                                    // match, using the stations' equality.
                                    if(!nValues.contains(item)) {
                                        nValues.add(item);
                                    }
                                }

                            } catch (NullPointerException ex) {
                                // Any other null reached by the check skips that station for this
                                // word rather than aborting the filter.
                                ex.printStackTrace();
                            }
                        }
                    }

                    results.count = nValues.size();
                    results.values = nValues;
                }

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list replaces items, so later dismissals and moves apply to it.
                items = (ArrayList<StationItem>) results.values;

                // A null or empty result hides the list and shows the no-stations view instead.
                if (items == null || items.size() == 0) {
                    recView.setVisibility(View.INVISIBLE);
                    noStations.setVisibility(View.VISIBLE);

                } else {
                    recView.setVisibility(View.VISIBLE);
                    noStations.setVisibility(View.INVISIBLE);
                }

                // Rotation is turned off before the rebind so the rebound rows do not replay the
                // handle rotation.
                if (((HomeActivity) context).currentFragment instanceof FavouritesFragment) {
                    ((FavouritesFragment) ((HomeActivity) context).currentFragment).setRotate(false);
                }

                // Every row is rebound, because the whole list may have changed.
                notifyDataSetChanged();
            }
        };
    }
}
