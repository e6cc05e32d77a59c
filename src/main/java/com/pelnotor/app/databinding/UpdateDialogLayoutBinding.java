/*
 * Binds update_dialog_layout, whose MaterialCardView root holds a MaterialButton, two ImageViews
 * and two TextViews. The inflate overloads create the view tree and pass it to bind. bind resolves
 * the five ids in declaration order and throws a NullPointerException naming the first one not
 * found, so no binding is built unless all are present.
 */
package com.pelnotor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.pelnotor.app.R;

public final class UpdateDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton adxAppsBtn;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView nameLogo;

  @NonNull
  public final TextView updateAvailableTv;

  @NonNull
  public final TextView upgradeAppTv;

  private UpdateDialogLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton adxAppsBtn, @NonNull ImageView logo, @NonNull ImageView nameLogo,
      @NonNull TextView updateAvailableTv, @NonNull TextView upgradeAppTv) {
    this.rootView = rootView;
    this.adxAppsBtn = adxAppsBtn;
    this.logo = logo;
    this.nameLogo = nameLogo;
    this.updateAvailableTv = updateAvailableTv;
    this.upgradeAppTv = upgradeAppTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false produces parent-appropriate layout params
    // for the card without adding it; the branch below does that only on request.
    View root = inflater.inflate(R.layout.update_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With logo and upgrade_app_tv both missing, id holds R.id.logo when the block exits, because
    // logo is looked up second.
    missingId: {
      id = R.id.adx_apps_btn;
      // The MaterialButton type is enforced at this assignment, so a plain Button under
      // adx_apps_btn throws ClassCastException before the null check.
      MaterialButton adxAppsBtn = ViewBindings.findChildViewById(rootView, id);
      if (adxAppsBtn == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name_logo;
      ImageView nameLogo = ViewBindings.findChildViewById(rootView, id);
      if (nameLogo == null) {
        break missingId;
      }

      id = R.id.update_available_tv;
      TextView updateAvailableTv = ViewBindings.findChildViewById(rootView, id);
      if (updateAvailableTv == null) {
        break missingId;
      }

      id = R.id.upgrade_app_tv;
      TextView upgradeAppTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAppTv == null) {
        break missingId;
      }

      // A root other than a MaterialCardView fails this cast.
      return new UpdateDialogLayoutBinding((MaterialCardView) rootView, adxAppsBtn, logo, nameLogo,
          updateAvailableTv, upgradeAppTv);
    }
    // The resource name includes the package and type, so the message identifies exactly which
    // layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
