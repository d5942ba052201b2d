/*
 * Checks that JsonArryToDB stores a config array row under its ads_id, read back by its type.
 * First it waits up to 10 s for next_req_time to become non-zero, the sign that the start-up
 * config fetch has landed. Only then is the row written, so that fetch cannot clear the table
 * after it.
 */
package com.jq.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.sp.AdsSpUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AdsConfigRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configArrayRowsKeepTheirAdsId() throws Exception {
        // The app's config fetch at its start clears the ad table: let it land first.
        long end = System.currentTimeMillis() + 10000;
        while (AdsSpUtil.getInstance(context).getLong("next_req_time", 0) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        AdsInit.getInstance(context).JsonArryToDB(new JSONArray(
                "[{\"ads_id\":\"t1\",\"type\":\"40\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"}]"));

        // The row is looked up by its type field, "40", and its ads_id value must come back as the
        // entity id.
        assertEquals("t1", AdsDBHelper.getFileListByType(context, "40").get(0).getId());
    }
}
