/*
 * Loads native library AesLib on class initialization and exposes three native methods, each
 * taking a key string plus a string or byte array.
 */
package com.jalrera.pagescopemobile;

public class NativeLibrary {
	static {
		System.loadLibrary("AesLib");
	}
	
	public static NativeLibrary getNativeLib() {
		return new NativeLibrary();
	}
	
	private NativeLibrary() {
	}

	public native byte[] EncryptPassWordBinary(String sKey, String sPwd);

	public native String DecryptPassWord(String sKey, String sPwd);

	public native String DecryptPassWordBinary(String sKey, byte [] sPwd);
}
