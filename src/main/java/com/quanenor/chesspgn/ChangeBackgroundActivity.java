/*
 * Shows eight image buttons, each tied to a fixed key from "background" to "background7". A tap
 * stores that key under the background preference and closes the screen. The click handlers and
 * saveBackgroundPref share the backgroundStr field, so a handler must assign it before calling the
 * save, which writes whatever the field holds. On start the field is seeded from the stored
 * preference. The cancel and check items in the action bar close the screen without saving.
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

// Lets the user pick the background and stores the choice in the preferences

public class ChangeBackgroundActivity extends Activity {

    ImageButton img01;
    ImageButton img02;
    ImageButton img03;
    ImageButton img04;
    ImageButton img05;
    ImageButton img06;
    ImageButton img07;
    ImageButton img08;
    /**
     * Holds the current selection; onCreate seeds it and each button overwrites it just before
     * saving.
     */
    String backgroundStr;
    Context ctx;
    ActionBar actionBar;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.change_background);
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
    	this.ctx = getApplicationContext();

        // This assignment must come first, because loadLastBackground passes the field as its
        // default; with no stored preference the result is then "background" rather than null.
        backgroundStr = "background";
        backgroundStr = loadLastBackground();

    	// Buttons map to keys in order: bk1 gives "background", bk2 gives "background1", and so on
    	// up to bk8 giving "background7".
    	img01 = (ImageButton) findViewById(R.id.bk1);
    	img01.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			backgroundStr = "background";
    			saveBackgroundPref();
    		}
    	});
    	
    	img02 = (ImageButton) findViewById(R.id.bk2);
    	img02.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			backgroundStr = "background1";
    			saveBackgroundPref();
    		}
    	});
    	
    	img03 = (ImageButton) findViewById(R.id.bk3);
    	img03.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			backgroundStr = "background2";
    			saveBackgroundPref();
    		}
    	});
    	
    	img04 = (ImageButton) findViewById(R.id.bk4);
    	img04.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			backgroundStr = "background3";
    			saveBackgroundPref();
    		}
    	});
    	
       	img05 = (ImageButton) findViewById(R.id.bk5);
    	img05.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			backgroundStr = "background4";
    			saveBackgroundPref();
    		}
    	});
    	
       	img06 = (ImageButton) findViewById(R.id.bk6);
    	img06.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			backgroundStr = "background5";
    			saveBackgroundPref();
    		}
    	});
       	
       	img07 = (ImageButton) findViewById(R.id.bk7);
    	img07.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			backgroundStr = "background6";
    			saveBackgroundPref();
    		}
    	});
    	
       	img08 = (ImageButton) findViewById(R.id.bk8);
    	img08.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(View v) {
    			backgroundStr = "background7";
    			saveBackgroundPref();
    		}
    	});
    }
    
    private String loadLastBackground() {
    	SharedPreferences 	settings;
    	String	propertyNameStr = getString(R.string.propertyFileName);		// name of the preferences file
    	// Mode 0 is Context.MODE_PRIVATE. saveBackgroundPref uses the same file name and key, so
    	// this reads back whatever was last saved.
    	settings = getSharedPreferences(propertyNameStr, 0);

    	return settings.getString(getString(R.string.background), backgroundStr);
    }

    private void saveBackgroundPref() {
    	SharedPreferences 	settings;
    	String	propertyNameStr = getString(R.string.propertyFileName);		// name of the preferences file
    	settings = getSharedPreferences(propertyNameStr, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString(getString(R.string.background), backgroundStr);
    	// commit writes synchronously, so the value is stored before the activity is closed.
    	editor.commit();
    	// finish here the activity
    	finish();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items only close the screen; nothing is written here, since a choice is saved only
        // by tapping an image button.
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

        // Returning true makes the inflated edit menu show.
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }
}
