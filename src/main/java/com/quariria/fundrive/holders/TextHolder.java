/*
 * Holds one mutable string; onTextChanged is empty and leaves the stored text unchanged.
 */
package com.quariria.fundrive.holders;

public class TextHolder {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void onTextChanged(String text) {

	}
}
