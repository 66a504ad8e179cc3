/*
 * Collects sample-to-key records in a public list, appending one KeyConfiguration per addKeySound
 * call in call order; its fields carry the same values that Key holds.
 */
package com.telrifen.classical.piano.digital.keyboard.player.v2;

import java.util.ArrayList;
import java.util.List;

public class KeyConfigurator {
	public List<KeyConfiguration> keyConfigurationList=new ArrayList<KeyConfiguration> ();

	public class KeyConfiguration{		
		int soundId;
		int position;
		int from;
		int to;
	}
	
	public void addKeySound (int soundId, int position, int from, int to){
		KeyConfiguration kc=new KeyConfiguration ();
		kc.soundId=soundId;
		kc.position=position;
		kc.from=from;
		kc.to=to;
		keyConfigurationList.add(kc);
	}
	
}
