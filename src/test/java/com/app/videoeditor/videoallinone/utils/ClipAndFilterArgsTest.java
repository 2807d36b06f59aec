/*
 * Each test builds arguments from small lavfi clips, runs them in ffmpeg through Media and
 * measures the result: size and duration with ffprobe, colour as signalstats' Y, U and V averages,
 * closeness as psnr and loudness as volumedetect's mean. Colour effects are judged against the
 * untouched source at the same time, so a change shows as a shifted average or a drop in psnr. The
 * grid tests share colourClips, whose solid colours let assertGrid tell tiles apart by chroma, and
 * GRIDS, whose index decides whether three or four clips are laid out. Audio choice is checked
 * from the argument array alone, without running ffmpeg.
 */
package com.app.videoeditor.videoallinone.utils;

import org.junit.Test;
import video.editor.core.data.model.VideoClip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import static com.app.videoeditor.videoallinone.utils.Media.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stack, filter, volume, curve, colour, drawbox, grid and concat builders, run in ffmpeg. */
public class ClipAndFilterArgsTest {
    /**
     * A and B differ only in length, 2 s and 3 s, so an output's audio length shows which input it
     * came from.
     */
    private static final String A = clip("a.mp4", "testsrc=size=320x240", 2);
    private static final String B = clip("b.mp4", "testsrc=size=320x240", 3);
    private static final String BARS = clip("bars.mp4", "smptebars=size=320x240", 2);
    /**
     * Clip k of colourClips gets the k-th colour, so each grid tile is known by its clip's U and
     * V.
     */
    private static final String[] COLOURS = {"red", "lime", "blue", "yellow"};
    /** The four-clip grids, then the three-clip ones. */
    private static final List<BiFunction<ArrayList<VideoClip>, String, String[]>> GRIDS = List.of(
            FfmpegCommands::buildFourClipGridArgs, FfmpegCommands::buildFourClipAltGridArgs,
            VideoFfmpegArgs::quadGridWideArgs, VideoFfmpegArgs::quadGridSideArgs,
            FfmpegCommands::buildThreeClipGridArgs, VideoFfmpegArgs::tripleGridRightArgs,
            VideoFfmpegArgs::tripleGridLeftArgs);

    @Test
    public void twoClipStacksHoldTheSecondClipAndTakeTheAudioInput() {
        String side = path("side.mp4"), rows = path("rows.mp4");
        ffmpeg(FfmpegCommands.buildThreeVideoHstackArgs(B, A, A, 500, side));
        ffmpeg(VideoFfmpegArgs.padAndStackArgs(B, A, A, 500, rows));
        assertSize(2 * 320 + "x240", side);
        assertSize("320x" + 2 * 240, rows);
        for (String out : new String[]{side, rows}) {
            // Video ends 500 ms after A's 2 s, the delay of the second clip, while the audio runs
            // B's full length.
            assertEquals(2 + 0.5, duration(out, "v"), 0.1);
            assertEquals(duration(B, "a"), duration(out, "a"), 0.1);
        }
    }

    @Test
    public void callersFilterIsAppliedAndReencodingOnesGiveMpeg4At30Fps() {
        List<String[]> runs = List.of(
                FfmpegCommands.buildVideoFilterArgs(BARS, "hflip", path("f0.mp4")),
                FfmpegCommands.buildCustomVfArgs(BARS, "hflip", path("f1.mp4")),
                VideoFfmpegArgs.customFilterVideoArgs(BARS, "hflip", path("f2.mp4")),
                FfmpegCommands.buildSimpleFilterArgs(BARS, "hflip", path("f3.mp4")),
                VideoFfmpegArgs.customFilterArgs(BARS, "hflip", path("f4.mp4")),
                VideoFfmpegArgs.customFilterPlainArgs(BARS, "hflip", path("f5.mp4")));
        for (int i = 0; i < runs.size(); i++) {
            String out = run(runs.get(i));
            // psnr against the flipped source must beat psnr against the plain source by 10 dB,
            // which holds only if hflip was applied.
            assertTrue(out, psnr(out, "null", BARS, "hflip", 0.5) > psnr(out, "null", BARS, "null", 0.5) + 10);
            // Only the first three builders are checked for mpeg4 at 30 fps; the other three for
            // the filter alone.
            if (i < 3) {
                assertEquals("mpeg4", probe(out, "v", "codec_name"));
                assertEquals("30/1", probe(out, "v", "r_frame_rate"));
            }
        }
    }

