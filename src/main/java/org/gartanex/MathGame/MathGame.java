/*
 * Runs the main screen. It records the display size in AppManager, goes full screen and builds a
 * layout whose add button opens the settings dialog and whose about button opens the about text.
 * Valid settings clear the play area, replace the timer thread and hand everything to jcsxCreate,
 * whose surface is kept in AppManager so that a rebuilt layout can show it again. TimeKeeper posts
 * to mHandler every second; the handler updates the clock and prompt, and on OVERED swaps the play
 * area for a ParticleView. Because init replaces both the views and mHandler, the thread always
 * posts to the newest ones.
 */
package org.gartanex.MathGame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MathGame extends Activity {
  private ImageButton Addbutton;
  private ImageButton Aboutbutton;
  private LinearLayout MAIN;
  private TextView TIME;
  private TextView MESSAGE;
  private TimeKeeper timekeeper;
  private Animation animation;
  public Handler mHandler;
  /**
   * Message codes that TimeKeeper sends to mHandler.
   */
  protected static final int RUNNING = 0x1234;
  protected static final int OVERED = 0x1235;
  private ProgressDialog myDialog = null;
  /**
   * These match the type CreateMathsDialog passes: 0 when no type was selected, otherwise the
   * spinner position plus one.
   */
  public int TYPE_NO_SELECTED = 0x0;
  public int TYPE_ADDITION = 0x1;
  public int TYPE_SUBTRACTION = 0x2;
  public int TYPE_MULTIPLICATION = 0x3;
  public int TYPE_DIVISION = 0x4;

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
	Configuration Config;
    // The Configuration is kept in AppManager across activity instances. The first one comes from
    // the no-argument constructor, not from the device.
    if (AppManager.getConfig() == null) {
      Config = new Configuration();
      AppManager.setConfig(Config);
    } else {
      Config = AppManager.getConfig();
    }

    // set full screen
    DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
    // This must be stored before any round is built, since setData wraps rows against this width.
    AppManager.setScreenWidth(dm.widthPixels);
    AppManager.setScreenHeight(dm.heightPixels);
    // Window features have to be requested before setContentView, which init reaches through the
    // onConfigurationChanged call below.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_PROGRESS);
    
    // Calling it directly sends the first layout through the same init path used after a
    // configuration change.
    onConfigurationChanged(Config);
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
   */
  @Override
  public void onConfigurationChanged(Configuration Config) {
    super.onConfigurationChanged(Config);

  	// Only the first call stores a Context. Later calls and later activity instances leave it
  	// unchanged.
  	if(!AppManager.getInstance().isInited()) {
      AppManager.getInstance().setInited(this);
  	}
    // All views are rebuilt each time, so fields such as MAIN, TIME and MESSAGE point into the new
    // layout.
    init();
  }
  
  /**
   * Shows the message after an icon. If that throws, the exception text is shown as a plain toast.
   */
  public void ToastShow(String Message){
    try{
        ImageView image = new ImageView(MathGame.this);
        LinearLayout lay = new LinearLayout(MathGame.this);
        Toast toast =Toast.makeText(MathGame.this,  
        		Message,Toast.LENGTH_LONG);
        View textView = toast.getView();
        lay.setOrientation(LinearLayout.HORIZONTAL); 
        image.setImageResource(R.drawable.message);  
        lay.addView(image);  
        lay.addView(textView);  
        toast.setView(lay);  
        toast.show();  
    }catch(Exception Err){
        Toast.makeText(MathGame.this,  
        		    Err.toString(), Toast.LENGTH_LONG).show(); 
    }
  }
  
  private void init() {
    setContentView(R.layout.main);
    animation = AnimationUtils.loadAnimation(MathGame.this, R.anim.scale);
    this.TIME = (TextView)MathGame.this.findViewById(R.id.time);
    this.MESSAGE = (TextView)MathGame.this.findViewById(R.id.message);
    this.MAIN = (LinearLayout)MathGame.this.findViewById(R.id.surface);
    Addbutton = (ImageButton)findViewById(R.id.toadd);
    Addbutton.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Addbutton.startAnimation(animation);
        new CreateMathsDialog(MathGame.this, "\u8bbe\u7f6e", new CreateMathsDialog.OnCreateMathsListener(){

          @Override
          public void toCreate(int min, int max, int count, int type, Integer[] awards) {
        	// A round needs a count above 0, a chosen type and min below max. The range must also
        	// be wide enough. For addition or subtraction, max / 2 must exceed min: 10 to 20
        	// fails, since 20 / 2 = 10, while 9 to 20 passes. For multiplication or division, the
        	// square root of max must exceed min: 5 to 25 fails, while 4 to 25 passes.
        	if((count > 0) && (type != TYPE_NO_SELECTED) && (min < max)) {
        	  if (((type == TYPE_ADDITION) || (type == TYPE_SUBTRACTION)) && (((max / 2) <= min))
        			  || ((type == TYPE_DIVISION) || (type == TYPE_MULTIPLICATION)) && ((Math.sqrt(max) <= min))) {
        		ToastShow("\u968f\u673a\u6570\u8303\u56f4\u8fc7\u5c0f,\u8bf7\u91cd\u65b0\u8bbe\u5b9a\u6700\u5c0f\u548c\u6700\u5927\u503c.");
              return;
        	  }
        	  myDialog = ProgressDialog.show(MathGame.this, "\u8bf7\u7a0d\u5019...", "\u6b63\u5728\u751f\u6210\u6570\u636e ...", true);
        	  // The old surface is removed and the old timer interrupted before the new round is
        	  // built, so the previous TimeKeeper stops posting.
        	  if(MAIN.getChildCount() > 0) {
        		MAIN.removeAllViews();
        	  }
        	  if(timekeeper != null) {
        		timekeeper.interrupt();
        	  }
        	  // The new timer is handed to jcsxCreate without being started here.
        	  timekeeper = new TimeKeeper();
        	  jcsxCreate creator = new jcsxCreate(min,
    				                          max, 
    				                          count,
    				                          type,
    				                          "=",
    				                          myDialog,
    				                          MathGame.this,
    				                          awards,
    				                          MAIN,
    				                          timekeeper);
        	  // Kept so that init can put this surface back after the layout is rebuilt.
        	  AppManager.setSurface(creator.getSurface());
        	}else {
        	  // Only the first matching case shows a message. When none matches, for example 5 to
        	  // 3 with every field filled, nothing is shown; a typed min of 0 gets the
        	  // missing-minimum message.
        	  if(type == TYPE_NO_SELECTED)
        		ToastShow("\u8bf7\u9009\u62e9\u8fd0\u7b97\u7c7b\u578b!");
        	  else if(min == 0)
        		ToastShow("\u8bf7\u8f93\u5165\u6700\u5c0f\u6570!");
        	  else if(max == 0)
        		ToastShow("\u8bf7\u8f93\u5165\u6700\u5927\u6570!");
        	  else if(count == 0)
          		ToastShow("\u8bf7\u8f93\u5165\u9898\u6570!");
        	}
          }
          
        }).show();
      }
    });
    
    Aboutbutton = (ImageButton)findViewById(R.id.toopen);
    Aboutbutton.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
    	Aboutbutton.startAnimation(animation);
        AppAboutDialog about = new AppAboutDialog(MathGame.this, 
        		                                  "\u5173\u4e8e...", 
        		                                  MathGame.this.getString(R.string.app_message),
        		                                  new AppAboutDialog.OnAboutShowListener() {
          
        	@Override
        	public void onClick() {
          	  
        	}
        });
        about.show();
      }
    });
    mHandler = new Handler(){

      @Override
      public void handleMessage(Message msg) {
        switch(msg.what) {
          case RUNNING:
            MathGame.this.TIME.setText(msg.obj.toString());
            // The prompt animates only when its text is about to change, that is, after the
            // expected item moved on.
            if(!(MathGame.this.MESSAGE.getText().toString()).equals(AppManager.getSelected()
            		.toString(jcsx.TYPE_SHOW_NONE)))
        	  MESSAGE.startAnimation(animation);
            MathGame.this.MESSAGE.setText(AppManager.getSelected().
            		toString(jcsx.TYPE_SHOW_NONE));
          break;
          case OVERED:
        	// At the end of the round the play area is emptied and a ParticleView takes its place.
        	MESSAGE.setText("");
        	MAIN.removeAllViews();
        	ParticleView particleView = new ParticleView(MathGame.this);
            MAIN.addView(particleView);
          break;
        }
        super.handleMessage(msg);
      }
      
    };
    // Puts back the surface from a round that was running before the layout was rebuilt, taken
    // out of the old layout first.
    if(AppManager.getSurface() != null) {
      if(AppManager.getSurface().getParent() != null)
        ((ViewGroup)AppManager.getSurface().getParent()).removeView(AppManager.getSurface());
      this.MAIN.addView(AppManager.getSurface());
    }
  }

  /**
   * Posts the elapsed time as h:m:s once a second. For example, 3725 seconds shows as 1:2:5, with
   * no zero padding. It stops once it is interrupted, and posts OVERED and stops once every item
   * has been checked.
   */
  class TimeKeeper extends Thread{
    @Override
    public void run() {
      super.run();
      try{
        // Times are whole seconds since begin, so the first post shows 0:0:0.
        long begin = System.currentTimeMillis() / 1000;
        while(true) {
          long now = System.currentTimeMillis() / 1000;
          int timekeep = (int)(now - begin);
          int tHours = timekeep / 3600;
          int tMinutes = (timekeep - tHours * 3600) / 60;
          int tSeconds = timekeep - tHours * 3600 - tMinutes * 60;
          Message m = new Message();
          m.what = RUNNING;
          m.obj = new StringBuilder().append(tHours)
                                     .append(":")
                                     .append(tMinutes)
                                     .append(":")
                                     .append(tSeconds).toString();
          mHandler.sendMessage(m);
          Thread.sleep(1000);
          // interrupted() also clears the flag. An interrupt that lands during sleep ends the loop
          // through the catch instead.
          if(interrupted())
            break;
          // This check comes after the sleep, so OVERED follows up to about a second after the
          // last item is checked.
          if(AppManager.isOver()) {
            m = new Message();
            m.what = OVERED;
            mHandler.sendMessage(m);
            break;
          }
        }
      } catch(Exception e) {}
    }
  }
}
