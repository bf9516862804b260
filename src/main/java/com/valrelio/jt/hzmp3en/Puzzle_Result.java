/*
 * Shows the full picture after a puzzle round, plays a win or fail sound and decides which picture
 * and piece count the next round uses. onCreate reads the extras sent by Puzzle_Main, updates the
 * fail count shared through MyApplication and adjusts N and pic_count. The next and back buttons
 * stay hidden until the picture's animation ends. bt_next starts Puzzle_start_anim with N+1, so a
 * failed round, whose N was lowered by one, repeats the same size, and a passed one grows by one.
 * Winning at N 6 instead shows a dialog that restarts at 3 pieces or exits to Box.
 */
package com.valrelio.jt.hzmp3en;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.valrelio.jz.hz.util.MediaUtil;
import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.PicScale;
import com.valrelio.jz.hz.util.PreferenceUtil;

import java.util.Random;

public class Puzzle_Result extends Activity {
	static int c;
	Intent IT;
	Button bt_next,bt_back; 
	ImageView iv_exam;
	int pic,isok,N;
	MediaPlayer mPlayer=new MediaPlayer();
	private MediaUtil mMediaUtil=new MediaUtil();//音频工具类
	Random rad=new Random();
	Animation anim;	
	/**
	 * The first two entries are win sounds and the last two fail sounds; nextInt(2) and
	 * nextInt(2)+2 pick within each half.
	 */
	private String[] tipsSounds={"win1.mp3","win2.mp3","fail1.mp3","fail2.mp3"};	
	int pic_count,pic_size;
	private Context cc;
	PicScale picScale=new PicScale();
	String locale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,    
			    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
		this.setContentView(R.layout.puzzle_result);
		cc=this;
		PreferenceUtil.init(cc);
			locale="en/";
		bt_next=(Button) this.findViewById(R.id.result_next);//next
		bt_back=(Button) this.findViewById(R.id.result_back);//over
		bt_next.setVisibility(View.GONE);
		bt_back.setVisibility(View.GONE);
		// This local shadows the field; it is used as-is on a pass, and on a fail it is replaced
		// by a slide in from the left by pic_size.
		Animation anim = AnimationUtils.loadAnimation(this.cc, R.anim.puzzle_anim);//animation init
		iv_exam=(ImageView) this.findViewById(R.id.iv_exam);
		get_data();//get objects
		pic_set();//set pic
		// Read before the increment below, so fail_count>0 means an earlier failure has not been reset yet.
		int fail_count=MyApplication.getFail_count();//shared count
		if(isok==0)//puzzle failed
		{
			mMediaUtil.play(locale+tipsSounds[rad.nextInt(2)+2],cc,mPlayer);//through language manage
			MyApplication.setFail_count(MyApplication.fail_count+1);//shared count
			N--;
			if(pic_count<0)
			{
				pic_count=0;
			}
			anim=new TranslateAnimation(-pic_size,0,0, 0);//translate_start
			anim.setDuration(1500);
			// On a second failure in a row, N becomes 2 so that bt_next asks for 3 pieces, the
			// picture restarts at 0 or 1 and the count is cleared.
			if(fail_count>0)
			{
				N=2;
				pic_count=rad.nextInt(2);
				MyApplication.setFail_count(0);//reset count
			}
			else
			{
				// Otherwise it switches to the other picture of its even/odd pair, e.g. 2 goes to
				// 3 and 3 goes to 2.
				if(pic_count%2==0)
				{
					pic_count++;
					if(pic_count==6)
					{
						pic_count=6;
					}
				}
				else if(pic_count%2==1)
				{
					pic_count--;
				}
			}
		}
		else
		{
				if(N!=6)
				{
					mMediaUtil.play(locale+tipsSounds[rad.nextInt(2)],cc,mPlayer);//through language manage
					// Advances by one or two pictures, e.g. 1 becomes 2 or 3.
					pic_count=pic_count+rad.nextInt(2)+1;
				}
				if(N==6)
				{
					mMediaUtil.play(locale+tipsSounds[rad.nextInt(2)],cc,mPlayer);//through language manage
					// After the largest puzzle, the pictures restart from 0 or 1.
					pic_count=rad.nextInt(2);
				}
				MyApplication.setFail_count(0);//reset count
		}
		iv_exam.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener()//init listener
		{
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				bt_next.setVisibility(View.VISIBLE);
				bt_back.setVisibility(View.VISIBLE);
				// isok is -1 when Puzzle_Main sent no flag, so a pass counts here as isok not
				// being 0.
				if(N==6&&isok!=0)//success over
				{
					bt_next.setVisibility(View.GONE);
					bt_back.setVisibility(View.GONE);
					 	new AlertDialog.Builder(cc)
		    	        .setCancelable(false)
		    	        .setTitle("~WIN~")
		    	    	.setPositiveButton("Again", new DialogInterface.OnClickListener() 
		    	    	{
		    	    					    	        		
		    	    	@Override
		    	    	public void onClick(DialogInterface dialog, int which) 
		    	    	{
		    	    		IT=new Intent(cc,Puzzle_start_anim.class);	    	    		
		    	    		IT.putExtra("N",3);
		    	    		IT.putExtra("isit",1);
		    	    		finish();
		    	    		startActivity(IT);
		    	    		}
		    	    	})
		    	    	.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
		    	                
		    	                @Override
		    	                public void onClick(DialogInterface dialog, int which) {
		    	                	IT=new Intent(cc,Box.class);
		    	    	    		startActivity(IT);
		    	    	    		finish();
		    	                }
		    	            })
		    	            .show();		    		    	    
				}
			}			
		});    
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
    } 
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	if(mPlayer!=null)//释放资源
    	{
    		mPlayer.release();
    		mPlayer=null;
    	}
    	iv_exam.setImageBitmap(null);
    	IT=null;
    	cc=null;
    	System.gc();
    }
    public void get_data()
    {
    	Intent getit=getIntent();
    	pic=getit.getIntExtra("pic", -1);
    	N=getit.getIntExtra("N", -1);
    	pic_count=getit.getIntExtra("pic_count", 0);//choice pic
    	// The -1 default marks a pass, since Puzzle_Main adds isok only on failure.
    	isok=getit.getIntExtra("isok", -1);//success puzzle
    	pic_size=getit.getIntExtra("pic_size", -1);
    }
    public void pic_set()
    {
    	Bitmap bit=picScale.picScale(cc, pic, pic_size,pic_size);
		iv_exam.setImageBitmap(bit);//set pic	
    }
    public void bt_next(View vv)
    {
    	IT=new Intent(cc,Puzzle_start_anim.class);
    	IT.putExtra("N",N+1);
    	IT.putExtra("isit",1);
    	// Released before leaving; onDestroy's null check then skips a second release.
    	if(mPlayer!=null)//release...
    	{
    		mPlayer.release();
    		mPlayer=null;
    	}
    	finish();
    	startActivity(IT);    	
    }
    @Override
	protected void onPause() {
		super.onPause();
		if(mPlayer!=null)
    	{
    		mPlayer.pause();
    	}
	}
    @Override
	protected void onResume() {
		super.onResume();
		if(mPlayer!=null)
    	{
    		mPlayer.start();
    	}
	}
    public void bt_back(View vv)
    {
    	// Leaving clears the shared count so that a later failure is not treated as a repeat.
    	MyApplication.setFail_count(0);
    	IT=new Intent(cc,Box.class);
    	finish();
    	startActivity(IT);
    }
}
