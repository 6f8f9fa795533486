/*
 * Abstract data-binding holder for the item_home_other_icon layout, exposing its one ImageView.
 * Each overload without a component argument forwards to a deprecated overload, passing
 * DataBindingUtil.getDefaultComponent(). Those overloads delegate to ViewDataBinding's
 * inflateInternal or bind with this layout's id.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.telvavia.warzone.R;

public abstract class ItemHomeOtherIconBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemIcon;

  /**
   * Passes the binding component, root view and local field count straight to ViewDataBinding. The
   * only state kept here is the ImageView reference.
   */
  protected ItemHomeOtherIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItemIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemIcon = ivItemIcon;
  }

  @NonNull
  public static ItemHomeOtherIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeOtherIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates item_home_other_icon and binds it in one step. The attach flag is
    // handed through unchanged, unlike the view-binding classes that attach by hand.
    return ViewDataBinding.<ItemHomeOtherIconBinding>inflateInternal(inflater, R.layout.item_home_other_icon, parent, attachToParent, component);
  }

  @NonNull
  public static ItemHomeOtherIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeOtherIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path with no parent and no attaching, so the item root has no parent-derived layout
    // params.
    return ViewDataBinding.<ItemHomeOtherIconBinding>inflateInternal(inflater, R.layout.item_home_other_icon, null, false, component);
  }

  public static ItemHomeOtherIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeOtherIconBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against this layout's id, then casts the result back to this
    // type.
    return (ItemHomeOtherIconBinding)bind(component, view, R.layout.item_home_other_icon);
  }
}
