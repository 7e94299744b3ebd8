/*
 * Holds one arithmetic question: two operands, an operator and sign string, the expected result
 * and the player's answer, plus its on-screen rectangle and its selection state. getPicture picks
 * one of three bitmaps from the checked and selected flags. toString renders the question in one
 * of three forms, used for display and for duplicate checks.
 */
package org.gartanex.MathGame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class jcsx {

	/**
	 * Format codes accepted by toString(int).
	 */
	public static int TYPE_SHOW_FALSE = 0;
	public static int TYPE_SHOW_TRUE = 1;
	public static int TYPE_SHOW_NONE = 2;
	private int first;
	private String operator;
	private int second;
	private String sign;
	private int result;
	private int answer;
	private int mLeft = 0;
	private int mTop = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	private Bitmap CHECKED = null;
	private Bitmap DEFAULT = null;
	private Bitmap SELECTED = null;

	private boolean isSelected = false;
	private boolean isChecked = false;
	private Context context;

	public jcsx(Context cont) {
		context = cont;
		DEFAULT = BitmapFactory.decodeResource(cont.getResources(),
				R.drawable.mdefault);
		SELECTED = BitmapFactory.decodeResource(cont.getResources(),
				R.drawable.mselected);
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void Checked() {
		isChecked = true;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void Selected() {
		isSelected = true;
	}

	public void unSelected() {
		isSelected = false;
	}

	public void setFirst(int value) {
		first = value;
	}

	public int getFirst() {
		return first;
	}

	public void setSecond(int value) {
		second = value;
	}

	public int getSecond() {
		return second;
	}

	public void setResult(int value) {
		result = value;
	}

	public int getResult() {
		return result;
	}

	public void setAnswer(int value) {
		answer = value;
	}

	public int getAnswer() {
		return answer;
	}

	public void setOperator(String value) {
		operator = value;
	}

	public String getOperator() {
		return operator;
	}

	public void setSign(String value) {
		sign = value;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * True only when the stored answer equals the expected result; toString treats an answer of -1
	 * as no answer.
	 */
	public boolean isCorrect() {
		return result == answer;
	}

	/**
	 * TYPE_SHOW_FALSE appends the player's answer, or nothing when it is -1. TYPE_SHOW_TRUE
	 * appends the expected result, and TYPE_SHOW_NONE stops at the sign. Any other type gives an
	 * empty string. For example, 7, "+", 5, "=" with result 12 renders as 7+5=12 under
	 * TYPE_SHOW_TRUE.
	 */
	public String toString(int type) {
		String t = "";
		try {
			if (type == TYPE_SHOW_FALSE) {
				t = first + operator + second + sign
						+ (answer != -1 ? answer + "" : "");
			}
			if (type == TYPE_SHOW_TRUE) {
				t = first + operator + second + sign + result + "";
			}
			if (type == TYPE_SHOW_NONE) {
				t = first + operator + second + sign + "";
			}
		} catch (Exception err) {
		}
		return t;
	}

	
	public void setLeft(int value) {
		mLeft = value;
	}

	public int getLeft() {
		return mLeft;
	}

	public void setTop(int value) {
		mTop = value;
	}

	public int getTop() {
		return mTop;
	}

	public void setWidth(int value) {
		mWidth = value;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setHeight(int value) {
		mHeight = value;
	}

	public int getHeight() {
		return mHeight;
	}

	/**
	 * Decodes the given drawable into the bitmap shown once the item is checked.
	 */
	public void setPicture(int value) {
		CHECKED = BitmapFactory.decodeResource(context.getResources(), value);
	}

	public Bitmap getPicture() {
		// The checked image takes precedence over the selected image, which takes precedence over
		// the default image.
		return (isChecked) ? CHECKED : (isSelected) ? SELECTED : DEFAULT;
	}
}
