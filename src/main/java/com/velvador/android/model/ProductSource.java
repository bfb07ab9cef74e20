package com.velvador.android.model;

// Keeps track of the source of a product
public enum ProductSource {
	
	/**
	 * Declaration order fixes ordinal(), so append new constants at the end.
	 */
	VIDEO,
	SUGGESTED,
	LIKED,
	VIDEO_HORIZONTAL,
	LATEST_PRODUCT
}
