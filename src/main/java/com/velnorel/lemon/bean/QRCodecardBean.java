/*
 * Adds a personal QR code String to the fields inherited from BasicInfoBean.
 */
package com.velnorel.lemon.bean;

public class QRCodecardBean extends BasicInfoBean {
	private String personQRCode;

	public String getPersonQRCode() {
		return personQRCode;
	}

	public void setPersonQRCode(String personQRCode) {
		this.personQRCode = personQRCode;
	}
}
