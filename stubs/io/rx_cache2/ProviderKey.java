// Replacement for RxCache 2's annotation io.rx_cache2.ProviderKey: the key a provider's result is
// stored under. Nothing in the app builds an RxCache provider, so only the annotation is needed.
package io.rx_cache2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderKey {
    String value();
}
