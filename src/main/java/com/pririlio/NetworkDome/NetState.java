/*
 * BroadcastReceiver that checks connectivity on each broadcast it gets and reports the result to
 * the NetworkListener passed to its constructor. Which broadcasts it receives depends on how the
 * caller registers it. isNetworkAvailable walks every entry from getAllNetworkInfo, prints each
 * one's state and type to stdout, and returns true at the first CONNECTED entry.
 */
package com.pririlio.NetworkDome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetState extends BroadcastReceiver{

	/**
	 * The listener is called on every receive without a null check, so a null listener throws
	 * there.
	 */
	public NetState( NetworkListener listener)
	{
		this.listener=listener ;
	}
	private NetworkListener listener;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		  boolean isNetwork =isNetworkAvailable(context);
		  listener.IsOpenNetwork(isNetwork); 
		  
	}
		  /**
		   * Returns false if there is no ConnectivityManager, if the info array is null or empty,
		   * or if no entry is CONNECTED. Entries after the first connected one are neither printed
		   * nor checked.
		   */
		  public static boolean isNetworkAvailable(Context context) {  
		        boolean outNetwork = false;  
		        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		        if (cwjManager != null) {  
		        	NetworkInfo nwInfo[] = cwjManager.getAllNetworkInfo(); 
		        	        	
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
	/**
	 * Callback from onReceive: true when at least one network is connected.
	 */
	public interface NetworkListener 
	{
		void IsOpenNetwork(boolean isOpenNetwork);
	}
	

}
