/*
 * Describes one media item by path, name, timestamp, checked state, duration and a video flag,
 * with identity decided by path alone. equals and hashCode both ignore letter case, so paths that
 * differ only in case count as the same item in sets and maps.
 */
package com.lorrato.android.entity;

public class PhotoInfo {
    public String name;
    public String path;
    public long time;
    public Boolean checked;
    public String duration;
    /**
     * Starts as false because the constructor sets neither this nor duration, so videos are marked
     * through setIsVideo.
     */
    public Boolean isVideo = false;

    public PhotoInfo(String path, String name, long time, Boolean checked) {
        super();
        this.path = path;
        this.name = name;
        this.time = time;
        this.checked = checked;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setIsVideo(Boolean video) {
        isVideo = video;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Boolean getIsVideo() {
        return isVideo;
    }

    /**
     * A non-PhotoInfo argument throws ClassCastException, which is caught and printed, and the
     * method then falls back to Object identity comparison.
     */
    @Override public boolean equals(Object obj) {
        try {
            if (obj == null) return false;
            PhotoInfo o = (PhotoInfo) obj;
            return this.path.equalsIgnoreCase(o.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    @Override public int hashCode() {
        if (path == null) return 0;
        int h = 0;
        for (int i = 0; i < path.length(); i++) {
            // Each char is folded through upper case and then lower case, which matches
            // equalsIgnoreCase; for example, "Ab" and "aB" both give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                '}';
    }
}
