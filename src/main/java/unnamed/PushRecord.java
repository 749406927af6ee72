/*
 * Plain holder for a push entry's id, text, icon and image URLs, package, link and description.
 */
package unnamed;

public final class PushRecord 
{
	public String id;
	public String title;
	public String iconUrl;
	public String message;
	public String imageUrl;
	public String packageName;
	public String url;
	public String description;

	public PushRecord()
	{
		
	}
}
