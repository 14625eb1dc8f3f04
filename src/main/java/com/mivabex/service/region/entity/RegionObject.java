/*
 * Plain mutable holder for a region's id, name and images, all kept as strings with one getter and
 * setter each; nothing is checked or converted.
 */
package com.mivabex.service.region.entity;

public class RegionObject {
	String id;
	String name;
	String images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}
}
