/*
 * Binds the activity_cloud_app_operate_desc layout, whose root is a RelativeLayout, to an object
 * holding 27 required child views. These are four ConstraintLayouts, two LinearLayouts, a
 * FrameLayout, seven ImageViews, twelve TextViews and a WebView. inflate builds the tree from the
 * layout and hands its root to bind. bind looks each view up by id in a fixed order and builds the
 * object only when all are present. On the first missing view it throws NullPointerException
 * naming that id, so an instance never holds a null field.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivityCloudAppOperateDescBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind casts the view it receives to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field is assigned once in the constructor from a successful lookup and is never
     * reassigned.
     */
    @NonNull
    public final ConstraintLayout box;

    @NonNull
    public final ConstraintLayout clLocation;

    @NonNull
    public final ConstraintLayout clToolbar;

    @NonNull
    public final ConstraintLayout clTutorial;

    @NonNull
    public final TextView clearLinUp;

    @NonNull
    public final FrameLayout flBack;

    @NonNull
    public final ImageView ivArrowRight;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivDescAvatar;

    @NonNull
    public final ImageView ivLocation;

    @NonNull
    public final ImageView ivTutorialArrowRight;

    @NonNull
    public final ImageView ivTutorialAvatar;

    @NonNull
    public final LinearLayout llDesc;

    @NonNull
    public final LinearLayout llLocation;

    /**
     * Declared as ImageView, so the layout's share_content view must be an ImageView or a
     * subclass, unlike the TextView share_text beside it.
     */
    @NonNull
    public final ImageView shareContent;

    @NonNull
    public final TextView shareText;

    @NonNull
    public final TextView tvDescSubtitle;

    @NonNull
    public final TextView tvDescTitle;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleTop;

    @NonNull
    public final TextView tvTutorialSubtitle;

    @NonNull
    public final TextView tvTutorialSubtitleSuffix;

    @NonNull
    public final TextView tvTutorialTitle;

    /**
     * bind only finds this WebView; it loads no page and sets no client or settings on it.
     */
    @NonNull
    public final WebView webViewCloud;

    @NonNull
    public final TextView wzCardNub;

    /**
     * Takes the root plus 27 views, passed by position in the same order bind finds them. Twelve
     * parameters are TextViews and seven are ImageViews, so swapping two of the same type still
     * compiles and binds the wrong views without any error.
     */
    private ActivityCloudAppOperateDescBinding(@NonNull RelativeLayout rootView,
                                               @NonNull ConstraintLayout box, @NonNull ConstraintLayout clLocation,
                                               @NonNull ConstraintLayout clToolbar, @NonNull ConstraintLayout clTutorial,
                                               @NonNull TextView clearLinUp, @NonNull FrameLayout flBack,
                                               @NonNull ImageView ivArrowRight, @NonNull ImageView ivAvatar,
                                               @NonNull ImageView ivDescAvatar, @NonNull ImageView ivLocation,
                                               @NonNull ImageView ivTutorialArrowRight, @NonNull ImageView ivTutorialAvatar,
                                               @NonNull LinearLayout llDesc, @NonNull LinearLayout llLocation,
                                               @NonNull ImageView shareContent, @NonNull TextView shareText,
                                               @NonNull TextView tvDescSubtitle, @NonNull TextView tvDescTitle,
                                               @NonNull TextView tvOk, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
                                               @NonNull TextView tvTitleTop, @NonNull TextView tvTutorialSubtitle,
                                               @NonNull TextView tvTutorialSubtitleSuffix, @NonNull TextView tvTutorialTitle,
                                               @NonNull WebView webViewCloud, @NonNull TextView wzCardNub) {
        this.rootView = rootView;
        this.box = box;
        this.clLocation = clLocation;
        this.clToolbar = clToolbar;
        this.clTutorial = clTutorial;
        this.clearLinUp = clearLinUp;
        this.flBack = flBack;
        this.ivArrowRight = ivArrowRight;
        this.ivAvatar = ivAvatar;
        this.ivDescAvatar = ivDescAvatar;
        this.ivLocation = ivLocation;
        this.ivTutorialArrowRight = ivTutorialArrowRight;
        this.ivTutorialAvatar = ivTutorialAvatar;
        this.llDesc = llDesc;
        this.llLocation = llLocation;
        this.shareContent = shareContent;
        this.shareText = shareText;
        this.tvDescSubtitle = tvDescSubtitle;
        this.tvDescTitle = tvDescTitle;
        this.tvOk = tvOk;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.tvTitleTop = tvTitleTop;
        this.tvTutorialSubtitle = tvTutorialSubtitle;
        this.tvTutorialSubtitleSuffix = tvTutorialSubtitleSuffix;
        this.tvTutorialTitle = tvTutorialTitle;
        this.webViewCloud = webViewCloud;
        this.wzCardNub = wzCardNub;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes get no parent to become
     * LayoutParams and the root stays detached.
     */
    @NonNull
    public static ActivityCloudAppOperateDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCloudAppOperateDescBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that LayoutInflater returns the layout's own root, which bind
        // needs, instead of the parent.
        View root = inflater.inflate(R.layout.activity_cloud_app_operate_desc, parent, false);
        // Attaching separately keeps that return value. parent must be non-null when
        // attachToParent is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCloudAppOperateDescBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Each of the 27 lookups sets id before searching, and a null result breaks out of this
        // block so the throw below can name it. Example: if only web_view_cloud is missing, the
        // first 25 lookups succeed, id becomes R.id.web_view_cloud, the block ends, and wz_card
        // lookup never runs.
        missingId: {
            id = R.id.box;
            // findViewById searches rootView and all its descendants. Assigning to a
            // ConstraintLayout fails with ClassCastException if the view with this id is of
            // another class.
            ConstraintLayout box = rootView.findViewById(id);
            if (box == null) {
                break missingId;
            }

            id = R.id.cl_location;
            ConstraintLayout clLocation = rootView.findViewById(id);
            if (clLocation == null) {
                break missingId;
            }

            id = R.id.cl_toolbar;
            ConstraintLayout clToolbar = rootView.findViewById(id);
            if (clToolbar == null) {
                break missingId;
            }

            id = R.id.cl_tutorial;
            ConstraintLayout clTutorial = rootView.findViewById(id);
            if (clTutorial == null) {
                break missingId;
            }

            // The id reference is spelled exactly as declared in the layout, so renaming that id
            // there means changing this reference too.
            id = R.id.clearLinUp;
            TextView clearLinUp = rootView.findViewById(id);
            if (clearLinUp == null) {
                break missingId;
            }

            id = R.id.fl_back;
            FrameLayout flBack = rootView.findViewById(id);
            if (flBack == null) {
                break missingId;
            }

            id = R.id.iv_arrow_right;
            ImageView ivArrowRight = rootView.findViewById(id);
            if (ivArrowRight == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_desc_avatar;
            ImageView ivDescAvatar = rootView.findViewById(id);
            if (ivDescAvatar == null) {
                break missingId;
            }

            id = R.id.iv_location;
            ImageView ivLocation = rootView.findViewById(id);
            if (ivLocation == null) {
                break missingId;
            }

            id = R.id.iv_tutorial_arrow_right;
            ImageView ivTutorialArrowRight = rootView.findViewById(id);
            if (ivTutorialArrowRight == null) {
                break missingId;
            }

            id = R.id.iv_tutorial_avatar;
            ImageView ivTutorialAvatar = rootView.findViewById(id);
            if (ivTutorialAvatar == null) {
                break missingId;
            }

            id = R.id.ll_desc;
            LinearLayout llDesc = rootView.findViewById(id);
            if (llDesc == null) {
                break missingId;
            }

            id = R.id.ll_location;
            LinearLayout llLocation = rootView.findViewById(id);
            if (llLocation == null) {
                break missingId;
            }

            // The lookup order follows the field order, so when several views are absent, the one
            // that comes first in this sequence is reported.
            id = R.id.share_content;
            ImageView shareContent = rootView.findViewById(id);
            if (shareContent == null) {
                break missingId;
            }

            id = R.id.share_text;
            TextView shareText = rootView.findViewById(id);
            if (shareText == null) {
                break missingId;
            }

            id = R.id.tv_desc_subtitle;
            TextView tvDescSubtitle = rootView.findViewById(id);
            if (tvDescSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_desc_title;
            TextView tvDescTitle = rootView.findViewById(id);
            if (tvDescTitle == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = rootView.findViewById(id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = rootView.findViewById(id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_top;
            TextView tvTitleTop = rootView.findViewById(id);
            if (tvTitleTop == null) {
                break missingId;
            }

            id = R.id.tv_tutorial_subtitle;
            TextView tvTutorialSubtitle = rootView.findViewById(id);
            if (tvTutorialSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_tutorial_subtitle_suffix;
            TextView tvTutorialSubtitleSuffix = rootView.findViewById(id);
            if (tvTutorialSubtitleSuffix == null) {
                break missingId;
            }

            id = R.id.tv_tutorial_title;
            TextView tvTutorialTitle = rootView.findViewById(id);
            if (tvTutorialTitle == null) {
                break missingId;
            }

            // A missing WebView is reported like any other view.
            id = R.id.web_view_cloud;
            WebView webViewCloud = rootView.findViewById(id);
            if (webViewCloud == null) {
                break missingId;
            }

            // Last lookup; once it succeeds, every id has been found and only the cast of the root
            // remains.
            id = R.id.wzCardNub;
            TextView wzCardNub = rootView.findViewById(id);
            if (wzCardNub == null) {
                break missingId;
            }

            // The 28 arguments must stay in the constructor's parameter order. The compiler
            // catches a type mismatch but not two TextViews or two ImageViews swapped.
            return new ActivityCloudAppOperateDescBinding((RelativeLayout) rootView, box, clLocation,
                    clToolbar, clTutorial, clearLinUp, flBack, ivArrowRight, ivAvatar, ivDescAvatar,
                    ivLocation, ivTutorialArrowRight, ivTutorialAvatar, llDesc, llLocation,
                    shareContent, shareText, tvDescSubtitle, tvDescTitle, tvOk, tvSubtitle, tvTitle,
                    tvTitleTop, tvTutorialSubtitle, tvTutorialSubtitleSuffix, tvTutorialTitle,
                    webViewCloud, wzCardNub);
        }
        // getResourceName gives the package:type/entry form of the failing id, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
