/*
 * Displays a fixed text in one TextView; the string goes through AppSongs.getHtmlTxt first, so its
 * markup shows as styling.
 */
package com.rennevio.OpinionMatter.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.rennevio.OpinionMatter.R;
import com.rennevio.OpinionMatter.utility.AppConstants;
import com.rennevio.OpinionMatter.utility.AppSongs;

/**
 * Shows the privacy policy, AppConstants.ABOUT_TEXT, rendered as HTML.
 */
public class AboutActivity extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // findViewById only finds tvAbout after setContentView has inflated the layout on the line
        // above.
        TextView tvAbout = findViewById(R.id.tvAbout);
        tvAbout.setText(AppSongs.getHtmlTxt(AppConstants.ABOUT_TEXT));
    }
}
