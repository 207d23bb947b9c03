/*
 * Binds the some_morefrag layout to typed fields. inflate inflates it and passes the root to bind,
 * which looks up five required children by id and returns them with the ConstraintLayout root.
 * Lookups stop at the first absent child and throw a NullPointerException naming its resource, so
 * a returned binding always has every field set. The class has no state beyond these final view
 * references.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import monsters.child.devise3.R;

/**
 * Instances are immutable and can be created only through inflate or bind.
 */
public final class SomeMorefragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton fargemntskinCheckedbttn;

  @NonNull
  public final AppCompatButton fragmentButtontop;

  @NonNull
  public final AppCompatButton frgamentButtonbottom;

  @NonNull
  public final ImageView frgamentSkinImage;

  @NonNull
  public final RelativeLayout imageFragmentFrame;

  private SomeMorefragBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton fargemntskinCheckedbttn,
      @NonNull AppCompatButton fragmentButtontop,
      @NonNull AppCompatButton frgamentButtonbottom,
      @NonNull ImageView frgamentSkinImage,
      @NonNull RelativeLayout imageFragmentFrame) {
    this.rootView = rootView;
    this.fargemntskinCheckedbttn = fargemntskinCheckedbttn;
    this.fragmentButtontop = fragmentButtontop;
    this.frgamentButtonbottom = frgamentButtonbottom;
    this.frgamentSkinImage = frgamentSkinImage;
    this.imageFragmentFrame = imageFragmentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SomeMorefragBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SomeMorefragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps bind working on the layout's root view; a null
    // parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.some_morefrag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SomeMorefragBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Checks run in field order; for example, if fragment_buttontop and frgamentSkinImage are both
    // absent, the message names fragment_buttontop because its check runs first.
    missingId: {
      id = R.id.fargemntskin_checkedbttn;
      ImageButton fargemntskinCheckedbttn = rootView.findViewById(id);
      if (fargemntskinCheckedbttn == null) {
        break missingId;
      }

      id = R.id.fragment_buttontop;
      AppCompatButton fragmentButtontop = rootView.findViewById(id);
      if (fragmentButtontop == null) {
        break missingId;
      }

      id = R.id.frgament_buttonbottom;
      AppCompatButton frgamentButtonbottom = rootView.findViewById(id);
      if (frgamentButtonbottom == null) {
        break missingId;
      }

      id = R.id.frgamentSkinImage;
      ImageView frgamentSkinImage = rootView.findViewById(id);
      if (frgamentSkinImage == null) {
        break missingId;
      }

      id = R.id.image_fragment_frame;
      RelativeLayout imageFragmentFrame = rootView.findViewById(id);
      if (imageFragmentFrame == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new SomeMorefragBinding((ConstraintLayout) rootView, fargemntskinCheckedbttn,
          fragmentButtontop, frgamentButtonbottom, frgamentSkinImage, imageFragmentFrame);
    }
    // id still holds the failed lookup's id, which getResourceName turns into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
