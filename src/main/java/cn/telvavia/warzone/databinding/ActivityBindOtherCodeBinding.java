/*
 * Binds the activity_bind_other_code layout: inflate creates the view tree and passes its root to
 * bind. bind finds four required child views, an EditText, a LinearLayout, an ImageView and a
 * TextView, and exposes them as public final fields. A missing view stops binding with a
 * NullPointerException that names it. getRoot returns the RelativeLayout root.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivityBindOtherCodeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final LinearLayout flSearch;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvOk;

    /**
     * Only bind calls this, and only after all four lookups succeed, so none of the fields is ever
     * null.
     */
    private ActivityBindOtherCodeBinding(@NonNull RelativeLayout rootView, @NonNull EditText etCode,
                                         @NonNull LinearLayout flSearch, @NonNull ImageView ivBack, @NonNull TextView tvOk) {
        this.rootView = rootView;
        this.etCode = etCode;
        this.flSearch = flSearch;
        this.ivBack = ivBack;
        this.tvOk = tvOk;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBindOtherCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindOtherCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned View is the layout's own root. Attachment, if
        // requested, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_bind_other_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindOtherCodeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // The lookups run in this order. If several ids are missing, only the first one reached is
        // reported, because the first break ends the block.
        missingId: {
            id = R.id.et_code;
            EditText etCode = rootView.findViewById(id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.fl_search;
            LinearLayout flSearch = rootView.findViewById(id);
            if (flSearch == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = rootView.findViewById(id);
            if (tvOk == null) {
                break missingId;
            }

            // The cast requires the view passed to bind to be a RelativeLayout; otherwise it
            // throws ClassCastException.
            return new ActivityBindOtherCodeBinding((RelativeLayout) rootView, etCode, flSearch,
                    ivBack, tvOk);
        }
        // id still holds the id of the failing lookup here. Example: with only iv_back missing, id
        // is R.id.iv_back and the message ends in id/iv_back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
