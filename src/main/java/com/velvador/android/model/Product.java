/*
 * Wraps a Parse record of class product: price, name, brand, label, links and images are read from
 * its stored fields, while the liked flag and color live only on this instance.
 */
package com.velvador.android.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;

@ParseClassName("product")
public class Product extends ParseObject {
	
	private boolean isLiked = false;
	private String color = "";
	
	public Product() {
	}
	
	public String getPriceText() {
		// A price of 12.5 gives "$12.5", and 10 gives "$10.0" because Double.toString keeps the
		// decimal point.
		return "$" + Double.toString(getNumber("price").doubleValue());
	}
	
	public String getName() {
		return getString("name");
	}
	
	public String getBrand() {
		return getString("brand");
	}
	
	public String getFullName() {
		return this.getBrand() + " " + this.getName();
	}
	
	public String getId() {
		return getObjectId();		
	}
	
	public String getImageUrl() {
		return (String) this.getList("images").get(0);
	}
	
	public String getImageUrls() {
		return this.getList("images").get(0).toString();
	}
	
	public String getLabel() {
		return this.getString("label");
	}
	
	public List getLinks() {
		return this.getList("links");
	}
	
	public boolean isLikedByUser() {
		return isLiked;
	}
	
	public void setLikedByUser() {
		isLiked = true;
	}
	
	public void setUnLikedByUser() {
		isLiked = false;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	
	public String getColor() {
		return this.color;
	}
	
	/**
	 * False until setColor stores a non-empty value, since color starts as the empty string.
	 */
	public boolean hasColor() {
		return !this.color.equals("");
	}
}
