package com.braleria.model.formItems;

/** A picture on a layout page (an image field, or one inserted by the designer). */
public class ImageItem extends BaseItem {
	private String imageFile = "";

	public String getImageFile() {
		return imageFile;
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}
}
