package ams.billindia.orders;

/**
 * One row of the home screen's drawer: id, title and icon resource.
 */
public class NavDrawerItem {
    private String id;
    private String title;
    /**
     * This is a drawable resource id, and it stays 0 until setIcon is called.
     */
    private int icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
