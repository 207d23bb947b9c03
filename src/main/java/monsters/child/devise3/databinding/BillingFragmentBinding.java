/*
 * Declares the typed view fields of the billing_fragment data binding and the static entry points
 * that create it. The inflate overloads go through ViewDataBinding.inflateInternal and the bind
 * overloads through ViewDataBinding.bind, both keyed by R.layout.billing_fragment. The concrete
 * object therefore comes from the data binding mapper rather than from this abstract class.
 * Overloads without a component argument supply DataBindingUtil.getDefaultComponent().
 */
package monsters.child.devise3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import monsters.child.devise3.R;

import pl.droidsonroids.gif.GifImageButton;

/**
 * Each public field holds the view with the matching id in billing_fragment; all are set once in
 * the constructor.
 */
public abstract class BillingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView View;

  @NonNull
  public final TextView andddd;

  @NonNull
  public final TextView clicText;

  @NonNull
  public final ConstraintLayout cons;

  @NonNull
  public final TextView descriptionShort;

  @NonNull
  public final ImageView ergjoje;

  @NonNull
  public final TextView fullDescription;

  @NonNull
  public final GifImageButton gifon;

  @NonNull
  public final TextView userPrivacy;

  @NonNull
  public final TextView userTerms;

  @NonNull
  public final VideoView vidView;

  /**
   * Subclasses pass the views already found in the layout; _localFieldCount is the number of
   * observable fields the binding tracks, handed to ViewDataBinding unchanged.
   */
  protected BillingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView View, TextView andddd, TextView clicText, ConstraintLayout cons,
      TextView descriptionShort, ImageView ergjoje, TextView fullDescription,
      GifImageButton gifon, TextView userPrivacy, TextView userTerms, VideoView vidView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.View = View;
    this.andddd = andddd;
    this.clicText = clicText;
    this.cons = cons;
    this.descriptionShort = descriptionShort;
    this.ergjoje = ergjoje;
    this.fullDescription = fullDescription;
    this.gifon = gifon;
    this.userPrivacy = userPrivacy;
    this.userTerms = userTerms;
    this.vidView = vidView;
  }

  @NonNull
  public static BillingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BillingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BillingFragmentBinding>inflateInternal(inflater, R.layout.billing_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BillingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BillingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<BillingFragmentBinding>inflateInternal(inflater, R.layout.billing_fragment, null, false, component);
  }

  @NonNull
  public static BillingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BillingFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper resolves the view to a binding; for this layout it requires the root tag
    // layout/billing_fragment_0 and otherwise throws.
    return (BillingFragmentBinding)bind(component, view, R.layout.billing_fragment);
  }
}
