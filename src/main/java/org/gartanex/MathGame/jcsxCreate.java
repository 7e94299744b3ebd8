/*
 * Generates a list of unique arithmetic questions on its own thread, then hands them to the thread
 * that built this object through mHandler. The constructor starts the thread at once. run fills
 * jcsxList using getRandom, isTrue and createItem, then sends RUNNING. The handler answers RUNNING
 * by calling setSurface, which publishes the list to AppManager, attaches a MathSurface and starts
 * the timer. The progress dialog is dismissed at least three seconds after generation ends,
 * whether it succeeded or failed.
 */
package org.gartanex.MathGame;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class jcsxCreate extends Thread {

	protected static final int RUNNING = 17185;
	private ArrayList<jcsx> jcsxList = new ArrayList<jcsx>();
	public int TYPE_ADDITION = 1;
	public int TYPE_SUBTRACTION = 2;
	public int TYPE_MULTIPLICATION = 3;
	public int TYPE_DIVISION = 4;
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructed this object.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RUNNING:
				jcsxCreate.this.setSurface();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private int min;
	private int max;
	private int count;
	private int type = 0;
	private String sign = "";
	private ProgressDialog dialog;
	private Context context;
	private Integer[] awards;
	private MathSurface SURFACE;
	private boolean isError;
	private LinearLayout main;
	private MathGame.TimeKeeper Timekeeper;

	public jcsxCreate(int mi, int ma, int co, int ty, String sig,
			ProgressDialog dia, Context cont, Integer[] awa,
			LinearLayout mLayout, MathGame.TimeKeeper Tkeep) {
		min = mi;
		max = ma;
		count = co;
		type = ty;
		sign = sig;
		dialog = dia;
		context = cont;
		awards = awa;
		main = mLayout;
		Timekeeper = Tkeep;

		isError = false;
		// Generation begins as soon as construction finishes, so callers must not call start
		// themselves.
		start();
	}

	/**
	 * Runs on the handler's thread. With no questions it returns without creating a surface or
	 * starting the timer. Data reaches AppManager before the surface exists, and Order shuffles
	 * positions before the timer starts.
	 */
	public void setSurface() {
		if (jcsxList.isEmpty()) {
			return;
		}
		AppManager.setAwards(awards);
		AppManager.setData(jcsxList);
		SURFACE = new MathSurface(context);
		AppManager.setSurface(SURFACE);
		main.addView(SURFACE);
		SURFACE.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				SURFACE.setSelected(arg1);
				return true;
			}
		});
		SURFACE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		SURFACE.Refresh();
		AppManager.Refresh();
		SURFACE.Order();
		Timekeeper.start();
	}

	public MathSurface getSurface() {
		return SURFACE;
	}

	public void run() {
		super.run();
		try {
			jcsxList.clear();
			int rejections = 0;
			int result = 0;
			int first = 0;
			int second = 0;

			// rejections counts consecutive rejected candidates. Generation stops once count items
			// exist or max rejections happen in a row.
			while ((jcsxList.size() < count) && (rejections < max)) {
				result = getRandom(min, max);
				// For addition and subtraction, second is at most half of result, so first =
				// result - second is never smaller; for example, result 10 and second 4 give first
				// 6.
				if ((type == TYPE_ADDITION) || (type == TYPE_SUBTRACTION)) {
					// 加减法
					second = getRandom(min, (result / 2));
					first = result - second;
				}
				if ((type == TYPE_DIVISION) || (type == TYPE_MULTIPLICATION)) {
					int run = 0;
					// The divisor is limited to sqrt(result), with at most result+1 retries to
					// find an exact divisor other than 0. For example, 12 gives 2 or 3, so first
					// is 6 or 4.
					second = getRandom(min, (int) Math.sqrt(result));
					while (((second == 0) || ((result % second) != 0)) && (run <= result)) {
						second = getRandom(min, (int) Math.sqrt(result));
						run++;
					}
					first = (second == 0) ? 0 : result / second;

				}

				if (isTrue(type, first, second, result)) {
					jcsxList.add(createItem(type, first, second, result, sign));
					rejections = 0;
				} else {
					rejections++;
					if (rejections >= max) {
						// The dialog belongs to the handler's thread, so its message is set there.
						mHandler.post(new Runnable() {
							public void run() {
								dialog.setMessage("随机样本数据不足,中止生成数据.");
							}
						});
						break;
					}
				}
				first = 0;
				second = 0;
			}
			// Sent even when fewer than count questions were made, because setSurface gives up
			// only on an empty list.
			Message msg = new Message();
			msg.what = RUNNING;
			mHandler.sendMessage(msg);
		} catch (Exception err) {
			// On failure the error text is posted after a three-second pause, and the finally
			// block then waits three seconds more before dismissing the dialog.
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException ex) {
				Logger.getLogger(jcsxCreate.class.getName()).log(
						Level.SEVERE, null, ex);
			}
			mHandler.post(new Runnable() {
				public void run() {
					dialog.setMessage(err.getMessage());
				}
			});
		} finally {
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException ex) {
				Logger.getLogger(jcsxCreate.class.getName()).log(
						Level.SEVERE, null, ex);
			}

			this.dialog.dismiss();
		}
	}

	/**
	 * Rejects a candidate when first is below min, second is above max, either operand is not
	 * below result, the operands don't add or multiply to result, or an identical question already
	 * exists. For example, result 10 with second 0 gives first 10 and is rejected.
	 */
	private boolean isTrue(int type, int first, int second, int result) {
		boolean t = true;
		if ((first < min) || (second > max)) {
			t = false;
		}
		if ((first >= result) || (second >= result)) {
			t = false;
		}
		if ((type == TYPE_ADDITION) || (type == TYPE_SUBTRACTION)) {
			if ((first + second) != result) {
				t = false;
			}
		}
		if ((type == TYPE_DIVISION) || (type == TYPE_MULTIPLICATION)) {
			if ((first * second) != result) {
				t = false;
			}
		}
		if (checkExist(createItem(type, first, second, result, sign))) {
			t = false;
		}
		return t;
	}

	private jcsx createItem(int type, int first, int second, int result,
			String sign) {
		jcsx item = new jcsx(context);
		if (type == TYPE_ADDITION) {
			item.setFirst(first);
			item.setOperator("+");
			item.setSecond(second);
			item.setSign(sign);
			item.setAnswer(-1);
			item.setResult(result);
		}
		// Subtraction is stored as result - first, so the expected result is second. For
		// example, 10 - 6 expects 4.
		if (type == TYPE_SUBTRACTION) {
			item.setFirst(result);
			item.setOperator("-");
			item.setSecond(first);
			item.setSign(sign);
			item.setAnswer(-1);
			item.setResult(second);
		}
		if (type == TYPE_MULTIPLICATION) {
			item.setFirst(first);
			item.setOperator("×");
			item.setSecond(second);
			item.setSign(sign);
			item.setAnswer(-1);
			item.setResult(result);
		}
		// Division is stored like subtraction: result ÷ first expects second, so 12 ÷ 6 expects 2.
		if (type == TYPE_DIVISION) {
			item.setFirst(result);
			item.setOperator("÷");
			item.setSecond(first);
			item.setSign(sign);
			item.setAnswer(-1);
			item.setResult(second);
		}
		return item;
	}

	/**
	 * Two items count as the same when their TYPE_SHOW_TRUE strings match, so a second 10-6=4 is a
	 * duplicate.
	 */
	private boolean checkExist(jcsx item) {
		boolean found = false;
		if (jcsxList.size() > 0) {
			for (int i = 0; i < jcsxList.size(); i++) {
				jcsx temp = jcsxList.get(i);
				if (temp.toString(jcsx.TYPE_SHOW_TRUE).equals(
						item.toString(jcsx.TYPE_SHOW_TRUE))) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Returns a value in [min, max] by retrying draws from [0, max]. When max is not above min, as
	 * in getRandom(3, 3), it returns max.
	 */
	private int getRandom(int min, int max) {
		int value;
		if (max > min) {
			Random random = new Random();
			value = random.nextInt(max + 1);
			while (value < min) {
				value = random.nextInt(max + 1);
			}
		} else {
			value = max;
		}
		return value;
	}
}
