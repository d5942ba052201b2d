/*
 * Subclasses call this constructor and then fill their view fields. Each data-binding hook below
 * is inert, so an instance never schedules or runs a rebind.
 */
package ks.tools.wifi.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the hand-written bindings: the layouts bind no variables, so a binding only finds its
 * views and registers itself on its root, as the data binding compiler's classes do.
 */
public abstract class PlainBinding extends ViewDataBinding {
    protected PlainBinding(@Nullable DataBindingComponent component, View root) {
        // The 0 counts observable fields, so no field listeners are made.
        super(component, root, 0);
        // Lets DataBindingUtil.bind on this root answer this instance.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
