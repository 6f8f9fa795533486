/*
 * Binds the dialog_change_loc layout, which has a LinearLayout root, to seven typed view fields.
 * The inflate overloads produce the root view and delegate to bind. bind looks up each ID in turn
 * and stops with a NullPointerException naming the first one it cannot find. Only a fully resolved
 * set of views reaches the private constructor, so every field is non-null once construction
 * succeeds.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class DialogChangeLocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnOk;

  /**
   * The element at edt_lat must inflate to an AppCompatEditText or a subclass of it. Otherwise the
   * assignment in bind throws ClassCastException. The same applies to edt_lon.
   */
  @NonNull
  public final AppCompatEditText edtLat;

  @NonNull
  public final AppCompatEditText edtLon;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so an element of any view class at v_delete is accepted. bind checks only
   * that it is present.
   */
  @NonNull
  public final View vDelete;

  private DialogChangeLocBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnDelete, @NonNull TextView btnOk, @NonNull AppCompatEditText edtLat,
      @NonNull AppCompatEditText edtLon, @NonNull TextView title, @NonNull View vDelete) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnOk = btnOk;
    this.edtLat = edtLat;
    this.edtLon = edtLon;
    this.title = title;
    this.vDelete = vDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeLocBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeLocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.dialog_change_loc, parent, false);
    // addView needs a non-null parent, so a true flag requires one to be passed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeLocBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each missing view breaks out of the block with id left at that view's ID. For example, a
    // layout without edt_lon passes the first four checks and fails on the fifth.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edt_lat;
      AppCompatEditText edtLat = rootView.findViewById(id);
      if (edtLat == null) {
        break missingId;
      }

      id = R.id.edt_lon;
      AppCompatEditText edtLon = rootView.findViewById(id);
      if (edtLon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.v_delete;
      View vDelete = rootView.findViewById(id);
      if (vDelete == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A view of another class fails here even if all seven
      // children were found.
      return new DialogChangeLocBinding((LinearLayout) rootView, btnCancel, btnDelete, btnOk, edtLat,
          edtLon, title, vDelete);
    }
    // The numeric ID is resolved to its full resource name so the exception says which element is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
