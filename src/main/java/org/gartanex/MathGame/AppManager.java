/*
 * Holds the game's shared state in static fields: the jcsx items laid out as a grid, the index of
 * the item to be found next, the screen size, a Configuration, the award pictures and the current
 * MathSurface. Touches go through Select and unSelect, which hit-test the grid. A hit whose
 * TYPE_SHOW_TRUE text matches the expected item checks it and moves the index on, until isOver
 * reports the round done. The screen width and awards must be set before setData lays items out,
 * and setInited must supply the Context before Select vibrates.
 */
package org.gartanex.MathGame;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.Log;

import java.util.ArrayList;

public class AppManager {

  /**
   * Only isInited lives on the instance; all other state is static.
   */
  private static AppManager INSTANCE = new AppManager();
  private static ArrayList<jcsx> data = new ArrayList<jcsx>();
  /**
   * Index of the item the player must hit next; it reaches data.size() once every item is checked.
   */
  private static int SELECTED = 0;
  private static Configuration config;
  private static int background = Color.BLACK;
  private static Integer[] Awards = {
                                     R.drawable.cars01,
                                     R.drawable.cars02,
                                     R.drawable.cars03,
                                     R.drawable.cars04,
                                     R.drawable.cars05
                                    };
  private boolean isInited = false;
  private static int ScreenWidth = 0;
  private static int ScreenHeight = 0;
  private static MathSurface SURFACE;
  private static Context context;
  
  private AppManager() {}

  public static AppManager getInstance() {
    return INSTANCE;
  }
  
  public void setInited(Context context) {
	  AppManager.context = context;
	  this.isInited = true;
  }
  
  public static void setSurface(MathSurface surface) {
	  SURFACE = surface;
  }
  
  public static MathSurface getSurface() {
	  return SURFACE;
  }
  
  public boolean isInited() {
    return this.isInited;
  }

  public static void setAwards(Integer[] awards) {
    Awards = awards;
  }

  public static void Refresh() {
    SELECTED = 0;
  }

  public static jcsx getSelected() {
    // Past the end it falls back to item 0, so callers still get an item after the round ends.
    return SELECTED >= data.size() ? data.get(0) : data.get(SELECTED);
  }

  public static int getScreenWidth() {
    return ScreenWidth;
  }

  public static void setScreenWidth(int screenWidth) {
	Log.i("MathGame:setScreenWidth", String.valueOf(screenWidth));
    ScreenWidth = screenWidth;
  }

  public static int getScreenHeight() {
    return ScreenHeight;
  }

  public static void setScreenHeight(int screenHeight) {
	  Log.i("MathGame:setScreenHeight", String.valueOf(screenHeight));
    ScreenHeight = screenHeight;
  }

  public static int getBackground() {
    return background;
  }

  public static void setBackground(int color) {
    AppManager.background = color;
  }

  public static boolean isOver() {
    return SELECTED >= data.size();
  }

  public static void Select(int x, int y) {
    for (int i = 0; i < data.size(); i++) {
      jcsx item = data.get(i);
      // The bounds are strict, so a touch exactly on a cell edge hits no item.
      if ((x > item.getLeft()) && (x < (item.getLeft() + item.getWidth()))
          && (y > item.getTop())
          && (y < (item.getTop() + item.getHeight()))) {
		item.Selected();
		Vibrator vi = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vi.vibrate(35);
        // Any item whose text equals the expected one counts. For example, with SELECTED at 2,
        // touching item 5 whose text equals item 2's checks item 5 and moves SELECTED to 3.
        if (item.toString(jcsx.TYPE_SHOW_TRUE).equals(
            getSelected().toString(jcsx.TYPE_SHOW_TRUE))) {
          item.Checked();
          if (SELECTED < data.size())
            SELECTED++;
        }
        // Only the first item under the point is handled.
        break;
      }
    }
  }

  public static void unSelect(int x, int y) {
	    for (int i = 0; i < data.size(); i++) {
	      jcsx item = data.get(i);
	      if ((x > item.getLeft())
	          && (x < (item.getLeft() + item.getWidth())) && (y > item.getTop())
	          && (y < (item.getTop() + item.getHeight()))) {
			item.unSelected();
	        break;
	      }
	    }
  }

  /**
   * Lays items out in a row of 80 by 80 cells starting 10 pixels down, wrapping to a new row once
   * the next cell would pass the screen width. Pictures cycle through Awards; with 5 awards, the
   * sixth item gets Awards[0] again. Wrapped rows start at x = 1, not 0. The screen width must be
   * set first; when it is 0, every item after the first wraps.
   */
  public static void setData(ArrayList<jcsx> data) {
    int LEFT = 0;
    int TOP = 10;
    int w = 80;
    int h = 80;
    int award = 0;
    for (int i = 0; i < data.size(); i++) {
      jcsx item = data.get(i);
      item.setLeft(LEFT);
      item.setTop(TOP);
      item.setWidth(w);
      item.setHeight(h);
      item.setPicture(Awards[award]);
      if ((award + 1) == Awards.length) {
        award = 0;
      } else {
        award++;
      }
      // On a 480-wide screen the first row holds six cells, at x 0 to 400. Later rows hold five,
      // because they start at x 1, and at 321 the test 321 + 160 > 480 already wraps.
      if (LEFT + w + w > AppManager.getScreenWidth()) {
        LEFT = 1;
        TOP = TOP + h;
      } else {
        LEFT = LEFT + w;
      }
    }
    // The given list is laid out in place and becomes the shared list. SELECTED is left as it is;
    // Refresh sets it back to 0.
    AppManager.data = data;
  }

  public static ArrayList<jcsx> getData() {
    return data;
  }

  public static void setConfig(Configuration config) {
    AppManager.config = config;
  }

  public static Configuration getConfig() {
    return AppManager.config;
  }

  public static void DataClear() {
	  Log.i("MathGame:Clear", " is clearing ...");
	  // The list is emptied in place, so the list passed to setData is emptied too.
	  AppManager.getData().clear();
  }
}
