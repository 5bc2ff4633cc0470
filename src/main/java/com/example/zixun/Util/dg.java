package com.example.zixun.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dg {
	/**
	 * A standalone entry point. File.length returns 0 when the path does not exist.
	 */
	public static void main(String[] args) {	
		File p = new File("E:\\123.png");
		
		List<File> filelist=new ArrayList<File>();
		filelist.add(p);
		System.out.println(p.length());
		Map<String, String> housesMap = new HashMap<String, String>();
		housesMap.put("medicId", 10 + "");
		System.out.println("------filelist----"+filelist.size());
	}
}
