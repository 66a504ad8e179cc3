package com.beltatix.helpers;

import java.util.Random;

public class MathUtils {

	public static boolean getRandomBoolean(int probability) {
		Random r = new Random();
		// Value is 0 to 100 inclusive, so probability 0 never returns true and anything above 100
		// always does.
		int randomPercentage = 0+ r.nextInt(100 - 0 + 1);
		if(randomPercentage < probability) {
			return true;
		}
		return false;
	}
}
