/*
 * Binds the activity_cloud_phone layout, whose RelativeLayout root holds a countdown LinearLayout
 * and TextView, a FrameLayout, an SdkView and a navigator bar. inflate builds the view tree and
 * passes its root to bind. bind resolves these views by id and wraps the navigator view in its own
 * LayoutCloudPhoneNavigatorBarBinding. The object is built only when every lookup succeeds;
 * otherwise bind throws NullPointerException naming the first missing id.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

import com.baidu.armvm.api.SdkView;

public final class ActivityCloudPhoneBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout clCountdown;

    @NonNull
    public final FrameLayout flDelete;

    /**
     * Typed as the binding object built from the layout_navigator view, not as that View itself.
     */
    @NonNull
    public final LayoutCloudPhoneNavigatorBarBinding layoutNavigator;

    @NonNull
    public final SdkView sdkView;

    @NonNull
    public final TextView tvCountdown;

    /**
     * Private and called only by bind, after each lookup has passed its null check.
     */
    private ActivityCloudPhoneBinding(@NonNull RelativeLayout rootView,
                                      @NonNull LinearLayout clCountdown, @NonNull FrameLayout flDelete,
                                      @NonNull LayoutCloudPhoneNavigatorBarBinding layoutNavigator, @NonNull SdkView sdkView,
                                      @NonNull TextView tvCountdown) {
        this.rootView = rootView;
        this.clCountdown = clCountdown;
        this.flDelete = flDelete;
        this.layoutNavigator = layoutNavigator;
        this.sdkView = sdkView;
        this.tvCountdown = tvCountdown;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCloudPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCloudPhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind gets the layout's own root rather than the parent. The
        // parent, if given, still supplies LayoutParams.
        View root = inflater.inflate(R.layout.activity_cloud_phone, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCloudPhoneBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out with id still set to the id that failed. Example: if only
        // sdk_view is missing, the lookups before it succeed, the nested binding is already built,
        // and the message names sdk_view.
        missingId: {
            id = R.id.cl_countdown;
            LinearLayout clCountdown = rootView.findViewById(id);
            if (clCountdown == null) {
                break missingId;
            }

            id = R.id.fl_delete;
            FrameLayout flDelete = rootView.findViewById(id);
            if (flDelete == null) {
                break missingId;
            }

            id = R.id.layout_navigator;
            // Looked up as a plain View because it is not stored directly; only the binding made
            // from it is kept.
            View layoutNavigator = rootView.findViewById(id);
            if (layoutNavigator == null) {
                break missingId;
            }
            // The nested bind runs before the sdk_view and tv_countdown lookups. Any exception it
            // throws leaves this method without reaching them.
            LayoutCloudPhoneNavigatorBarBinding binding_layoutNavigator = LayoutCloudPhoneNavigatorBarBinding.bind(layoutNavigator);

            id = R.id.sdk_view;
            // bind only finds the SdkView; it calls nothing on it.
            SdkView sdkView = rootView.findViewById(id);
            if (sdkView == null) {
                break missingId;
            }

            id = R.id.tv_countdown;
            TextView tvCountdown = rootView.findViewById(id);
            if (tvCountdown == null) {
                break missingId;
            }

            // The cast requires the root given to bind to be a RelativeLayout.
            return new ActivityCloudPhoneBinding((RelativeLayout) rootView, clCountdown, flDelete,
                    binding_layoutNavigator, sdkView, tvCountdown);
        }
        // Converts the failing id to its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
