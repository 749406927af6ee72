package unnamed;

/**
 * Where the region of the device is looked up.
 */
public final class RegionCheck {
	public static final class Provider {
		public static MarketRegion get() {
			return MarketRegion.SingletonHolder.getInstance();
		}
	}
}
