package photoalbum;

/** An album of the device's images: its folder, its first image (the cover) and how many images it holds. */
public class PhotoFolder {
    private final String path;
    private final String coverPath;
    private final int count;

    public PhotoFolder(String path, String coverPath, int count) {
        this.path = path;
        this.coverPath = coverPath;
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }
}