    @Test
    public void volumeScalesTheAmplitudeByTheFactor() {
        String out = path("half.mp4");
        ffmpeg(FfmpegCommands.buildVolumeArgs(BARS, 0.5f, out));
        // A factor of 0.5 moves the mean level by 20 × log10(0.5), about −6 dB, within 1 dB.
        assertEquals(meanVolume(BARS, "anull") + 20 * Math.log10(0.5), meanVolume(out, "anull"), 1);
    }

    @Test
    public void volumeAboveOneRaisesTheLevelAndMkvGetsAac() {
        String out = path("double.mkv");
        ffmpeg(FfmpegCommands.buildVolumeArgs(BARS, 2.0f, out));
        // 2.0 gives about +6 dB, and the mkv output carries aac.
        assertEquals(meanVolume(BARS, "anull") + 20 * Math.log10(2), meanVolume(out, "anull"), 1);
        assertEquals("aac", probe(out, "a", "codec_name"));
    }

    @Test
    public void everyCurveLookChangesTheColours() {
        List<BiFunction<String, String, String[]>> looks = List.of(
                FfmpegCommands::buildVintageCurvesArgs, FfmpegCommands::buildVintageCurvesComplexArgs,
                FfmpegCommands::buildCurvesTransformArgs, FfmpegCommands::buildCurvesComplexArgs,
                FfmpegCommands::buildFilmCurvesArgs, FfmpegCommands::buildFadeCurvesArgs,
                FfmpegCommands::buildCurvesFadeArgs, FfmpegCommands::buildCurvesSoftArgs,
                FfmpegCommands::buildCurvesWarmArgs, FfmpegCommands::buildCurvesWarmComplexArgs,
                FfmpegCommands::buildCurvesCoolArgs, FfmpegCommands::buildCurvesCoolComplexArgs,
                FfmpegCommands::buildCurvesWarmFilmArgs, FfmpegCommands::buildCurvesSepiaArgs,
                FfmpegCommands::buildCurvesCrossArgs, FfmpegCommands::buildCurvesSunsetArgs,
                VideoFfmpegArgs::curveVintageArgs, VideoFfmpegArgs::curveFadeArgs,
                VideoFfmpegArgs::curveWarmVideoArgs, VideoFfmpegArgs::curveWarmPlainArgs,
                VideoFfmpegArgs::curveCoolVideoArgs, VideoFfmpegArgs::curveBluePlainArgs,
                VideoFfmpegArgs::curveFilmVideoArgs, VideoFfmpegArgs::curveTealPlainArgs,
                VideoFfmpegArgs::curveGreenPlainArgs, VideoFfmpegArgs::curveFadedVideoArgs,
                VideoFfmpegArgs::curveFadedPlainArgs, VideoFfmpegArgs::curveContrastVideoArgs,
                VideoFfmpegArgs::curveCoolPlainArgs);
        for (int i = 0; i < looks.size(); i++) {
            String out = path("look" + i + ".mp4");
            ffmpeg(looks.get(i).apply(BARS, out));
            // Under 45 dB against the unfiltered source means the look visibly moved the colours;
            // the message names the index of a failing builder.
            assertTrue("look " + i, psnr(out, "null", BARS, "null", 0.5) < 45);
        }
    }

    @Test
    public void oneFilterEffects() {
        // Index 0 is luma and 1 and 2 the U and V averages, all at 0.5 s.
        double[] source = stats(BARS, 0.5, "null");
        double[] grey = stats(run(FfmpegCommands.buildLutYuvArgs(BARS, path("grey.mp4"))), 0.5, "null");
        assertEquals(128, grey[1], 1);
        assertEquals(128, grey[2], 1);
        double[] negated = stats(run(FfmpegCommands.buildNegateArgs(BARS, path("negate.mp4"))), 0.5, "null");
        // Negation maps each luma y to 255 − y, so the average follows within 3.
        assertEquals(255 - source[0], negated[0], 3);
        String edges = run(FfmpegCommands.buildEdgeDetectArgs(BARS, path("edges.mp4")));
        // Edge detection leaves this 20x80 patch dark, so its luma falls by more than 40.
        assertTrue(stats(edges, 0.5, "crop=20:80:10:20")[0] < stats(BARS, 0.5, "crop=20:80:10:20")[0] - 40);
        double[] swapped = stats(run(FfmpegCommands.buildSwapUvArgs(BARS, path("swapuv.mp4"))), 0.5, "null");
        // Swapping the planes moves the source's V average into U and its U into V.
        assertEquals(source[2], swapped[1], 1);
        assertEquals(source[1], swapped[2], 1);
        for (String[] sharpen : List.of(FfmpegCommands.buildSharpenArgs(BARS, path("sharp0.mp4")),
                VideoFfmpegArgs.sharpenVideoArgs(BARS, path("sharp1.mp4")))) {
            // A sharper frame matches its own blurred copy less well, so smoothness drops by over
            // 2 dB.
            assertTrue(smoothness(run(sharpen), 0.5, "null") < smoothness(BARS, 0.5, "null") - 2);
        }
        double brighter = stats(run(VideoFfmpegArgs.lumaBrightenArgs(BARS, path("bright.mp4"))), 0.5, "null")[0];
        assertTrue(brighter > source[0] + 30);
        for (String[] sepia : List.of(VideoFfmpegArgs.sepiaVideoArgs(BARS, path("sepia0.mp4")),
                VideoFfmpegArgs.sepiaPlainArgs(BARS, path("sepia1.mp4")))) {
            double[] tone = stats(run(sepia), 0.5, "null");
            // Sepia reads as U below 128 and V above it.
            assertTrue(tone[1] < 128 && tone[2] > 128);
        }
    }

