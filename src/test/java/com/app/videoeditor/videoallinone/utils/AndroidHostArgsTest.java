/*
 * Checks the builders that read a clip's size through Android classes, running their arguments in
 * the machine's ffmpeg. Each test first registers a path's width, height and frame through tell,
 * which must run before the builder reads them, so tell is written as the builder's argument and
 * returns the path. Media then checks the output's size, codec, duration or colour; the audio
 * checks read the argument array through mappedAudio without running ffmpeg. Paths left untold in
 * a test exercise the builders' fallback sizes.
 */
package com.app.videoeditor.videoallinone.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import video.editor.core.data.model.VideoClip;

import java.util.ArrayList;
import java.util.List;

import static com.app.videoeditor.videoallinone.utils.Media.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The builders that read the clip through Android, run in ffmpeg: Robolectric is the host, told
 * first what the real clip holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHostArgsTest {
    /**
     * LONGER outlasts the others by a second, so the builders that pick the longer clip's audio
     * can be told apart; no test passes it to tell.
     */
    private static final String LANDSCAPE = clip("landscape.mp4", "testsrc=size=320x240", 2);
    private static final String PORTRAIT = clip("portrait.mp4", "testsrc=size=240x320", 2);
    private static final String LONGER = clip("longer.mp4", "testsrc=size=320x240", 3);
    private static final String RED = make("red.png", "-f", "lavfi", "-i", "color=c=red:size=64x64", "-frames:v", "1");

    /** Tells the host the clip's size, as metadata, and its first frame. */
    private static String tell(String path, int width, int height) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        // Bitmap.createBitmap rejects a zero size, so a zero width registers metadata only and the
        // host gets no frame.
        if (width > 0) ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        return path;
    }

    @Test
    public void adaptiveStackPutsTwoClipsOnACanvasSizedFromTheAudioSource() {
        String out = path("adaptive.mp4");
        ffmpeg(FfmpegCommands.buildAdaptiveStackArgs(tell(LANDSCAPE, 320, 240), LANDSCAPE, LANDSCAPE, 500, out));
        // A landscape clip keeps its 320 width and gets 240 × 55 / 100 = 132 rows, and two are
        // stacked: 320x264.
        assertSize(320 + "x" + 2 * (240 * 55 / 100), out);
        assertEquals("mpeg4", probe(out, "v", "codec_name"));
    }

    @Test
    public void adaptiveStackSizesPortraitAndZeroSizedSources() {
        String portrait = path("adaptive-portrait.mp4"), zero = path("adaptive-zero.mp4");
        ffmpeg(FfmpegCommands.buildAdaptiveStackArgs(tell(PORTRAIT, 240, 320), PORTRAIT, PORTRAIT, 500, portrait));
        // Portrait: two columns of 240 and rows of 320 × 80 / 100 = 256, so 480x512, and the codec
        // becomes h264.
        assertSize(2 * 240 + "x" + 2 * (320 * 80 / 100), portrait);
        assertEquals("h264", probe(portrait, "v", "codec_name"));
        ffmpeg(FfmpegCommands.buildAdaptiveStackArgs(tell(LANDSCAPE, 0, 0), LANDSCAPE, LANDSCAPE, 500, zero));
        // 1280x792 equals the landscape rule applied to 1280x720: 2 × (720 × 55 / 100) = 2 × 396.
        assertSize("1280x792", zero);
    }

    @Test
    public void threeClipStacksDelayEachLaterClipOnceMore() {
        String rows = path("three-rows.mp4"), side = path("three-side.mp4"), canvas = path("three-canvas.mp4");
        ffmpeg(VideoFfmpegArgs.stackThreeWithPadArgs(LONGER, LANDSCAPE, LANDSCAPE, LANDSCAPE, 500, rows));
        ffmpeg(FfmpegCommands.buildDelayedHstackArgs(LANDSCAPE, LANDSCAPE, LANDSCAPE, LANDSCAPE, 500, side));
        ffmpeg(FfmpegCommands.buildDelayedStackArgs(tell(LANDSCAPE, 320, 240), LANDSCAPE, LANDSCAPE, LANDSCAPE, 500, canvas));
        assertSize("320x" + 3 * 240, rows);
        assertSize(3 * 320 + "x240", side);
        // The same landscape rule for three clips: 3 × 132 = 396.
        assertSize(320 + "x" + 3 * (240 * 55 / 100), canvas);
        // Each later clip starts 500 ms after the one before, so the third starts at 1 s and its 2
        // s run ends at 3 s.
        assertEquals(2 + 2 * 0.5, duration(rows, "v"), 0.1);
        assertEquals(2 + 2 * 0.5, duration(side, "v"), 0.1);
    }

    @Test
    public void delayedStackSizesPortraitAndZeroSizedClips() {
        String portrait = path("delayed-portrait.mp4"), zero = path("delayed-zero.mp4");
        ffmpeg(FfmpegCommands.buildDelayedStackArgs(tell(PORTRAIT, 240, 320), PORTRAIT, PORTRAIT, PORTRAIT, 500, portrait));
        // Two columns of 240 and three portrait rows of 256 give 480x768, encoded as mpeg4 here,
        // unlike the adaptive portrait run.
        assertSize(2 * 240 + "x" + 3 * (320 * 80 / 100), portrait);
        assertEquals("mpeg4", probe(portrait, "v", "codec_name"));
        ffmpeg(FfmpegCommands.buildDelayedStackArgs(tell(LANDSCAPE, 0, 0), LANDSCAPE, LANDSCAPE, LANDSCAPE, 500, zero));
        // 1188 is 3 × 396, the same 1280x720 fallback as the adaptive stack.
        assertSize("1280x1188", zero);
    }

    @Test
    public void sideBySideTakesClipZerosFrameSizeAndTheLongerClipsAudio() {
        ArrayList<VideoClip> clips = new ArrayList<>(List.of(new VideoClip(tell(LANDSCAPE, 320, 240), 2000), new VideoClip(LONGER, 3000)));
        String out = path("side-by-side.mp4");
        ffmpeg(FfmpegCommands.buildSideBySideArgs(clips, out));
        assertSize("320x240", out);
        // LONGER's 3000 ms beats 2000, so its audio sets the output's audio length.
        assertEquals(duration(LONGER, "a"), duration(out, "a"), 0.1);
    }

    @Test
    public void sideBySideMapsTheLongerClipsAudioAndFallsBackTo1280x720() {
        tell(LANDSCAPE, 320, 240);
        for (String ext : new String[]{"mp4", "mkv"}) {
            // Only the VideoClip durations decide: the second clip only when strictly longer, the
            // first on a tie, in either container.
            assertEquals("1:a", sideBySideAudio(LANDSCAPE, 2000, 3000, ext));
            assertEquals("0:a", sideBySideAudio(LANDSCAPE, 3000, 2000, ext));
            assertEquals("0:a", sideBySideAudio(LANDSCAPE, 2000, 2000, ext));
        }
        String out = path("side-by-side-fallback.mp4");
        // PORTRAIT is not told in this test, so no size is known for either clip.
        ffmpeg(FfmpegCommands.buildSideBySideArgs(new ArrayList<>(List.of(new VideoClip(PORTRAIT, 2000), new VideoClip(PORTRAIT, 2000))), out));
        assertSize("1280x720", out);
    }

    @Test
    public void imageOverlayScalesALandscapeClipTo500Wide() {
        String out = path("framed.mp4");
        ffmpeg(VideoFfmpegArgs.imageOverlayArgs(tell(LANDSCAPE, 320, 240), out, RED));
        // The red image bands the top, and the middle of the left edge is not red, so the clip
        // spans the full 500 width.
        assertSize("500x500", out);
        assertTrue(red(out, 1, "crop=500:40:0:0"));
        assertFalse(red(out, 1, "crop=40:100:0:200"));
    }

    @Test
    public void imageOverlayScalesAPortraitClipTo500HighAndAnUnreadOneTo350() {
        String portrait = path("framed-portrait.mp4"), unread = path("framed-unread.mp4");
        ffmpeg(VideoFfmpegArgs.imageOverlayArgs(tell(PORTRAIT, 240, 320), portrait, RED));
        assertTrue(red(portrait, 1, "crop=40:500:0:0"));
        assertFalse(red(portrait, 1, "crop=100:40:200:0"));
        // LONGER was never told; red bands 60 pixels deep on top and left and a non-red centre fit
        // a 350-pixel clip centred in 500, which leaves 75 pixels each side.
        ffmpeg(VideoFfmpegArgs.imageOverlayArgs(LONGER, unread, RED));
        assertTrue(red(unread, 1, "crop=500:60:0:0"));
        assertTrue(red(unread, 1, "crop=60:500:0:0"));
        assertFalse(red(unread, 1, "crop=100:100:200:200"));
    }

    private static String sideBySideAudio(String first, int firstDuration, int secondDuration, String ext) {
        return Media.mappedAudio(FfmpegCommands.buildSideBySideArgs(new ArrayList<>(List.of(new VideoClip(first, firstDuration),
                new VideoClip(LONGER, secondDuration))), path("side." + ext)));
    }
}
