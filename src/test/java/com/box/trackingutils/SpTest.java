/*
 * Stores a two-item string list under cities through Sp and checks that it reads back equal, in
 * order.
 */
package com.box.trackingutils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppTestRunner;

/** Its own class, so Sp's store is still unopened in this JVM when putListString comes first. */
@RunWith(AppTestRunner.class)
public class SpTest {
    @Test
    public void listStringSavedWhenItIsTheFirstSpCall() {
        // MMKV is initialised with the test application before Sp is first used.
        MMKVUtil.initMMKV(RuntimeEnvironment.getApplication());
        Sp.putListString("cities", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), Sp.getListString("cities"));
    }
}
