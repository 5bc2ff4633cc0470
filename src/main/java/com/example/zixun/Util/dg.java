/*
 * Standalone main that wraps a fixed Windows path in a File, prints its length (0 if missing),
 * puts it in a one-element list, fills a params map and prints the list size.
 */
package com.example.zixun.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dg {
	public static void main(String[] args) {	
		File file = new File("E:\\123.png");
		
		List<File> filelist=new ArrayList<File>();
		filelist.add(file);
		System.out.println(file.length());
		Map<String, String> params = new HashMap<String, String>();
		params.put("medicId", 10 + "");
		System.out.println("------filelist----"+filelist.size());
	}
}
