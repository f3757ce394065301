/*
 * Binds the single required player view of the activity_base_page_video_player layout. inflate
 * creates the layout, attaches it to the parent if asked, and passes it to bind, which looks up
 * the player and fails if it is absent.
 */
package com.jalleto.android.gw.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.gw.base.R;
import com.jalleto.android.gw.base.view.GSYExo2PlayerView;

public final class ActivityBasePageVideoPlayerBinding implements ViewBinding {
  /**
   * bind casts this root to RelativeLayout, so the layout must have a RelativeLayout at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GSYExo2PlayerView videoPlayer;

  private ActivityBasePageVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull GSYExo2PlayerView videoPlayer) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasePageVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasePageVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here and the root is attached manually, so attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_base_page_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasePageVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The layout id is video_player, while the field is named videoPlayer. If the lookup fails,
    // the break leaves id set to that id for the error below.
    missingId: {
      id = R.id.video_player;
      GSYExo2PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new ActivityBasePageVideoPlayerBinding((RelativeLayout) rootView, videoPlayer);
    }
    // The exception message names the missing view in its full resource form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
