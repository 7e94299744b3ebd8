/*
 * Shows a fixed text in a dialog with a title and one button that calls the caller's listener. The
 * constructor only stores the values, and onCreate builds the view from them.
 */
package org.gartanex.MathGame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public class AppAboutDialog extends AlertDialog {

	public static interface OnAboutShowListener{
		public void onClick();
	}
	
	private Context context;
	private LayoutInflater mInflater;
	private OnAboutShowListener mListener;
	private String title,message;
	
	public AppAboutDialog(Context context, String title, String message, OnAboutShowListener listener) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mListener = listener;
		this.title = title;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = mInflater.inflate(R.layout.app_about_dialog, null);
		// The text goes into a disabled EditText, so it can be shown but not changed.
		EditText Message = (EditText)view.findViewById(R.id.appMessage);
		Message.setText(message);
		Message.setEnabled(false);
		setView(view);
		setTitle(title);
		// The view, title and button are set before super.onCreate, because AlertDialog builds its
		// layout from them there.
		setButton("\u786e\u5b9a", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mListener.onClick();
			}
		});
		super.onCreate(savedInstanceState);
	}
}
