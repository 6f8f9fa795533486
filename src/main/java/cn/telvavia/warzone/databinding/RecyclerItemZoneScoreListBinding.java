/*
 * Inflates or wraps recycler_item_zone_score_list and exposes three text views as fields. Both
 * inflate overloads hand the root to bind, which finds each text by id in a fixed order and builds
 * the holder only when all three exist. The root must be a LinearLayout.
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

public final class RecyclerItemZoneScoreListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * getLocation is a field holding a TextView, not a method.
   */
  @NonNull
  public final TextView getLocation;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvZone;

  private RecyclerItemZoneScoreListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView getLocation, @NonNull TextView tvScore, @NonNull TextView tvZone) {
    this.rootView = rootView;
    this.getLocation = getLocation;
    this.tvScore = tvScore;
    this.tvZone = tvZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemZoneScoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemZoneScoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; addView below does it only on request and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.recycler_item_zone_score_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemZoneScoreListBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    missingId: {
      // Lookups run get_location, tv_score, tv_zone; with several missing, the error names the
      // earliest.
      id = R.id.get_location;
      TextView getLocation = rootView.findViewById(id);
      if (getLocation == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_zone;
      TextView tvZone = rootView.findViewById(id);
      if (tvZone == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups, so a missing text is
      // reported before a wrong root type.
      return new RecyclerItemZoneScoreListBinding((LinearLayout) rootView, getLocation, tvScore,
          tvZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the first id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
