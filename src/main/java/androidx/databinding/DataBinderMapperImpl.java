/*
 * Adds the monsters.child.devise3 mapper when constructed, so the merged mapper resolves this
 * app's layout bindings through it.
 */
package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil creates by this name. The runtime library does not hold
 * it: the app supplies it, adding its own mapper (which brings the base adapters' mapper in turn).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new monsters.child.devise3.DataBinderMapperImpl());
  }
}
