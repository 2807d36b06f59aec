/*
 * Runs the effect builders on lavfi clips and measures each output through Media: psnr against a
 * filtered copy of the source for geometry, signalstats averages for colour and brightness, and
 * volumedetect behind narrow bandpass filters for which sound is present. The clips carry an 880
 * Hz tone and MUSIC a 300 Hz one, so LOW and HIGH pick out each sound. MIRRORS and STRIPS hold the
 * expected layout for each mirror layout and grey-split position, and the checks derive their
 * crops from them.
 */
package com.app.videoeditor.videoallinone.utils;

import org.junit.Test;

import java.util.List;

import static com.app.videoeditor.videoallinone.utils.Media.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The overlay, blur, thumbnail, audio, rotate, transcode, crop, fade, mirror and grey-split
 * builders, run in ffmpeg.
 */
public class EffectArgsTest {
    private static final String A = clip("a.mp4", "testsrc=size=320x240", 2);
    private static final String B = clip("b.mp4", "testsrc=size=320x240", 3);
    private static final String RED = make("red.png", "-f", "lavfi", "-i", "color=c=red:size=64x64", "-frames:v", "1");
    private static final String MUSIC = make("music.m4a", "-f", "lavfi", "-i", "sine=frequency=300:duration=1", "-c:a", "aac");
    /**
     * Narrow bands at the music's 300 Hz and the clips' 880 Hz.
     */
    private static final String LOW = "bandpass=f=300:t=h:w=20", HIGH = "bandpass=f=880:t=h:w=20";

    @Test
    public void timedOverlayShowsTheImageOnlyBetweenTheWholeSeconds() {
        String out = path("timed.mp4");
        // Red at 1.5 s but not at 2.5 s shows 2999 ms is cut to a whole 2 s, not rounded up to 3.
        ffmpeg(FfmpegCommands.buildTimedOverlayArgs(B, RED, out, 2999, 1000));
        assertTrue(red(out, 1.5, "crop=64:64:0:0"));
        assertFalse(red(out, 0.5, "crop=64:64:0:0"));
        assertFalse(red(out, 2.5, "crop=64:64:0:0"));
    }

    @Test
    public void blurredBackgroundFramesASharpCopy() {
        for (String[] args : List.of(FfmpegCommands.buildBlurBackgroundArgs(A, path("backdrop0.mp4")),
                VideoFfmpegArgs.blurredBackdropArgs(A, path("backdrop1.mp4")))) {
            String out = run(args);
            assertSize("1000x1000", out);
            // The 150-row top band holds only blur and the 700x700 centre the sharp copy, so the
            // centre is at least 5 dB less smooth.
            assertTrue(smoothness(out, 1, "crop=1000:150:0:0") > smoothness(out, 1, "crop=700:700:150:150") + 5);
        }
    }

    @Test
    public void blurredBackgroundBranchesFollowTheOutputsExtension() {
        String mkvSource = clip("a.mkv", "testsrc=size=320x240", 2);
        // An mkv output, an flv output and an mkv source each take a different extension branch
        // and must all give 1000x1000.
        for (String[] io : new String[][]{{A, "backdrop.mkv"}, {A, "backdrop.flv"}, {mkvSource, "backdrop2.mp4"}}) {
            ffmpeg(FfmpegCommands.buildBlurBackgroundArgs(io[0], path(io[1])));
            assertSize("1000x1000", path(io[1]));
        }
    }

    @Test
    public void regionBlurBlursOrKeepsSharpOnlyTheRectangle() {
        String blurred = path("region-blurred.mp4"), sharp = path("region-sharp.mp4");
        // Overlay takes 80, 160 and blend 160, 80 for the same 160-wide, 80-high rectangle at
        // 40,60, the crop both are checked in.
        ffmpeg(VideoFfmpegArgs.blurBackgroundOverlayArgs(A, blurred, 80, 160, 40, 60));
        ffmpeg(VideoFfmpegArgs.blurBackgroundBlendArgs(A, sharp, 160, 80, 40, 60));
        String inside = "crop=160:80:40:60", below = "crop=160:80:40:150";
        // Under 25 dB means the area changed; over 35 dB means it matches the source.
        assertTrue(psnr(blurred, inside, A, inside, 1) < 25);
        assertTrue(psnr(blurred, below, A, below, 1) > 35);
        assertTrue(psnr(sharp, inside, A, inside, 1) > 35);
        assertTrue(psnr(sharp, below, A, below, 1) < 25);
    }

