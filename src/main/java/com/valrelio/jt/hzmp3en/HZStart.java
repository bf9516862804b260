/*
 * Shows a startup splash that plays a timed series of five background frames and a startup sound,
 * then lays four tappable views over the last frame. The views are sized and placed from screen
 * dimensions stored in MyApplication. Three of them choose a mode and open HZMainActivity. The
 * fourth sets up two static BluetoothChatService instances and opens DeviceListActivity; the
 * chosen device's address comes back in onActivityResult and is connected on one of the two
 * services. Messages from the services arrive on mHandler. The back key only works after the
 * startup sound finishes, and it takes two presses within two seconds to exit.
 */
package com.valrelio.jt.hzmp3en;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valrelio.jz.hz.util.BluetoothChatService;
import com.valrelio.jz.hz.util.DeviceListActivity;
import com.valrelio.jz.hz.util.MediaUtil;
import com.valrelio.jz.hz.util.MyApplication;
import com.valrelio.jz.hz.util.ScreemSize;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class HZStart extends Activity implements View.OnClickListener{
	// Set to this activity in onCreate and used afterwards for views, intents and toasts.
	static Context context;
	Intent intent;  
	ImageView mIvs;
	RelativeLayout Layout;
	RelativeLayout.LayoutParams lParams;
	// BluetoothChatService 发来的消息类型
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_TOAST = 5;
    public static final String TOAST = "toast";
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final String DEVICE_NAME = "device_name";
    
    // 选择蓝牙设备的请求码
    public static final int REQUEST_CONNECT_DEVICE = 1;
    
    private String mConnectedDeviceName = null;
    
	// Size and position arrays are indexed 0 to 3 in the same order as the view ids given to
	// scaleScreem in the animation's final step.
	float [] ivsX_params = new float[4];
	float [] ivsY_params = new float[4];
	int [] ivs_top = new int[4];
	int [] ivs_left = new int[4];
	// Animation frames, shown in order as the layout background; the last frame stays behind the
	// tappable views.
	int [] pic_id={R.drawable.start1,R.drawable.start2,R.drawable.start3,R.drawable.start4,R.drawable.start5};
	Handler handler = new Handler();
	// Index of the next frame to show; the animation runnable reads it and then increments it.
	int count=0;
	MediaUtil mediaUtil = new MediaUtil();
	MediaPlayer player = new MediaPlayer();
	BluetoothAdapter mBluetoothAdapter = null;
	// Static, so other classes can reach them; both are created together in setupChat, and the
	// second is used only when the first is already connected.
	public static BluetoothChatService mChatService = null;
	public static BluetoothChatService mChatService1 = null;
	public Thread SearchDevicetd = null;
	
	// Set only when the startup sound completes; until then onKeyDown ignores the back key.
	boolean exit = false;
	boolean isenable = false;
	boolean isstop = false;
	// 返回键按下的次数
	int n_back= 0;
    // 两秒后将返回键次数清零
	Handler handler1 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The only sender is the thread started in onKeyDown, which posts what == 1 two
			// seconds after the first back press so the exit prompt expires.
			if (msg.what ==1) {
				n_back = 0;
			}
			return true;
		}
	});
	
	 // The Handler that gets information back from the BluetoothChatService
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Only logged; state changes from the service are not acted on here.
            case MESSAGE_STATE_CHANGE:
                System.out.println("hanlder accept");
                break;
            case MESSAGE_DEVICE_NAME:
                // save the connected device's name
                mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                Toast.makeText(getApplicationContext(), mConnectedDeviceName
                               + " is connected", Toast.LENGTH_SHORT).show();
                MyApplication.setBlutoothOpen(true);
                break;
            default:
                break;
            }
        }
    };

	// 函数名   initial
	// 参数说明 无
	// 返回值   无
	// 描述     初始化屏幕参数
	public void initial () {
		// 各图像的宽度
		ivsX_params[0] = MyApplication.screemW/51f*17;
		// Widths use units of screemW / 51. For example, screemW = 1020 gives 20 px per unit, so
		// entry 0 is 340 px and this entry is 220 px.
		ivsX_params[1] = MyApplication.screemW/51f*11;
		ivsX_params[2] = MyApplication.screemW/51f*25;
		ivsX_params[3] = MyApplication.screemW/51f*17;
		
		// 各图像的高度
		ivsY_params[0] = MyApplication.screemH/81.2f*19;
		// Heights use units of screemH / 81.2. For example, screemH = 812 gives 10 px per unit, so
		// entry 0 is 190 px and this entry is 120 px.
		ivsY_params[1] = MyApplication.screemH/81.2f*12;
		ivsY_params[2] = MyApplication.screemH/81.2f*5;
		ivsY_params[3] = MyApplication.screemH/81.2f*7;
		
		// Margins are truncated to whole pixels by the int cast; with screemH = 812, view 0 sits
		// 160 px from the top.
		ivs_top[0] = (int) (MyApplication.screemH/81.2f*16);
		ivs_top[1] = (int) (MyApplication.screemH/81.2f*39);
		ivs_top[2] = (int) (MyApplication.screemH/81.2f*51);
		ivs_top[3] = (int) (MyApplication.screemH/81.2f*2);
		
		ivs_left[0] = (int) (MyApplication.screemW/51f*17);
		ivs_left[1] = (int) (MyApplication.screemW/51f*20);
		ivs_left[2] = (int) (MyApplication.screemW/51f*23);
		ivs_left[3] = (int) (MyApplication.screemW/51f*17);
	}
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.appstart);
		context = HZStart.this;
		Layout = (RelativeLayout) findViewById(R.id.as_layout);
		// Built once here and reused by the three mode taps in onClick.
		intent = new Intent(context, HZMainActivity.class); 
		// 获得当前的分辨率
		screemSize();
		// 初始化屏幕参数
		initial();
		// Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Open Bluetooth
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() == false) { 	
        	// Turns Bluetooth on without asking the user, and only when an adapter exists and is
        	// off.
        	mBluetoothAdapter.enable();
    	}	
        // If the adapter is null, then Bluetooth is not supported	
     	if (mBluetoothAdapter == null) {
     		Toast.makeText(context, "Please turn on Bluetooth",2000).show();
     	}	
		
	// 主界面图像动画效果
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reads the frame and then advances count, so count now says how many frames have
				// been shown.
				Layout.setBackgroundResource(pic_id[count++]);
				// Timing trace: frames 0 to 2 are each followed by 350 ms and frames 3 and 4 by
				// 850 ms. After frame 4, count is 5, so no repost is made and the else branch
				// builds the views at once.
				if(count < pic_id.length){
					// 画面图像
					if (count < pic_id.length - 2) {
						handler.postDelayed(this, 350); 
					}
					else {
						// Once count reaches pic_id.length, the branch below adds views 0 to 3.
						// Only view 3 gets an image (R.drawable.bt).
						handler.postDelayed(this, 850); 
					}					
				}else{
					// 画面图像
					scaleScreem(ivsX_params[0],ivsY_params[0],ivs_left[0],ivs_top[0], 0,0);
					// 云朵图像
					scaleScreem(ivsX_params[1],ivsY_params[1],ivs_left[1],ivs_top[1], 1,0);
					// 笑脸图像
					scaleScreem(ivsX_params[2],ivsY_params[2],ivs_left[2],ivs_top[2], 2,0);
					// 蓝牙按钮
					scaleScreem(ivsX_params[3],ivsY_params[3],ivs_left[3],ivs_top[3], 3,R.drawable.bt); 
		}
	}
	}, 0);
	
	// 开机音乐
	mediaUtil.play("open.mp3", context, player);
	// Runs once at the end of the sound: it removes itself, frees the player and enables the
	// back-key exit.
	player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {		
		@Override
		public void onCompletion(MediaPlayer mp) {
			player.setOnCompletionListener(null);
			player.release();
			player = null;
			exit = true;
		}
	});
 	
	}

	 @Override
	    protected void onStart() {
	        super.onStart();

	        // Checked on every start, so the warning reappears each time the activity returns to
	        // the foreground while Bluetooth is off.
	        if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled() == false) {
 			Toast.makeText(context, "Please turn on Bluetooth",2000).show();
 	}
	    }
	 
    @Override
    public synchronized void onResume() {
        super.onResume();

        // 0: 蓝牙服务空闲
        if (mChatService != null) {
            // Restarts a service that has fallen back to STATE_NONE. The check is skipped until
            // setupChat has created the service.
            if (mChatService.getState() == BluetoothChatService.STATE_NONE) { 	
              // Start the Bluetooth services	
              mChatService.start();
           }
        }
    }

	// 函数名   screemSize
	// 参数说明 无
	// 返回值   无
	// 描述     获得当前的分辨率
	public void screemSize () {
		// Must run before initial, because initial reads the screemW and screemH values stored
		// here.
		ScreemSize screemSize = new ScreemSize();
		// 分辨率类对象
	    DisplayMetrics displaysMetrics = new DisplayMetrics();
	    // 宽度 
	    MyApplication.setScreemW(screemSize.screemSize(HZStart.this , displaysMetrics).get("SWIDTH"));
	    //高度
	    MyApplication.setScreemH(screemSize.screemSize(HZStart.this , displaysMetrics).get("SHIGH"));
		}

	// 函数名   scaleScreem
	// 参数说明  
	//	    依据分辨率来改变图片的宽度和高度 
	//      param_w 宽度参数 
	//		param_h 高度参数
	//      param_t 上方坐标 
	//		param_l 左方坐标
	//      param_id 图像编号 
	//      resid  背景图片
	// 返回值   无
	public void scaleScreem (float param_w,float param_h,int param_l,int param_t,int param_id, int resid) {
			mIvs = new ImageView(context);
			mIvs.setScaleType(ImageView.ScaleType.FIT_XY);
			// The id is what onClick switches on, so param_id must be 0 to 3 to have any effect.
			mIvs.setId(param_id);
			mIvs.setOnClickListener(this);
			// Passing 0 removes any background, so views 0 to 2 are invisible tap areas over the
			// final frame.
			mIvs.setBackgroundResource(resid);
			lParams = new RelativeLayout.LayoutParams((int)param_w, (int)param_h);
			lParams.leftMargin = param_l;
			lParams.topMargin = param_t;
			// mIvs and lParams are overwritten on each call, so afterwards they refer only to the
			// last view added.
			Layout.addView(mIvs, lParams);
		}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (isstop) {
			// The completion listener may already have released the player and set it to null.
			if (player != null) {
				player.release();
				player = null;
			}
			intent = null;		
			System.gc();
		}
		
	}
	
	// 函数名   fini
	// 参数说明  无
	// 返回值   无
	public void fini () {
		finish();
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {        
        // Only handles a fresh back press, and only after the sound has finished. The key is still
        // reported unhandled by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && exit){  
        	// First press: show a prompt and count it. A second press before the two-second reset
        	// exits.
        	if (n_back < 1) {
				Toast.makeText(HZStart.this,"Press back again to exit", Toast.LENGTH_SHORT).show();
				n_back ++;
				// Waits two seconds off the UI thread, then asks handler1 to reset n_back on the
				// thread that created it.
				new Thread(new Runnable() {		
					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler1.sendMessage(message);
					}
				}).start(); 				
			}else { 	
				finish(); 	
				// Ends the whole process, not just this activity.
				System.exit(0);
			} 
            return false;  
        }
		return false; 
 	}
	
	
	// 函数名      Onclick  
	// 参数说明    v 点击了画面的什么地方  
	// 描述        实现了点击事件
	@Override
	public void onClick(View v) {
		// Ids 0 to 2 store a mode in MyApplication (ids 1 and 2 both store 1) and open
		// HZMainActivity; id 3 starts a device connection.
		switch (v.getId()) {
		case 0:
			// 画面图像
			MyApplication.setMans(0);		
			finish();
			startActivity(intent);
			break;
		case 1:
			// 云朵图像
			MyApplication.setMans(1);
			finish();
			startActivity(intent);
			break;
		case 2:
			// 笑脸图像
			MyApplication.setMans(1);
			finish();
			startActivity(intent);
			break;
		case 3:
			if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled() == false) {
     			Toast.makeText(context, "Please turn on Bluetooth",2000).show();
     	}
			else{
			// Replaces both services before picking a device, so any earlier connections are
			// stopped.
			setupChat();	
		    // Launch the DeviceListActivity to see devices and do scan
		    Intent serverIntent = new Intent(this, DeviceListActivity.class);
		    // The chosen device arrives in onActivityResult under REQUEST_CONNECT_DEVICE.
		    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
		    
			}break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}
	
	public void release () {
		intent = null;  
		ivsX_params = null;
		ivsY_params = null;
		lParams = null;
		ivs_top = null;
		ivs_left = null;
		if (mIvs !=null) {
		mIvs.setBackgroundResource(0);
		mIvs = null;
		}
		mediaUtil = null;
		pic_id = null;
		System.gc();
	}

	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        switch (requestCode) {
	        case REQUEST_CONNECT_DEVICE:
	            // When DeviceListActivity returns with a device to connect
	            if (resultCode == Activity.RESULT_OK) {
	                // Get the device MAC address
	                String address =data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
	                // Looks up the remote device from the address returned by DeviceListActivity.
	                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);	
	                // 3: 已连接; 第一个服务未连接时用它, 否则用第二个
	                if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
	                	// The first service is used unless it is already connected, so two devices
	                	// can be connected at once.
	                	mChatService.connect(device);
	                }
	                else {
	                   mChatService1.connect(device);
	                }
	            }
	            break;  
	        default:
	            break;
	        }
	    }
	 
		private void setupChat() {
			// Initialize the BluetoothChatService to perform bluetooth connections
			if (mChatService != null) {
				// The two services are always created together in this file, so checking the first
				// is taken as covering the second.
				mChatService.stop();
				mChatService1.stop();
			}
			// Both services report to the same mHandler.
			mChatService = new BluetoothChatService(this, mHandler);
			mChatService1 = new BluetoothChatService(this, mHandler);
		}
}
