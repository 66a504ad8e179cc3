/*
 * Describes what one key plays: a loaded pool sample with its playback rate, or an empty marker
 * for a key that has no sample. The private constructor makes create and empty the only ways to
 * build one.
 */
package com.telrifen.classical.piano.digital.keyboard.player.v2;

public class KeySound {
	int soundpoolId;
	float pitch;
	boolean isEmpty=false;
	private KeySound (){};
	
	public static KeySound create (int soundpoolId, float pitch){
		KeySound keySound = new KeySound ();
		keySound.soundpoolId=soundpoolId;
		keySound.pitch=pitch;
		keySound.isEmpty=false;
		return keySound;
	}
	
	public static KeySound empty (){
		KeySound keySound = new KeySound ();
		keySound.isEmpty=true;
		return keySound;
	}

	@Override
	public String toString() {
		return "KeySound [soundpoolId=" + soundpoolId + ", pitch=" + pitch
				+ "]";
	}
	
}
