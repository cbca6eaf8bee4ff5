package com.norsatra.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.ui.main.MainCoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherFromManifestStartsMainScreen() throws Exception {
        SampleApplicationLike app = (SampleApplicationLike) RuntimeEnvironment.getApplication();
        assertNotNull(SampleApplicationLike.getInstance());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<?> cls = Class.forName(found.get(0).activityInfo.name);
        assertEquals(MainCoreActivity.class, cls);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls.asSubclass(Activity.class), main).setup();
        assertTrue(c.get().getWindow().getDecorView().isShown());
        assertNotNull(c.get().findViewById(R.id.tv_title));
    }
}
