/*
 * Inflates or wraps recycler_item_feedback and exposes its three images: camera, picture and
 * delete icon. Both inflate overloads pass the new root to bind, which searches the tree for each
 * image by id and returns a holder only when all three are present; otherwise it throws naming the
 * first missing id.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class RecyclerItemFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFeedbackCamera;

  @NonNull
  public final ImageView ivFeedbackImage;

  @NonNull
  public final ImageView ivFeedbackImageDelete;

  private RecyclerItemFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFeedbackCamera, @NonNull ImageView ivFeedbackImage,
      @NonNull ImageView ivFeedbackImageDelete) {
    this.rootView = rootView;
    this.ivFeedbackCamera = ivFeedbackCamera;
    this.ivFeedbackImage = ivFeedbackImage;
    this.ivFeedbackImageDelete = ivFeedbackImageDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, the same as calling the three-argument inflate
    // with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the root handed to bind equal to the
    // inflated layout, not to parent.
    View root = inflater.inflate(R.layout.recycler_item_feedback, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemFeedbackBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    missingId: {
      // Checks run camera, image, then delete icon; the first null stops the block with id still
      // set to that view's id.
      id = R.id.iv_feedback_camera;
      ImageView ivFeedbackCamera = rootView.findViewById(id);
      if (ivFeedbackCamera == null) {
        break missingId;
      }

      id = R.id.iv_feedback_image;
      ImageView ivFeedbackImage = rootView.findViewById(id);
      if (ivFeedbackImage == null) {
        break missingId;
      }

      id = R.id.iv_feedback_image_delete;
      ImageView ivFeedbackImageDelete = rootView.findViewById(id);
      if (ivFeedbackImageDelete == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after every image is found.
      return new RecyclerItemFeedbackBinding((ConstraintLayout) rootView, ivFeedbackCamera,
          ivFeedbackImage, ivFeedbackImageDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException whose message ends with the resource
    // name of id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
