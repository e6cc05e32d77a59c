/*
 * Holds typed references to the five TextViews of bottom_preview_layout under its LinearLayout
 * root. Either inflate overload builds the view tree and hands it to bind. bind resolves each id
 * in turn and throws with the resource name of the first id it cannot find, so a returned binding
 * never carries a null field. Callers may also call bind directly on a view inflated elsewhere.
 */
package com.pelnotor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnotor.app.R;

public final class BottomPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatsText;

  @NonNull
  public final TextView contactsText;

  @NonNull
  public final TextView myTeam;

  @NonNull
  public final TextView profile;

  @NonNull
  public final TextView services;

  private BottomPreviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView chatsText,
      @NonNull TextView contactsText, @NonNull TextView myTeam, @NonNull TextView profile,
      @NonNull TextView services) {
    this.rootView = rootView;
    this.chatsText = chatsText;
    this.contactsText = contactsText;
    this.myTeam = myTeam;
    this.profile = profile;
    this.services = services;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; attaching is done separately, so
    // attachToParent alone decides whether the root joins the parent.
    View root = inflater.inflate(R.layout.bottom_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomPreviewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so if both contacts_text and profile are absent, id still holds
    // R.id.contacts_text when the break fires, and that is the name reported.
    missingId: {
      id = R.id.chats_text;
      TextView chatsText = ViewBindings.findChildViewById(rootView, id);
      if (chatsText == null) {
        break missingId;
      }

      id = R.id.contacts_text;
      TextView contactsText = ViewBindings.findChildViewById(rootView, id);
      if (contactsText == null) {
        break missingId;
      }

      id = R.id.my_team;
      TextView myTeam = ViewBindings.findChildViewById(rootView, id);
      if (myTeam == null) {
        break missingId;
      }

      id = R.id.profile;
      TextView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.services;
      TextView services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new BottomPreviewLayoutBinding((LinearLayout) rootView, chatsText, contactsText,
          myTeam, profile, services);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
