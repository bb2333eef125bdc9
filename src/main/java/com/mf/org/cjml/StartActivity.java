/*
 * Shows a splash layout, then after 2000 ms finishes itself and launches MarioRun. The static
 * mActivity lets the static handler's FINISH_START message finish the splash from outside.
 * finishStart clears mActivity, so a repeated message does nothing.
 */
package com.mf.org.cjml;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cjml.xysd.mi.R;

public class StartActivity extends Activity{
		
	public static final int FINISH_START = 1;
	private static StartActivity mActivity = null;
	
	public static Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case FINISH_START:
				finishStart();
				break;
			default:
				break;
			}
		}
	};
	
	private static void finishStart()
	{
		if(mActivity != null)
		{
			mActivity.finish();
			mActivity = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);
		
		mActivity = this;
		gameInit();
	}
	
	private void gameInit()
	{
		// A handler created here posts to this thread's looper, keeping the splash visible for the
		// delay.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mActivity.finish();
				Intent intent = new Intent();
				intent.setClass(mActivity, MarioRun.class);
				startActivity(intent);
	        }
	    }, 2000);
	}
}
