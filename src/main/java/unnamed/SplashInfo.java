package unnamed;

/**
 * A promoted app for the launch ad: its image, its link, and the dialog's title and message.
 */
public final class SplashInfo {
	public String imageUrl;
	public String link;
	public String title;
	public String message;
}
