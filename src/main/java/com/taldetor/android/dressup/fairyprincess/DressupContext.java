/*
 * Holds one shared instance, created on the first getContext call and returned afterward, which
 * keeps the most recent image path; the path stays null until set.
 */
package com.taldetor.android.dressup.fairyprincess;

public class DressupContext {
	private static DressupContext context;
	
	private String recentImagePath = null;
	
	private DressupContext() {
		
	}
	
	public static DressupContext getContext(){
		if(context == null){
			context = new DressupContext();
		}
		return context;
	}

	public String getRecentImagePath() {
		return recentImagePath;
	}

	public void setRecentImagePath(String recentImagePath) {
		this.recentImagePath = recentImagePath;
	}

}
