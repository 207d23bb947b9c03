/*
 * Binds the single_activity layout to typed fields. inflate inflates the layout and passes its
 * root to bind, which looks up each required child by id and returns them with the root in one
 * immutable object. If a child is absent, bind throws a NullPointerException naming that id's
 * resource, so no partial binding is ever returned.
 */
package monsters.child.devise3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import monsters.child.devise3.R;

public final class SingleActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView datamodelsList;

  /**
   * Refers to the same FrameLayout object as rootView.
   */
  @NonNull
  public final FrameLayout mainFraimy;

  @NonNull
  public final LinearLayout menuBarr;

  @NonNull
  public final TextView oooooo2;

  @NonNull
  public final TextView uuuu1;

  /**
   * Private, so instances come only from bind, which guarantees every field is non-null.
   */
  private SingleActivityBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView datamodelsList, @NonNull FrameLayout mainFraimy,
      @NonNull LinearLayout menuBarr, @NonNull TextView oooooo2, @NonNull TextView uuuu1) {
    this.rootView = rootView;
    this.datamodelsList = datamodelsList;
    this.mainFraimy = mainFraimy;
    this.menuBarr = menuBarr;
    this.oooooo2 = oooooo2;
    this.uuuu1 = uuuu1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps bind working on the layout's root; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.single_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in order, so the first absent id is the one reported.
    missingId: {
      id = R.id.datamodels_list;
      RecyclerView datamodelsList = rootView.findViewById(id);
      if (datamodelsList == null) {
        break missingId;
      }

      // mainFraimy is the root view itself, cast without a lookup, so it can never be reported
      // missing; a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout mainFraimy = (FrameLayout) rootView;

      id = R.id.menu_barr;
      LinearLayout menuBarr = rootView.findViewById(id);
      if (menuBarr == null) {
        break missingId;
      }

      id = R.id.oooooo2;
      TextView oooooo2 = rootView.findViewById(id);
      if (oooooo2 == null) {
        break missingId;
      }

      id = R.id.uuuu1;
      TextView uuuu1 = rootView.findViewById(id);
      if (uuuu1 == null) {
        break missingId;
      }

      return new SingleActivityBinding((FrameLayout) rootView, datamodelsList, mainFraimy,
          menuBarr, oooooo2, uuuu1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
