/*
 * Collects the settings for a new round. Two spinners pick the operation type and one of six award
 * picture sets, and three fields give the minimum, maximum and count. The spinner listeners store
 * each choice in fields as it changes. Only the positive button reads the text fields, and it
 * passes all five values to the listener without checking them. The neutral button just closes the
 * dialog, and ToastShow shows a message with an icon beside it.
 */
package org.gartanex.MathGame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

public class CreateMathsDialog extends AlertDialog {

	public static interface OnCreateMathsListener{
		public void toCreate(int min, int max, int count, int type, Integer[] awards);
	}
	
	private Context context;
	private LayoutInflater mInflater;
	private OnCreateMathsListener mListener;
	private String title;
	/**
	 * Stays 0 until the type spinner reports a selection; after that it holds the position plus
	 * one.
	 */
	private int type = 0; // MathGame.TYPE_NO_SELECTED
	private ArrayAdapter awardsAdapter;
	private ArrayAdapter typeAdapter;
	private Spinner AWARDS;
	private Spinner TYPE;
	/**
	 * Stays null until the award spinner reports a selection; a position outside 0 to 5 keeps the
	 * previous set.
	 */
	private Integer[] awards;
	private EditText MIN;
	private EditText MAX;
	private EditText COUNT;
	private int min;
	private int max;
	private int count;
	
	public CreateMathsDialog(Context context, String title, OnCreateMathsListener listener) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mListener = listener;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = mInflater.inflate(R.layout.create_maths_dialog, null);
		typeAdapter = ArrayAdapter.createFromResource(
				context, R.array.TYPE, android.R.layout.simple_spinner_item);
		typeAdapter.setDropDownViewResource(android.R.layout.
				simple_spinner_dropdown_item);
		TYPE = (Spinner)view.findViewById(R.id.TYPE);
		TYPE.setAdapter(typeAdapter);
		TYPE.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The shift keeps 0 meaning that nothing is selected. Position 0 becomes type 1,
				// the value MathGame names TYPE_ADDITION, and position 3 becomes 4, its
				// TYPE_DIVISION.
				type = position+1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		awardsAdapter = ArrayAdapter.createFromResource(
				context, R.array.awards, android.R.layout.simple_spinner_item);
		awardsAdapter.setDropDownViewResource(android.R.layout.
				simple_spinner_dropdown_item);
		AWARDS = (Spinner)view.findViewById(R.id.AWARDS);
		AWARDS.setAdapter(awardsAdapter);
		AWARDS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each position maps to its own set of five drawables, and these sets are what
				// later rounds show as item pictures.
				switch(position){
				case 0:
					awards = new Integer[]{R.drawable.cars01,
							   R.drawable.cars02,
							   R.drawable.cars03,
							   R.drawable.cars04,
							   R.drawable.cars05};
					break;
				case 1:
					awards = new Integer[]{R.drawable.sea01,
							   R.drawable.sea02,
							   R.drawable.sea03,
							   R.drawable.sea04,
							   R.drawable.sea05};
					break;
				case 2:
					awards = new Integer[]{R.drawable.sock01,
							   R.drawable.sock02,
							   R.drawable.sock03,
							   R.drawable.sock04,
							   R.drawable.sock05};
					break;
				case 3:
					awards = new Integer[]{R.drawable.roadster01,
							   R.drawable.roadster02,
							   R.drawable.roadster03,
							   R.drawable.roadster04,
							   R.drawable.roadster05};
					break;
				case 4:
					awards = new Integer[]{R.drawable.roadster11,
							   R.drawable.roadster12,
							   R.drawable.roadster13,
							   R.drawable.roadster14,
							   R.drawable.roadster15};
					break;
				case 5:
					awards = new Integer[]{R.drawable.roadster21,
							   R.drawable.roadster22,
							   R.drawable.roadster23,
							   R.drawable.roadster24,
							   R.drawable.roadster25};
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		MIN = (EditText)view.findViewById(R.id.MIN);
		MAX = (EditText)view.findViewById(R.id.MAX);
		COUNT = (EditText)view.findViewById(R.id.COUNT);
		setView(view);
		setTitle(title);
		setButton(BUTTON_POSITIVE, "\u751f\u6210", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty field reads as 0, for which the listener has its own messages. The fields
				// take digits only.
				min = MIN.getText().length() == 0 ? 0 : Integer.valueOf(MIN.getText().toString());
				max = MAX.getText().length() == 0 ? 0 : Integer.valueOf(MAX.getText().toString());
				count = COUNT.getText().length() == 0 ? 0 : Integer.valueOf(COUNT.getText().toString());
				// type and awards are whatever the spinner listeners last stored; only the three
				// numbers are read at the moment of the press.
				mListener.toCreate(min, max, count, type, awards);
			}
		});
		setButton(BUTTON_NEUTRAL, "\u53d6\u6d88", new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// The buttons, view and title are set first, since AlertDialog lays itself out from them
		// in super.onCreate.
		super.onCreate(savedInstanceState);
	}
	
    public void ToastShow(String Message){
        try{
            // Places the toast's own view after an icon in a horizontal layout. If building this
            // throws, the exception text is shown as a plain toast instead.
            ImageView image = new ImageView(context);
            LinearLayout lay = new LinearLayout(context);
            Toast toast =Toast.makeText(context,  
            		Message,Toast.LENGTH_LONG);
            // The default view is moved into lay, and then lay replaces it as the toast's view.
            View textView = toast.getView();
            lay.setOrientation(LinearLayout.HORIZONTAL); 
            image.setImageResource(R.drawable.message);  
            lay.addView(image);  
            lay.addView(textView);  
            toast.setView(lay);  
            toast.show();  
        }catch(Exception Err){
            Toast.makeText(context,  
            		    Err.toString(), Toast.LENGTH_LONG).show(); 
        }
    }
}
