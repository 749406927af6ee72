/*
 * Plain holder for a notification's id, flags, text, icon and image URLs, target package, actions
 * and priority.
 */
package unnamed;

public final class NotificationInfo {
    public String id;
    public int flags;
    public String title;
    public String message;
    public String iconUrl;
    public String packageName;
    public String imageUrl;
    public String[] actions;
    public int priority;
    
    @Override
    public String toString() {
        return message == null ? title : message;
    }
}
