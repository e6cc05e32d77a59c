/*
 * Holds typed references to the five views of the incoming-call layout. inflate builds
 * activity_incoming_call and hands its root to bind, which finds each required child by id and
 * builds the binding only when all five are present. The fields are final, so a binding keeps the
 * views of the one root it was made from.
 */
package com.pelnotor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnotor.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityIncomingCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout acceptCall;

  @NonNull
  public final LinearLayout declineCall;

  @NonNull
  public final TextView incoming;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profileImage;

  private ActivityIncomingCallBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout acceptCall, @NonNull LinearLayout declineCall, @NonNull TextView incoming, @NonNull TextView name, @NonNull CircleImageView profileImage) {
    this.rootView = rootView;
    this.acceptCall = acceptCall;
    this.declineCall = declineCall;
    this.incoming = incoming;
    this.name = name;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the XML root are not applied to the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the root view itself comes back for bind, while a
    // non-null parent still supplies layout params. attachToParent true with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_incoming_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncomingCallBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: a failed lookup breaks out with id still holding that view's id, so the
    // message below names the first missing view in this fixed order.
    missingId: {
      id = R.id.accept_call;
      LinearLayout acceptCall = ViewBindings.findChildViewById(rootView, id);
      if (acceptCall == null) {
        break missingId;
      }

      id = R.id.decline_call;
      LinearLayout declineCall = ViewBindings.findChildViewById(rootView, id);
      if (declineCall == null) {
        break missingId;
      }

      id = R.id.incoming;
      TextView incoming = ViewBindings.findChildViewById(rootView, id);
      if (incoming == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, even after every
      // lookup succeeded.
      return new ActivityIncomingCallBinding((RelativeLayout) rootView, acceptCall, declineCall, incoming, name, profileImage);
    }
    // Example: with accept_call found but decline_call absent, id holds R.id.decline_call and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
