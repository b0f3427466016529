/*
 * Stand-in for Google Mobile Ads' AdRequest (no served build fits this project). The stand-in
 * serves no real ads, so a request carries nothing that changes a load.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Ignores deviceId, which the library's builder would record.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
