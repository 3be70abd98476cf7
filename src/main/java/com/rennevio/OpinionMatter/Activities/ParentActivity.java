/*
 * Base activity for the app's screens: sets up a title-less full-screen window, registers a test
 * device with the ads library and owns a non-cancelable progress dialog. Views passed to setClick
 * send their clicks to onClick, which subclasses override. Up navigation and closeActivity both
 * lead to onBackPressed, and the remaining methods wrap resource, focus, keyboard and
 * message-dialog helpers. The progress dialog is dismissed in onDestroy before the superclass
 * runs.
 */
package com.rennevio.OpinionMatter.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.rennevio.OpinionMatter.utility.AppSongs;

public class ParentActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Created in onCreate; the show and dismiss helpers null-check it.
	 */
	private ProgressDialog progressPopup;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final String testDeviceID = "YOUR_TEST_DEVICE_ID";
		AdSettings.addTestDevice(testDeviceID);

		progressPopup = new ProgressDialog(this);
		progressPopup.setCancelable(false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		dismissProgressUI();
		super.onDestroy();
	}

	/**
	 * Up navigation behaves exactly like the Back key and returns true to mark it handled.
	 */
	@Override
	public boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}

	/**
	 * The caller's expected type decides T through an unchecked cast.
	 */
	public <T extends View> T _findViewById(int viewId)
	{
		return (T) findViewById(viewId);
	}

	public void setVisibilityBy(int viewId, int visibility)
	{
		View myview = findViewById(viewId);
		myview.setVisibility(visibility);
	}

	/**
	 * Makes this activity the view's click listener and returns the view.
	 */
	public View setClick(int viewId)
	{
		View aView = findViewById(viewId);
		aView.setOnClickListener(this);
		return aView;
	}

	@Override
	public void onClick(View v)
	{

	}

	public void closeActivity()
	{
		dismissKeyboard();
		onBackPressed();
	}

	public void showProgressUI(String msg)
	{
		if(progressPopup!=null)
		{
			progressPopup.setMessage(msg);
			progressPopup.show();
		}
	}

	public void dismissProgressUI()
	{
		if(progressPopup!=null)
		{
			progressPopup.dismiss();
		}
	}

	public String getResStringBy(int id)
	{
		return getResources().getString(id);
	}

	public void requestFocus(View view)
	{
		if(view.requestFocus())
		{
			Window window = getWindow(); 
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
	
	public void dismissKeyboard()
	{
		AppSongs.hideKeybaordWindow(ParentActivity.this);
	}
	
	/**
	 * Posts to the UI thread so it can be called from background threads; showErrorMessage shows
	 * the same dialog in the same way.
	 */
	public void showSuccessMessage(final String titleStr,final String msg)
	{
		runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					AppSongs.showMessageDialog(ParentActivity.this,titleStr,msg);
				}
			});
	}
	
	public void showErrorMessage(final String titleStr,final String msg)
	{
		runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					AppSongs.showMessageDialog(ParentActivity.this,titleStr,msg);
				}
			});
	}
	
	public Activity getCurrentContext()
	{
		return this;
	}
}
