/*
 * Binds the four buttons of the activity_test_socket layout to public final fields on a
 * ConstraintLayout root. Each inflate overload inflates the layout and passes its root to bind,
 * which finds the buttons by ID in order. It constructs the instance only when all four are
 * present, and the first one absent produces an exception naming it.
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

public final class ActivityTestSocketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConnectSocket;

  @NonNull
  public final Button btnDisconnectSocket;

  @NonNull
  public final Button btnReceiveData;

  @NonNull
  public final Button btnSendData;

  private ActivityTestSocketBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConnectSocket, @NonNull Button btnDisconnectSocket,
      @NonNull Button btnReceiveData, @NonNull Button btnSendData) {
    this.rootView = rootView;
    this.btnConnectSocket = btnConnectSocket;
    this.btnDisconnectSocket = btnDisconnectSocket;
    this.btnReceiveData = btnReceiveData;
    this.btnSendData = btnSendData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestSocketBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestSocketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. With attachToParent true, the next line adds
    // it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_socket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestSocketBinding bind(@NonNull View rootView) {
    int id;
    // Example: if btn_receive_data is absent, the btn_connect_socket and btn_disconnect_socket
    // lookups succeed, the break happens with id equal to R.id.btn_receive_data, and btn_send_data
    // is not looked up.
    missingId: {
      id = R.id.btn_connect_socket;
      Button btnConnectSocket = rootView.findViewById(id);
      if (btnConnectSocket == null) {
        break missingId;
      }

      id = R.id.btn_disconnect_socket;
      Button btnDisconnectSocket = rootView.findViewById(id);
      if (btnDisconnectSocket == null) {
        break missingId;
      }

      id = R.id.btn_receive_data;
      Button btnReceiveData = rootView.findViewById(id);
      if (btnReceiveData == null) {
        break missingId;
      }

      id = R.id.btn_send_data;
      Button btnSendData = rootView.findViewById(id);
      if (btnSendData == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root for the cast.
      return new ActivityTestSocketBinding((ConstraintLayout) rootView, btnConnectSocket,
          btnDisconnectSocket, btnReceiveData, btnSendData);
    }
    // id here is always the ID of the lookup that returned null, since every break follows its
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
