/*
 * Shows the display name of the current default locale and, when the Hebrew button is tapped,
 * starts ChangeLanguageService with Hebrew (Israel).
 */
package com.zenvinor.languagechangerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/*
 * Main activity class.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView currLanguageTextView = findViewById(R.id.currLanguageTextView2);
        currLanguageTextView.setText(Locale.getDefault().getDisplayName()); //show current language
    }

    //handle change language button click
    public void changeLanguage(View v) {
        Intent intent = new Intent(MainActivity.this, ChangeLanguageService.class);
        // Only a click on installHebrewButton starts the service, and for any other view the
        // intent goes unused. "iw" is Java's older code for Hebrew.
        if (v.equals(findViewById(R.id.installHebrewButton))){
            intent.putExtra("language", "iw");
            intent.putExtra("country", "IL");
            startService(intent);
        }
    }
}
