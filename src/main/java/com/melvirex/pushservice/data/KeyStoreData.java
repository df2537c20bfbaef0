package com.melvirex.pushservice.data;

public class KeyStoreData {
	/**
	 * Public and not final, so any class can replace or alter this array.
	 */
	public static byte[] keyStoreArray = { 00 }; // placeholder key store bytes
}
