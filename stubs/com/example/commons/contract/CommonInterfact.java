// Replacement for the commons library's interface com.example.commons.contract.CommonInterfact,
// which the app's com.hs.tools.util.AppMethod implements.
package com.example.commons.contract;

public interface CommonInterfact {
    boolean getMethod();
}