    @Test
    public void boxBlurBlursTheFrame() {
        String out = run(VideoFfmpegArgs.boxBlurArgs(A, 5, path("boxblur.mp4")));
        assertTrue(smoothness(out, 1, "null") > smoothness(A, 1, "null") + 10);
    }

    @Test
    public void thumbnailSheetTilesOneFrameASecond() {
        String out = run(FfmpegCommands.buildTileThumbnailArgs(B, path("sheet.png")));
        assertSize("800x600", out);
        for (int tile = 0; tile < 25; tile++) {
            double y = stats(out, 0, "crop=160:120:" + tile % 5 * 160 + ":" + tile / 5 * 120)[0];
            // B lasts 3 s, so one frame a second fills tiles 0 to 2 and the rest of the 5x5 sheet
            // stays dark. Tile 7 sits at column 2, row 1, from 320,120.
            assertEquals("tile " + tile, tile < 3, y > 30);
        }
    }

    @Test
    public void audioReplaceCopiesTheVideoAndLoopsTheMusic() {
        String out = path("replaced.mp4");
        ffmpeg(FfmpegCommands.buildAudioReplaceArgs(B, MUSIC, out));
        // An infinite psnr means the frames match the source exactly.
        assertEquals(Double.POSITIVE_INFINITY, psnr(out, "null", B, "null", 1), 0);
        // The 1 s music is repeated to the video's length.
        assertEquals(duration(B, "v"), duration(out, "a"), 0.15);
        // The 300 Hz band far exceeds the 880 Hz one, so the clip's own tone is gone.
        assertTrue(meanVolume(out, LOW) > meanVolume(out, HIGH) + 20);
    }

    @Test
    public void audioMixCopiesTheVideoAndMixesBothSounds() {
        String out = run(VideoFfmpegArgs.audioMixArgs(B, MUSIC, path("mixed.mp4")));
        assertEquals(Double.POSITIVE_INFINITY, psnr(out, "null", B, "null", 1), 0);
        // Each band gains over 15 dB against the input lacking that tone, so the mix holds both
        // sounds.
        assertTrue(meanVolume(out, LOW) > meanVolume(B, LOW) + 15);
        assertTrue(meanVolume(out, HIGH) > meanVolume(MUSIC, HIGH) + 15);
    }

    @Test
    public void rotateAppliesTheCallersGraphAndCopiesTheAudio() {
        String out = run(FfmpegCommands.buildRotateArgs(A, "[0:v]transpose=1[video]", path("rotated.mkv")));
        assertSize("240x320", out);
        assertTrue(psnr(out, "null", A, "transpose=1", 1) > 35);
        assertEquals("aac", probe(out, "a", "codec_name"));
    }

    @Test
    public void transcodeGivesMpeg4At25FpsAndAacStereoAt22050Hz() {
        // The source is h264 at 30 fps with a mono 44100 Hz sine, so every value checked below
        // differs from the input.
        String source = make("t30.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=30:duration=1",
                "-f", "lavfi", "-i", "sine=sample_rate=44100:duration=1", "-c:v", "libx264", "-c:a", "aac");
        String out = run(VideoFfmpegArgs.transcodeMp4Args(source, path("transcoded.mp4")));
        assertEquals("mpeg4", probe(out, "v", "codec_name"));
        assertEquals("25/1", probe(out, "v", "r_frame_rate"));
        assertEquals("aac", probe(out, "a", "codec_name"));
        assertEquals("2", probe(out, "a", "channels"));
        assertEquals("22050", probe(out, "a", "sample_rate"));
    }

    @Test
    public void cropTakesTheRectangle() {
        String out = run(VideoFfmpegArgs.cropArgs(A, 160, 80, 40, 60, path("cropped.mp4")));
        assertSize("160x80", out);
        assertTrue(psnr(out, "null", A, "crop=160:80:40:60", 1) > 35);
    }

    @Test
    public void fadeInFromTheStartAndOutFromFadeOutStart() {
        // The checks below show a fade-in over the first second and a fade-out starting at 2 s.
        String out = run(VideoFfmpegArgs.fadeInOutArgs(B, path("faded.mp4"), 1, 1, 2));
        double sourceY = stats(B, 1.5, "null")[0];
        // 16 is black in limited-range luma.
        assertEquals(16, stats(out, 0, "null")[0], 3);
        assertEquals(sourceY, stats(out, 1.5, "null")[0], 3);
        // At 2.9 s luma is below a quarter of the way from black to the source.
        assertTrue(stats(out, 2.9, "null")[0] < 16 + (sourceY - 16) / 4);
        double middle = meanVolume(out, "atrim=1.2:1.8");
        // The first and last 0.2 s of audio sit over 10 dB below the middle.
        assertTrue(meanVolume(out, "atrim=0:0.2") < middle - 10);
        assertTrue(meanVolume(out, "atrim=2.8:3") < middle - 10);
    }

