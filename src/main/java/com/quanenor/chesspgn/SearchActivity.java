/*
 * Collects game search criteria from a form (player names, a rating range, an opening code, an
 * event and three result checkboxes) and returns them to the calling activity as string extras
 * when the confirm menu action is chosen. onCreate binds the views into fields that
 * onOptionsItemSelected later reads. Cancelling finishes without setting a result.
 */
package com.quanenor.chesspgn;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;

public class SearchActivity extends Activity{
	Context ctx;
	ActionBar actionBar;
	
	EditText edtwhite;
	EditText edtblack;
	EditText edteloinf;
	EditText edtelosup;
	EditText edteco;
	EditText edtevent;
	CheckBox cbwhite;
	CheckBox cbblack;
	CheckBox cbnull;
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        ctx = getApplicationContext();
        
        actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        
        edtwhite =(EditText) findViewById(R.id.wt);
        edtblack =(EditText) findViewById(R.id.bt);
        edteloinf =(EditText) findViewById(R.id.elo1);
        edtelosup =(EditText) findViewById(R.id.elo2);
        cbwhite =(CheckBox) findViewById(R.id.cb01);
        cbblack =(CheckBox) findViewById(R.id.cb02);
        cbnull =(CheckBox) findViewById(R.id.cb03);
        edteco =(EditText) findViewById(R.id.editText5);
        edtevent =(EditText) findViewById(R.id.editText);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.edit, menu);
	    return super.onCreateOptionsMenu(menu);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
        case R.id.action_cancel:
        	finish();
            break;
		case R.id.action_checked:
			
			Intent intnt = new Intent();
			
			
			// Each text field is sent exactly as entered, so an empty field arrives as an empty
			// string rather than being left out, and the rating bounds stay unparsed text.
			intnt.putExtra("white", edtwhite.getText().toString());
			intnt.putExtra("black", edtblack.getText().toString());
			intnt.putExtra("eloinf", edteloinf.getText().toString());
			intnt.putExtra("elosup", edtelosup.getText().toString());
			intnt.putExtra("eco", edteco.getText().toString());
			intnt.putExtra("event", edtevent.getText().toString());
			
			
			// Each checkbox maps to "1" when checked and to an empty string otherwise, so the
			// receiver always finds all three keys.
			if (cbwhite.isChecked())intnt.putExtra("rwhite", "1");
			else intnt.putExtra("rwhite", "");
			if (cbblack.isChecked())intnt.putExtra("rblack", "1");
			else intnt.putExtra("rblack", "");
			if (cbnull.isChecked())intnt.putExtra("rnull", "1");
			else intnt.putExtra("rnull", "");
			

			// The result has to be set before finish so the caller receives these extras.
			setResult(RESULT_OK, intnt);
			
			// With no break here, control falls into the default branch, which only breaks.
			finish();
        default:
            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
