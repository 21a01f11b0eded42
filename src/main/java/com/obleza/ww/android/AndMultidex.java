package com.obleza.ww.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Activity whose attachBaseContext always throws an Error, so its onCreate is never reached.
 */
public class AndMultidex extends Activity{
    
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    protected void attachBaseContext(Context base)
    {
    	throw new Error("Unresolved compilation problem: \n\tMultiDex cannot be resolved\n");
    }
    
}
