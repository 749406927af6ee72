package unnamed;

/**
 * The push promotion of the "op_push" online parameter; every field is empty until read.
 */
public final class PushConfig {
	public String id = "";
	public String type = "";
	public String packageName = "";
	public String action = "";
	public String icon = "";
	public String image = "";
	public String title = "";
	public String message = "";
}