    @Test
    public void colorAdjustAppliesEqAndTheMapOneCopiesTheAudio() {
        double[] source = stats(BARS, 0.5, "null");
        String plain = path("eq.mkv"), mapped = path("eqmap.mkv");
        ffmpeg(VideoFfmpegArgs.colorAdjustArgs(BARS, plain, 1.0f, 0.2f, 0.0f, 1.0f));
        ffmpeg(VideoFfmpegArgs.colorAdjustMapArgs(BARS, mapped, 1.0f, 0.2f, 0.0f, 1.0f));
        for (String out : new String[]{plain, mapped}) {
            double[] adjusted = stats(out, 0.5, "null");
            // With these four values both builders raise luma by over 30 and leave U and V at 128,
            // a brighter grey.
            assertTrue(adjusted[0] > source[0] + 30);
            assertEquals(128, adjusted[1], 1);
            assertEquals(128, adjusted[2], 1);
        }
        // vorbis shows the plain builder re-encodes the audio; aac in the mapped one matches the
        // source's aac track.
        assertEquals("vorbis", probe(plain, "a", "codec_name"));
        assertEquals("aac", probe(mapped, "a", "codec_name"));
    }

    @Test
    public void drawboxTintsTheFrame() {
        double sourceV = stats(BARS, 0.5, "null")[2];
        for (String[] box : List.of(FfmpegCommands.buildDrawboxArgs(BARS, path("box0.mp4"), "red", 0.5),
                VideoFfmpegArgs.drawBoxArgs(BARS, path("box1.mp4"), "red", 0.5))) {
            // A half-opaque red box raises the V average by over 30.
            assertTrue(stats(run(box), 0.5, "null")[2] > sourceV + 30);
        }
    }

    @Test
    public void fourClipGridsLayTheClipsOutAndTakeTheLongestAudio() {
        // Red, lime, blue and yellow last 2, 3, 2 and 2 s, so lime sets the 3 s length that
        // assertGrid checks.
        ArrayList<VideoClip> clips = colourClips(2, 3, 2, 2);
        // Centres come in (x, y) pairs per clip; here 110, 330 and 550 split 660 into three rows
        // of 220, with red and lime side by side on top.
        assertGrid(FfmpegCommands.buildFourClipGridArgs(clips, path("grid0.mp4")), clips, "640x660", 160, 110, 480, 110, 320, 330, 320, 550);
        assertGrid(FfmpegCommands.buildFourClipAltGridArgs(clips, path("grid1.mp4")), clips, "640x660", 320, 110, 160, 440, 480, 330, 480, 550);
        assertGrid(VideoFfmpegArgs.quadGridWideArgs(clips, path("grid2.mp4")), clips, "640x660", 320, 110, 160, 330, 480, 330, 320, 550);
        assertGrid(VideoFfmpegArgs.quadGridSideArgs(clips, path("grid3.mp4")), clips, "640x660", 320, 110, 160, 330, 160, 550, 480, 440);
    }

