/*
 * Gives typed access to the main screen's views. inflate creates activity_main and passes its root
 * to bind. bind looks up ten views in a fixed order and returns a binding only if all of them are
 * found; otherwise it throws, naming the first one missing. Every field is final and non-null, so
 * holders of a binding never see a partly filled one.
 */
package com.pelnotor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnotor.app.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated root itself, reached through getRoot rather than a public field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout jitsiLaunchingPreloader;

  @NonNull
  public final TextView noNetworkTextView;

  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final Button reloadBtn;

  @NonNull
  public final FrameLayout reloadLoadingOverlay;

  @NonNull
  public final Button shareLogsButton;

  @NonNull
  public final ImageView splashImage;

  @NonNull
  public final WebView vvPelnoTor;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeView, @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout jitsiLaunchingPreloader, @NonNull TextView noNetworkTextView, @NonNull LinearLayout previewLayout, @NonNull Button reloadBtn, @NonNull FrameLayout reloadLoadingOverlay, @NonNull Button shareLogsButton, @NonNull ImageView splashImage, @NonNull WebView vvPelnoTor) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fragmentContainer = fragmentContainer;
    this.jitsiLaunchingPreloader = jitsiLaunchingPreloader;
    this.noNetworkTextView = noNetworkTextView;
    this.previewLayout = previewLayout;
    this.reloadBtn = reloadBtn;
    this.reloadLoadingOverlay = reloadLoadingOverlay;
    this.shareLogsButton = shareLogsButton;
    this.splashImage = splashImage;
    this.vvPelnoTor = vvPelnoTor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches the root nor applies parent layout params, so the caller must place the
    // root in a view tree, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's own root and not the parent.
    // The root is added by hand only when asked, and a null parent with attachToParent true fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching. A break therefore leaves id at the view that was
    // not found, and the code after the block turns it into the error message.
    missingId: {
      id = R.id.composeView;
      // findChildViewById searches only below rootView, never matching the root itself, and gives
      // null when no descendant has the id, which ends the block.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.jitsiLaunchingPreloader;
      FrameLayout jitsiLaunchingPreloader = ViewBindings.findChildViewById(rootView, id);
      if (jitsiLaunchingPreloader == null) {
        break missingId;
      }

      id = R.id.noNetworkTextView;
      TextView noNetworkTextView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkTextView == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      LinearLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.reloadBtn;
      Button reloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (reloadBtn == null) {
        break missingId;
      }

      id = R.id.reloadLoadingOverlay;
      FrameLayout reloadLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (reloadLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.shareLogsButton;
      Button shareLogsButton = ViewBindings.findChildViewById(rootView, id);
      if (shareLogsButton == null) {
        break missingId;
      }

      id = R.id.splashImage;
      ImageView splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id.vvPelnoTor;
      WebView vvPelnoTor = ViewBindings.findChildViewById(rootView, id);
      if (vvPelnoTor == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here even though every lookup passed.
      return new ActivityMainBinding((FrameLayout) rootView, composeView, fragmentContainer, jitsiLaunchingPreloader, noNetworkTextView, previewLayout, reloadBtn, reloadLoadingOverlay, shareLogsButton, splashImage, vvPelnoTor);
    }
    // Example: if splashImage is the first absent view, the eight earlier lookups pass, id is left
    // at R.id.splashImage, and the NullPointerException message carries that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
