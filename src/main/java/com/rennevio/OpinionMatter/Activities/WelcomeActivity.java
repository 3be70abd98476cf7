/*
 * Splash screen that fills a circular progress bar over three seconds, then opens AppMainActivity
 * and finishes itself, while a background thread starts loading the ringtone list through
 * AppSongs. Back is consumed during the countdown. onDestroy cancels the timer, so a splash
 * destroyed early never launches the main screen.
 */
package com.rennevio.OpinionMatter.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.rennevio.OpinionMatter.R;
import com.rennevio.OpinionMatter.utility.AppSongs;

public class WelcomeActivity extends AppCompatActivity {

    public CircleProgressbar progressView;
    private CountDownTimer splashTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_welcome);
        buildPageUI();
        loadRTData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashTimer.cancel();
    }

    private void buildPageUI() {
        this.progressView = findViewById(R.id.progressView);
        // Ticks every 100 ms over 3000 ms. The last tick can come before the bar reaches 100, so
        // onFinish sets 100 itself.
        splashTimer = new CountDownTimer(3000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The progress is the percentage elapsed: with 1500 ms left it is 50.
                progressView.setProgress((int) ((3000 - millisUntilFinished) * 100 / 3000));
            }

            @Override
            public void onFinish() {
                progressView.setProgress(100);
                showNextScreen();
            }
        }.start();
    }

    public void showNextScreen() {
        Intent intent = new Intent(this, AppMainActivity.class);
        startActivity(intent);
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it cannot leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void loadRTData() {
        // The load runs off the main thread and is not awaited; the splash moves on after three
        // seconds whether or not it has finished.
        new Thread(new Runnable() {
            public void run() {
                AppSongs.getInstance().getRingToneList(WelcomeActivity.this);
            }
        }).start();
    }
}
