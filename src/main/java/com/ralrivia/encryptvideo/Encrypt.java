/*
 * Loads the EncryptVideo native library and exposes its file encrypt and decrypt calls, each
 * returning an int.
 */
package com.ralrivia.encryptvideo;

public class Encrypt {
	static { 
		System.loadLibrary("EncryptVideo"); 
	}  

	public static native int encryptVodFile(String path);
	
	public static native int decryptVodFile(String path);
}
