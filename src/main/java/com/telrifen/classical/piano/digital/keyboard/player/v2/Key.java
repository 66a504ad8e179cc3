/*
 * Holds one sample resource, the key index at which it plays at its own rate, and the inclusive
 * key range it covers.
 */
package com.telrifen.classical.piano.digital.keyboard.player.v2;

public class Key {
	int soundResourceId;
	int keyIndex;
	int fromIndex;
	int toIndex;
	private Key (){};
	
	public static Key create (int soundResourceId, int keyIndex, int fromIndex, int toIndex){
		Key key=new Key ();
		key.soundResourceId=soundResourceId;
		key.keyIndex=keyIndex;
		key.fromIndex=fromIndex;
		key.toIndex=toIndex;
		return key;
	}
	
}
