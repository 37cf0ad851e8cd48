/*
 * Holds one shared Random for the plugin's random picks.
 */
package net.cylaren.mcdev.randomwarp.util;

import java.util.Random;

public class RandomUtil {

    public static Random RANDOM = new Random();

    public static int randomBetween(int min, int max) {
        // Result lies in [min, max), e.g. (10, 20) gives 10..19; max must exceed min.
        return RANDOM.nextInt(max - min) + min;
    }

}
