package unnamed;

import java.util.Random;

/**
 * One random source for the ad library's picks.
 */
public final class RandomUtil {
	private static final Random random = new Random();

	/** A number from 0 to n - 1; n must be positive. */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}
}