    /** Per layout 1 to 6, each tile's flip, row by row. */
    private static final String[][] MIRRORS = {{"vflip", "null"}, {"null", "vflip"}, {"hflip", "null"}, {"null", "hflip"},
            {"vflip", "vflip,hflip", "null", "hflip"}, {"null", "hflip", "vflip", "hflip,vflip"}};

    @Test
    public void mirrorLayoutsStackFlippedCopies() {
        for (int layout = 1; layout <= 6; layout++) {
            // Layouts 3 and 4 use 540-high tiles, the others 360-high ones.
            boolean side = layout == 3 || layout == 4;
            int columns = layout <= 2 ? 1 : 2, height = side ? 540 : 360;
            for (String[] args : List.of(VideoFfmpegArgs.stackTwoFourLayoutArgs(A, path("mirror.mp4"), layout),
                    VideoFfmpegArgs.stackPreviewArgs(A, path("preview.mp4"), layout))) {
                String out = run(args);
                String[] tiles = MIRRORS[layout - 1];
                // Layout 5 has four tiles in two columns, so 1080x720; layout 1 has two in one
                // column, so 540x720.
                assertSize(540 * columns + "x" + height * tiles.length / columns, out);
                for (int t = 0; t < tiles.length; t++) {
                    String tile = "crop=540:" + height + ":" + t % columns * 540 + ":" + t / columns * height;
                    // Tile t lies at column t % columns, row t / columns, and matches the source
                    // scaled to the tile and flipped as MIRRORS says.
                    assertTrue(out + " layout " + layout + " tile " + t, psnr(out, tile, A, "scale=540:" + height + "," + tiles[t], 1) > 30);
                }
            }
        }
    }

    @Test
    public void mirrorLayoutsOutsideOneToSixGiveNull() {
        for (int layout : new int[]{0, 7}) {
            assertNull(VideoFfmpegArgs.stackTwoFourLayoutArgs(A, path("mirror.mp4"), layout));
            assertNull(VideoFfmpegArgs.stackPreviewArgs(A, path("preview.mp4"), layout));
        }
    }

    /**
     * Orange has strong chroma, so grey strips stand apart from coloured ones.
     */
    private static final String ORANGE = clip("orange.mp4", "color=c=orange:size=320x240", 1);
    /** Per position 0 to 12: R for rows or C for columns, then each strip, g grey or c in colour. */
    private static final String[] STRIPS = {"Rg", "Rgc", "Rcg", "Cgc", "Ccg", "Rgcg", "Ccgc", "Rgcgcg", "Cgcgcg",
            "Rgcgcgcg", "Cgcgcgcg", "Rgcgcgcgcg", "Cgcgcgcgcg"};

    @Test
    public void greyStripsAreTheOnesEachPositionNames() {
        for (int position = 0; position <= 12; position++) {
            String out = run(VideoFfmpegArgs.monochromeSplitArgs(ORANGE, path("strips.mp4"), position));
            String[] size = size(out).split("x");
            int width = Integer.parseInt(size[0]), height = Integer.parseInt(size[1]), count = STRIPS[position].length() - 1;
            boolean rows = STRIPS[position].charAt(0) == 'R';
            for (int k = 0; k < count; k++) {
                // Each strip is read 4 pixels in from its edges; on a 720-high output with three
                // rows, strip 1 is read from y 244 and 232 high.
                String strip = rows ? "crop=" + (width - 8) + ":" + (height / count - 8) + ":4:" + (k * height / count + 4)
                        : "crop=" + (width / count - 8) + ":" + (height - 8) + ":" + (k * width / count + 4) + ":4";
                assertEquals("position " + position + " strip " + k, STRIPS[position].charAt(k + 1) == 'g', grey(out, strip));
            }
        }
    }

    @Test
    public void positionsOutsideZeroToTwelveGreyTheWholeFrame() {
        for (int position : new int[]{-1, 13}) {
            String out = run(VideoFfmpegArgs.monochromeSplitArgs(ORANGE, path("grey.mp4"), position));
            // Outside 0 to 12 the size stays 320x240 and all of the frame is grey.
            assertSize("320x240", out);
            assertTrue(grey(out, "null"));
        }
    }

    private static boolean grey(String path, String region) {
        double[] yuv = stats(path, 0.5, region);
        // U and V within 2 of 128 count as no colour.
        return Math.abs(yuv[1] - 128) < 2 && Math.abs(yuv[2] - 128) < 2;
    }
}
