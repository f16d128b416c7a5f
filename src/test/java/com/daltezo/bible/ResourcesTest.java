package com.daltezo.bible;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void compiledResourcesAreLoaded() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("성경", context.getString(R.string.app_name));
    }
}
