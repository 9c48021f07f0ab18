/*
 * Switches the device-wide locale using the "language" and "country" extras of an intent, on the
 * IntentService worker thread. onHandleIntent first makes sure the app holds the
 * configuration-change permission, granting it through a root shell if needed. It then rewrites
 * the current system configuration by reflection and reports success or the failure message as a
 * toast posted to the main thread.
 */
package com.zenvinor.languagechangerapp;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * An {@link IntentService} subclass that changes the system language
 * on a separate handler thread.
 */
public class ChangeLanguageService extends IntentService {

    public ChangeLanguageService() {
        super("ChangeLanguageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String language = intent.getStringExtra("language");
            String country = intent.getStringExtra("country");
            // A missing country becomes empty so the Locale carries only a language, e.g. "iw"
            // with no region.
            if (country == null) {
                country = "";
            }
            checkPermission();
            changeLanguage(language, country);
            makeToast(getResources().getString(R.string.language_changed));
        } catch (Exception e) {
            makeToast(e.getMessage());
        }
    }

    private void makeToast(String message) {
        // Toasts are posted to the main looper because the worker thread running onHandleIntent
        // has no looper of its own.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkPermission() throws Exception {
        PackageManager packageManager = this.getPackageManager();
        String permission = "android.permission.CHANGE_CONFIGURATION";
        int res = packageManager.checkPermission(permission, this.getPackageName());
        // When the permission is missing, a grant via pm in a root shell is tried only on API 16
        // and later.
        if (res != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String packageName = getPackageName();
            String[] cmd = new String[]{"su",
                    "-c",
                    String.format("pm grant %s android.permission.CHANGE_CONFIGURATION", packageName)};
            try {
                Process process = Runtime.getRuntime().exec(cmd);
                // waitFor blocks until su exits, and a non-zero exit status means the grant did
                // not succeed.
                int ret = process.waitFor();
                if (ret != 0) {
                    throw new Exception(getResources().getString(R.string.no_permission));
                }
            } catch (Exception e) {
                throw new Exception(getResources().getString(R.string.no_permission));
            }
        }
    }

    private void changeLanguage(String language, String country) throws Exception {
        Locale locale = new Locale(language, country);
        Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
        Method getDefaultMethod = activityManagerNativeClass.getMethod("getDefault");
        getDefaultMethod.setAccessible(true);
        Object am = getDefaultMethod.invoke(activityManagerNativeClass);
        Method getConfigurationMethod = activityManagerNativeClass.getMethod("getConfiguration");
        getConfigurationMethod.setAccessible(true);
        // The current global configuration is fetched so that only its locale changes, and the
        // other settings are sent back as they were.
        Configuration config = (Configuration) getConfigurationMethod.invoke(am);
        Field userSetLocaleField = config.getClass().getField("userSetLocale");
        // Setting userSetLocale marks the locale as chosen by the user before updateConfiguration
        // applies it system-wide.
        userSetLocaleField.setBoolean(config, true);
        config.locale = locale;
        Method updateConfigurationMethod = activityManagerNativeClass.getMethod("updateConfiguration", Configuration.class);
        updateConfigurationMethod.setAccessible(true);
        updateConfigurationMethod.invoke(am, config);
    }
}
