/*
 * Turns the activity_app_update layout into an object with typed view fields: inflate builds the
 * view tree and passes its root to bind. bind looks up six required child views by id and stores
 * them in public final fields, so callers skip repeated findViewById calls. bind either returns an
 * object with every field filled or throws NullPointerException naming the first id it could not
 * find, so a partly filled binding is never handed out. getRoot returns the root, typed as
 * GeneralRoundLinearLayout.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.view.DownloadProgressView;
import cn.telvavia.warzone.view.genaralroundlayout.widget.GeneralRoundLinearLayout;

public final class ActivityAppUpdateBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot. bind casts the supplied root to this type when it
     * builds the object, so a root of another class fails with ClassCastException.
     */
    @NonNull
    private final GeneralRoundLinearLayout rootView;

    @NonNull
    public final DownloadProgressView btnDownLoadProgress;

    @NonNull
    public final LinearLayout llControllerBox;

    @NonNull
    public final TextView tvForceUpdateVersion;

    @NonNull
    public final TextView tvNextTime;

    @NonNull
    public final TextView tvUpdateVersionInfo;

    @NonNull
    public final TextView tvUpgrade;

    private ActivityAppUpdateBinding(@NonNull GeneralRoundLinearLayout rootView,
                                     @NonNull DownloadProgressView btnDownLoadProgress, @NonNull LinearLayout llControllerBox,
                                     @NonNull TextView tvForceUpdateVersion, @NonNull TextView tvNextTime,
                                     @NonNull TextView tvUpdateVersionInfo, @NonNull TextView tvUpgrade) {
        this.rootView = rootView;
        this.btnDownLoadProgress = btnDownLoadProgress;
        this.llControllerBox = llControllerBox;
        this.tvForceUpdateVersion = tvForceUpdateVersion;
        this.tvNextTime = tvNextTime;
        this.tvUpdateVersionInfo = tvUpdateVersionInfo;
        this.tvUpgrade = tvUpgrade;
    }

    @Override
    @NonNull
    public GeneralRoundLinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have no parent to turn them into LayoutParams,
     * and the root stays detached.
     */
    @NonNull
    public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because LayoutInflater would otherwise return the
        // parent instead of the new root, and bind needs the root. A given parent still supplies
        // the LayoutParams.
        View root = inflater.inflate(R.layout.activity_app_update, parent, false);
        // Attaching by hand keeps the inflated root as the value passed to bind. parent must be
        // non-null when attachToParent is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppUpdateBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block, skips the return inside it and leaves id
        // holding the id that failed. Example: if only tv_next_time is absent, the first three
        // lookups succeed, id becomes R.id.tv_next_time, the null check breaks out, and the thrown
        // message ends with that entry's name.
        missingId: {
            id = R.id.btn_down_load_progress;
            // findViewById searches rootView itself and all its descendants. Assigning the result
            // to a DownloadProgressView fails with ClassCastException if the view with this id is
            // of an unrelated class.
            DownloadProgressView btnDownLoadProgress = rootView.findViewById(id);
            if (btnDownLoadProgress == null) {
                break missingId;
            }

            id = R.id.ll_controller_box;
            LinearLayout llControllerBox = rootView.findViewById(id);
            if (llControllerBox == null) {
                break missingId;
            }

            id = R.id.tv_force_update_version;
            TextView tvForceUpdateVersion = rootView.findViewById(id);
            if (tvForceUpdateVersion == null) {
                break missingId;
            }

            id = R.id.tv_next_time;
            TextView tvNextTime = rootView.findViewById(id);
            if (tvNextTime == null) {
                break missingId;
            }

            id = R.id.tv_update_version_info;
            TextView tvUpdateVersionInfo = rootView.findViewById(id);
            if (tvUpdateVersionInfo == null) {
                break missingId;
            }

            id = R.id.tv_upgrade;
            TextView tvUpgrade = rootView.findViewById(id);
            if (tvUpgrade == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. Because the lookups run in field order,
            // only the first of several missing views is ever reported.
            return new ActivityAppUpdateBinding((GeneralRoundLinearLayout) rootView,
                    btnDownLoadProgress, llControllerBox, tvForceUpdateVersion, tvNextTime,
                    tvUpdateVersionInfo, tvUpgrade);
        }
        // getResourceName turns the numeric id into package:type/entry form, so the error names
        // the view instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
