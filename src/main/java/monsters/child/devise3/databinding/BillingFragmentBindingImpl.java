/*
 * Concrete binding for billing_fragment with no variables or expressions. The public constructor
 * maps the view tree into a 12-slot array using sViewsWithIds, and the private constructor hands
 * those slots to BillingFragmentBinding. The dirty-flag methods implement ViewDataBinding's rebind
 * cycle: invalidateAll marks the binding dirty and requests a rebind, executeBindings clears the
 * flag, and hasPendingBindings reports whether that clear is still pending.
 */
package monsters.child.devise3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import monsters.child.devise3.R;

public class BillingFragmentBindingImpl extends BillingFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot numbers 1 to 11 are array indexes for mapBindings; slot 0 is the root, so the array
    // length is 12.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.vidView, 1);
    sViewsWithIds.put(R.id.cons, 2);
    sViewsWithIds.put(R.id.gifon, 3);
    sViewsWithIds.put(R.id.clicText, 4);
    sViewsWithIds.put(R.id.View, 5);
    sViewsWithIds.put(R.id.descriptionShort, 6);
    sViewsWithIds.put(R.id.fullDescription, 7);
    sViewsWithIds.put(R.id.userPrivacy, 8);
    sViewsWithIds.put(R.id.andddd, 9);
    sViewsWithIds.put(R.id.userTerms, 10);
    sViewsWithIds.put(R.id.ergjoje, 11);
  }
  @NonNull
  @SuppressWarnings("unused")
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public BillingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private BillingFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index must match the slot put in sViewsWithIds; for example R.id.View went to slot 5
    // and is read here as bindings[5]. The 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (pl.droidsonroids.gif.GifImageButton) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.VideoView) bindings[1]
            );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag once the mapper has used it to pick this class.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts with a pending rebind, so hasPendingBindings is true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports success for any variable id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
