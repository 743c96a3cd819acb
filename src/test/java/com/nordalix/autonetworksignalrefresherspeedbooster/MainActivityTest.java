/*
 * Robolectric tests of the home screen's navigation. Each of four buttons must start its own
 * activity, and that activity must build from the started intent and finish on its back button.
 * The home screen's own back button must finish it.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreenAndTheScreenStarts() throws Exception {
        // buttons and screens are parallel arrays, so entry i of one belongs with entry i of the
        // other and their order must stay in step.
        int[] buttons = {R.id.btnRefreshSignal, R.id.btnPhoneInfo, R.id.btnStorageInfo, R.id.btnSignalInfo};
        Class<?>[] screens = {HORCRON_RefreshSignalActivity.class, HORCRON_PhoneInfo.class,
                HORCRON_StorageInfo.class, HORCRON_SignalInfo.class};
        HORCRON_MainActivity home = Robolectric.setupActivity(HORCRON_MainActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Takes the next recorded started intent off the queue, so each iteration sees only
            // the intent its own click started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());

            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            assertNotNull(screen.findViewById(R.id.btnBack));
            screen.findViewById(R.id.btnBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void backClosesHomeScreen() {
        HORCRON_MainActivity home = Robolectric.setupActivity(HORCRON_MainActivity.class);
        home.findViewById(R.id.btnBack).performClick();

        assertTrue(home.isFinishing());
    }
}
