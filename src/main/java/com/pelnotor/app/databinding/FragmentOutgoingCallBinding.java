/*
 * Binds fragment_outgoing_call, holding the RelativeLayout root plus a blur overlay, close icon,
 * dialing text, name text, round profile image and SpinKitView spinner. The inflate overloads
 * inflate the layout and funnel into bind. bind looks up all six ids in declaration order and
 * refuses to build the binding when any is absent, naming the first missing id in the
 * NullPointerException.
 */
package com.pelnotor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pelnotor.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentOutgoingCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts any widget carrying blur_overlay.
   */
  @NonNull
  public final View blurOverlay;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView dialingAnimation;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final SpinKitView spinKit;

  private FragmentOutgoingCallBinding(@NonNull RelativeLayout rootView, @NonNull View blurOverlay,
      @NonNull ImageView closeIcon, @NonNull TextView dialingAnimation, @NonNull TextView name,
      @NonNull CircleImageView profileImage, @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.blurOverlay = blurOverlay;
    this.closeIcon = closeIcon;
    this.dialingAnimation = dialingAnimation;
    this.name = name;
    this.profileImage = profileImage;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutgoingCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutgoingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false keeps the root detached while still building
    // its layout params for parent; addView below attaches it on request.
    View root = inflater.inflate(R.layout.fragment_outgoing_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOutgoingCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With close_icon and spin_kit both missing, id equals R.id.close_icon at the break, since
    // close_icon is checked second and spin_kit last.
    missingId: {
      id = R.id.blur_overlay;
      View blurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlay == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.dialing_animation;
      TextView dialingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (dialingAnimation == null) {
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

      id = R.id.spin_kit;
      // The result is cast to SpinKitView at this assignment, so a spin_kit view of another class
      // throws ClassCastException rather than reaching the null check.
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException for anything other than a RelativeLayout.
      return new FragmentOutgoingCallBinding((RelativeLayout) rootView, blurOverlay, closeIcon,
          dialingAnimation, name, profileImage, spinKit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
