/*
 * Builds ffmpeg command-line argument arrays for video edits. Each public static method returns a
 * String[] of inputs, filter graph, encoder options and output path in ffmpeg's order. The
 * builders share no state and can be called in any order. Three of them first read frame size from
 * a file with MediaMetadataRetriever to choose a canvas or scale. Several choose which input's
 * audio to map by comparing clip durations, and add or drop codec options by the output extension
 * from FileExtensionUtil. escapeFilterPath prepares a file path for use inside a filter graph and
 * is called by buildAudioReplaceArgs.
 */
package com.app.videoeditor.videoallinone.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import video.editor.core.data.model.VideoClip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Declares no fields, so every result depends only on the arguments and on what the three
 * MediaMetadataRetriever reads find in the files.
 */
public class FfmpegCommands {

    /**
     * Puts v1 and v2 side by side, with v2 held on its first frame for delayMs milliseconds, and
     * takes the audio from the third input. hstack needs both video streams to have the same
     * height. Without -shortest, the output lasts until the longest mapped stream ends.
     */
    public static String[] buildThreeVideoHstackArgs(String audioPath, String v1, String v2, float delayMs, String outputPath) {
        // Inputs are numbered in -i order: v1 is 0, v2 is 1 and audioPath is 2. tpad with
        // start_mode=clone repeats v2's first frame for start_duration seconds, so delayMs is
        // divided by 1000: 1500 gives 1.5 and 0 gives 0.0. -vsync 2 passes frames on with their
        // own timestamps instead of forcing a constant rate.
        return new String[]{
                "-i", v1,
                "-i", v2,
                "-i", audioPath,
                "-filter_complex",
                "[1]tpad=start_mode=clone:start_duration=" + (delayMs / 1000.0f) + "[v3];[0][v3]hstack[v]",
                "-vsync", "2",
                "-map", "[v]",
                "-map", "2:a",
                "-preset", "ultrafast",
                "-pix_fmt", "yuv420p",
                "-c:v", "libx264",
                outputPath,
                "-hide_banner"
        };
    }


