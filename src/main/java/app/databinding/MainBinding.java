/*
 * Binds a main screen to a WatchViewModel and a Float alpha, and drives an included player_playbar
 * binding held as playbar. The logo URL and badge count feed a blurred Glide load into logoImage,
 * alpha becomes the top padding of bottomLayout, and the view model's state holder is passed to
 * playbar. Setters and change callbacks OR bits into mDirtyFlags; executeBindings takes and clears
 * them, applies the matching updates, and then always runs playbar's pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also reach into playbar, which keeps the
 * two bindings in step.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import au.com.quavovan.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renvolia.framework.mvvvm.view.AIMImageView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import image.blur.BlurTransformation;
import item.ItemViewModel;
import app.watch.WatchViewModel;

public final class MainBinding extends MainNavBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots. The player_playbar layout included inside slot 3 is bound into slot 4, and
        // divider and navigation are found by id into slots 5 and 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(3, new String[]{"player_playbar"}, new int[]{4}, new int[]{R.layout.player_playbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.navigation, 6);
    }

    public MainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 arrives as the child PlayButtonBindingBase rather than as a view. Slot 5, the
        // divider, is not passed on.
        super(bindingComponent, root
                , (FrameLayout) bindings[0]
                , (AIMImageView) bindings[1]
                , (FrameLayout) bindings[2]
                , (PlayButtonBindingBase) bindings[4]
                , (RelativeLayout) bindings[3]
                , (BottomNavigationView) bindings[6]
        );
        this.topLayout.setTag(null);
        this.logoImage.setTag(null);
        this.bottomLayout.setTag(null);
        // playbar is a binding rather than a view, so it is registered as a child of this binding
        // instead of having its tag cleared.
        setContainedBinding(this.playbar);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets 0x20, which masks 0x28, 0x36 and 0x30 all contain, so the first pass fills every
        // view and passes the state holder to playbar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // Also invalidates the child, so a full refresh rebinds the playbar layout too.
        playbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because executeBindings is what runs
        // the child's bindings.
        if (playbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(WatchViewModel Status) {
        this.viewModel = Status;
        synchronized (this) {
            // Bit 0x10 selects the logo, badge and state holder blocks, but not the alpha block.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setAlpha(Float Alpha) {
        this.alpha = Alpha;
        synchronized (this) {
            // Bit 0x8 selects only the padding block. A null alpha is later bound as padding 0.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that playbar's LiveData sources are observed under the same
        // lifecycle as this binding's.
        playbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the included playbar; ids 1 and 2 are the badge count and logo URL data
        // registered in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangePlaybar((PlayButtonBindingBase) object, fieldId);
            case 1:
                return onChangeStatusBadgeCount((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 2:
                return onChangeStatusLogoUrl((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePlaybar(PlayButtonBindingBase Playbar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatusBadgeCount(androidx.lifecycle.MutableLiveData<Integer> StatusBadgeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatusLogoUrl(androidx.lifecycle.MutableLiveData<String> StatusLogoUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusLogoUrlGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> statusLogoUrl = null;
        int androidxDatabindingViewDataBindingSafeUnboxStatusBadgeCountGetValue = 0;
        ItemViewModel stateHolder = null;
        java.lang.Float alpha = this.alpha;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> statusBadgeCount = null;
        java.lang.Integer statusBadgeCountGetValue = null;
        WatchViewModel status = viewModel;
        float alphaFloat0_0f = 0.0f;

        if ((dirtyFlags & 0x28L) != 0) {

            if (alpha != null) {
                // read alpha
                alphaFloat0_0f = alpha;
            }
        }
        // Badge count and logo URL are read together because both feed the one image load below.
        // The state holder is not LiveData, so it is read only under 0x30, on a new view model or
        // a full refresh.
        if ((dirtyFlags & 0x36L) != 0) {

                if (status != null) {
                    // read status.badgeCount
                    statusBadgeCount = status.getBadgeCount();
                    // read status.logoUrl
                    statusLogoUrl = status.getLogoUrl();
                }
                // Registering under ids 1 and 2 routes later changes to onFieldChange. Passing
                // null drops an earlier registration.
                updateLiveDataRegistration(1, statusBadgeCount);
                updateLiveDataRegistration(2, statusLogoUrl);


                if (statusBadgeCount != null) {
                    // read status.badgeCount.getValue()
                    statusBadgeCountGetValue = statusBadgeCount.getValue();
                }
                if (statusLogoUrl != null) {
                    // read status.logoUrl.getValue()
                    statusLogoUrlGetValue = statusLogoUrl.getValue();
                }
                // A null badge count unboxes to 0.
                androidxDatabindingViewDataBindingSafeUnboxStatusBadgeCountGetValue = ViewDataBinding.safeUnbox(statusBadgeCountGetValue);
            if ((dirtyFlags & 0x30L) != 0) {

                if (status != null) {
                    // read status.stateHolder
                    stateHolder = status.getStateHolder();
                }
            }
        }
        // Because of the URL comparison, a badge count change with an unchanged URL leaves the
        // image as it is. The blur radius only takes effect on the next differing URL.
        if ((dirtyFlags & 0x36L) != 0) {

            AIMImageView logoImageView = this.logoImage;
            // the tag holds the url of the image already loaded into the view
            if (!Objects.equals(statusLogoUrlGetValue, logoImageView.getTag(R.id.blurImageUrl))) {
                if (statusLogoUrlGetValue != null) {
                    // The radius is the badge count capped at 25: 7 gives 7, 40 gives 25, and a
                    // null count gives 0.
                    int blurRadius = androidxDatabindingViewDataBindingSafeUnboxStatusBadgeCountGetValue > 25 ? 25 : androidxDatabindingViewDataBindingSafeUnboxStatusBadgeCountGetValue;
                    BlurTransformation blurTransformation = new BlurTransformation(statusLogoUrlGetValue, new WeakReference<>(logoImageView.getContext()), blurRadius);
                    // The image is decoded at 200 by 200 pixels and cross-faded in over 1000
                    // milliseconds.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(logoImageView.getContext())
                            .load(statusLogoUrlGetValue).apply(new RequestOptions().transform(blurTransformation)).override(200, 200);
                    DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                    transitionOptions.transition(new DrawableCrossFadeFactory.Builder(1000).build());
                    requestBuilder.transition(transitionOptions).into(logoImageView);
                }
                // A null URL loads nothing but is still stored, so a real URL arriving later
                // counts as a change.
                logoImageView.setTag(R.id.blurImageUrl, statusLogoUrlGetValue);
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            View bottomView = this.bottomLayout;
            // rounds to whole pixels, keeping non-zero values at least one pixel
            int paddingTop = 0;
            // Worked values: 2.4 gives (int) 2.9, which is 2. 0.3 gives 0, which is raised to 1.
            // 0.0 or a null alpha gives 0. -0.3 gives (int) 0.2, which is 0, so the padding
            // becomes -1.
            int roundedPadding = (int) (0.5F + alphaFloat0_0f);
            if (roundedPadding != 0) {
                paddingTop = roundedPadding;
            } else if (alphaFloat0_0f != 0.0F) {
                paddingTop = alphaFloat0_0f > 0.0F ? 1 : -1;
            }
            // Only the top padding changes; the other three sides are read back from the view and
            // kept.
            bottomView.setPadding(bottomView.getPaddingLeft(), paddingTop, bottomView.getPaddingRight(), bottomView.getPaddingBottom());
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // When there is no view model, a null state holder is passed through.
            this.playbar.setViewModel(stateHolder);
        }
        // Runs after setViewModel above, so the child binds the new state holder in this same
        // pass. It is outside every mask, so it runs on every executeBindings.
        executeBindingsOn(playbar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playbar
        flag 1 (0x2L): status.badgeCount
        flag 2 (0x4L): status.logoUrl
        flag 3 (0x8L): alpha
        flag 4 (0x10L): status
        flag 5 (0x20L): null
    flag mapping end*/
}
