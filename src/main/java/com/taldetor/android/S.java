/*
 * Gives short static handles to the generated resource groups (arrays, attributes, drawables, ids,
 * layouts, raw files, strings).
 */
package com.taldetor.android;

public class S {

	/**
	 * Static members of each group can be read through these fields, because Java resolves static
	 * access by the field's declared type, not its value.
	 */
	public static com.taldetor.android.dressup.fairyprincess.R.array array;
	public static com.taldetor.android.dressup.fairyprincess.R.attr attr;
	public static com.taldetor.android.dressup.fairyprincess.R.drawable drawable;
	public static com.taldetor.android.dressup.fairyprincess.R.id id;
	public static com.taldetor.android.dressup.fairyprincess.R.layout layout;
	public static com.taldetor.android.dressup.fairyprincess.R.raw raw;
	public static com.taldetor.android.dressup.fairyprincess.R.string string;

}
