/*
 * Binds the dialog_vm_menu layout: a LinearLayout root with five LinearLayout entries, each
 * exposed as a public field. Both inflate overloads funnel into bind, which looks up the entries
 * in a fixed order. bind either returns a fully populated binding or throws, naming the first
 * entry it could not find.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class DialogVmMenuBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout analogModel;

  @NonNull
  public final LinearLayout switchApp;

  @NonNull
  public final LinearLayout switchLocationMap;

  @NonNull
  public final LinearLayout toHomePage;

  @NonNull
  public final LinearLayout toPhotoAlbum;

  /**
   * Reachable only from bind, which has already null-checked every argument.
   */
  private DialogVmMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout analogModel,
      @NonNull LinearLayout switchApp, @NonNull LinearLayout switchLocationMap,
      @NonNull LinearLayout toHomePage, @NonNull LinearLayout toPhotoAlbum) {
    this.rootView = rootView;
    this.analogModel = analogModel;
    this.switchApp = switchApp;
    this.switchLocationMap = switchLocationMap;
    this.toHomePage = toHomePage;
    this.toPhotoAlbum = toPhotoAlbum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVmMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVmMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the menu root itself. The parent
    // only supplies layout params, and attaching is handled separately below.
    View root = inflater.inflate(R.layout.dialog_vm_menu, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVmMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookups run in the order the fields are declared. If several entries are missing, only
      // the first is reported, and the next surfaces once that one is restored.
      id = R.id.analogModel;
      LinearLayout analogModel = rootView.findViewById(id);
      if (analogModel == null) {
        break missingId;
      }

      id = R.id.switchApp;
      LinearLayout switchApp = rootView.findViewById(id);
      if (switchApp == null) {
        break missingId;
      }

      id = R.id.switchLocationMap;
      LinearLayout switchLocationMap = rootView.findViewById(id);
      if (switchLocationMap == null) {
        break missingId;
      }

      id = R.id.toHomePage;
      LinearLayout toHomePage = rootView.findViewById(id);
      if (toHomePage == null) {
        break missingId;
      }

      id = R.id.toPhotoAlbum;
      LinearLayout toPhotoAlbum = rootView.findViewById(id);
      if (toPhotoAlbum == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top-level view is not a
      // LinearLayout.
      return new DialogVmMenuBinding((LinearLayout) rootView, analogModel, switchApp,
          switchLocationMap, toHomePage, toPhotoAlbum);
    }
    // id still holds the value that failed, so the message carries that entry's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
