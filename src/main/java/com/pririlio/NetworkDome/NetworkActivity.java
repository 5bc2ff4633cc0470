/*
 * Static connectivity check that uses the same scan as NetState.isNetworkAvailable, but reaches
 * ConnectivityManager through an Activity instead of a Context. The class does not extend Activity
 * and is never shown on screen.
 */
package com.pririlio.NetworkDome;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkActivity {

		/**
		 * Only delegates to isNetworkAvailable.
		 */
		public static boolean HaveNetwork(Activity activity)
		{
			
			return isNetworkAvailable(activity); 
			  
		}
		
		
		  public static boolean isNetworkAvailable(Activity activity) {  
		        boolean outNetwork = false;  
		        // The application context is used here, so the lookup does not depend on the
		        // Activity's own context.
		        ConnectivityManager cwjManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
		        if (cwjManager != null) {  
		        	NetworkInfo nwInfo[] = cwjManager.getAllNetworkInfo(); 
		        	        	
		        	// With a null or empty info array the loop is skipped and the result is false.
		        	// Otherwise the method returns true at the first CONNECTED entry, after
		        	// printing that entry and all entries before it.
		        	if(nwInfo!=null&&nwInfo.length>0)
		        	{
		        		for(int i =0;i<nwInfo.length;i++)
		        		{
		        			System.out.println(i+"===状态===" + nwInfo[i].getState());
		        			System.out.println(i+"===类型===" + nwInfo[i].getTypeName());
		        			if(nwInfo[i].getState() == NetworkInfo.State.CONNECTED){
		        				   return true;
		        			 }
		        			
		        		}
		        	}
		           
		        }  
		        return outNetwork;  
		    }  
}
