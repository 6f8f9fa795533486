/*
 * Inflates or wraps the menu_layout layout and exposes its four buttons as fields. Both inflate
 * overloads route to bind, which finds each button by id in a fixed order and builds the holder
 * only when all four exist. The root must be a ConstraintLayout.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class MenuLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backBtn;

  @NonNull
  public final Button homeBtn;

  @NonNull
  public final Button menuBtn;

  @NonNull
  public final Button quitBtn;

  private MenuLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button backBtn,
      @NonNull Button homeBtn, @NonNull Button menuBtn, @NonNull Button quitBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.homeBtn = homeBtn;
    this.menuBtn = menuBtn;
    this.quitBtn = quitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the view gets no parent layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets its LayoutParams apply, while the addView below alone decides
    // attachment.
    View root = inflater.inflate(R.layout.menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    missingId: {
      // Lookups run back, home, menu, quit; if several buttons are missing, the error names the
      // first in this order.
      id = R.id.back_btn;
      Button backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.home_btn;
      Button homeBtn = rootView.findViewById(id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      Button menuBtn = rootView.findViewById(id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.quit_btn;
      Button quitBtn = rootView.findViewById(id);
      if (quitBtn == null) {
        break missingId;
      }

      // The root type is checked only by this cast, after all four lookups, so a missing button is
      // reported before a wrong root type.
      return new MenuLayoutBinding((ConstraintLayout) rootView, backBtn, homeBtn, menuBtn, quitBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing home button gives "Missing required view with ID: " followed by the
    // name of home_btn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
