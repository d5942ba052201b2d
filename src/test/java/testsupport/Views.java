/*
 * Searches a view tree depth first, root included, for the first view that is an instance of the
 * given class; subclasses match as well.
 */
package testsupport;

import android.view.View;
import android.view.ViewGroup;

/** Looks through a view tree. */
public final class Views {
    private Views() {
    }

    /** The first view of the type in the tree, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // A view that is not a group ends the loop at once, so a leaf that does not match gives
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
