package video.editor.core.data.model;

/**
 * One clip of the editor's timeline: the file's path and its duration, as the grid, side-by-side
 * and concat builders read them.
 */
public class VideoClip {
    private final String videopath;
    /**
     * The tests pass milliseconds here, for example 2000 for a 2-second clip.
     */
    private final int duration;

    public VideoClip(String videopath, int duration) {
        this.videopath = videopath;
        this.duration = duration;
    }

    public String getVideopath() {
        return videopath;
    }

    public int getDuration() {
        return duration;
    }
}
