/*
 * Draws the shared list of quiz items from AppManager onto a SurfaceView on a background thread,
 * and turns touches into AppManager selection calls. Callers request a frame through Refresh,
 * which sets FRESH. The loop in run repaints only while that flag is set and clears it after
 * posting the frame. surfaceCreated starts the loop, and surfaceDestroyed or Close stops it. Order
 * shuffles item positions and requests a repaint, and the dialog and toast helpers show messages
 * on the view's context.
 */
package org.gartanex.MathGame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Random;

public class MathSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	public static int TYPE_LINE = 0;
	private float x = -1;
	private float y = -1;
	/**
	 * Written from the caller's thread and read by the draw thread; run leaves its loop once this
	 * is false.
	 */
	private volatile boolean LOOP = false;
	private Canvas CANVAS = null;
	private Bitmap BACKGROUND;
	private Thread THREAD = null;
	/**
	 * Set by Refresh and cleared by Refreshed after a frame is posted; volatile so the draw thread
	 * sees requests made on other threads.
	 */
	private volatile boolean FRESH = false;
	private boolean UPDATE = false;
	private SurfaceHolder DoodleHolder = null;
	private Context CONTEXT;
	private Paint paint;

	public MathSurface(Context context) {
		super(context);
		this.CONTEXT = context;
		setBackground();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.WHITE);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2.0F);
		this.paint.setTextSize(24.0F);
		this.LOOP = true;
		this.DoodleHolder = getHolder();
		this.DoodleHolder.addCallback(this);
		setFocusable(true);
	}

	/**
	 * Returns a value in [min, max] by drawing from [0, max] and retrying until the draw reaches
	 * min. When max is not above min it returns max unchanged, so getRandom(1, 1) is 1 and
	 * getRandom(1, 0) is 0.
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

	private void setBackground() {
		// choice is in 1..9, so 2, 4, 6 or 8 pick trans1 and the five odd values pick trans2.
		int choice = getRandom(1, 9);
		if ((choice % 2) == 0) {
			this.BACKGROUND = BitmapFactory.decodeResource(this.CONTEXT.getResources(), R.drawable.trans1);
		} else {
			this.BACKGROUND = BitmapFactory.decodeResource(this.CONTEXT.getResources(), R.drawable.trans2);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.LOOP = true;
		// The flag is set before the thread starts so the first pass draws a frame.
		Refresh();
		this.THREAD = new Thread(this);
		this.THREAD.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		this.LOOP = false;
	}

	public void Close() {
		this.LOOP = false;
	}

	/**
	 * Expects THREAD to be set already by surfaceCreated or an earlier Restart. A live loop is
	 * stopped and joined first, so only one draw thread runs at a time.
	 */
	public void Restart() {
		if (this.THREAD.isAlive()) {
			Close();
			try {
				this.THREAD.join();
			} catch (InterruptedException ex) {
				Log.i("DoodleSurface", "Restart:" + ex.getStackTrace());
			}
		}

		this.LOOP = true;
		this.THREAD = new Thread(this);
		this.THREAD.start();
	}

	public void Refresh() {
		this.FRESH = true;
	}

	public void Refreshed() {
		this.FRESH = false;
	}

	public void Update() {
		this.UPDATE = true;
	}

	public void Updated() {
		this.UPDATE = false;
	}

	/**
	 * Swaps each item's left/top with those of an item picked from indices 1..size-1, using temp
	 * only to hold the old coordinates. With two items the pick is always 1; with one item it is
	 * 0, so that item swaps with itself.
	 */
	public void Order() {
		int i = 0;
		jcsx temp = new jcsx(this.CONTEXT);
		jcsx other;
		while (i < AppManager.getData().size()) {
			jcsx current = AppManager.getData().get(i);
			temp.setTop(current.getTop());
			temp.setLeft(current.getLeft());
			int index = getRandom(1, -1 + AppManager.getData().size());

			other = AppManager.getData().get(index);
			current.setLeft(other.getLeft());
			current.setTop(other.getTop());
			other.setTop(temp.getTop());
			other.setLeft(temp.getLeft());

			i++;
		}
		Refresh();
	}

	/**
	 * ACTION_DOWN and ACTION_UP pass the integer touch point to AppManager. Any other action
	 * except a move only forces a repaint.
	 */
	public void setSelected(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AppManager.Select((int) event.getX(), (int) event.getY());
			Refresh();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			AppManager.unSelect((int) event.getX(), (int) event.getY());
			Refresh();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// moves do not trigger a redraw
		} else {

			Refresh();
		}
	}

	/**
	 * Holds the holder lock while drawing. It sleeps 100 ms only when no refresh is pending or no
	 * canvas could be locked, so a requested redraw runs on the next pass.
	 */
	public void run() {
		while (this.LOOP) {
			try {
				synchronized (DoodleHolder) {
					toDraw();
					if (!(this.FRESH) || (this.CANVAS == null)) {
						Thread.sleep(100L);
					}
				}
			} catch (InterruptedException ex) {
				Log.i("DoodleSurface", "ThreadRun:" + ex.getStackTrace());
			}
		}
	}

	public void toDraw() {
		if (FRESH) {
			// If no canvas is available, FRESH stays set, so the next loop pass tries again.
			this.CANVAS = this.DoodleHolder.lockCanvas();
			if (this.CANVAS == null) {
				return;
			}
			this.CANVAS.drawColor(Color.GRAY);
			for (int i = 0; i < AppManager.getData().size(); i++) {
				jcsx item = AppManager.getData().get(i);
				Rect src = new Rect(0, 0, item.getPicture().getWidth(), item.getPicture().getHeight());
				Rect dst = new Rect(item.getLeft(), item.getTop(), item.getLeft() + item.getWidth(), item.getTop() + item.getHeight());
				this.CANVAS.drawBitmap(item.getPicture(), src, dst, this.paint);
				if (!(item.isChecked())) {
					String text = item.getResult() + "";
					int textWidth = getTextWidths(text, this.paint);
					int textHeight = getTextHeights(this.paint);
					// The text is centred horizontally, and its baseline sits textHeight above the
					// item's bottom edge; for example, left 20, width 100 and text width 30 give x
					// = 55.
					this.CANVAS.drawText(text, item.getLeft() + (item.getWidth() - textWidth) / 2, item.getTop() + (item.getHeight() - textHeight), this.paint);
				}
			}
			this.DoodleHolder.unlockCanvasAndPost(this.CANVAS);
			Refreshed();
		}
	}

	/**
	 * Sums the per-character advance widths and truncates the total to an int.
	 */
	public int getTextWidths(String text, Paint paint) {
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		float total = 0.0F;
		for (int i = 0; i < widths.length; i++) {
			total += widths[i];
		}
		return (int) total;
	}

	/**
	 * Measures with a new Paint of the same text size. Because top is negative, descent - top
	 * spans the full glyph extent, which is rounded up and padded by 2 pixels.
	 */
	public int getTextHeights(Paint paint) {
		Paint measurePaint = new Paint();
		measurePaint.setTextSize(paint.getTextSize());
		Paint.FontMetrics metrics = measurePaint.getFontMetrics();
		return (int) (Math.ceil(metrics.descent - metrics.top) + 2.0D);
	}

	public void showDialog(String str) {

		// The positive button's handler is empty, so the button only closes the dialog.
		new AlertDialog.Builder(getContext()).setTitle("注意").setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/**
	 * Places the toast's own text view next to an icon in a horizontal layout. If any step throws,
	 * the exception text is shown as a plain toast instead.
	 */
	public void ToastShow(String str) {
		try {
			ImageView image = new ImageView(this.CONTEXT);
			LinearLayout layout = new LinearLayout(this.CONTEXT);
			Toast toast = Toast.makeText(this.CONTEXT, str, Toast.LENGTH_LONG);
			View textView = toast.getView();
			layout.setOrientation(LinearLayout.HORIZONTAL);
			image.setImageResource(R.drawable.message);
			layout.addView(image);
			layout.addView(textView);
			toast.setView(layout);
			toast.show();
		} catch (Exception ex) {
			Toast.makeText(this.CONTEXT, ex.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
