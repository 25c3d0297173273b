/*
 * Dress-up item categories, ordered from NONE to DONE.
 */
package com.taldetor.android.dressup.fairyprincess;

public enum DressupItemType {
	NONE,
	BODY,
	HAIR,
	TOP,
	BOTTOM,
	SHOES,
	GLOVES,
	STAFF,
	TATOO,
	WINGS,
	EARRINGS,
	NECKLACE,
	HEADITEM,
	DRESS,
	BACKGROUND,
	DONE
}
