/*
 * One entry of a system type list, holding id, name, image and value as strings.
 * SystemType.getTypeList builds one per heso_system_type row, and UserService.typeName matches an
 * entry on value to return its name.
 */
package com.mivabex.service.system.entity;

public class SystemTypeObject {
	String id;
	String name;
	String image;
	String value;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
