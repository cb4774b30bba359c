/*
 * Checks that the receiver reacts only to the update-success broadcast. A marker file is put where
 * the old package's database is left on external storage. An unrelated broadcast sent to this
 * package must leave the file in place, while the update broadcast must remove the whole
 * left-behind directory. The main looper is idled after each send so the receiver runs before the
 * assertions.
 */
package com.nearme.note.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.nearme.note.common.DependentConstants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** After a system update the receiver takes the old package's data that was left for it. */
@RunWith(RobolectricTestRunner.class)
public class OTARecevierTest {

    @Test
    public void updateBroadcastConsumesTheLeftBehindDataButOtherBroadcastsDoNot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File left = new File(Environment.getExternalStorageDirectory(), "Android/com.nearme.note/databases/nearme_note.db");
        left.getParentFile().mkdirs();
        assertTrue(left.createNewFile());

        context.sendBroadcast(new Intent("some.other.ACTION").setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(left.exists());

        context.sendBroadcast(new Intent(DependentConstants.getOTA_UPDATE_SUCCESSED()).setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        // This checks the package directory two levels above the file, so deleting only the
        // database file would not pass.
        assertFalse("the left-behind data is cleaned up", left.getParentFile().getParentFile().exists());
    }
}
