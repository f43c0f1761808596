/*
 * Offers eight image buttons, and each tap stores a fixed board key, from "board" to "board7", in
 * the shared preferences file and then closes the activity. Every click handler sets the private
 * boardStr field and then calls saveBoardPref, which saves that field under the board key. This
 * order matters because the save reads the field. onCreate seeds the field with the stored choice
 * and falls back to "board". The cancel and check menu items close without writing anything.
 */
package com.quanenor.chesspgn;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

// Lets the user pick the board and stores the choice in the preferences

public class ChangeBoardActivity extends Activity {

    ImageButton img01;
    ImageButton img02;
    ImageButton img03;
    ImageButton img04;
    ImageButton img05;
    ImageButton img06;
    ImageButton img07;
    ImageButton img08;
    private String boardStr;
    Context ctx;
    ActionBar actionBar;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.change_board);
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
    	this.ctx = getApplicationContext();

        // Set before loading because loadLastBoard uses the field as its fallback, so a first run
        // yields "board" instead of null.
        boardStr = "board";
        boardStr = loadLastBoard();

    	// bk1 maps to "board", bk2 to "board1", and so on to bk8 mapping to "board7".
    	img01 = (ImageButton) findViewById(R.id.bk1);
    	img01.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			boardStr = "board";
    			saveBoardPref();
    		}
    	});
    	
    	img02 = (ImageButton) findViewById(R.id.bk2);
    	img02.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			boardStr = "board1";
    			saveBoardPref();
    		}
    	});
    	
    	img03 = (ImageButton) findViewById(R.id.bk3);
    	img03.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			boardStr = "board2";
    			saveBoardPref();
    		}
    	});
    	
    	img04 = (ImageButton) findViewById(R.id.bk4);
    	img04.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			boardStr = "board3";
    			saveBoardPref();
    		}
    	});
    	
       	img05 = (ImageButton) findViewById(R.id.bk5);
    	img05.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			boardStr = "board4";
    			saveBoardPref();
    		}
    	});
    	
       	img06 = (ImageButton) findViewById(R.id.bk6);
    	img06.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			boardStr = "board5";
    			saveBoardPref();
    		}
    	});
       	
       	img07 = (ImageButton) findViewById(R.id.bk7);
    	img07.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			boardStr = "board6";
    			saveBoardPref();
    		}
    	});
    	
       	img08 = (ImageButton) findViewById(R.id.bk8);
    	img08.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			boardStr = "board7";
    			saveBoardPref();
    		}
    	});
    }
    
    private String loadLastBoard() {
    	SharedPreferences 	settings;
    	String	propertyNameStr = getString(R.string.propertyFileName);		// name of the preferences file
    	// Opens the preferences file in private mode (0), with the same name and key that
    	// saveBoardPref writes.
    	settings = getSharedPreferences(propertyNameStr, 0);

    	return settings.getString(getString(R.string.board), boardStr);
    }

    private void saveBoardPref() {
    	SharedPreferences 	settings;
    	String	propertyNameStr = getString(R.string.propertyFileName);		// name of the preferences file
    	settings = getSharedPreferences(propertyNameStr, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString(getString(R.string.board), boardStr);
    	// The synchronous commit finishes storing the value before finish closes the screen.
    	editor.commit();
    	// finish here the activity
    	finish();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Neither action saves; only an image tap persists a board, so confirming here just closes
        // the activity.
        switch (item.getItemId()) {
	        case R.id.action_cancel:
	            finish();
	            break;
	        case R.id.action_checked:
	            finish();
	            break;
        }
        
        return super.onOptionsItemSelected(item);
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the edit menu visible in the action bar.
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }
}
