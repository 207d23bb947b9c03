/*
 * Binds the animation_frag layout to typed fields. inflate inflates the layout and hands its root
 * to bind, which finds each required child by id and wraps them with the root in one immutable
 * object. A missing child stops binding with a NullPointerException naming the resource, so
 * callers get either a complete binding or an exception.
 */
package monsters.child.devise3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import monsters.child.devise3.R;

public final class AnimationFragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView animatedtext;

  @NonNull
  public final ImageView animationImage;

  private AnimationFragBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView animatedtext, @NonNull ImageView animationImage) {
    this.rootView = rootView;
    this.animatedtext = animatedtext;
    this.animationImage = animationImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimationFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimationFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards means bind always receives the
    // layout's own root, not the parent; parent must be non-null when attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.animation_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimationFragBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Views are checked in order, so the first absent id is the one reported; the root is cast to
    // ConstraintLayout, which throws ClassCastException for another root type.
    missingId: {
      id = R.id.animatedtext;
      TextView animatedtext = rootView.findViewById(id);
      if (animatedtext == null) {
        break missingId;
      }

      id = R.id.animation_image;
      ImageView animationImage = rootView.findViewById(id);
      if (animationImage == null) {
        break missingId;
      }

      return new AnimationFragBinding((ConstraintLayout) rootView, animatedtext, animationImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