    /**
     * Builds a two-row layout. Each row is the same black lavfi canvas with one clip overlaid, and
     * the rows are joined by vstack. The canvas size comes from metadata, and the orientation
     * picks the scale factors: 80 percent height for portrait, half width and 55 percent height
     * for landscape. A fixed canvas is used when a dimension reads as zero.
     */
    public static String[] buildAdaptiveStackArgs(String audioPath, String v1, String v2, float delayMs, String outputPath) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        Integer width, height;
        try {
            // extractMetadata returns strings. A missing or non-numeric value makes
            // Integer.valueOf throw NumberFormatException, and the exception leaves the method
            // after the finally block has run.
            metaRetriever.setDataSource(audioPath);
            width = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } finally {
            // The retriever is released before any branch returns, also when the read throws. The
            // metadata is only needed to size the black lavfi canvas.
            try { metaRetriever.release(); } catch (IOException ignored) { }
        }
        // width and height are Integer objects and are unboxed for these comparisons. If either is
        // zero, the fixed 1280x396 canvas of the last branch is used instead of a size derived
        // from the file.
        if (width != 0 && height != 0) {
            // Integer arithmetic truncates, and the multiply comes before the divide so fractions
            // are not lost early. A height of 720 gives 720*55/100 = 396. Only the landscape
            // branch uses h.
            int h = (height * 55) / 100;
            // The portrait branch is taken only when width is strictly smaller than height, so a
            // square source goes to the landscape branch.
            if (width < height) {
                // For a 720x1280 source, h2 = 1280*80/100 = 1024 and the canvas is 1440x1024, two
                // source widths side by side.
                int h2 = (height * 80) / 100;
                // Inputs are v1 as 0, v2 as 1, audioPath as 2 and the lavfi canvas as 3. Tracing
                // the 720x1280 case: v1 is scaled to 720x1024 and laid at x=main_w/2=720 on one
                // canvas copy. The delayed v2 gets the same scale at x=0 on another copy. vstack
                // puts v1's row above v2's, giving 1440x2048. -shortest ends the file with the
                // first mapped stream to end, because the lavfi color source itself never ends.
                return new String[]{
                        "-i", v1,
                        "-i", v2,
                        "-i", audioPath,
                        "-f", "lavfi",
                        "-i", "color=black:" + (width * 2) + "x" + h2,
                        "-filter_complex",
                        "[1]tpad=start_mode=clone:start_duration=" + (delayMs / 1000.0f) + "[part_2];" +
                                "[0]scale=w=iw:h=(ih*80)/100[scale_1];" +
                                "[3][scale_1]overlay=x=main_w/2:y=0[v1];" +
                                "[part_2]scale=w=iw:h=(ih*80)/100[scale_2];" +
                                "[3][scale_2]overlay=x=0:y=0[v2];" +
                                "[v1][v2]vstack=2[v]",
                        "-vsync", "2",
                        "-map", "[v]",
                        "-map", "2:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        "-pix_fmt", "yuv420p",
                        "-c:v", "libx264",
                        outputPath,
                        "-hide_banner"
                };
            } else {
                // Tracing a 1280x720 source: the canvas is 1280x396, and each clip is scaled to
                // iw/2 by ih*55/100, so 640x396, which exactly fills one half. v1 goes to the
                // right half of the first row and the delayed v2 to the left half of the second
                // row. vstack gives 1280x792. This branch encodes with mpeg4, while the portrait
                // branch encodes with libx264.
                return new String[]{
                        "-i", v1,
                        "-i", v2,
                        "-i", audioPath,
                        "-f", "lavfi",
                        "-i", "color=black:" + width + "x" + h,
                        "-filter_complex",
                        "[1]tpad=start_mode=clone:start_duration=" + (delayMs / 1000.0f) + "[part_2];" +
                                "[0]scale=iw/2:h=(ih*55)/100[scale_1];" +
                                "[3][scale_1]overlay=x=main_w/2:y=0[v1];" +
                                "[part_2]scale=iw/2:h=(ih*55)/100[scale_2];" +
                                "[3][scale_2]overlay=x=0:y=0[v2];" +
                                "[v1][v2]vstack=2[v]",
                        "-vsync", "2",
                        "-map", "[v]",
                        "-map", "2:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        "-pix_fmt", "yuv420p",
                        "-c:v", "mpeg4",
                        outputPath,
                        "-hide_banner"
                };
            }
        } else {
            // Uses the same filter graph as the landscape branch, but on a fixed 1280x396 canvas.
            // That equals what the landscape branch computes for a 1280x720 source.
            return new String[]{
                    "-i", v1,
                    "-i", v2,
                    "-i", audioPath,
                    "-f", "lavfi",
                    "-i", "color=black:1280x396",
                    "-filter_complex",
                    "[1]tpad=start_mode=clone:start_duration=" + (delayMs / 1000.0f) + "[part_2];" +
                            "[0]scale=iw/2:h=(ih*55)/100[scale_1];" +
                            "[3][scale_1]overlay=x=main_w/2:y=0[v1];" +
                            "[part_2]scale=iw/2:h=(ih*55)/100[scale_2];" +
                            "[3][scale_2]overlay=x=0:y=0[v2];" +
                            "[v1][v2]vstack=2[v]",
                    "-vsync", "2",
                    "-map", "[v]",
                    "-map", "2:a",
                    "-shortest",
                    "-preset", "ultrafast",
                    "-pix_fmt", "yuv420p",
                    "-c:v", "mpeg4",
                    outputPath,
                    "-hide_banner"
            };
        }
    }

    /**
     * Applies the caller's -vf filter string as given, so any escaping it needs must already be in
     * it. The output is re-encoded at 30 fps, with stereo 22050 Hz audio at 48000 b/s and mpeg4
     * video at a 2097 kb/s bitrate. For the same arguments the result is identical to
     * buildCustomVfArgs.
     */
    public static String[] buildVideoFilterArgs(String sourcePath, String filter, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf", filter,
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Scales the audio level through the volume filter. Java's float formatting fixes the text:
     * 0.5f becomes "volume=0.5" and 2f becomes "volume=2.0". The video has no -vf and no codec
     * option, so ffmpeg chooses the video encoder for the output container.
     */
    public static String[] buildVolumeArgs(String sourcePath, float volume, String outputPath) {
        // The comparison is an exact equals on the extension string that FileExtensionUtil
        // returns. Only the "mkv" case also names aac as the audio encoder.
        if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
            return new String[]{
                    "-i", sourcePath,
                    "-af", "volume=" + volume,
                    "-c:a", "aac",
                    "-preset", "ultrafast",
                    outputPath,
                    "-hide_banner"
            };
        }
        // Every extension other than "mkv" leaves the audio encoder to ffmpeg's default for the
        // container.
        return new String[]{
                "-i", sourcePath,
                "-af", "volume=" + volume,
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Like buildVideoFilterArgs, but without the frame-rate, bitrate, sample-rate or codec
     * options, so these come from ffmpeg's defaults for the output container.
     */
    public static String[] buildSimpleFilterArgs(String sourcePath, String filter, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf", filter,
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * -y overwrites an existing output file without a prompt, which keeps a non-interactive run
     * from stalling. -strict experimental allows encoders that ffmpeg marks as experimental.
     * curves=vintage is one of the curves filter's built-in presets. The remaining options match
     * buildVideoFilterArgs.
     */
    public static String[] buildVintageCurvesArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-y",
                "-i", sourcePath,
                "-strict", "experimental",
                "-vf", "curves=vintage",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Applies the same vintage preset through -filter_complex. With one input and no labels, the
     * filter takes the first video stream, and the encoding settings are left to ffmpeg's
     * defaults.
     */
    public static String[] buildVintageCurvesComplexArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-y",
                "-i", sourcePath,
                "-filter_complex", "curves=vintage",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Each channel's curve lists input/output control points in the range 0 to 1, in the curves
     * filter syntax. The single quotes keep the spaces inside one option value. -pix_fmt yuvj422p
     * writes full-range 4:2:2 frames. The re-encode options match buildVideoFilterArgs.
     */
    public static String[] buildCurvesTransformArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf", "curves=r='0/0 .34/.81 1/1':g='0/0 .55/.73 1/1':b='0/0 .60/.56 1/1'",
                "-pix_fmt", "yuvj422p",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * The curve string and pixel format are the same as in buildCurvesTransformArgs, applied
     * through -filter_complex without the frame-rate, audio or bitrate options.
     */
    public static String[] buildCurvesComplexArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex", "curves=r='0/0 .34/.81 1/1':g='0/0 .55/.73 1/1':b='0/0 .60/.56 1/1'",
                "-pix_fmt", "yuvj422p",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    public static String[] buildDrawboxArgs(String sourcePath, String outputPath, String color, double alpha) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex", "drawbox=color=" + color + "@" + alpha + ":t=fill",
                "-vcodec", "mpeg4",
                "-c:a", "copy",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Composes four clips on a 640x660 canvas. Clips 0 and 1 share the top row as 320x220 tiles,
     * clip 2 fills the middle 640x220 band at y=220, and clip 3 the bottom band at y=440, since
     * 3*220 = 660. Only indices 0 to 3 are read: a list shorter than four throws
     * IndexOutOfBoundsException and extra clips are ignored.
     */
    public static String[] buildFourClipGridArgs(ArrayList<VideoClip> clips, String outputPath) {
        ArrayList<Integer> durations = new ArrayList<>();
        durations.add(clips.get(0).getDuration());
        durations.add(clips.get(1).getDuration());
        durations.add(clips.get(2).getDuration());
        durations.add(clips.get(3).getDuration());
        // Collections.max picks the longest duration. The if-else chains below compare it against
        // indices 0, 1, 2 and 3 in that order, so on a tie the lower index supplies the audio.
        // Durations 5, 9, 9, 3 select clip 1.
        int maxDuration = Collections.max(durations);

        // The four "mkv" branches add -c:a copy, so the chosen clip's audio is stored without
        // re-encoding. The other branches let ffmpeg pick an audio encoder.
        if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
            if (maxDuration == clips.get(0).getDuration()) {
                // setpts=PTS-STARTPTS moves each clip's timestamps to start at zero so the tiles
                // start together. nullsrc supplies the blank base. The final overlay has no output
                // label, so ffmpeg adds it to the output alongside the mapped audio. -map 0:a
                // fails the run if that clip has no audio stream.
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x220 [middle];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                                "[base][middle] overlay=y=220 [tmp1];" +
                                "[tmp1][bottom] overlay=y=440 [tmp2];" +
                                "[tmp2][topleft] overlay [tmp3];" +
                                "[tmp3][topright] overlay=x=320",
                        "-map", "0:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(1).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x220 [middle];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                                "[base][middle] overlay=y=220 [tmp1];" +
                                "[tmp1][bottom] overlay=y=440 [tmp2];" +
                                "[tmp2][topleft] overlay [tmp3];" +
                                "[tmp3][topright] overlay=x=320",
                        "-map", "1:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(2).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x220 [middle];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                                "[base][middle] overlay=y=220 [tmp1];" +
                                "[tmp1][bottom] overlay=y=440 [tmp2];" +
                                "[tmp2][topleft] overlay [tmp3];" +
                                "[tmp3][topright] overlay=x=320",
                        "-map", "2:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(3).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x220 [middle];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                                "[base][middle] overlay=y=220 [tmp1];" +
                                "[tmp1][bottom] overlay=y=440 [tmp2];" +
                                "[tmp2][topleft] overlay [tmp3];" +
                                "[tmp3][topright] overlay=x=320",
                        "-map", "3:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            }
        } else {
            // These branches match the "mkv" ones except for -c:a copy, so the mapped audio is
            // re-encoded with the container's default encoder.
            if (maxDuration == clips.get(0).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x220 [middle];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                                "[base][middle] overlay=y=220 [tmp1];" +
                                "[tmp1][bottom] overlay=y=440 [tmp2];" +
                                "[tmp2][topleft] overlay [tmp3];" +
                                "[tmp3][topright] overlay=x=320",
                        "-map", "0:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(1).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x220 [middle];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                                "[base][middle] overlay=y=220 [tmp1];" +
                                "[tmp1][bottom] overlay=y=440 [tmp2];" +
                                "[tmp2][topleft] overlay [tmp3];" +
                                "[tmp3][topright] overlay=x=320",
                        "-map", "1:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(2).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x220 [middle];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                                "[base][middle] overlay=y=220 [tmp1];" +
                                "[tmp1][bottom] overlay=y=440 [tmp2];" +
                                "[tmp2][topleft] overlay [tmp3];" +
                                "[tmp3][topright] overlay=x=320",
                        "-map", "2:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(3).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x220 [middle];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                                "[base][middle] overlay=y=220 [tmp1];" +
                                "[tmp1][bottom] overlay=y=440 [tmp2];" +
                                "[tmp2][topleft] overlay [tmp3];" +
                                "[tmp3][topright] overlay=x=320",
                        "-map", "3:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            }
        }
        // Reached only when no comparison above matched. That needs getDuration to return a value
        // different from the one put in the list. Callers receive null in that case.
        return null;
    }

    /**
     * This takes the same four-clip input as buildFourClipGridArgs and has the same audio rule:
     * the longest clip's audio is mapped, and ties go to the lower index.
     */
    public static String[] buildFourClipAltGridArgs(ArrayList<VideoClip> clips, String outputPath) {
        // Uses the other layout on the same 640x660 canvas. Clip 0 is a 640x220 band across the
        // top. Clip 1 is a 320x440 column on the left from y=220. Clips 2 and 3 are 320x220 tiles
        // stacked on the right at y=220 and y=440. The 440-pixel column spans both right-hand
        // tiles.
        ArrayList<Integer> durations = new ArrayList<>();
        durations.add(clips.get(0).getDuration());
        durations.add(clips.get(1).getDuration());
        durations.add(clips.get(2).getDuration());
        durations.add(clips.get(3).getDuration());
        int maxDuration = Collections.max(durations);

        // As in buildFourClipGridArgs, "mkv" output adds -c:a copy, while any other extension
        // re-encodes the chosen audio.
        if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
            if (maxDuration == clips.get(0).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x440 [left];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=320x220 [bottomright];" +
                                "[base][top] overlay [tmp1];" +
                                "[tmp1][left] overlay=y=220 [tmp2];" +
                                "[tmp2][topright] overlay=x=320:y=220 [tmp3];" +
                                "[tmp3][bottomright] overlay=x=320:y=440",
                        "-map", "0:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(1).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x440 [left];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=320x220 [bottomright];" +
                                "[base][top] overlay [tmp1];" +
                                "[tmp1][left] overlay=y=220 [tmp2];" +
                                "[tmp2][topright] overlay=x=320:y=220 [tmp3];" +
                                "[tmp3][bottomright] overlay=x=320:y=440",
                        "-map", "1:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(2).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x440 [left];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=320x220 [bottomright];" +
                                "[base][top] overlay [tmp1];" +
                                "[tmp1][left] overlay=y=220 [tmp2];" +
                                "[tmp2][topright] overlay=x=320:y=220 [tmp3];" +
                                "[tmp3][bottomright] overlay=x=320:y=440",
                        "-map", "2:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(3).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x440 [left];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=320x220 [bottomright];" +
                                "[base][top] overlay [tmp1];" +
                                "[tmp1][left] overlay=y=220 [tmp2];" +
                                "[tmp2][topright] overlay=x=320:y=220 [tmp3];" +
                                "[tmp3][bottomright] overlay=x=320:y=440",
                        "-map", "3:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            }
        } else {
            // These branches differ from the "mkv" branches only by dropping -c:a copy.
            if (maxDuration == clips.get(0).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x440 [left];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=320x220 [bottomright];" +
                                "[base][top] overlay [tmp1];" +
                                "[tmp1][left] overlay=y=220 [tmp2];" +
                                "[tmp2][topright] overlay=x=320:y=220 [tmp3];" +
                                "[tmp3][bottomright] overlay=x=320:y=440",
                        "-map", "0:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(1).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x440 [left];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=320x220 [bottomright];" +
                                "[base][top] overlay [tmp1];" +
                                "[tmp1][left] overlay=y=220 [tmp2];" +
                                "[tmp2][topright] overlay=x=320:y=220 [tmp3];" +
                                "[tmp3][bottomright] overlay=x=320:y=440",
                        "-map", "1:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(2).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x440 [left];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=320x220 [bottomright];" +
                                "[base][top] overlay [tmp1];" +
                                "[tmp1][left] overlay=y=220 [tmp2];" +
                                "[tmp2][topright] overlay=x=320:y=220 [tmp3];" +
                                "[tmp3][bottomright] overlay=x=320:y=440",
                        "-map", "2:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(3).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-i", clips.get(3).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x660 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x440 [left];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=320x220 [topright];" +
                                "[3:v] setpts=PTS-STARTPTS, scale=320x220 [bottomright];" +
                                "[base][top] overlay [tmp1];" +
                                "[tmp1][left] overlay=y=220 [tmp2];" +
                                "[tmp2][topright] overlay=x=320:y=220 [tmp3];" +
                                "[tmp3][bottomright] overlay=x=320:y=440",
                        "-map", "3:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            }
        }
        // Reached only if no duration comparison matched, and it gives callers null.
        return null;
    }

    /**
     * Composes three clips on a 640x560 canvas. Clips 0 and 1 are 320x280 tiles at x=0 and x=320
     * on top, and clip 2 is a 640x280 band at y=280, since 2*280 = 560. A list shorter than three
     * throws IndexOutOfBoundsException.
     */
    public static String[] buildThreeClipGridArgs(ArrayList<VideoClip> clips, String outputPath) {
        ArrayList<Integer> durations = new ArrayList<>();
        durations.add(clips.get(0).getDuration());
        durations.add(clips.get(1).getDuration());
        durations.add(clips.get(2).getDuration());
        // The longest of the three durations picks the audio. Checks run from index 0 upward, so a
        // tie goes to the lower index: 4, 4, 2 maps 0:a.
        int maxDuration = Collections.max(durations);

        // The "mkv" output copies the chosen audio stream, and the else branch below re-encodes it
        // instead.
        if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
            if (maxDuration == clips.get(0).getDuration()) {
                // The bottom band is overlaid first and the two top tiles after it. Each is placed
                // by its own x and y offsets, so none covers another. The last overlay is
                // unlabeled and is added to the output automatically.
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x560 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x280 [lowerleft];" +
                                "[base][lowerleft] overlay=y=280 [tmp1];" +
                                "[tmp1][upperleft] overlay [tmp2];" +
                                "[tmp2][upperright] overlay=x=320",
                        "-map", "0:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(1).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x560 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x280 [lowerleft];" +
                                "[base][lowerleft] overlay=y=280 [tmp1];" +
                                "[tmp1][upperleft] overlay [tmp2];" +
                                "[tmp2][upperright] overlay=x=320",
                        "-map", "1:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(2).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x560 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x280 [lowerleft];" +
                                "[base][lowerleft] overlay=y=280 [tmp1];" +
                                "[tmp1][upperleft] overlay [tmp2];" +
                                "[tmp2][upperright] overlay=x=320",
                        "-map", "2:a",
                        "-c:a", "copy",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            }
        } else {
            // These are the same three audio cases as above, without -c:a copy.
            if (maxDuration == clips.get(0).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x560 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x280 [lowerleft];" +
                                "[base][lowerleft] overlay=y=280 [tmp1];" +
                                "[tmp1][upperleft] overlay [tmp2];" +
                                "[tmp2][upperright] overlay=x=320",
                        "-map", "0:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(1).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x560 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x280 [lowerleft];" +
                                "[base][lowerleft] overlay=y=280 [tmp1];" +
                                "[tmp1][upperleft] overlay [tmp2];" +
                                "[tmp2][upperright] overlay=x=320",
                        "-map", "1:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else if (maxDuration == clips.get(2).getDuration()) {
                return new String[]{
                        "-i", clips.get(0).getVideopath(),
                        "-i", clips.get(1).getVideopath(),
                        "-i", clips.get(2).getVideopath(),
                        "-filter_complex",
                        "nullsrc=size=640x560 [base];" +
                                "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperleft];" +
                                "[1:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                                "[2:v] setpts=PTS-STARTPTS, scale=640x280 [lowerleft];" +
                                "[base][lowerleft] overlay=y=280 [tmp1];" +
                                "[tmp1][upperleft] overlay [tmp2];" +
                                "[tmp2][upperright] overlay=x=320",
                        "-map", "2:a",
                        "-shortest",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            }
        }
        // Returns null only if no comparison matched the maximum taken from the same durations.
        return null;
    }

    /**
     * Overlays the image at the top-left of the video only while the playback time t lies within
     * the window. The overlay is labeled [v] and mapped with the first input's audio, so a video
     * without audio fails on -map 0:a. Unlike the other builders, this array ends at outputPath
     * with no -hide_banner.
     */
    public static String[] buildTimedOverlayArgs(String videoPath, String overlayImagePath, String outputPath, long endTimeMs, long startTimeMs) {
        // startTimeMs and endTimeMs are longs, so dividing by 1000 truncates to whole seconds.
        // Start 2500 and end 7900 give between(t,2,7), which is inclusive at both ends.
        return new String[]{
                "-i", videoPath,
                "-i", overlayImagePath,
                "-filter_complex", "[0][1]overlay=enable='between(t," + (startTimeMs / 1000) + "," + (endTimeMs / 1000) + ")'[v]",
                "-map", "[v]",
                "-map", "0:a",
                "-pix_fmt", "yuv420p",
                "-acodec", "aac",
                "-crf", "25",
                "-preset", "ultrafast",
                outputPath
        };
    }

    /**
     * Three channel curves of input/output points, each quoted as one option value, followed by
     * the shared re-encode settings of buildVideoFilterArgs.
     */
    public static String[] buildFilmCurvesArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf",
                "curves=r='0/0 .160784/.176471 .286275/.286275 .643137/.588235 .854902/.847059 1/1':g='.000000/.105882 .435294/.513725 .858824/.917647 1/1':b='0/0 .027451/.109804 .929412/.956863 1/1'",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * The red curve here has only three points, so its middle section is set by the single point
     * between the fixed ends. The encode options match buildVideoFilterArgs.
     */
    public static String[] buildFadeCurvesArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf",
                "curves=r='0/0 .117647/0 1/1':g='0/0 .125490/.101961 .345098/.368627 1/1':b='0/0 .305882/.419608 .878431/.929412 1/1'",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Both inputs open the same file, which gives the graph two independent video streams: [0:v]
     * for the background and [1:v] for the foreground.
     */
    public static String[] buildBlurBackgroundArgs(String sourcePath, String outputPath) {
        // The branch depends on the output extension. "mkv" copies the audio and encodes with
        // mpeg4. "flv" leaves both codecs to the muxer's defaults. Every other extension encodes
        // the video with mpeg4.
        if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
            // The background is scaled to 1000x1000 and box-blurred. Its luma radius is
            // min(h,w)/20 = 50, and its chroma radius is 25 when the chroma planes are 500x500.
            // The foreground is scaled to 700x700 and centred at ((1000-700)/2, (1000-700)/2) =
            // (150, 150). The doubled backslash in Java becomes one backslash, which keeps the
            // comma inside min() from splitting the filter chain. setsar=1 marks the pixels as
            // square.
            return new String[]{
                    "-i", sourcePath,
                    "-i", sourcePath,
                    "-filter_complex",
                    "[0:v]scale=1000:1000,boxblur=luma_radius=min(h\\,w)/20:luma_power=1:chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];" +
                            "[1:v]scale=700:700[fg];" +
                            "[bg][fg]overlay=(W-w)/2:(H-h)/2,setsar=1",
                    "-c:a", "copy",
                    "-pix_fmt", "yuv420p",
                    "-vcodec", "mpeg4",
                    "-preset", "ultrafast",
                    outputPath,
                    "-hide_banner"
            };
        } else if (FileExtensionUtil.getExtension(outputPath).equals("flv")) {
            // For "flv" neither codec is named, so ffmpeg uses the flv container's defaults. The
            // audio is encoded, not copied.
            return new String[]{
                    "-i", sourcePath,
                    "-i", sourcePath,
                    "-filter_complex",
                    "[0:v]scale=1000:1000,boxblur=luma_radius=min(h\\,w)/20:luma_power=1:chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];" +
                            "[1:v]scale=700:700[fg];" +
                            "[bg][fg]overlay=(W-w)/2:(H-h)/2,setsar=1",
                    "-pix_fmt", "yuv420p",
                    "-preset", "ultrafast",
                    outputPath,
                    "-hide_banner"
            };
        } else {
            // Any extension other than "mkv" or "flv" gets mpeg4 video and default audio encoding.
            return new String[]{
                    "-i", sourcePath,
                    "-i", sourcePath,
                    "-filter_complex",
                    "[0:v]scale=1000:1000,boxblur=luma_radius=min(h\\,w)/20:luma_power=1:chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];" +
                            "[1:v]scale=700:700[fg];" +
                            "[bg][fg]overlay=(W-w)/2:(H-h)/2,setsar=1",
                    "-pix_fmt", "yuv420p",
                    "-vcodec", "mpeg4",
                    "-preset", "ultrafast",
                    outputPath,
                    "-hide_banner"
            };
        }
    }

    /**
     * Returns the same array as buildVideoFilterArgs for the same arguments. The filter is used as
     * given.
     */
    public static String[] buildCustomVfArgs(String sourcePath, String filter, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf", filter,
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Uses a curve with six points on blue, four on green and six on red, in -filter_complex form,
     * with no frame-rate or bitrate options.
     */
    public static String[] buildCurvesFadeArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex",
                "curves=r='0/0 .286275/.286275 .533333/.556863 .701961/.698039 .772549/.803922 1/1':g='0/0 .113725/.074510 .168627/.125490 .403922/.352941 1/1':b='0/0 .121569/.145098 .176471/.305882 .450980/.619608 .717647/.709804 .807843/.972549 1/1'",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Applies curve points per channel through -vf, with the shared re-encode options: 30 fps,
     * 22050 Hz stereo audio at 48000 b/s and mpeg4 at 2097 kb/s.
     */
    public static String[] buildCurvesSoftArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf",
                "curves=r='0/0 .082353/.250980 .349020/.372549 .541176/.556863 .619608/.584314 1/1':g='0/0 .396078/.380392 .533333/.494118 1/1':b='0/0 .207843/.235294 .450980/.494118 1/1'",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * This curve string is the same as in buildCurvesWarmComplexArgs. This variant adds the fixed
     * frame rate, audio and bitrate settings.
     */
    public static String[] buildCurvesWarmArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf",
                "curves=r='0/0 .400000/.352941 .435294/.423529 1/1':g='0/0 .325490/.286275 .364706/.352941 1/1':b='0/0 .337255/.392157 .474510/.462745 1/1'",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Uses the same curves as buildCurvesWarmArgs, through -filter_complex, with encoder settings
     * left to the defaults.
     */
    public static String[] buildCurvesWarmComplexArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex",
                "curves=r='0/0 .400000/.352941 .435294/.423529 1/1':g='0/0 .325490/.286275 .364706/.352941 1/1':b='0/0 .337255/.392157 .474510/.462745 1/1'",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * fps=1 keeps one frame per second, scale makes each 160x120, and tile=5x5 packs 25 of them
     * into one 800x600 image. -frames:v 1 stops after that first tiled frame, so it covers the
     * first 25 sampled seconds.
     */
    public static String[] buildTileThumbnailArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf", "fps=1,scale=160:120,tile=5x5",
                "-frames:v", "1",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * lutyuv sets both chroma planes to 128, the neutral value for 8-bit samples, and leaves luma
     * as it is, so the picture comes out gray.
     */
    public static String[] buildLutYuvArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex", "lutyuv=u=128:v=128",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Stacks the first two clips side by side with hstack, which needs equal heights. The result
     * is resized to the first clip's frame size when a frame can be read from it, and to 1280x720
     * otherwise. A list with fewer than two clips throws IndexOutOfBoundsException.
     */
    public static String[] buildSideBySideArgs(ArrayList<VideoClip> clips, String outputPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String resolution = null;
        try {
            retriever.setDataSource(clips.get(0).getVideopath());
            // A null bitmap makes getWidth throw NullPointerException, which the catch below
            // absorbs like any other failure, leaving resolution null.
            Bitmap bitmap = retriever.getFrameAtTime();
            // For a 1920x1080 frame this gives "1920x1080". -s then scales the 3840x1080 hstack
            // result back to that size, so each half is squeezed horizontally.
            resolution = bitmap.getWidth() + "x" + bitmap.getHeight();
        } catch (Exception e) {
            // resolution stays null and the default size is used below
        }
        // The retriever is released after both the success and the failure paths, because the
        // release sits outside the try.
        try { retriever.release(); } catch (IOException ignored) { }

        if (resolution != null) {
            if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
                // Audio comes from the strictly longer clip. When clip 0 is shorter, clip 1's
                // audio is mapped. Equal durations fall to the else branch and map clip 0.
                if (clips.get(0).getDuration() < clips.get(1).getDuration()) {
                    // The hstack output is labeled [v] and mapped explicitly along with one clip's
                    // audio. The "mkv" branches add -c:a copy to keep that audio as it is.
                    return new String[]{
                            "-i", clips.get(0).getVideopath(),
                            "-i", clips.get(1).getVideopath(),
                            "-pix_fmt", "yuv420p",
                            "-s", resolution,
                            "-filter_complex", "[0:v][1:v]hstack[v]",
                            "-map", "[v]",
                            "-map", "1:a",
                            "-c:a", "copy",
                            "-preset", "ultrafast",
                            outputPath,
                            "-hide_banner"
                    };
                } else {
                    return new String[]{
                            "-i", clips.get(0).getVideopath(),
                            "-i", clips.get(1).getVideopath(),
                            "-pix_fmt", "yuv420p",
                            "-s", resolution,
                            "-filter_complex", "[0:v][1:v]hstack[v]",
                            "-map", "[v]",
                            "-map", "0:a",
                            "-c:a", "copy",
                            "-preset", "ultrafast",
                            outputPath,
                            "-hide_banner"
                    };
                }
            } else {
                // Same duration rule as the "mkv" case: clip 1's audio only when clip 0 is
                // strictly shorter. Here the audio is re-encoded because there is no -c:a copy.
                if (clips.get(0).getDuration() < clips.get(1).getDuration()) {
                    return new String[]{
                            "-i", clips.get(0).getVideopath(),
                            "-i", clips.get(1).getVideopath(),
                            "-pix_fmt", "yuv420p",
                            "-s", resolution,
                            "-filter_complex", "[0:v][1:v]hstack[v]",
                            "-map", "[v]",
                            "-map", "1:a",
                            "-preset", "ultrafast",
                            outputPath,
                            "-hide_banner"
                    };
                } else {
                    return new String[]{
                            "-i", clips.get(0).getVideopath(),
                            "-i", clips.get(1).getVideopath(),
                            "-pix_fmt", "yuv420p",
                            "-s", resolution,
                            "-filter_complex", "[0:v][1:v]hstack[v]",
                            "-map", "[v]",
                            "-map", "0:a",
                            "-preset", "ultrafast",
                            outputPath,
                            "-hide_banner"
                    };
                }
            }
        } else {
            // When no frame could be read, the output extension is not checked and no -map is
            // given. The unlabeled hstack output is added to the output automatically, and the
            // size is fixed at 1280x720.
            return new String[]{
                    "-i", clips.get(0).getVideopath(),
                    "-i", clips.get(1).getVideopath(),
                    "-pix_fmt", "yuv420p",
                    "-s", "1280x720",
                    "-filter_complex", "hstack",
                    "-preset", "ultrafast",
                    outputPath,
                    "-hide_banner"
            };
        }
    }

    /**
     * Joins all clips in list order into one video with the concat filter. Each clip is first
     * scaled to the same caller-given size, such as "720:1280", which goes into the graph
     * unchanged. concat needs matching frame sizes and aspect ratios, and the scale and setsar
     * steps provide them.
     */
    public static String[] buildConcatArgs(ArrayList<VideoClip> clips, String outputPath, String scale) {
        ArrayList<String> args = new ArrayList<>();
        String filterComplex = "";
        String concatFilter = "";

        // Each clip adds one -i, one scale chain labeled v<i>, and one segment pair for concat.
        // Input and label indices therefore stay aligned with list positions.
        for (int i = 0; i < clips.size(); i++) {
            args.add("-i");
            args.add(clips.get(i).getVideopath());
            filterComplex += "[" + i + ":v]scale=" + scale + ",setsar=1:1[v" + i + "];";
            // Each segment pairs the scaled video with the clip's first audio stream. A clip
            // without audio makes [i:a:0] match nothing, and the graph fails.
            concatFilter += "[v" + i + "][" + i + ":a:0]";
        }

        args.add("-strict");
        args.add("experimental");
        args.add("-filter_complex");
        // For two clips and scale "720:1280" the graph reads
        // "[0:v]scale=720:1280,setsar=1:1[v0];[1:v]scale=720:1280,setsar=1:1[v1];[v0][0:a:0][v1][1:a:0]concat=n=2:v=1:a=1".
        // An empty list gives no inputs and "concat=n=0:v=1:a=1".
        args.add(filterComplex + concatFilter + "concat=n=" + clips.size() + ":v=1:a=1");
        args.add("-ab");
        args.add("48000");
        args.add("-ac");
        args.add("2");
        args.add("-ar");
        args.add("22050");
        args.add("-r");
        args.add("30");
        args.add("-vcodec");
        args.add("mpeg4");
        args.add("-c:a");
        args.add("aac");
        args.add("-b");
        args.add("2097k");
        args.add("-preset");
        args.add("ultrafast");
        args.add(outputPath);
        args.add("-hide_banner");

        // Sizing the array to args.size() lets toArray fill it directly, rather than allocate a
        // second array.
        return args.toArray(new String[args.size()]);
    }

    /**
     * negate inverts each pixel value of the video, applied through -filter_complex with default
     * encoding.
     */
    public static String[] buildNegateArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex", "negate",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Runs edgedetect in colormix mode with the high threshold at 0, with the output encoding left
     * to the defaults.
     */
    public static String[] buildEdgeDetectArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex", "edgedetect=mode=colormix:high=0",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Applies curve points per channel. The blue curve ends at 1/.768627, so full input blue comes
     * out below full. The re-encode options match buildVideoFilterArgs.
     */
    public static String[] buildCurvesCoolArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf",
                "curves=r='0/0 .105882/.321569 1/1':g='0/0 .207843/.290196 1/1':b='0/0 .172549/.400000 1/.768627'",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Uses the same curves as buildCurvesCoolArgs, through -filter_complex, without the fixed
     * frame rate or bitrates.
     */
    public static String[] buildCurvesCoolComplexArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex",
                "curves=r='0/0 .105882/.321569 1/1':g='0/0 .207843/.290196 1/1':b='0/0 .172549/.400000 1/.768627'",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Applies a four-point red curve, a three-point green curve and a four-point blue curve, with
     * the shared 30 fps mpeg4 re-encode settings.
     */
    public static String[] buildCurvesWarmFilmArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf",
                "curves=r='0/0 .207843/.231373 .294118/.301961 .494118/.600000 1/1':g='0/0 .239216/.270588 1/1':b='0/0 .160784/.262745 .356863/.482353 1/1'",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Keeps the video stream as it is (-c:v copy) and replaces its audio with the given file,
     * looped endlessly by amovie. The output ends with the video because -shortest stops at the
     * first mapped stream to finish. Only the first video and first audio streams are mapped.
     */
    public static String[] buildAudioReplaceArgs(String videoPath, String audioPath, String outputPath) {
        return new String[]{
                "-i", videoPath,
                "-f", "lavfi",
                "-i", "amovie=" + escapeFilterPath(audioPath) + ":loop=0,asetpts=N/SR/TB",
                "-c:v", "copy",
                "-c:a", "aac",
                "-map", "0:v:0",
                "-map", "1:a:0",
                "-shortest",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * A path escaped for a filter option value: first for the option (\ ' :), then for the graph
     * around it (\ ' [ ] , ;), so that a comma, colon or quote in the name stays part of it.
     */
    static String escapeFilterPath(String path) {
        // Each replaceAll puts a backslash before every character in its class, and the
        // replacement string "\\$0" is a backslash followed by the match. For /a/b:c,d.mp3, the
        // first pass gives /a/b\:c,d.mp3. The second pass doubles that backslash and escapes the
        // comma, giving /a/b\\:c\,d.mp3. The order matters, because the second pass must also
        // escape the backslashes that the first pass added.
        return path.replaceAll("[\\\\':]", "\\\\$0").replaceAll("[\\\\'\\[\\],;]", "\\\\$0");
    }

    /**
     * The caller's graph must produce an output labeled [video], since it is mapped by that name.
     * The source must have an audio stream for -map 0:a, and that audio is copied unchanged.
     */
    public static String[] buildRotateArgs(String sourcePath, String filterComplex, String outputPath) {
        // -metadata:s:v rotate=0 writes a zero rotation tag on the output video stream, so players
        // do not rotate the frames again after the graph has rotated them. -y overwrites an
        // existing output.
        return new String[]{
                "-y",
                "-i", sourcePath,
                "-metadata:s:v", "rotate=0",
                "-filter_complex", filterComplex,
                "-map", "[video]",
                "-map", "0:a",
                "-c:a", "copy",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * unsharp with a 7x7 luma matrix and amount 2.5 sharpens brightness detail only. The chroma
     * settings keep their defaults.
     */
    public static String[] buildSharpenArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex", "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Applies per-channel curve points through -vf, with the re-encode options shared by
     * buildVideoFilterArgs.
     */
    public static String[] buildCurvesSepiaArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf",
                "curves=r='0/0 .290196/.258824 .403922/.517647 1/1':g='0/0 .325490/.298039 .368627/.407843 1/1':b='0/0 .156863/.207843 .313725/.325490 1/1'",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * The blue curve ends at 1/.905882 and the red curve maps .031373 to 0. The re-encode options
     * match buildVideoFilterArgs.
     */
    public static String[] buildCurvesCrossArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf",
                "curves=r='0/0 .031373/.000000 .537255/.505882 .803922/.811765 1/1':g='0/0 .101961/.109804 .619608/.619608 1/1':b='0/0 .066667/.184314 .756863/.717647 1/.905882'",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * swapuv exchanges the U and V chroma planes, which swaps the colour components while leaving
     * brightness alone.
     */
    public static String[] buildSwapUvArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-filter_complex", "swapuv",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * The blue curve starts at 0/.160784, so black input gets some blue on output. The re-encode
     * options match buildVideoFilterArgs.
     */
    public static String[] buildCurvesSunsetArgs(String sourcePath, String outputPath) {
        return new String[]{
                "-i", sourcePath,
                "-vf",
                "curves=r='0/0 .125490/.105882 .384314/.309804 .835294/.780392 1/1':g='0/0 .082353/.200000 .313725/.388235 .596078/.662745 1/1':b='0/.160784 .301961/.392157 .839216/.839216 1/1'",
                "-r", "30",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                "-b", "2097k",
                "-vcodec", "mpeg4",
                "-preset", "ultrafast",
                outputPath,
                "-hide_banner"
        };
    }

    /**
     * Builds a three-row layout, each row a copy of the black canvas with one clip. Input 1 is
     * held for one delay and input 2 for two delays, and the canvas is sized from v1's metadata.
     * The -i order is v2 (0), v3 (1), audioPath (2), v1 (3) and the lavfi canvas (4), and the
     * graph and maps use these indices. Audio comes from input 3, v1.
     */
    public static String[] buildDelayedStackArgs(String v1, String v2, String v3, String audioPath, float delayMs, String outputPath) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        Integer width, height;
        try {
            // Any failure in setDataSource or in parsing the metadata strings propagates after the
            // finally block releases the retriever.
            metaRetriever.setDataSource(v1);
            width = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } finally {
            try { metaRetriever.release(); } catch (IOException ignored) { }
        }
        // Either dimension reading zero selects the fixed 1280x396 canvas in the last branch.
        // Values are unboxed for the comparison.
        if (width != 0 && height != 0) {
            if (width < height) {
                // For 720x1280, h = 1024 and the canvas is 1440x1024. Each clip keeps its width
                // and is scaled to 80 percent height.
                int h = (height * 80) / 100;
                // start_duration for input 2 is twice the delay: 1000 ms gives 1.0 and 2.0
                // seconds. Rows one and three put their clip at x=0, row two at x=main_w/2.
                // vstack=3 stacks the three canvases, giving 1440x3072 in the 720x1280 case. This
                // portrait branch encodes with mpeg4.
                return new String[]{
                        "-i", v2,
                        "-i", v3,
                        "-i", audioPath,
                        "-i", v1,
                        "-f", "lavfi",
                        "-i", "color=black:" + (width * 2) + "x" + h,
                        "-filter_complex",
                        "[1]tpad=start_mode=clone:start_duration=" + (delayMs / 1000.0f) + "[split_1];" +
                                "[2]tpad=start_mode=clone:start_duration=" + ((delayMs / 1000.0f) * 2) + "[split_2];" +
                                "[0]scale=w=iw:h=(ih*80)/100[scale_1];" +
                                "[4][scale_1]overlay=x=0:y=0[v1];" +
                                "[split_1]scale=w=iw:h=(ih*80)/100[scale_2];" +
                                "[4][scale_2]overlay=x=main_w/2:y=0[v2];" +
                                "[split_2]scale=w=iw:h=(ih*80)/100[scale_3];" +
                                "[4][scale_3]overlay=x=0:y=0[v3];" +
                                "[v1][v2][v3]vstack=3[v]",
                        "-map", "[v]",
                        "-map", "3:a",
                        "-shortest",
                        "-pix_fmt", "yuv420p",
                        "-vcodec", "mpeg4",
                        "-strict", "experimental",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            } else {
                // For 1280x720, h = 396, so the canvas is 1280x396 and each clip is scaled to
                // 640x396. The stacked result is 1280x1188.
                int h = (height * 55) / 100;
                // Uses the same row order and delays as the portrait branch, but each clip fills
                // half the canvas width, and the video is encoded with libx264.
                return new String[]{
                        "-i", v2,
                        "-i", v3,
                        "-i", audioPath,
                        "-i", v1,
                        "-f", "lavfi",
                        "-i", "color=black:" + width + "x" + h,
                        "-filter_complex",
                        "[1]tpad=start_mode=clone:start_duration=" + (delayMs / 1000.0f) + "[split_1];" +
                                "[2]tpad=start_mode=clone:start_duration=" + ((delayMs / 1000.0f) * 2) + "[split_2];" +
                                "[0]scale=w=iw/2:h=(ih*55)/100[scale_1];" +
                                "[4][scale_1]overlay=x=0:y=0[v1];" +
                                "[split_1]scale=w=iw/2:h=(ih*55)/100[scale_2];" +
                                "[4][scale_2]overlay=x=main_w/2:y=0[v2];" +
                                "[split_2]scale=w=iw/2:h=(ih*55)/100[scale_3];" +
                                "[4][scale_3]overlay=x=0:y=0[v3];" +
                                "[v1][v2][v3]vstack=3[v]",
                        "-map", "[v]",
                        "-map", "3:a",
                        "-shortest",
                        "-pix_fmt", "yuv420p",
                        "-vcodec", "libx264",
                        "-strict", "experimental",
                        "-preset", "ultrafast",
                        outputPath,
                        "-hide_banner"
                };
            }
        } else {
            // The filter is the landscape graph on a fixed 1280x396 canvas, with no dependence on
            // the file's metadata.
            return new String[]{
                    "-i", v2,
                    "-i", v3,
                    "-i", audioPath,
                    "-i", v1,
                    "-f", "lavfi",
                    "-i", "color=black:1280x396",
                    "-filter_complex",
                    "[1]tpad=start_mode=clone:start_duration=" + (delayMs / 1000.0f) + "[split_1];" +
                            "[2]tpad=start_mode=clone:start_duration=" + ((delayMs / 1000.0f) * 2) + "[split_2];" +
                            "[0]scale=w=iw/2:h=(ih*55)/100[scale_1];" +
                            "[4][scale_1]overlay=x=0:y=0[v1];" +
                            "[split_1]scale=w=iw/2:h=(ih*55)/100[scale_2];" +
                            "[4][scale_2]overlay=x=main_w/2:y=0[v2];" +
                            "[split_2]scale=w=iw/2:h=(ih*55)/100[scale_3];" +
                            "[4][scale_3]overlay=x=0:y=0[v3];" +
                            "[v1][v2][v3]vstack=3[v]",
                    "-map", "[v]",
                    "-map", "3:a",
                    "-shortest",
                    "-pix_fmt", "yuv420p",
                    "-vcodec", "libx264",
                    "-strict", "experimental",
                    "-preset", "ultrafast",
                    outputPath,
                    "-hide_banner"
            };
        }
    }

    /**
     * Puts three streams side by side with hstack=3, which needs equal heights. The second is held
     * for one delay and the third for two. Inputs are numbered v2 (0), v3 (1), audioPath (2) and
     * v1 (3), and the audio is mapped from input 3.
     */
    public static String[] buildDelayedHstackArgs(String v1, String v2, String v3, String audioPath, float delayMs, String outputPath) {
        // With delayMs 500, input 1 starts after 0.5 s of its cloned first frame and input 2 after
        // 1.0 s. -vsync 2 passes frames on with their own timestamps instead of a fixed rate.
        return new String[]{
                "-i", v2,
                "-i", v3,
                "-i", audioPath,
                "-i", v1,
                "-filter_complex",
                "[1]tpad=start_mode=clone:start_duration=" + (delayMs / 1000.0f) + "[v4];" +
                        "[2]tpad=start_mode=clone:start_duration=" + ((delayMs / 1000.0f) * 2) + "[v5];" +
                        "[0][v4][v5]hstack=3[v]",
                "-vsync", "2",
                "-map", "[v]",
                "-map", "3:a",
                "-preset", "ultrafast",
                "-pix_fmt", "yuv420p",
                "-c:v", "libx264",
                outputPath,
                "-hide_banner"
        };
    }
}
