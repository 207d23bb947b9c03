/*
 * Binds the skindataitem layout to typed fields. inflate inflates it and passes the root to bind,
 * which looks up skindataitemImage and skindataitemcheckbttn by id and returns them with the
 * RelativeLayout root. A missing child makes bind throw a NullPointerException naming the absent
 * resource, so a returned binding always holds both views.
 */
package monsters.child.devise3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import monsters.child.devise3.R;

public final class SkindataitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView skindataitemImage;

  @NonNull
  public final ImageButton skindataitemcheckbttn;

  private SkindataitemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView skindataitemImage, @NonNull ImageButton skindataitemcheckbttn) {
    this.rootView = rootView;
    this.skindataitemImage = skindataitemImage;
    this.skindataitemcheckbttn = skindataitemcheckbttn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkindataitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkindataitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached then adding by hand means bind gets the layout root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.skindataitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkindataitemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // skindataitem_image is checked first, so if both views are missing the error names it.
    missingId: {
      id = R.id.skindataitem_image;
      ImageView skindataitemImage = rootView.findViewById(id);
      if (skindataitemImage == null) {
        break missingId;
      }

      id = R.id.skindataitemcheckbttn;
      ImageButton skindataitemcheckbttn = rootView.findViewById(id);
      if (skindataitemcheckbttn == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's root has
      // another type.
      return new SkindataitemBinding((RelativeLayout) rootView, skindataitemImage,
          skindataitemcheckbttn);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
