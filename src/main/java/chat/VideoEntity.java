/*
 * Plain mutable holder for one video's size, duration, title, ID and path.
 */
package chat;

public class VideoEntity {
    public int size;
    public int duration;
    public String title;
    public int ID;
    public String filePath;
}
