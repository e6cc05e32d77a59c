/*
 * Binds fragment_dialog_tester, whose ConstraintLayout root holds a MaterialButton and a TextView.
 * bind looks up the button first, then the text view, and throws naming whichever is missing
 * first, so both fields are non-null once construction succeeds.
 */
package com.pelnotor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pelnotor.app.R;

public final class FragmentDialogTesterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton shareLogsButton;

  @NonNull
  public final TextView tokenTv;

  private FragmentDialogTesterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton shareLogsButton, @NonNull TextView tokenTv) {
    this.rootView = rootView;
    this.shareLogsButton = shareLogsButton;
    this.tokenTv = tokenTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogTesterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogTesterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here; attaching is left to the
    // attachToParent branch.
    View root = inflater.inflate(R.layout.fragment_dialog_tester, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogTesterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If share_logs_button is missing, the block exits before token_tv is searched, so only that
    // first id appears in the message.
    missingId: {
      id = R.id.share_logs_button;
      MaterialButton shareLogsButton = ViewBindings.findChildViewById(rootView, id);
      if (shareLogsButton == null) {
        break missingId;
      }

      id = R.id.token_tv;
      TextView tokenTv = ViewBindings.findChildViewById(rootView, id);
      if (tokenTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the inflated or passed-in root is not a
      // ConstraintLayout.
      return new FragmentDialogTesterBinding((ConstraintLayout) rootView, shareLogsButton, tokenTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
