/*
 * Activity whose only added behaviour is installing MultiDex as soon as its base context is
 * attached.
 */
package com.obleza.ww.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

public class AndMultidex extends Activity{
    
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    protected void attachBaseContext(Context base)
    {
    	super.attachBaseContext(base);
    	// Must follow super.attachBaseContext, which supplies the context that MultiDex installs
    	// into.
    	MultiDex.install(this);
    }
    
}
