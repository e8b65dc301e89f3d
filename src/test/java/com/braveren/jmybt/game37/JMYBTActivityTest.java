/*
 * Robolectric tests of the game activity's start-up and of how it treats patch and cache files
 * across app versions. Each test builds real activities through setup(), and the second test
 * changes the package's version in the shadow package manager between launches.
 */
package com.braveren.jmybt.game37;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JMYBTActivityTest {

    @Test
    public void startsThroughTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JMYBTApplication);
        JMYBTActivity activity = Robolectric.buildActivity(JMYBTActivity.class).setup().get();
        // The launch must register this activity with Cocos2dxHelper and make a
        // Cocos2dxGLSurfaceView the first child of the content view.
        assertSame(activity, Cocos2dxHelper.getActivity());
        assertTrue(activity.findViewById(android.R.id.content) != null);
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }

    @Test
    public void aNewVersionDeletesThePatchAndTheCachesAndTheSameVersionKeepsThem() throws Exception {
        // This first launch comes before the files exist, so only the second and third launches
        // can act on them.
        Robolectric.buildActivity(JMYBTActivity.class).setup();
        File patch = new File(Cocos2dxHelper.getWritablePath(), "patch/mainRes/a.js");
        File cache = new File(Cocos2dxHelper.getWritablePath(), "gamecaches/b.bin");
        patch.getParentFile().mkdirs();
        cache.getParentFile().mkdirs();
        assertTrue(patch.createNewFile() && cache.createNewFile());

        Robolectric.buildActivity(JMYBTActivity.class).setup();
        // A relaunch with an unchanged version must leave both files in place.
        assertTrue(patch.exists() && cache.exists());

        PackageInfo own = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Only the version name changes; the next launch must delete both the patch file and the
        // cache file.
        own.versionName = "2.0.0";
        Robolectric.buildActivity(JMYBTActivity.class).setup();
        assertFalse(patch.exists() || cache.exists());
    }
}
