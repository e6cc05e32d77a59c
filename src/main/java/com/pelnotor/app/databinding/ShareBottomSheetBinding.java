/*
 * Binds share_bottom_sheet, whose ConstraintLayout root doubles as the bottomSheet field and holds
 * a title plus image-and-label pairs for file and media. bind takes the root as bottomSheet
 * without a lookup, then resolves the five child ids in order, throwing with the first missing
 * id's resource name. Both inflate overloads end in bind, so every path yields fully populated
 * fields or an exception.
 */
package com.pelnotor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnotor.app.R;

public final class ShareBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so getRoot() and bottomSheet are interchangeable.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final TextView fileText;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final TextView mediaText;

  private ShareBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull TextView bottomSheetTitle,
      @NonNull ImageView fileImage, @NonNull TextView fileText, @NonNull ImageView mediaImage,
      @NonNull TextView mediaText) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetTitle = bottomSheetTitle;
    this.fileImage = fileImage;
    this.fileText = fileText;
    this.mediaImage = mediaImage;
    this.mediaText = mediaText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies the layout params; attaching is decided solely by attachToParent.
    View root = inflater.inflate(R.layout.share_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Taken straight from the root rather than searched for, so it can never be the missing id;
      // a root of another type fails this cast before any lookup.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      // Lookups run bottom_sheet_title, file_image, fileText, media_image, mediaText; if
      // file_image and mediaText were both absent, file_image is the one named.
      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.file_image;
      ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }

      id = R.id.fileText;
      TextView fileText = ViewBindings.findChildViewById(rootView, id);
      if (fileText == null) {
        break missingId;
      }

      id = R.id.media_image;
      ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.mediaText;
      TextView mediaText = ViewBindings.findChildViewById(rootView, id);
      if (mediaText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as bottomSheet.
      return new ShareBottomSheetBinding((ConstraintLayout) rootView, bottomSheet, bottomSheetTitle,
          fileImage, fileText, mediaImage, mediaText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
