/*
 * Binds the activity_cloud_app_list layout, whose root is a ConstraintLayout. inflate builds the
 * tree, and bind resolves six required views, among them a RecyclerView and a MultiStateView, into
 * public final fields. The object is built only once every lookup has succeeded; otherwise bind
 * throws NullPointerException with the resource name of the first missing id. Callers then use the
 * fields directly instead of searching the tree again.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.view.MultiStateView;

public final class ActivityCloudAppListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A child ConstraintLayout found by id, separate from the root ConstraintLayout held in
     * rootView.
     */
    @NonNull
    public final ConstraintLayout clToolbar;

    @NonNull
    public final FrameLayout flBack;

    @NonNull
    public final MultiStateView msvBottom;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvTitleTop;

    /**
     * Private and called only by bind after all six views were found, so every field here is
     * non-null.
     */
    private ActivityCloudAppListBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ConstraintLayout clToolbar, @NonNull FrameLayout flBack, @NonNull MultiStateView msvBottom,
                                        @NonNull RecyclerView recyclerView, @NonNull TextView tvTips, @NonNull TextView tvTitleTop) {
        this.rootView = rootView;
        this.clToolbar = clToolbar;
        this.flBack = flBack;
        this.msvBottom = msvBottom;
        this.recyclerView = recyclerView;
        this.tvTips = tvTips;
        this.tvTitleTop = tvTitleTop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the root detached, so the root's layout_ attributes yield
     * no LayoutParams.
     */
    @NonNull
    public static ActivityCloudAppListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCloudAppListBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the inflated root and not the parent. The manual addView
        // below needs parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_cloud_app_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCloudAppListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // The first null result breaks out of this block with id still set to the id that failed.
        // Example: if msv_bottom is absent, cl_toolbar and fl_back are found, id becomes
        // R.id.msv_bottom, and the recycler_view, tv_tips and tv_title_top lookups never run.
        missingId: {
            id = R.id.cl_toolbar;
            ConstraintLayout clToolbar = rootView.findViewById(id);
            if (clToolbar == null) {
                break missingId;
            }

            id = R.id.fl_back;
            FrameLayout flBack = rootView.findViewById(id);
            if (flBack == null) {
                break missingId;
            }

            id = R.id.msv_bottom;
            MultiStateView msvBottom = rootView.findViewById(id);
            if (msvBottom == null) {
                break missingId;
            }

            // bind only locates the RecyclerView; it sets no adapter or layout manager on it.
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_title_top;
            TextView tvTitleTop = rootView.findViewById(id);
            if (tvTitleTop == null) {
                break missingId;
            }

            // The cast requires the root given to bind to be a ConstraintLayout.
            return new ActivityCloudAppListBinding((ConstraintLayout) rootView, clToolbar, flBack,
                    msvBottom, recyclerView, tvTips, tvTitleTop);
        }
        // Turns the failing id into its package:type/entry name for the exception message, so the
        // report names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
