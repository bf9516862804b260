/*
 * Runs a drag-to-assemble picture puzzle with N pieces over an outline image, then hands the
 * outcome to Puzzle_Result. onCreate reads the picture index and N from the launching intent and
 * binds N randomly chosen piece views. It then measures the screen and cuts the picture into a 2x2
 * or 2x3 grid in ptspell, merging two cells when N is 3 or 5, and shuffles the pieces together
 * with position before showing them. onTouch moves a piece, snaps it onto its slot and keeps one
 * success flag per slot, and bt_sure adds the flags to start the result screen. iv, pass_id,
 * position and ptspell share one index: entry i is view pass_id[i], showing piece ptspell[i],
 * whose target slot is position[i].
 */
package com.valrelio.jt.hzmp3en;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.valrelio.jz.hz.util.PicScale;

import java.util.ArrayList;
import java.util.Random;

@SuppressLint("ClickableViewAccessibility")
public class Puzzle_Main extends Activity implements View.OnTouchListener{
	private Context c;
	Button btn_next,btn_back;
	ImageView iv_exam;
	int ivx,ivy;
	int screenHeight,screenWidth,shigh,swidth;
	int lastX,lastY,startX,startY,N;
	/**
	 * The first six ids are the piece views to choose from; the last is the outline view, which iv
	 * keeps in its last slot.
	 */
	int[] iv_id={R.id.iv0,R.id.iv1,R.id.iv2,R.id.iv3,R.id.iv4,R.id.iv5,R.id.back0};
	ImageView[] iv=new ImageView[iv_id.length];
	/**
	 * pic_back and pic_form are parallel, so one index gives a picture's outline and its full
	 * image.
	 */
	int[] pic_back={R.drawable.bananaback,R.drawable.yumiback,R.drawable.boluoback,R.drawable.mieback,R.drawable.miaobcak,R.drawable.xiangback,R.drawable.merback};
	int[] pic_form={R.drawable.banana,R.drawable.yumi,R.drawable.boluo,R.drawable.mie,R.drawable.miao,R.drawable.xiang,R.drawable.mer};
	Bitmap pt,ptback,ptform;
	int[] pass_id,pic=pic_form;
	int isit,success,pic_count=0;
	Intent it;
	int[] position;
	Random rad=new Random();
	int while_count=0;
	/**
	 * One flag per grid slot, set to 1 while the piece belonging to that slot sits exactly on it.
	 */
	int success0=0,success1=0,success2=0,success3=0,success4=0,success5=0;
	ArrayList<Bitmap> ptspell=new ArrayList<Bitmap>();
	ArrayList<int[]> pic_id=new ArrayList<int[]>();
	PicScale picScale=new PicScale();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,    
		    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
		this.setContentView(R.layout.puzzle_main);
		c=this;
		Intent getit=getIntent();
		// Defaults to a random picture; an index past the arrays is replaced by one of the first
		// three.
		pic_count=getit.getIntExtra("pic_count",rad.nextInt(pic_back.length));
		N=getit.getIntExtra("N", 0);
		if(pic_count>=pic_back.length)
		{
			pic_count=rad.nextInt(3);
		}
		// position starts as the identity 0..N-1 and only randompic permutes it.
		position=new int[N];
		pass_id=new int[N];
		for(int i=0;i<position.length;i++)
			position[i]=i;
		choice_pass();
		// The outline view must be bound before scalepic draws into it, Screemsize must run before
		// scalepic because every piece size comes from screenHeight, and randompic needs the
		// finished ptspell.
		iv[iv.length-1]=(ImageView) findViewById(iv_id[iv_id.length-1]);
		/*get size and set*/
		Screemsize();
		collect_pic();
		scalepic(pic_id,pic_count);
		randompic();
	}
	
	public void choice_pass()
	{
		// Flags over the six piece view ids; x is drawn from 0..5, so the outline id is never
		// picked, and redrawing until an unused x turns up gives N distinct views.
		boolean[] num=new boolean[6];
		// pick N distinct piece views out of the six
		for(int i=0;i<N;i++)
		{
			int x=rad.nextInt(6);
			while(num[x])
				x=rad.nextInt(6);
			num[x]=true;
			pass_id[i]=iv_id[x];
		}
		for(int i=0;i<pass_id.length;i++)
		{
			iv[i]=(ImageView) this.findViewById(pass_id[i]);
			iv[i].setOnTouchListener(this);
		}
	}
	public void collect_pic(){
		pic_id.add(pic);
		pic_id.add(pic_back);
		pic_id.add(pic_form);
	}
	public void spll_back(View vv)
	{
		this.finish();
		it=new Intent(c,Box.class);
		startActivity(it);
	}
	public void Screemsize()
	{
        Display dis=super.getWindowManager().getDefaultDisplay();
        screenWidth=dis.getWidth();
        screenHeight=dis.getHeight();
	}
	public void randompic(){
		// shuffle pieces by swapping random ones with the first, keeping position in step
		while(while_count<20)
		{
			int x=rad.nextInt(ptspell.size());
			Bitmap pt=ptspell.get(x);
			int post=position[x];
			position[x]=position[0];
			position[0]=post;
			ptspell.set(x, ptspell.get(0));
			ptspell.set(0, pt);
			while_count++;
		}
		// Reset so that a later call again performs 20 swaps.
		while_count=0;
		// For N from 3 to 6, ptspell ends up with exactly N entries, so each chosen view gets one
		// piece.
		for(int i=0;i<ptspell.size();i++)     
		{			
			iv[i].setImageBitmap(ptspell.get(i));
		}
	}
	public void scalepic(ArrayList<int[]> arry,int pic_count0)
	{	
		// In pic_id, index 1 is the outline list and index 2 the full images; index 0 is not read
		// here.
		int pic_b=arry.get(1)[pic_count0];
		int pic_f=arry.get(2)[pic_count0];
		ptspell.clear();
		if(N==3)
		{
			// Both are requested as squares of 2/5 of the screen height, e.g. 400x400 on a 1000 px
			// high screen; this branch asks for the same size as the other.
			ptback=picScale.picScale(c, pic_b,2*screenHeight/5, 2*screenHeight/5);
			ptform=picScale.picScale(c, pic_f,2*screenHeight/5, 2*screenHeight/5);
		}
		else
		{
			ptback=picScale.picScale(c, pic_b,2*screenHeight/5, 2*screenHeight/5);
			ptform=picScale.picScale(c, pic_f,2*screenHeight/5, 2*screenHeight/5);
		}
		// Grid cells are cut from ptform using the outline's measured size, so the two bitmaps are
		// expected to match.
		swidth=ptback.getWidth();
		shigh=ptback.getHeight();
		iv[iv.length-1].setImageBitmap(ptback);
		if(N==4||N==3)
		{
			// cut the picture into a 2x2 grid
			for(int y=0;y<2;y++)
			{
				for(int x=0;x<2;x++)
				{

					Matrix matrix=new Matrix();

					Bitmap pt=Bitmap.createBitmap(ptform, x*swidth/2, y*shigh/2, swidth/2, shigh/2);				 

					// screenHeight*2/(w*10) rescales each cell to screenHeight/5 wide, e.g. a 180
					// px cell on a 1000 px screen gets 2000/1800 = 1.11 and becomes 200 px; the
					// height factor is the same, so the cell scales evenly.
					float scalew=(float)screenHeight*2/(pt.getWidth()*5*2);
					float scaleh=(float)screenHeight*2/(pt.getWidth()*5*2);
					matrix.postScale(scalew, scaleh);

					Bitmap ptx=Bitmap.createBitmap(pt, 0,0, pt.getWidth(), pt.getHeight(), matrix, true);
					
					ptspell.add(ptx);
				}
			}
			// After the loop the cells are in row order: top-left, top-right, bottom-left,
			// bottom-right. Removing get(size-4) and then get(size-3) drops the two top cells, and
			// the joined piece goes to index 0, so indexes 1 and 2 are the bottom cells, matching
			// slots 1 and 2 in onTouch's N==3 branch.
			if(N==3)
			{
				// join the top two pieces into one
				Bitmap bm=toConformBitmap(ptspell.get(ptspell.size()-4),ptspell.get(ptspell.size()-3));

				ptspell.remove(ptspell.get(ptspell.size()-4));
				ptspell.remove(ptspell.get(ptspell.size()-3));
				ptspell.add(0, bm);
			}
		}
		else if(N==6||N==5)
		{
			// cut the picture into a 2x3 grid
			for(int y=0;y<3;y++)
			{
				for(int x=0;x<2;x++)
				{
					Bitmap pt=Bitmap.createBitmap(ptform, x*swidth/2, y*shigh/3, swidth/2, shigh/3);
					Matrix matrix=new Matrix();
					float scalew=(float)screenHeight*2/(pt.getWidth()*5*2);
					// The height target is screenHeight*2/15, e.g. 133 px on a 1000 px screen, so
					// three rows fill the same 2/5 of the height as the outline.
					float scaleh=(float)screenHeight*2/(pt.getHeight()*5*3);
					matrix.postScale(scalew, scaleh);
					Bitmap ptx=Bitmap.createBitmap(pt, 0,0, pt.getWidth(), pt.getHeight(), matrix, true);
					ptspell.add(ptx);
				}
			}
			if(N==5)
			{
				// join the bottom two pieces into one
				Bitmap bm=toConformBitmap(ptspell.get(ptspell.size()-2),ptspell.get(ptspell.size()-1));
				ptspell.remove(ptspell.get(ptspell.size()-2));
				ptspell.remove(ptspell.get(ptspell.size()-1));
				ptspell.add(bm);
			}
		}
	}
	public void grandXY()
	{
		//the whole point which move

		startX=iv[iv.length-1].getLeft();
		startY=iv[iv.length-1].getTop();
		//one point which move
		ivx=iv[0].getLeft();
		ivy=iv[0].getTop();

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//whole point				
		grandXY();
		int move_viewid=v.getId();
		// Overwrites the values from grandXY with the dragged view's size; slot offsets are
		// multiples of it, so the separate pieces are expected to share one size.
		ivx=v.getWidth();//v length
		ivy=v.getHeight();//v height
		switch(event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN: 
				// Raw coordinates are screen-relative, so the delta is not affected by the view
				// moving under the finger.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY(); 
				break;
	        case MotionEvent.ACTION_MOVE: 
		        int dx = (int) event.getRawX() - lastX; 
		        int dy = (int) event.getRawY() - lastY; 
		        int top = v.getTop() + dy; 
		        int left = v.getLeft() + dx;  
		        // keep the piece on screen
		        if(top>screenHeight-30)
		        	top=screenHeight-30;
		        if(top<=0)
		        	top=0;
		        if(top>=screenHeight-ivy)
		        	top=screenHeight-ivy;
		        if(left>=screenWidth-ivx)
		        	left=screenWidth-ivx;
		        if(left<=-ivx/4)
		        	left=-ivx/4;
		        v.layout(left, top, ivx+left, ivy+top); 
		         
		        // Stored after every move so the next delta is measured from here.
		        lastX = (int) event.getRawX(); 
		        lastY = (int) event.getRawY(); 
	        	break; 
		}
		//one point which move		
	        int x=v.getLeft();
	        int y=v.getTop();
	        // snap a piece into its slot when within 8px, and record whether it sits there
	        for(int i=0;i<position.length;i++)
	        {
		        // This matches when the dragged view holds piece k (its position value); only flag
		        // k is updated. Slot k is at column k%2 and row k/2 in units of ivx and ivy from
		        // the outline corner, except for N 3, where piece 0 spans the top row and pieces 1
		        // and 2 sit in the bottom row.
		        if(position[i]==0&&move_viewid==pass_id[i])
		        {	        	
		        	// The window is strict: x = startX+7 snaps, startX+8 does not.
		        	if(x>startX-8&&x<startX+8&&y>startY-8&&y<startY+8)
		        	{
		        		v.layout(startX, startY, startX+ivx, startY+ivy);
		        	}
		        	// Slot 0 also counts as placed when the piece is one pixel lower.
		        	if(x==startX&&y==startY||x==startX&&y==startY+1)
		        	{
		        		success0=1;
		        	}
		        	else
		        	{
		        		success0=0;
		        	}   
		        }
		        else if(position[i]==1&&move_viewid==pass_id[i])
		        {
		        	if(N==3)
		        	{
			        	if(x>startX-8&&x<startX+8&&y>startY-8+ivy&&y<startY+8+ivy)
			        	{
			        		v.layout(startX, startY+ivy, startX+ivx, startY+ivy*2);
			        	}
			        	if(x==startX&&y==startY+ivy)
			        	{
			        		success1=1;
			        	}
			        	else
			        	{
			        		success1=0;
			        	} 		        		
		        	}
		        	else
		        	{
			        	if(x>startX+ivx-8&&x<startX+ivx+8&&y>startY-8&&y<startY+8)
			        	{
			        		v.layout(startX+ivx, startY, startX+ivx*2, startY+ivy);
			        	}
			        	if(x==startX+ivx&&y==startY)
			        	{
			        		success1=1;
			        	}
			        	else
			        	{
			        		success1=0;
			        	} 		        		
		        	}
		        }
		        else if(position[i]==2&&move_viewid==pass_id[i])
		        {
		        	if(N==3)
		        	{
		        		if(x>startX+ivx-8&&x<startX+ivx+8&&y>startY-8+ivy&&y<startY+8+ivy)
		        		{
		        			v.layout(startX+ivx, startY+ivy, startX+ivx*2, startY+ivy*2);
		        		}
		        		if(x==startX+ivx&&y==startY+ivy)
			        	{
		        			success2=1;
			        	}
			        	else
			        	{
			        		success2=0;
			        	}	
		        	}
		        	else
		        	{
			        	if(x>startX-8&&x<startX+8&&y>startY-8+ivy&&y<startY+8+ivy)
			        	{
			        		v.layout(startX, startY+ivy, startX+ivx, startY+ivy*2);
			        	}
			        	if(x==startX&&y==startY+ivy)
			        	{
			        		success2=1;
			        		System.out.println("2==1");
			        	}
			        	else
			        	{
			        		success2=0;
			        	}
		        	}
		        }
		        else if(position[i]==3&&move_viewid==pass_id[i])
		        {
		        	if(x>startX+ivx-8&&x<startX+ivx+8&&y>startY-8+ivy&&y<startY+8+ivy)
		        	{
		        		v.layout(startX+ivx, startY+ivy, startX+ivx*2, startY+ivy*2);		        		
		        	}        	
		        	if(x==startX+ivx&&y==startY+ivy)
		        	{
		        		success3=1;
		        	}
		        	else
		        	{
		        		success3=0;
		        	}
		        }
		        else if(position[i]==4&&move_viewid==pass_id[i])
		        {
		        	if(x>startX-8&&x<startX+8&&y>startY+ivy*2-8&&y<startY+ivy*2+8)
		        	{
		        		v.layout(startX, startY+ivy*2, startX+ivx, startY+ivy*3);
		        	}
		        	if(x==startX&&y==startY+ivy*2)
		        	{
		        		success4=1;
		        	}
		        	else
		        	{
		        		success4=0;
		        	}
		        }
		        else if(position[i]==5&&move_viewid==pass_id[i])
		        {
		        	if(x>startX+ivx-8&&x<startX+ivx+8&&y>startY+ivy*2-8&&y<startY+ivy*2+8)
		        	{
		        		v.layout(startX+ivx, startY+ivy*2, startX+ivx*2, startY+ivy*3);
		        	}
		        	if(x==startX+ivx&&y==startY+ivy*2)
		        	{
		        		success5=1;
		        	}
		        	else
		        	{
		        		success5=0;
		        	}   
		        }
        }
	        // The sum counts the pieces currently in place; only flags 0..N-1 can ever be set.
	        success=success0+success2+success1+success3+success4+success5;
			return false;
	}	
	public void bt_sure(View v)
	{
		it=new Intent(c,Puzzle_Result.class);
		it.putExtra("pic",pic[pic_count]);		
		it.putExtra("pic_count",pic_count);
		// The result picture is sized to 2/3 of the screen height.
		it.putExtra("pic_size",(screenHeight*2/3));
		it.putExtra("N",N);
		// Each case passes only when success exceeds N-1, that is, all N pieces are in place. A
		// pass sends no isok extra and a fail sends isok 0; both finish this screen.
		switch(N)
		{
			case 3:
				if(success>2)
				{
					this.finish();
					startActivity(it);
				}
				else
				{
					it.putExtra("isok", 0);
					this.finish();
					startActivity(it);
				}
				break;
			case 4:
				if(success>3)
				{
					this.finish();
					startActivity(it);					
				}
				else
				{
					it.putExtra("isok", 0);
					this.finish();
					startActivity(it);
				}
				break;
			case 5:
				if(success>4)
				{
					this.finish();
					startActivity(it);					
				}
				else
				{
					it.putExtra("isok", 0);
					this.finish();
					startActivity(it);
				}
				break;
			case 6:
				if(success>5)
				{
					this.finish();
					startActivity(it);					
				}
				else
				{
					it.putExtra("isok", 0);
					this.finish();
					startActivity(it);
				}
				break;
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key returns to Box; false is returned for every key.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			it=new Intent(c,Box.class);
			this.finish();
			startActivity(it);
		}
		return false;
    } 
	/**
	 * Draws foreground to the right of background: the width is the sum and the height is
	 * background's, e.g. 200x200 and 200x200 give 400x200. A null background returns null.
	 */
	public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground ) 
	{
	if( background == null ) 
	{
	return null;
	}
	int bgWidth = background.getWidth();
	int bgHeight = background.getHeight();
	int fgWidth = foreground.getWidth();
	// draw the two bitmaps side by side
	Bitmap newbmp = Bitmap.createBitmap(bgWidth + fgWidth, bgHeight, Bitmap.Config.ARGB_8888 );
	Canvas cv = new Canvas( newbmp );
	cv.drawBitmap( background, 0, 0, null );
	cv.drawBitmap( foreground, bgWidth, 0, null );
	cv.save( Canvas.ALL_SAVE_FLAG );
	cv.restore();
	return newbmp;
	}
	public void release()
	{
		// Clears only the piece views; the outline view keeps its bitmap.
		for(int i=0;i<ptspell.size();i++)
		{
			iv[i].setImageBitmap(null);
		}
		if(ptback!=null&&!ptback.isRecycled())
		{
			ptback.recycle();
		}
		if(ptform!=null&&!ptform.isRecycled())
		{
			ptform.recycle();
		}
		if(pt!=null&&!pt.isRecycled())
		{
			pt.recycle();
		}
		c=null;
		picScale=null;
		it=null;
		System.gc();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}
}
