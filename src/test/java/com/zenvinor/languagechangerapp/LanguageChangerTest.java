/*
 * Robolectric tests check that the main activity shows the default locale's display name, and that
 * the Hebrew button or a boot broadcast starts ChangeLanguageService with language "iw" and
 * country "IL". They also check which toast the service shows when the switch fails. The helpers
 * click the button, run the captured intent through the service synchronously, then drain the main
 * looper before reading the latest toast.
 */
package com.zenvinor.languagechangerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguageChangerTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own created activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void mainScreenShowsCurrentLanguage() {
        TextView shown = activity.findViewById(R.id.currLanguageTextView2);
        assertEquals(Locale.getDefault().getDisplayName(), shown.getText().toString());
    }

    @Test
    public void hebrewButtonStartsServiceInHebrew() {
        assertHebrew(clickHebrew());
    }

    @Test
    public void otherViewStartsNothing() {
        activity.changeLanguage(activity.findViewById(R.id.currLanguageTextView2));
        // A view that is not the Hebrew button must leave the started-service queue empty.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void bootStartsServiceInHebrew() {
        Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches its receiver only once the main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertHebrew(shadowOf(application).getNextStartedService());
    }

    @Test
    public void serviceToastsWhyTheSwitchFailed() {
        assertTrue(runService(clickHebrew()).contains("android.app.ActivityManagerNative.getConfiguration()"));
    }

    @Test
    public void serviceToastsNoPermissionWhenGrantFails() {
        // Removing the app's own package from the shadow package manager drives the service into
        // its no_permission branch.
        shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
        assertEquals(activity.getString(R.string.no_permission), runService(clickHebrew()));
    }

    private Intent clickHebrew() {
        activity.findViewById(R.id.installHebrewButton).performClick();
        return shadowOf(activity).getNextStartedService();
    }

    private static String runService(Intent intent) {
        Robolectric.buildIntentService(ChangeLanguageService.class, intent).create().handleIntent();
        // The toast is posted to the main looper, so the looper is drained before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private static void assertHebrew(Intent intent) {
        assertEquals(ChangeLanguageService.class.getName(), intent.getComponent().getClassName());
        assertEquals("iw", intent.getStringExtra("language"));
        assertEquals("IL", intent.getStringExtra("country"));
    }
}
