/*
 * Gives typed access to the root and five child views of the activity_pay_video layout, among them
 * a RecyclerView and a close icon. The inflate overloads build the layout and pass its root to
 * bind. bind resolves every child by ID and throws naming the first one missing. On success the
 * root is cast to RelativeLayout and stored with the children in final fields.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivityPayVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityRoot;

  /**
   * bg1 is typed as a plain View, so any view type under bg_1 satisfies the lookup.
   */
  @NonNull
  public final View bg1;

  @NonNull
  public final LinearLayout contentLin;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final RecyclerView rv;

  private ActivityPayVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityRoot, @NonNull View bg1, @NonNull LinearLayout contentLin,
      @NonNull ImageView iconClose, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.activityRoot = activityRoot;
    this.bg1 = bg1;
    this.contentLin = contentLin;
    this.iconClose = iconClose;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView below, so bind sees the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_pay_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findViewById checks the root itself before its descendants, so if the root carries
      // activity_root, activityRoot and getRoot() return the same view.
      id = R.id.activity_root;
      RelativeLayout activityRoot = rootView.findViewById(id);
      if (activityRoot == null) {
        break missingId;
      }

      id = R.id.bg_1;
      View bg1 = rootView.findViewById(id);
      if (bg1 == null) {
        break missingId;
      }

      id = R.id.content_lin;
      LinearLayout contentLin = rootView.findViewById(id);
      if (contentLin == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = rootView.findViewById(id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      // Six references are passed here, the cast root followed by the five children, in the order
      // the constructor declares them.
      return new ActivityPayVideoBinding((RelativeLayout) rootView, activityRoot, bg1, contentLin,
          iconClose, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
