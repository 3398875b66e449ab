/*
 * Launches the launcher activity under Robolectric and checks that the application is App, that
 * the screen is exactly LoginActivity, and that its phone and password fields are EditText views.
 */
package com.privetec.walletapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.privetec.walletapp.R;
import com.privetec.walletapp.TestSupport;
import com.privetec.walletapp.activities.App;
import com.privetec.walletapp.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens, with the real App. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIsTheLoginScreenWithItsFields() {
        Activity activity = TestSupport.launcher().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(LoginActivity.class, activity.getClass());
        // An instanceof check fails both when the id is missing, since findViewById then gives
        // null, and when the view is of another type.
        assertTrue(activity.findViewById(R.id.ledt_input_phone) instanceof EditText);
        assertTrue(activity.findViewById(R.id.ledt_input_pas) instanceof EditText);
    }
}
