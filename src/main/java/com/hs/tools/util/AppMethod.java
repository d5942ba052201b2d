/*
 * Answers the shared interface's getMethod with whether the application is in the foreground.
 */
package com.hs.tools.util;

import com.example.commons.contract.CommonInterfact;
import com.hs.tools.App;

public class AppMethod implements CommonInterfact {

    @Override
    public boolean getMethod() {
        return App.get().isForeground();
    }
}
