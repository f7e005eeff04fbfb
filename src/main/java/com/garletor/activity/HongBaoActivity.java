/*
 * Shows a red-packet screen with falling petals drawn by a FlowerView that a Timer ticks every 10
 * ms after a one-second delay. initViews stores the screen size in static fields before
 * startFlowerAnimation uses them. Tapping the packet opens BenLoginActivity, and back simply
 * finishes.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.garletor.layout.FlowerView;
import com.torlelia.tuiguang.R;

import java.util.Timer;
import java.util.TimerTask;

public class HongBaoActivity extends BaseActivity implements View.OnClickListener {

	
	private static final int MSG_REFRESH = 1;
	 /*屏幕宽度*/
	 /*屏幕高度*/
   public static int screenWidth;
   public static int screenHeight;
   FlowerView flowerView;
	 
	 Timer timer = null;
	 TimerTask timerTask = null;
	 
	 /*处理消息*/
	 @SuppressLint("HandlerLeak")
	Handler refreshHandler = new HongBaoHandler(this);
		
    @Override  
    public void onCreate(Bundle savedInstanceState) 
    {  
    	super.onCreate(savedInstanceState);
      
		 setContentView(R.layout.activity_hong_bao);
       
       // Must come before startFlowerAnimation, which needs flowerView and the screen size set
       // here.
       initViews();

       //启动桃花飘落  
       startFlowerAnimation();
   }
   
   
    @SuppressWarnings("deprecation")
	private void startFlowerAnimation() {
	   DisplayMetrics dm = new DisplayMetrics();
	   getWindowManager().getDefaultDisplay().getMetrics(dm);
	   float density = dm.density;
	   /** 设置桃花飘飘 */
	   flowerView.setup(screenWidth, screenHeight, density);
	   flowerView.loadBitmaps();
	   flowerView.initPetals();

	   timer = new Timer();
	   timerTask = new HongBaoTimerTask(this);
	   /** 每隔一定时间刷新桃花飘落的位置 */
	   timer.schedule(timerTask, 1000, 10);
   }

	private void initViews() {
		screenWidth = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth(); // 获取屏幕宽度
		screenHeight = getWindow().getWindowManager()
				.getDefaultDisplay().getHeight(); // 获取屏幕高度

		flowerView = (FlowerView) findViewById(R.id.flowerview);
		ImageView anim = ((ImageView) this.findViewById(R.id.hb));
	    Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.hb);

	        //alpha
		Animation alpha = AnimationUtils.loadAnimation(this, R.anim.tip1);
		LinearInterpolator lir = new LinearInterpolator();
		alpha.setInterpolator(lir);
		
		this.findViewById(R.id.back).setOnClickListener(this);
		// The packet animation starts only if the resource loaded.
		if (mAnimation != null) {
			anim.startAnimation(mAnimation);
		}
	    anim.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops all future ticks before the petal bitmaps are recycled.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		flowerView.recycleBitmaps();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.hb:
				// Finishing after the start keeps this screen out of the back stack.
				Intent intent = new Intent(HongBaoActivity.this,BenLoginActivity.class);
				startActivity(intent);
				finish();
				break;
		}	
	}
}