    @Test
    public void threeClipGridsLayTheClipsOutAndTakeTheLongestAudio() {
        ArrayList<VideoClip> clips = colourClips(2, 3, 2);
        // The three-clip grids are 640x560, with centres at 140 and 420 of two 280-high rows.
        assertGrid(FfmpegCommands.buildThreeClipGridArgs(clips, path("grid4.mp4")), clips, "640x560", 160, 140, 480, 140, 320, 420);
        assertGrid(VideoFfmpegArgs.tripleGridRightArgs(clips, path("grid5.mp4")), clips, "640x560", 480, 140, 480, 420, 160, 280);
        assertGrid(VideoFfmpegArgs.tripleGridLeftArgs(clips, path("grid6.mp4")), clips, "640x560", 320, 140, 160, 420, 480, 420);
    }

    @Test
    public void gridsMapTheLongestClipsAudioWithTiesToTheLowerIndex() {
        for (int g = 0; g < GRIDS.size(); g++) {
            int count = g < 4 ? 4 : 3;
            for (int longest = 0; longest < count; longest++) {
                ArrayList<VideoClip> clips = new ArrayList<>();
                for (int k = 0; k < count; k++) {
                    // The last clip is always 5000 ms too, so each case except longest = count − 1
                    // is a tie the lower index must win. Example: count 4, longest 1 gives 1000,
                    // 5000, 1000, 5000 and expects 1:a.
                    clips.add(new VideoClip(A, k == longest || k == count - 1 ? 5000 : 1000));
                }
                for (String ext : new String[]{"mp4", "mkv"}) {
                    // Every clip is A, so only the durations differ.
                    assertEquals("grid " + g + "." + ext, longest + ":a", mappedAudio(GRIDS.get(g).apply(clips, path("g." + ext))));
                }
            }
        }
    }

    @Test
    public void gridsCopyTheAudioIntoMkvOnly() {
        for (int g = 0; g < GRIDS.size(); g++) {
            ArrayList<VideoClip> clips = colourClips(2, 2, 2, 2);
            String out = path("copy" + g + ".mkv");
            ffmpeg(GRIDS.get(g).apply(clips, out));
            // The sources carry aac, so aac in mkv fits a copied track; the mp4 arguments hold no
            // copy token at all.
            assertEquals("aac", probe(out, "a", "codec_name"));
            assertFalse(Arrays.asList(GRIDS.get(g).apply(clips, path("copy.mp4"))).contains("copy"));
        }
    }

    @Test
    public void concatJoinsTheClipsAtTheGivenScale() {
        String portrait = clip("portrait.mp4", "testsrc=size=240x320", 3);
        ArrayList<VideoClip> clips = new ArrayList<>(List.of(new VideoClip(A, 2000), new VideoClip(portrait, 3000)));
        String out = path("concat.mp4");
        // Clips of different shapes both come out at the 160:120 scale given.
        ffmpeg(FfmpegCommands.buildConcatArgs(clips, out, "160:120"));
        assertSize("160x120", out);
        // The joined output lasts as long as both inputs together, within 0.2 s.
        assertEquals(duration(A, "format") + duration(portrait, "format"), duration(out, "format"), 0.2);
    }

    private static ArrayList<VideoClip> colourClips(int... seconds) {
        ArrayList<VideoClip> clips = new ArrayList<>();
        for (int k = 0; k < seconds.length; k++) {
            // Colour and length are in the name, so make writes each distinct clip once and later
            // calls reuse it.
            String name = COLOURS[k] + seconds[k] + ".mp4";
            clips.add(new VideoClip(clip(name, "color=c=" + COLOURS[k] + ":size=320x240", seconds[k]), seconds[k] * 1000));
        }
        return clips;
    }

    /**
     * Runs a grid and checks its size, that clip k shows around the k-th (x, y) of the centres, and
     * that the output lasts as long as the longest clip, whose audio it takes.
     */
    private static void assertGrid(String[] args, ArrayList<VideoClip> clips, String size, int... centres) {
        String out = run(args);
        assertSize(size, out);
        for (int k = 0; k < centres.length / 2; k++) {
            // A 20x20 patch centred on the pair's (x, y), read at 1 s.
            double[] tile = stats(out, 1, "crop=20:20:" + (centres[2 * k] - 10) + ":" + (centres[2 * k + 1] - 10));
            double[] clip = stats(clips.get(k).getVideopath(), 1, "null");
            // Only U and V are compared, within 4, since they carry the solid colour.
            assertEquals(out + " tile " + k, clip[1], tile[1], 4);
            assertEquals(out + " tile " + k, clip[2], tile[2], 4);
        }
        // 3 s is the longest clip in both grid tests.
        assertEquals(3, duration(out, "format"), 0.2);
    }
}
