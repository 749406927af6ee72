package unnamed;

/**
 * An ad of any network, banner or full screen, that reports its loading and closing to one listener.
 */
public interface AdBannerView {
	void setListener(AdListener2 listener);
}
