/*
 * Splash screen. It starts a CleanBags request keyed by the phone id and, once that request
 * finishes or fails, waits until at least three seconds have passed since start. It then opens the
 * guide on first use, or MainActivity otherwise. startTime, set before the request, and sleepTime,
 * computed on completion, pass the remaining delay to a worker thread. The worker signals the
 * handler to navigate on the main thread.
 */
package com.quaverio.haitao.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.quaverio.haitao.android.net.CleanBags;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.util.SharedPreferencesUtil;
import com.quaverio.haitao.android.util.Utils;

/*
 * 启动页
 */
public class Welcome extends Activity {


    
    /**
     * Minimum time the splash stays up, in milliseconds.
     */
    private static final long time =3000;
    private long startTime;
    private long sleepTime;
    
    /**
     * Created with the activity on the main thread, so endToHome runs there even when the message
     * is sent from the sleeping worker.
     */
    Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			endToHome();
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //内存信息
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
        am.getMemoryInfo(mi);  
        
        String token =Utils.getPhoneId();
        
        //启动则获取
        startTime= System.currentTimeMillis();
        // Success and failure both lead to toHomeFragment, so a network error does not block
        // startup; cancellation does not navigate.
        CleanBags asyncTask = new CleanBags(new HaitaoNetRequestTask.HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {
				toHomeFragment();
			}

			@Override
			public void onException(HaitaoNetException e) {
				toHomeFragment();
			}

			@Override
			public void onCanceled() {
				
			}
		},Welcome.this,token);
		
        asyncTask.execute();
    
    }

    /*
     * 跳转到主界面，启动页至少显示 time 毫秒
     */
    private void toHomeFragment() {
    	
    	long endtime =System.currentTimeMillis();
        // For example, a request that completes after 1200 ms gives sleepTime 1200, and the worker
        // sleeps 3000 - 1200 = 1800 ms before navigating. A request taking 3500 ms navigates at
        // once.
        sleepTime =endtime - startTime;
    	
    	if(sleepTime<time){
    		
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						Thread.sleep(time - sleepTime);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					handler.sendEmptyMessage(0);
				}
			}).start();
    		
    	}else{
    		
    		handler.sendEmptyMessage(0);
    	}
    }
    
    
    private void endToHome() {
    	
    	boolean isFirst = SharedPreferencesUtil.readIsFirstUse(this);
    	// A true first-use flag routes to Welcom2Activity, which writes the flag when the guide is
    	// finished.
    	Class clazz =isFirst?Welcom2Activity.class:MainActivity.class;
        //首次使用,进入到引导页
        Intent intent = new Intent(Welcome.this, clazz);
        startActivity(intent);
        finish();
    	
    }
}
