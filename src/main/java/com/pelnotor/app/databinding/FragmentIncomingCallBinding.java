/*
 * Binds fragment_incoming_call, a RelativeLayout root with accept and decline LinearLayouts, a
 * blur overlay, two TextViews and a CircleImageView. Callers either inflate the layout, optionally
 * adding it to a parent, or pass an existing root to bind. bind resolves the six ids in a fixed
 * order and throws a NullPointerException naming the first miss, so every public field is non-null
 * on a returned binding.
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

public final class FragmentIncomingCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout acceptCall;

  /**
   * Typed as plain View, so any widget with the blur_overlay id satisfies the lookup.
   */
  @NonNull
  public final View blurOverlay;

  @NonNull
  public final LinearLayout declineCall;

  @NonNull
  public final TextView incoming;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profileImage;

  private FragmentIncomingCallBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout acceptCall, @NonNull View blurOverlay,
      @NonNull LinearLayout declineCall, @NonNull TextView incoming, @NonNull TextView name,
      @NonNull CircleImageView profileImage) {
    this.rootView = rootView;
    this.acceptCall = acceptCall;
    this.blurOverlay = blurOverlay;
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
  public static FragmentIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its layout params from parent but
    // leaves adding it to the branch below.
    View root = inflater.inflate(R.layout.fragment_incoming_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncomingCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order is accept_call, blur_overlay, decline_call, incoming, name, profile_image; a layout
    // lacking both decline_call and name reports decline_call, because id is reassigned only just
    // before each lookup.
    missingId: {
      id = R.id.accept_call;
      LinearLayout acceptCall = ViewBindings.findChildViewById(rootView, id);
      if (acceptCall == null) {
        break missingId;
      }

      id = R.id.blur_overlay;
      View blurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlay == null) {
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
      // The generic result is cast to CircleImageView at this assignment, so a profile_image view
      // of another class throws ClassCastException before the null check.
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // Reached only with all six views found; a root that is not a RelativeLayout fails the cast.
      return new FragmentIncomingCallBinding((RelativeLayout) rootView, acceptCall, blurOverlay,
          declineCall, incoming, name, profileImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
