/*
 * Supplies the per-instrument sample maps that SoundPlayer loads, plus an index table.
 * getSoundConfiguration builds a fresh list of Key entries for one of four instrument codes and
 * returns null for any other code. Each entry maps one sample onto a contiguous inclusive key
 * range. KEY_INDEX is filled once, when the class loads.
 */
package com.telrifen.classical.piano.digital.keyboard.player.v2;

import com.telrifen.classical.piano.digital.keyboard.player.R;

import java.util.ArrayList;

public class SoundConfigurator {
	
	public static final int ELECTRIC_PIANO=0;
	public static final int GRAND_PIANO=1;
	public static final int HONKY_TONK_PIANO=2;
	public static final int RHODES=3;
	
	public static final int VIRTUAL_KEYS_COUNT=105;
	public static final int MIDI_KEY_NUM_CORRECTION=32;
	public static final int PIANO_SOUND_DURATION=200;
   
	public static final int[] KEY_INDEX=InitKeyIndex();
	
	
	/**
	 * Within each list the ranges ascend without gaps. Every key lies from 12 below to 11 above
	 * its sample's keyIndex, which SoundPlayer needs to pick a rate. For example, the Rhodes entry
	 * at 16 covers keys 5..24, which are offsets -11..+8.
	 */
	public static ArrayList<Key> getSoundConfiguration (int instrument){
		if (instrument==ELECTRIC_PIANO){
			ArrayList<Key> keys=new ArrayList<Key>();
			keys.add(Key.create(R.raw.ep_a2, 24, 24, 35));
			keys.add(Key.create(R.raw.ep_a3, 36, 36, 47));
			keys.add(Key.create(R.raw.ep_a4, 48, 48, 59));
			keys.add(Key.create(R.raw.ep_a5, 60, 60, 71));
			keys.add(Key.create(R.raw.ep_a6, 72, 72, 83));
		    return keys;
		}else if (instrument==GRAND_PIANO){
			ArrayList<Key> keys=new ArrayList<Key>();
			keys.add(Key.create(R.raw.gp_a1, 12, 12, 23));
			keys.add(Key.create(R.raw.gp_a2, 24, 24, 35));
			keys.add(Key.create(R.raw.gp_a3, 36, 36, 47));
			keys.add(Key.create(R.raw.gp_a4, 48, 48, 59));
			keys.add(Key.create(R.raw.gp_a5, 60, 60, 71));
			keys.add(Key.create(R.raw.gp_a6, 72, 72, 83));
		    return keys;
		}else if (instrument==HONKY_TONK_PIANO){
			ArrayList<Key> keys=new ArrayList<Key>();
			keys.add(Key.create(R.raw.ht_a0, 0, 0, 11));
			keys.add(Key.create(R.raw.ht_a1, 12, 12, 23));
			keys.add(Key.create(R.raw.ht_a2, 24, 24, 35));
			keys.add(Key.create(R.raw.ht_a3, 36, 36, 47));
			keys.add(Key.create(R.raw.ht_a4, 48, 48, 59));
			keys.add(Key.create(R.raw.ht_a5, 60, 60, 71));
			keys.add(Key.create(R.raw.ht_a6, 72, 72, 83));
			keys.add(Key.create(R.raw.ht_a7, 84, 84, 87));
		    return keys;
		}else if (instrument==RHODES){
			ArrayList<Key> keys=new ArrayList<Key>();
			keys.add(Key.create(R.raw.rc2m, 16, 5, 24));
			keys.add(Key.create(R.raw.rf3, 32, 25, 41));
			keys.add(Key.create(R.raw.ra4, 48, 42, 50));
			keys.add(Key.create(R.raw.rd5, 53, 51, 55));
			keys.add(Key.create(R.raw.rg5, 58, 56, 61));
			keys.add(Key.create(R.raw.rb5, 62, 62, 64));
			keys.add(Key.create(R.raw.rd6m, 66, 65, 67));
			keys.add(Key.create(R.raw.rg6, 70, 68, 74));
			keys.add(Key.create(R.raw.rc7, 75, 75, 86));		
			return keys;
		}else{
			return null;
		}
	
	}
	
	/**
	 * Repeats a 14-step pattern every 12 indices: entry i is (i/14)*12 plus pattern[i%14]. So i=18
	 * gives 12+3=15, and i=104 gives 84+5=89. Two pattern values appear twice, so each block of 14
	 * entries lands on 12 indices.
	 */
	private static int[] InitKeyIndex (){
		int[] KEY_INDEX=new int [VIRTUAL_KEYS_COUNT];
		int [] baseKeyIndex=new int [] {0,1,2,3,3,4,5,6,7,8,8,9,10,11};
		for (int i=0;i<KEY_INDEX.length; i++){
			KEY_INDEX[i]=(i/baseKeyIndex.length)*12+baseKeyIndex[i%baseKeyIndex.length];
		}
		return KEY_INDEX;
	}
	

}
