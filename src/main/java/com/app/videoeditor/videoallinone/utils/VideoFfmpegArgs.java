/*
 * Builds ffmpeg argument arrays for video edits: colour adjustment, cropping, fades, mirrored
 * stacking, grid collages, blurs, curve presets and audio mixing. Every method is a static pure
 * function that joins its parameters into one String[], so nothing is shared between calls and
 * calls may come in any order. Each method returns that array without running anything. Most
 * arrays end with the output path followed by "-hide_banner", and nearly all set "-preset
 * ultrafast". Methods that choose among fixed layouts return null for an unknown layout number, so
 * callers must check before running the result.
 */
package com.app.videoeditor.videoallinone.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import video.editor.core.data.model.VideoClip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds only static builders and no fields. The grid builders read clip durations and paths
 * through VideoClip getters. The blur and grid builders read the output extension through
 * FileExtensionUtil. imageOverlayArgs alone touches the input file, by probing one frame.
 */
public class VideoFfmpegArgs {
    /**
     * Feeds the four values straight into ffmpeg's eq filter with gamma_weight fixed at 1, so the
     * caller owns the ranges. For example contrast=1.2f, brightness=0.05f, saturation=1.0f,
     * gamma=1.0f gives "eq=contrast=1.2:brightness=0.05:saturation=1.0:gamma=1.0:gamma_weight=1".
     */
    public static String[] colorAdjustArgs(String inputPath, String outPath, float contrast, float brightness, float saturationValue, float gammaValue) {
        // String.valueOf on a float always prints a decimal point, so 1f becomes "1.0", which eq
        // accepts. The leading "-y" lets ffmpeg overwrite an existing outPath without asking.
        // Audio is not mapped or encoded explicitly, so ffmpeg's default stream selection decides
        // it.
        return new String[]{"-y", "-i", inputPath, "-vf", "eq=contrast=" + String.valueOf(contrast) + ":brightness=" + String.valueOf(brightness) + ":saturation=" + String.valueOf(saturationValue) + ":gamma=" + String.valueOf(gammaValue) + ":gamma_weight=1", "-preset", "ultrafast", outPath, "-hide_banner"};
    }

    /**
     * Re-encodes to a fixed delivery profile: 25 fps MPEG-4 Part 2 video, and AAC audio at 48000
     * bit/s, two channels, 22050 Hz.
     */
    public static String[] transcodeMp4Args(String videoPath, String outputPath) {
        // There is no "-y", so if outputPath already exists the run depends on how the ffmpeg
        // wrapper answers the overwrite prompt.
        return new String[]{"-i", videoPath, "-r", "25", "-vcodec", "mpeg4", "-acodec", "aac", "-b:a", "48000", "-ac", "2", "-ar", "22050", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * The crop filter takes its four numbers in width, height, x, y order, and the call passes
     * them in that same order. For example W=400, H=300, X=100, Y=50 keeps a 400x300 window whose
     * top-left corner sits at (100, 50). The window must fit inside the frame, or ffmpeg fails at
     * run time.
     */
    public static String[] cropArgs(String videoPath, int W, int H, int X, int Y, String destination) {
        // The audio stream is stream-copied, so it keeps its codec and sample rate, and only the
        // video is re-encoded.
        return new String[]{"-i", videoPath, "-vf", "crop=" + W + ":" + H + ":" + X + ":" + Y, "-c:a", "copy", "-preset", "ultrafast", destination, "-hide_banner"};
    }

    /**
     * All three times are in whole seconds, and the same values drive both video and audio fades.
     * fadeOutStart is where the fade-out begins, so fadeOutDuration=3 with fadeOutStart=10 fades
     * from 10 s to 13 s. The input must have an audio stream, because [0:a] is required by the
     * graph.
     */
    public static String[] fadeInOutArgs(String videoPath, String outputPath, int fadeInDuration, int fadeOutDuration, int fadeOutStart) {
        // Video and audio run in two parallel chains inside one filter graph, labelled [v] and
        // [a], and both labels are mapped explicitly. For example fadeIn=2, fadeOut=3,
        // fadeOutStart=10 yields "fade=type=in:duration=2,fade=type=out:duration=3:start_time=10"
        // for the picture and matching afade settings for the sound.
        return new String[]{"-i", videoPath, "-filter_complex", "[0:v]fade=type=in:duration=" + fadeInDuration + ",fade=type=out:duration=" + fadeOutDuration + ":start_time=" + fadeOutStart + "[v];[0:a]afade=type=in:duration=" + fadeInDuration + ",afade=type=out:duration=" + fadeOutDuration + ":start_time=" + fadeOutStart + "[a]", "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Mirrors one clip against itself. Layouts 1 to 4 give two tiles, and layouts 5 and 6 give a
     * 2x2 grid. The same path is opened as two or four separate inputs, so each tile has its own
     * decoded stream to flip. Audio is stream-copied from input 0 only, so the source must have an
     * audio track.
     */
    public static String[] stackTwoFourLayoutArgs(String videoPath, String outputPath, int layout) {
        // Layouts 1 and 2 use 540x360 tiles stacked vertically into 540x720, with the vertically
        // flipped copy on top in layout 1 and at the bottom in layout 2. Layouts 3 and 4 use
        // 540x540 tiles side by side into 1080x540, with the horizontally flipped copy on the left
        // in layout 3 and on the right in layout 4. In all of them setpts=PTS-STARTPTS restarts
        // each input's timestamps at zero, so the stacked tiles stay in step.
        if (layout == 1)
            return new String[]{"-i", videoPath, "-i", videoPath, "-filter_complex", "[0:v]setpts=PTS-STARTPTS,scale=540:360[first];[1:v]setpts=PTS-STARTPTS,scale=540:360,vflip[second];[second][first]vstack", "-map", "0:a", "-c:a", "copy", "-preset", "ultrafast", outputPath, "-hide_banner"};

        else if (layout == 2)
            return new String[]{"-i", videoPath, "-i", videoPath, "-filter_complex", "[0:v]setpts=PTS-STARTPTS,scale=540:360[first];[1:v]setpts=PTS-STARTPTS,scale=540:360,vflip[second];[first][second]vstack", "-map", "0:a", "-c:a", "copy", "-preset", "ultrafast", outputPath, "-hide_banner"};

        else if (layout == 3)
            return new String[]{"-i", videoPath, "-i", videoPath, "-filter_complex", "[0:v]setpts=PTS-STARTPTS,scale=540:540[first];[1:v]setpts=PTS-STARTPTS,scale=540:540,hflip[second];[second][first]hstack", "-map", "0:a", "-c:a", "copy", "-preset", "ultrafast", outputPath, "-hide_banner"};

        else if (layout == 4)
            return new String[]{"-i", videoPath, "-i", videoPath, "-filter_complex", "[0:v]setpts=PTS-STARTPTS,scale=540:540[first];[1:v]setpts=PTS-STARTPTS,scale=540:540,hflip[second];[first][second]hstack", "-map", "0:a", "-c:a", "copy", "-preset", "ultrafast", outputPath, "-hide_banner"};

        else if (layout == 5)
            return new String[]{"-i", videoPath, "-i", videoPath, "-i", videoPath, "-i", videoPath, "-filter_complex", "[0:v]setpts=PTS-STARTPTS,scale=540x360,vflip[first];[1:v]setpts=PTS-STARTPTS,scale=540x360,vflip[secondtemp];[secondtemp]hflip[second];[2:v]setpts=PTS-STARTPTS,scale=540x360[third];[3:v]setpts=PTS-STARTPTS,scale=540x360,hflip[fourth];[first][second]hstack[upper];[third][fourth]hstack[lower];[upper][lower]vstack", "-map", "0:a", "-c:a", "copy", "-preset", "ultrafast", outputPath, "-hide_banner"};

        else if (layout == 6)
            return new String[]{"-i", videoPath, "-i", videoPath, "-i", videoPath, "-i", videoPath, "-filter_complex", "[0:v]setpts=PTS-STARTPTS,scale=540x360[first];[1:v]setpts=PTS-STARTPTS,scale=540x360,hflip[second];[2:v]setpts=PTS-STARTPTS,scale=540x360,vflip[third];[3:v]setpts=PTS-STARTPTS,scale=540x360,hflip[forthtemp];[forthtemp]vflip[fourth];[first][second]hstack[upper];[third][fourth]hstack[lower];[upper][lower]vstack", "-map", "0:a", "-c:a", "copy", "-preset", "ultrafast", outputPath, "-hide_banner"};

        // Reached for any layout other than 1 to 6, including 0 and negative values. The null is
        // handed back as is, with no exception thrown.
        return null;
    }

    /**
     * Applies a colour-channel matrix followed by an eq stage, then re-encodes to MPEG-4 at a
     * fixed video bitrate with fixed audio settings. The graph output [color_effect] and the input
     * audio 0:a are both mapped explicitly, so an input without audio makes the run fail.
     */
    public static String[] sepiaVideoArgs(String inputPath, String outputPath) {
        // "-strict experimental" is passed before the filters. "-b" and "-ab" are ffmpeg's short
        // forms for the video and audio bitrates, here 15496k and 48000 bit/s.
        return new String[]{"-y", "-i", inputPath, "-strict", "experimental", "-filter_complex", "[0:v]colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131[colorchannelmixed];[colorchannelmixed]eq=1.0:0:1.3:2.4:1.0:1.0:1.0:1.0[color_effect]", "-map", "[color_effect]", "-map", "0:a", "-vcodec", "mpeg4", "-b", "15496k", "-ab", "48000", "-ac", "2", "-ar", "22050", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Stacks three videos top to bottom. Each lower tile is held on its first frame for a growing
     * lead-in, which staggers their starts, and the soundtrack is taken from the separate audio
     * input. delay is in milliseconds and is a float, so delay / 1000 is floating-point division.
     * For example delay=500 gives a start_duration of 0.5 for input2 and 1.0 for input3.
     */
    public static String[] stackThreeWithPadArgs(String audio, String input1, String input2, String input3, float delay, String output) {
        // Input order fixes the indices: input1 is [0], input2 is [1], input3 is [2] and audio is
        // 3:a. tpad with start_mode=clone repeats the first frame rather than inserting black.
        // vstack=3 needs the three streams to share one width. "-vsync 2" lets frames pass with
        // variable timing, and the output is H.264 in yuv420p.
        return new String[]{"-i", input1, "-i", input2, "-i", input3, "-i", audio, "-filter_complex", "[1]tpad=start_mode=clone:start_duration=" + delay / 1000 + "[v4];[2]tpad=start_mode=clone:start_duration=" + (delay / 1000) * 2 + "[v5];[0][v4][v5]vstack=3[v]", "-vsync", "2", "-map", "[v]", "-map", "3:a", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:v", "libx264", output, "-hide_banner"};
    }

    /**
     * Two-tile version of stackThreeWithPadArgs. video sits on top, and reversed sits below it,
     * frozen on its first frame for delay/1000 seconds. For example delay=1500 gives
     * start_duration=1.5. Audio comes from the third input, index 2, and both video streams must
     * share one width for vstack.
     */
    public static String[] padAndStackArgs(String audio, String video, String reversed, float delay, String output) {
        return new String[]{"-i", video, "-i", reversed, "-i", audio, "-filter_complex", "[1]tpad=start_mode=clone:start_duration=" + delay / 1000 + "[v3];[0][v3]vstack[v]", "-vsync", "2", "-map", "[v]", "-map", "2:a", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:v", "libx264", output, "-hide_banner"};
    }

    /**
     * Greys out parts of the frame by fixing both chroma planes at 128 with lutyuv, which leaves
     * only luma. position picks the pattern, and the comment on each branch names it. Any position
     * outside 0 to 12 keeps the whole-frame default below. Bands come from crop expressions on
     * in_w and in_h, so with a 720-pixel-high input the three-row pattern cuts 240-pixel bands at
     * y=0, 240 and 480.
     */
    public static String[] monochromeSplitArgs(String inputPath, String outputlocation, int position) {
        // Starts from the whole-frame filter, which serves both position 0 and every unmatched
        // position. Each branch that follows replaces the whole string, so only one pattern ends
        // up in the graph.
        String splitfilter = "lutyuv=u=128:v=128";
        if (position == 0)
            //Whole frame grayscale
            splitfilter = "lutyuv=u=128:v=128";
        else if (position == 1)
            //Two rows, top grayscale
            splitfilter = "[0]crop=in_w:in_h/2:0:0[topcut];" +
                    "[0]crop=in_w:in_h/2:0:in_h/2[bottomcut];" +
                    "[topcut]" + "lutyuv=u=128:v=128[top];" +
                    "[top][bottomcut]vstack";
        else if (position == 2)
            //Two rows, bottom grayscale
            splitfilter = "[0]crop=in_w:in_h/2:0:0[topcut];" +
                    "[0]crop=in_w:in_h/2:0:in_h/2[bottomcut];" +
                    "[bottomcut]" + "lutyuv=u=128:v=128[bottom];" + "[topcut][bottom]vstack";
        else if (position == 3)
            //Two columns, left grayscale
            splitfilter = "[0]crop=in_w/2:in_h:0:0[leftcut];" +
                    "[0]crop=in_w/2:in_h:in_w/2:0[right];" +
                    "[leftcut]" + "lutyuv=u=128:v=128[left];" + "[left][right]hstack";
        else if (position == 4)
            //Two columns, right grayscale
            splitfilter = "[0]crop=in_w/2:in_h:0:0[left];" +
                    "[0]crop=in_w/2:in_h:in_w/2:0[rightcut];" +
                    "[rightcut]" + "lutyuv=u=128:v=128[right];" + "[left][right]hstack";
        else if (position == 5)
            //Three rows, top and bottom grayscale
            splitfilter = "[0]crop=in_w:in_h/3:0:0[topcut];" +
                    "[0]crop=in_w:in_h/3:0:in_h/3[middlecut];" +
                    "[0]crop=in_w:in_h/3:0:(in_h/3)*2[bottomcut];" +
                    "[topcut]" + "lutyuv=u=128:v=128[top];" +
                    "[bottomcut]" + "lutyuv=u=128:v=128[bottom];" +
                    "[top][middlecut][bottom]vstack=inputs=3";

        else if (position == 6)
            //Three columns, middle grayscale
            splitfilter = "[0]crop=in_w/3:in_h:0:0[topcut];" +
                    "[0]crop=in_w/3:in_h:in_w/3:0[middlecut];" +
                    "[0]crop=in_w/3:in_h:(in_w/3)*2:0[bottomcut];" +
                    "[middlecut]" + "lutyuv=u=128:v=128[middle];" + "[topcut][middle][bottomcut]hstack=inputs=3";
        else if (position == 7)
            //Five rows, alternate rows grayscale
            splitfilter = "[0]crop=in_w:in_h/5:0:0[firstcut];" +
                    "[0]crop=in_w:in_h/5:0:in_h/5[secondcut];" +
                    "[0]crop=in_w:in_h/5:0:(in_h/5)*2[thirdcut];" +
                    "[0]crop=in_w:in_h/5:0:(in_h/5)*3[fourthcut];" +
                    "[0]crop=in_w:in_h/5:0:(in_h/5)*4[fifthcut];" +
                    "[firstcut]" + "lutyuv=u=128:v=128[first];" +
                    "[thirdcut]" + "lutyuv=u=128:v=128[third];" +
                    "[fifthcut]" + "lutyuv=u=128:v=128[fifth];" +
                    "[first][secondcut][third][fourthcut][fifth]vstack=inputs=5";
        else if (position == 8)
            //Five columns, alternate columns grayscale
            splitfilter = "[0]crop=in_w/5:in_h:0:0[firstcut];" +
                    "[0]crop=in_w/5:in_h:in_w/5:0[secondcut];" +
                    "[0]crop=in_w/5:in_h:(in_w/5)*2:0[thirdcut];" +
                    "[0]crop=in_w/5:in_h:(in_w/5)*3:0[fourthcut];" +
                    "[0]crop=in_w/5:in_h:(in_w/5)*4:0[fifthcut];" +
                    "[firstcut]" + "lutyuv=u=128:v=128[first];" +
                    "[thirdcut]" + "lutyuv=u=128:v=128[third];" +
                    "[fifthcut]" + "lutyuv=u=128:v=128[fifth];" +
                    "[first][secondcut][third][fourthcut][fifth]hstack=inputs=5";
        else if (position == 9)
            //Seven rows, alternate rows grayscale
            splitfilter = "[0]crop=in_w:in_h/7:0:0[firstcut];" +
                    "[0]crop=in_w:in_h/7:0:in_h/7[secondcut];" +
                    "[0]crop=in_w:in_h/7:0:(in_h/7)*2[thirdcut];" +
                    "[0]crop=in_w:in_h/7:0:(in_h/7)*3[fourthcut];" +
                    "[0]crop=in_w:in_h/7:0:(in_h/7)*4[fifthcut];" +
                    "[0]crop=in_w:in_h/7:0:(in_h/7)*5[sixthcut];" +
                    "[0]crop=in_w:in_h/7:0:(in_h/7)*6[seventhcut];" +
                    "[firstcut]" + "lutyuv=u=128:v=128[first];" +
                    "[thirdcut]" + "lutyuv=u=128:v=128[third];" +
                    "[fifthcut]" + "lutyuv=u=128:v=128[fifth];" +
                    "[seventhcut]" + "lutyuv=u=128:v=128[seven];" +
                    "[first][secondcut][third][fourthcut][fifth][sixthcut][seven]vstack=inputs=7";
        else if (position == 10)
            //Seven columns, alternate columns grayscale
            splitfilter = "[0]crop=in_w/7:in_h:0:0[firstcut];" +
                    "[0]crop=in_w/7:in_h:in_w/7:in_h[secondcut];" +
                    "[0]crop=in_w/7:in_h:(in_w/7)*2:in_h[thirdcut];" +
                    "[0]crop=in_w/7:in_h:(in_w/7)*3:in_h[fourthcut];" +
                    "[0]crop=in_w/7:in_h:(in_w/7)*4:in_h[fifthcut];" +
                    "[0]crop=in_w/7:in_h:(in_w/7)*5:in_h[sixthcut];" +
                    "[0]crop=in_w/7:in_h:(in_w/7)*6:in_h[seventhcut];" +
                    "[firstcut]" + "lutyuv=u=128:v=128[first];" +
                    "[thirdcut]" + "lutyuv=u=128:v=128[third];" +
                    "[fifthcut]" + "lutyuv=u=128:v=128[fifth];" +
                    "[seventhcut]" + "lutyuv=u=128:v=128[seven];" +
                    "[first][secondcut][third][fourthcut][fifth][sixthcut][seven]hstack=inputs=7";
        else if (position == 11)
            //Nine rows, alternate rows grayscale
            splitfilter = "[0]crop=in_w:in_h/9:0:0[firstcut];" +
                    "[0]crop=in_w:in_h/9:0:in_h/9[secondcut];" +
                    "[0]crop=in_w:in_h/9:0:(in_h/9)*2[thirdcut];" +
                    "[0]crop=in_w:in_h/9:0:(in_h/9)*3[fourthcut];" +
                    "[0]crop=in_w:in_h/9:0:(in_h/9)*4[fifthcut];" +
                    "[0]crop=in_w:in_h/9:0:(in_h/9)*5[sixthcut];" +
                    "[0]crop=in_w:in_h/9:0:(in_h/9)*6[seventhcut];" +
                    "[0]crop=in_w:in_h/9:0:(in_h/9)*7[eighthcut];" +
                    "[0]crop=in_w:in_h/9:0:(in_h/9)*8[ninethcut];" +
                    "[firstcut]" + "lutyuv=u=128:v=128[first];" +
                    "[thirdcut]" + "lutyuv=u=128:v=128[third];" +
                    "[fifthcut]" + "lutyuv=u=128:v=128[fifth];" +
                    "[seventhcut]" + "lutyuv=u=128:v=128[seven];" +
                    "[ninethcut]" + "lutyuv=u=128:v=128[nine];" +
                    "[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]vstack=inputs=9";
        else if (position == 12)
            //Nine columns, alternate columns grayscale
            splitfilter = "[0]crop=in_w/9:in_h:0:0[firstcut];" +
                    "[0]crop=in_w/9:in_h:in_w/9:in_h[secondcut];" +
                    "[0]crop=in_w/9:in_h:(in_w/9)*2:in_h[thirdcut];" +
                    "[0]crop=in_w/9:in_h:(in_w/9)*3:in_h[fourthcut];" +
                    "[0]crop=in_w/9:in_h:(in_w/9)*4:in_h[fifthcut];" +
                    "[0]crop=in_w/9:in_h:(in_w/9)*5:in_h[sixthcut];" +
                    "[0]crop=in_w/9:in_h:(in_w/9)*6:in_h[seventhcut];" +
                    "[0]crop=in_w/9:in_h:(in_w/9)*7:in_h[eighthcut];" +
                    "[0]crop=in_w/9:in_h:(in_w/9)*8:in_h[ninethcut];" +
                    "[firstcut]" + "lutyuv=u=128:v=128[first];" +
                    "[thirdcut]" + "lutyuv=u=128:v=128[third];" +
                    "[fifthcut]" + "lutyuv=u=128:v=128[fifth];" +
                    "[seventhcut]" + "lutyuv=u=128:v=128[seven];" +
                    "[ninethcut]" + "lutyuv=u=128:v=128[nine];" +
                    "[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]hstack=inputs=9";

        // The chosen graph runs as a single -filter_complex on the one input. Its unlabelled final
        // output becomes the output video. "-y" overwrites outputlocation, and no audio option is
        // given.
        return new String[]{"-y", "-i", inputPath, "-filter_complex", splitfilter, "-preset", "ultrafast", outputlocation, "-hide_banner"};
    }

    /**
     * Blurs a rectangle in place: the region is cropped out, box-blurred with radius 15 and power
     * 15, and laid back at its own position over the sharp frame. The signature lists height
     * before width, but the crop string uses width first, so callers must pass arguments by
     * parameter name. For example width=200, height=100, x=50, y=40 blurs the area from (50, 40)
     * to (250, 140).
     */
    public static String[] blurBackgroundOverlayArgs(String inputPath, String outPath, int height, int width, int x, int y) {
        // Only the exact lowercase string "mkv" takes the stream-copy branch. Any other result,
        // including "MKV", falls to the else branch.
        String ext = FileExtensionUtil.getExtension(outPath);
        // Both branches map [v] and 0:a, so the input must carry audio. The mkv branch copies the
        // audio unchanged, while the else branch lets ffmpeg pick an audio encoder for the
        // container. "-crf 18" sets the quality level for the video encode.
        if (ext.equals("mkv")) {
            return new String[]{"-i", inputPath, "-filter_complex", "[0:v]crop=" + width + ":" + height + ":" + x + ":" + y + ",boxblur=15:15[fg];" +
                    "[0:v][fg]overlay=" + x + ":" + y + "[v]",
                    "-map", "[v]", "-map", "0:a", "-c:a", "copy", "-crf", "18", "-preset", "ultrafast",
                    outPath, "-hide_banner"};

        } else
            return new String[]{"-i", inputPath, "-filter_complex", "[0:v]crop=" + width + ":" + height + ":" + x + ":" + y + ",boxblur=15:15[fg];" +
                    "[0:v][fg]overlay=" + x + ":" + y + "[v]",
                    "-map", "[v]", "-map", "0:a", "-crf", "18", "-preset", "ultrafast",
                    outPath, "-hide_banner"};

    }

    /**
     * The inverse of the overlay variant: the whole frame is blurred, and a sharp crop is laid
     * back at (x, y). The crop is newIw wide and newIh high. Audio is copied only for mkv.
     */
    public static String[] blurBackgroundBlendArgs(String inputPath, String outPath, int newIw, int newIh, int x, int y) {
        // Same extension test as blurBackgroundOverlayArgs. The two branches differ only in "-c:a
        // copy", so a case mismatch such as "MKV" sends audio through re-encoding.
        String ext = FileExtensionUtil.getExtension(outPath);
        if (ext.equals("mkv")) {
            // The graph reads [0:v] twice: once for the blurred full frame [bg] and once for the
            // sharp crop [fg]. Overlaying [fg] at the same x:y it was cut from makes it line up
            // exactly. For example newIw=300, newIh=200, x=10, y=20 keeps 10..310 by 20..220
            // sharp.
            return new String[]{"-i", inputPath, "-filter_complex",
                    "[0:v]boxblur=15:15[bg];" +
                            "[0:v]crop=" + newIw + ":" + newIh + ":" + x + ":" + y + "[fg];" +
                            "[bg][fg]overlay=" + x + ":" + y + "[v]",
                    "-map", "[v]", "-map", "0:a", "-c:a", "copy", "-crf", "18", "-preset", "ultrafast",
                    outPath, "-hide_banner"};
        } else
            return new String[]{"-i", inputPath, "-filter_complex",
                    "[0:v]boxblur=15:15[bg];" +
                            "[0:v]crop=" + newIw + ":" + newIh + ":" + x + ":" + y + "[fg];" +
                            "[bg][fg]overlay=" + x + ":" + y + "[v]",
                    "-map", "[v]", "-map", "0:a", "-crf", "18", "-preset", "ultrafast",
                    outPath, "-hide_banner"};

    }

    public static String[] drawBoxArgs(String videoPath, String outPath, String boxColor, double alpha) {
        return new String[]{"-i", videoPath, "-filter_complex", "drawbox=color=" + boxColor + "@" + alpha + ":t=fill", "-preset", "ultrafast", outPath, "-hide_banner"};
    }

    /**
     * Builds a four-clip collage on a 640x660 canvas: clip 0 fills the top band at 640x220, clips
     * 1 and 2 share the middle band at 320x220 each, and clip 3 fills the bottom band. The three
     * 220-pixel bands add up to exactly 660. videoClips must hold at least four clips, or get()
     * throws IndexOutOfBoundsException, and any clips beyond the fourth are ignored.
     */
    public static String[] quadGridWideArgs(ArrayList<VideoClip> videoClips, String outputPath) {
        // Durations are collected only to pick the audio source. Every branch below builds the
        // same video graph and differs only in which input's audio is mapped.
        ArrayList<Integer> durations = new ArrayList<>();
        durations.add(videoClips.get(0).getDuration());
        durations.add(videoClips.get(1).getDuration());
        durations.add(videoClips.get(2).getDuration());
        durations.add(videoClips.get(3).getDuration());

        // audio is taken from the longest clip
        int maxDuration = Collections.max(durations);

        // The outer test decides whether audio is stream-copied ("-c:a copy", mkv only) or left to
        // ffmpeg's default encoder for the container. The inner tests pick the audio source. They
        // run in index order, so on a tie the lowest index wins: durations 10, 12, 12, 8 give a
        // maximum of 12 and map 1:a.
        if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
            // The graph places [top] at (0,0), [bottom] at y=440, [middleleft] at y=220 and
            // [middleright] at (320,220) on the nullsrc canvas. Because nullsrc never ends,
            // "-shortest" is what ends the output, when the first mapped output stream ends.
            if (maxDuration == videoClips.get(0).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [middleleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [middleright];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][bottom] overlay=y=440 [tmp2];" +
                        "[tmp2][middleleft] overlay=y=220 [tmp3];" +
                        "[tmp3][middleright] overlay=x=320:y=220",
                        "-map", "0:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(1).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [middleleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [middleright];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][bottom] overlay=y=440 [tmp2];" +
                        "[tmp2][middleleft] overlay=y=220 [tmp3];" +
                        "[tmp3][middleright] overlay=x=320:y=220",
                        "-map", "1:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(2).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [middleleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [middleright];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][bottom] overlay=y=440 [tmp2];" +
                        "[tmp2][middleleft] overlay=y=220 [tmp3];" +
                        "[tmp3][middleright] overlay=x=320:y=220",
                        "-map", "2:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(3).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [middleleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [middleright];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][bottom] overlay=y=440 [tmp2];" +
                        "[tmp2][middleleft] overlay=y=220 [tmp3];" +
                        "[tmp3][middleright] overlay=x=320:y=220",
                        "-map", "3:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            }
        } else {
            // Same four-way choice as the mkv branch, without "-c:a copy", so the selected audio
            // is re-encoded to suit the output container.
            if (maxDuration == videoClips.get(0).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [middleleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [middleright];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][bottom] overlay=y=440 [tmp2];" +
                        "[tmp2][middleleft] overlay=y=220 [tmp3];" +
                        "[tmp3][middleright] overlay=x=320:y=220",
                        "-map", "0:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(1).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [middleleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [middleright];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][bottom] overlay=y=440 [tmp2];" +
                        "[tmp2][middleleft] overlay=y=220 [tmp3];" +
                        "[tmp3][middleright] overlay=x=320:y=220",
                        "-map", "1:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(2).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [middleleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [middleright];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][bottom] overlay=y=440 [tmp2];" +
                        "[tmp2][middleleft] overlay=y=220 [tmp3];" +
                        "[tmp3][middleright] overlay=x=320:y=220",
                        "-map", "2:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(3).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [middleleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [middleright];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=640x220 [bottom];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][bottom] overlay=y=440 [tmp2];" +
                        "[tmp2][middleleft] overlay=y=220 [tmp3];" +
                        "[tmp3][middleright] overlay=x=320:y=220",
                        "-map", "3:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            }
        }
        // Reached only if none of the four comparisons above matched.
        return null;
    }

    /**
     * Four-clip collage on the same 640x660 canvas with a different arrangement. Clip 0 spans the
     * top at 640x220. Clips 1 and 2 stack on the left at 320x220, placed at y=220 and y=440. Clip
     * 3 fills the right column as 320x440 at (320,220). The list must hold at least four clips.
     */
    public static String[] quadGridSideArgs(ArrayList<VideoClip> videoClips, String outputPath) {
        ArrayList<Integer> durations = new ArrayList<>();
        durations.add(videoClips.get(0).getDuration());
        durations.add(videoClips.get(1).getDuration());
        durations.add(videoClips.get(2).getDuration());
        durations.add(videoClips.get(3).getDuration());

        // audio is taken from the longest clip
        int maxDuration = Collections.max(durations);

        // Selection of the audio source and copy mode follows quadGridWideArgs: the longest clip's
        // audio is mapped, the lowest index wins a tie, and the audio is stream-copied only for an
        // "mkv" output.
        if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
            if (maxDuration == videoClips.get(0).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [bottomleft];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=320x440 [right];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][topleft] overlay=y=220 [tmp2];" +
                        "[tmp2][bottomleft] overlay=y=440 [tmp3];" +
                        "[tmp3][right] overlay=x=320:y=220",
                        "-map", "0:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(1).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [bottomleft];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=320x440 [right];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][topleft] overlay=y=220 [tmp2];" +
                        "[tmp2][bottomleft] overlay=y=440 [tmp3];" +
                        "[tmp3][right] overlay=x=320:y=220",
                        "-map", "1:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(2).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [bottomleft];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=320x440 [right];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][topleft] overlay=y=220 [tmp2];" +
                        "[tmp2][bottomleft] overlay=y=440 [tmp3];" +
                        "[tmp3][right] overlay=x=320:y=220",
                        "-map", "2:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(3).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [bottomleft];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=320x440 [right];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][topleft] overlay=y=220 [tmp2];" +
                        "[tmp2][bottomleft] overlay=y=440 [tmp3];" +
                        "[tmp3][right] overlay=x=320:y=220",
                        "-map", "3:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            }
        } else {
            if (maxDuration == videoClips.get(0).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [bottomleft];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=320x440 [right];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][topleft] overlay=y=220 [tmp2];" +
                        "[tmp2][bottomleft] overlay=y=440 [tmp3];" +
                        "[tmp3][right] overlay=x=320:y=220",
                        "-map", "0:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(1).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [bottomleft];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=320x440 [right];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][topleft] overlay=y=220 [tmp2];" +
                        "[tmp2][bottomleft] overlay=y=440 [tmp3];" +
                        "[tmp3][right] overlay=x=320:y=220",
                        "-map", "1:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(2).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [bottomleft];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=320x440 [right];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][topleft] overlay=y=220 [tmp2];" +
                        "[tmp2][bottomleft] overlay=y=440 [tmp3];" +
                        "[tmp3][right] overlay=x=320:y=220",
                        "-map", "2:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(3).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-i", videoClips.get(3).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x660 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=640x220 [top];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x220 [topleft];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x220 [bottomleft];" +
                        "[3:v] setpts=PTS-STARTPTS, scale=320x440 [right];" +
                        "[base][top] overlay [tmp1];" +
                        "[tmp1][topleft] overlay=y=220 [tmp2];" +
                        "[tmp2][bottomleft] overlay=y=440 [tmp3];" +
                        "[tmp3][right] overlay=x=320:y=220",
                        "-map", "3:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            }
        }
        // Reached only if no duration comparison above matched.
        return null;
    }

    /**
     * Three-clip collage on a 640x560 canvas. Clip 2 fills the left column at 320x560. Clips 0 and
     * 1 stack in the right column at 320x280 each, at (320,0) and (320,280). The list must hold at
     * least three clips, and the longest clip provides the audio.
     */
    public static String[] tripleGridRightArgs(ArrayList<VideoClip> videoClips, String outputPath) {
        ArrayList<Integer> durations = new ArrayList<>();
        durations.add(videoClips.get(0).getDuration());
        durations.add(videoClips.get(1).getDuration());
        durations.add(videoClips.get(2).getDuration());

        // audio is taken from the longest clip
        int maxDuration = Collections.max(durations);

        // Same pattern as the four-clip builders: "-c:a copy" only for an "mkv" extension, and
        // otherwise the mapped audio is re-encoded. For example durations 8, 8, 5 map 0:a, because
        // index 0 is tested first.
        if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
            if (maxDuration == videoClips.get(0).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x560 [left];" +
                        "[base][left] overlay [tmp1];" +
                        "[tmp1][upperright] overlay=x=320 [tmp2];" +
                        "[tmp2][lowerright] overlay=x=320:y=280", "-map", "0:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(1).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x560 [left];" +
                        "[base][left] overlay [tmp1];" +
                        "[tmp1][upperright] overlay=x=320 [tmp2];" +
                        "[tmp2][lowerright] overlay=x=320:y=280", "-map", "1:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(2).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x560 [left];" +
                        "[base][left] overlay [tmp1];" +
                        "[tmp1][upperright] overlay=x=320 [tmp2];" +
                        "[tmp2][lowerright] overlay=x=320:y=280", "-map", "2:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            }
        } else {
            if (maxDuration == videoClips.get(0).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x560 [left];" +
                        "[base][left] overlay [tmp1];" +
                        "[tmp1][upperright] overlay=x=320 [tmp2];" +
                        "[tmp2][lowerright] overlay=x=320:y=280", "-map", "0:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(1).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x560 [left];" +
                        "[base][left] overlay [tmp1];" +
                        "[tmp1][upperright] overlay=x=320 [tmp2];" +
                        "[tmp2][lowerright] overlay=x=320:y=280", "-map", "1:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(2).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base];" +
                        "[0:v] setpts=PTS-STARTPTS, scale=320x280 [upperright];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright];" +
                        "[2:v] setpts=PTS-STARTPTS, scale=320x560 [left];" +
                        "[base][left] overlay [tmp1];" +
                        "[tmp1][upperright] overlay=x=320 [tmp2];" +
                        "[tmp2][lowerright] overlay=x=320:y=280", "-map", "2:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            }
        }
        // Reached only when none of the three comparisons matched.
        return null;
    }

    /**
     * Lays a second audio file under the clip's own sound. amovie opens the file from inside the
     * graph, loop=0 repeats it without end, and asetpts=N/SR/TB rebuilds its timestamps from the
     * sample count so the repeats play back to back. amix then merges [0:a] with it. "-shortest"
     * stops the output when the first mapped stream ends. Video is stream-copied, and the mix is
     * encoded as AAC at 256k.
     */
    public static String[] audioMixArgs(String inputPath, String audiolocation, String outputpath) {
        // The audio path passes through FfmpegCommands.escapeFilterPath because it is embedded
        // inside filter-graph text rather than given as an -i argument. The input must have an
        // audio stream for [0:a].
        return new String[]{"-i", inputPath, "-filter_complex", "amovie=" + FfmpegCommands.escapeFilterPath(audiolocation) + ":loop=0,asetpts=N/SR/TB[aud];[0:a][aud]amix[a]", "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac", "-b:a", "256k", "-shortest", "-preset", "ultrafast", outputpath, "-hide_banner"};
    }

    /**
     * Centres the video on a 500x500 still image. The orientation of one probed frame decides how
     * the video is scaled. The image input uses "-loop 1", which repeats it indefinitely, and
     * overlay's shortest=1 ends the output when the video ends.
     */
    public static String[] imageOverlayArgs(String videolocation, String output, String imagelocation) {
        // Used only to read the pixel size of one frame. The arguments depend on that size, so
        // this method does file I/O, unlike the other builders.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Both stay 0 if probing fails in any way, for example an unreadable path or a null frame,
        // which throws inside the try. That state then takes the equal-sides branch and scales the
        // video to 350x350.
        int width = 0, height = 0;
        try {
            // getFrameAtTime() with no time argument returns a frame chosen by the platform. Only
            // its dimensions are used, and the bitmap is not recycled here.
            retriever.setDataSource(videolocation);
            Bitmap bitmap = retriever.getFrameAtTime();
            height = bitmap.getHeight();
            width = bitmap.getWidth();
        } catch (Exception ignored) {

        }
        // Kept outside the first try so the retriever is released even when setDataSource or the
        // frame fetch throws. The catch satisfies the checked IOException that release() is
        // declared to throw.
        try { retriever.release(); } catch (IOException ignored) { }

        // scale the video to fit its orientation inside the 500x500 image
        if (height < width)
            return new String[]{"-loop", "1", "-i", imagelocation, "-i", videolocation, "-filter_complex", "[0]scale=500:500[image];[1]scale=500:-1[video];[image][video]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1", "-c:a", "copy", "-pix_fmt", "yuv420p", "-preset", "ultrafast", output, "-hide_banner"};
        else if (width < height)
            return new String[]{"-loop", "1", "-i", imagelocation, "-i", videolocation, "-filter_complex", "[0]scale=500:500[image];[1]scale=-1:500[video];[image][video]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1", "-c:a", "copy", "-pix_fmt", "yuv420p", "-preset", "ultrafast", output, "-hide_banner"};
        else
            return new String[]{"-loop", "1", "-i", imagelocation, "-i", videolocation, "-filter_complex", "[0]scale=500:500[image];[1]scale=350:350[video];[image][video]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1", "-c:a", "copy", "-pix_fmt", "yuv420p", "-preset", "ultrafast", output, "-hide_banner"};

    }

    /**
     * Applies a fixed RGB tone curve through the curves filter. Each channel gets its own list of
     * input/output points on a 0 to 1 scale, and ffmpeg interpolates between them. Only the filter
     * and the preset are set, so the codecs and rates follow ffmpeg's defaults for the output
     * container.
     */
    public static String[] curveVintageArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .160784/.176471 .286275/.286275 .643137/.588235 .854902/.847059 1/1':g='.000000/.105882 .435294/.513725 .858824/.917647 1/1':b='0/0 .027451/.109804 .929412/.956863 1/1'", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Curve preset of the same kind as curveVintageArgs with its own point lists. It also passes
     * through -filter_complex and sets nothing about codecs or audio.
     */
    public static String[] curveFadeArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .117647/0 1/1':g='0/0 .125490/.101961 .345098/.368627 1/1':b='0/0 .305882/.419608 .878431/.929412 1/1'", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * boxblur takes positional luma_radius:luma_power, so sigma sets both. For example sigma=5
     * gives "boxblur=5:5", a radius of 5 applied 5 times. Output is re-encoded to MPEG-4 at 30 fps
     * and 2097k, with audio at 48000 bit/s, stereo, 22050 Hz, the same tail as the other "Video"
     * builders.
     */
    public static String[] boxBlurArgs(String videolocalpath, int sigma, String outputpath) {
        return new String[]{"-i", videolocalpath, "-vf", "boxblur=" + sigma + ":" + sigma, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputpath, "-hide_banner"};
    }

    /**
     * Makes a square composite from one clip opened twice. Copy 0 is stretched to 1000x1000 and
     * blurred with a radius of min(h,w)/20, which is 50 at that size. Copy 1 is scaled to 700x700
     * and centred with (W-w)/2, so it sits at (150,150). setsar=1 marks the pixels as square.
     */
    public static String[] blurredBackdropArgs(String inputPath, String outputPath) {
        // The Java "\\," becomes "\," in the argument, which escapes the comma inside min() so the
        // graph parser does not read it as a filter separator. "-lavfi" is ffmpeg's alias for
        // -filter_complex.
        return new String[]{"-i", inputPath, "-i", inputPath, "-lavfi", "[0:v]scale=1000:1000,boxblur=luma_radius=min(h\\,w)/20:luma_power=1:chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];[1:v]scale=700:700[fg];[bg][fg]overlay=(W-w)/2:(H-h)/2,setsar=1", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Passes the caller's filter string to -vf as is, so its syntax and escaping are the caller's
     * job. This builds the same array as customFilterPlainArgs.
     */
    public static String[] customFilterArgs(String inputPath, String filter, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", filter, "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Same curve points as curveWarmPlainArgs, but applied through -vf and followed by the fixed
     * MPEG-4 re-encode: 30 fps, 2097k video, and audio at 48000 bit/s, stereo, 22050 Hz.
     */
    public static String[] curveWarmVideoArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", "curves=r='0/0 .250980/.247059 .462745/.525490':g='0/0 1/1':b='0/0 .274510/.031373 .384314/.250980 .721569/.600000 .913725/.803922 1/1'", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Filter-only version of the warm curve, with no codec, rate or audio options.
     */
    public static String[] curveWarmPlainArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .250980/.247059 .462745/.525490':g='0/0 1/1':b='0/0 .274510/.031373 .384314/.250980 .721569/.600000 .913725/.803922 1/1'", "-preset",
                "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Caller-supplied -vf filter combined with the same fixed MPEG-4 re-encode used by the other
     * "Video" builders, which fixes the frame rate at 30 and the audio at 22050 Hz stereo.
     */
    public static String[] customFilterVideoArgs(String inputPath, String filter, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", filter, "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Caller-supplied filter with only the preset added, so ffmpeg's defaults decide the codecs.
     */
    public static String[] customFilterPlainArgs(String inputPath, String filter, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", filter, "-preset",
                "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Cool-tone curve points with the fixed MPEG-4 re-encode. Its point lists differ from those in
     * curveCoolPlainArgs, so the two outputs do not match in colour.
     */
    public static String[] curveCoolVideoArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", "curves=r='0/0 .062745/.035294 .431373/.537255 1/1':g='0/0 .070588/.000000 .376471/.341176 .729412/.721569 1/1':b='0/0 .180392/.066667 .450980/.321569 1/1'", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Filter-only curve preset whose red, green and blue lists each hold a single middle control
     * point.
     */
    public static String[] curveBluePlainArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .909804/1.000000 1/1':g='0/0 .101961/.188235 1/1':b='0/0 .227451/.070588 1/1'", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * lutyuv recomputes each luma value as twice the input and leaves chroma untouched, so a
     * mid-grey luma of 100 becomes 200. Output goes through the fixed MPEG-4 re-encode.
     */
    public static String[] lumaBrightenArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", "lutyuv=y=2*val", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Film-style curve with the fixed MPEG-4 re-encode. Its blue list starts at a non-zero output
     * for input 0, which lifts the darkest blues.
     */
    public static String[] curveFilmVideoArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", "curves=r='0/0 .137255/.113725 .501961/.600000 1/1':g='0/0 .105882/.019608 .850980/.945098 1/1':b='.000000/.105882 .494118/.576471 .909804/.992157 1/1'", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Same six mirror layouts and tile sizes as stackTwoFourLayoutArgs, without setpts and with no
     * audio mapping or codec options. Any layout outside 1 to 6 returns null.
     */
    public static String[] stackPreviewArgs(String videoPath, String outputPath, int layout) {
        if (layout == 1)
            return new String[]{"-i", videoPath, "-i", videoPath, "-filter_complex", "[0]scale=540:360[first];[1]scale=540:360,vflip[second];[second][first]vstack", "-preset", "ultrafast", outputPath, "-hide_banner"};
        else if (layout == 2)
            return new String[]{"-i", videoPath, "-i", videoPath, "-filter_complex", "[0]scale=540:360[first];[1]scale=540:360,vflip[second];[first][second]vstack", "-preset", "ultrafast", outputPath, "-hide_banner"};
        else if (layout == 3)
            return new String[]{"-i", videoPath, "-i", videoPath, "-filter_complex", "[0]scale=540:540[first];[1]scale=540:540,hflip[second];[second][first]hstack", "-preset", "ultrafast", outputPath, "-hide_banner"};
        else if (layout == 4)
            return new String[]{"-i", videoPath, "-i", videoPath, "-filter_complex", "[0]scale=540:540[first];[1]scale=540:540,hflip[second];[first][second]hstack", "-preset", "ultrafast", outputPath, "-hide_banner"};
        else if (layout == 5)
            return new String[]{"-i", videoPath, "-i", videoPath, "-i", videoPath, "-i", videoPath, "-filter_complex", "[0]scale=540x360,vflip[first];[1]scale=540x360,vflip[secondtemp];[secondtemp]hflip[second];[2]scale=540x360[third];[3]scale=540x360,hflip[fourth];[first][second]hstack[upper];[third][fourth]hstack[lower];[upper][lower]vstack", "-preset", "ultrafast", outputPath, "-hide_banner"};
        else if (layout == 6)
            return new String[]{"-i", videoPath, "-i", videoPath, "-i", videoPath, "-i", videoPath, "-filter_complex", "[0]scale=540x360[first];[1]scale=540x360,hflip[second];[2]scale=540x360,vflip[third];[3]scale=540x360,hflip[forthtemp];[forthtemp]vflip[fourth];[first][second]hstack[upper];[third][fourth]hstack[lower];[upper][lower]vstack", "-preset", "ultrafast", outputPath, "-hide_banner"};
        // Unknown layout numbers come back as null here too, so callers must check before running
        // the arguments.
        return null;
    }

    /**
     * Filter-only teal curve preset. The point lists go to the curves filter unchanged.
     */
    public static String[] curveTealPlainArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .117647/.203922 .713725/.784314 1/1':g='0/0 .270588/.196078 .596078/.498039 1/1':b='0/0 .298039/.392157 .886275/.882353 1/1'", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Filter-only green curve preset. Its red list has four middle points and its green and blue
     * lists have fewer.
     */
    public static String[] curveGreenPlainArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .207843/.231373 .294118/.301961 .494118/.600000 1/1':g='0/0 .239216/.270588 1/1':b='0/0 .160784/.262745 .356863/.482353 1/1'", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Applies the same colour-channel matrix as sepiaVideoArgs but skips the eq stage and the
     * fixed re-encode. "-y" overwrites outputPath without a prompt.
     */
    public static String[] sepiaPlainArgs(String inputPath, String outputPath) {
        return new String[]{"-y", "-i", inputPath, "-filter_complex", "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * unsharp with a 7x7 luma matrix and an amount of 2.5 sharpens brightness detail only, since
     * no chroma settings are given. It is followed by the fixed MPEG-4 re-encode.
     */
    public static String[] sharpenVideoArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Faded curve with the fixed MPEG-4 re-encode. Its filter text holds a space before ":g",
     * carried as part of the string.
     */
    public static String[] curveFadedVideoArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", "curves=r='0/0 .027451/.000000 .294118/.231373 .568627/.498039 .858824/.792157 1/1' :g='0/0 .274510/.278431 .870588/.866667 1/1':b='0/0 .192157/.258824 .772549/.847059 1/1'", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * The same faded curve string passed through -filter_complex with only the preset, so the
     * codecs follow ffmpeg's defaults.
     */
    public static String[] curveFadedPlainArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .027451/.000000 .294118/.231373 .568627/.498039 .858824/.792157 1/1' :g='0/0 .274510/.278431 .870588/.866667 1/1':b='0/0 .192157/.258824 .772549/.847059 1/1'", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Curve preset whose point lists do not all start at 0/0, followed by the fixed MPEG-4
     * re-encode at 30 fps and 2097k.
     */
    public static String[] curveContrastVideoArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-vf", "curves=r='0.4/0 0.6/1':g='.25/1 .75/.5 .9/0 1/1':b='0/1 .25/0 .75/0 1/1'", "-r", "30", "-ab", "48000", "-ac", "2", "-ar", "22050", "-b", "2097k", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Three-clip collage on a 640x560 canvas. Clip 0 spans the top at 640x280. Clips 1 and 2 share
     * the bottom row at 320x280 each, at (0,280) and (320,280). The list must hold at least three
     * clips, and the longest clip's audio is mapped, with the lowest index winning a tie.
     */
    public static String[] tripleGridLeftArgs(ArrayList<VideoClip> videoClips, String outputPath) {
        ArrayList<Integer> durations = new ArrayList<>();
        durations.add(videoClips.get(0).getDuration());
        durations.add(videoClips.get(1).getDuration());
        durations.add(videoClips.get(2).getDuration());

        // audio is taken from the longest clip
        int maxDuration = Collections.max(durations);

        // Only an "mkv" extension adds "-c:a copy". Other containers re-encode the chosen audio,
        // and every branch ends the output with "-shortest".
        if (FileExtensionUtil.getExtension(outputPath).equals("mkv")) {
            if (maxDuration == videoClips.get(0).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280",
                        "-map", "0:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(1).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280",
                        "-map", "1:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(2).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280",
                        "-map", "2:a", "-c:a", "copy", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            }
        } else {
            if (maxDuration == videoClips.get(0).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280",
                        "-map", "0:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(1).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280",
                        "-map", "1:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            } else if (maxDuration == videoClips.get(2).getDuration()) {
                return new String[]{"-i", videoClips.get(0).getVideopath(), "-i", videoClips.get(1).getVideopath(), "-i", videoClips.get(2).getVideopath(),
                        "-filter_complex", "nullsrc=size=640x560 [base]; [0:v] setpts=PTS-STARTPTS, scale=640x280 [upperleft];" +
                        "[1:v] setpts=PTS-STARTPTS, scale=320x280 [lowerleft]; [2:v] setpts=PTS-STARTPTS, scale=320x280 [lowerright]; [base][upperleft] overlay [tmp1]; [tmp1][lowerleft] overlay=y=280 [tmp2]; [tmp2][lowerright] overlay=x=320:y=280",
                        "-map", "2:a", "-shortest", "-preset", "ultrafast", outputPath, "-hide_banner"};
            }
        }

        // Reached only when none of the three duration comparisons matched.
        return null;
    }

    /**
     * Filter-only cool curve. Its blue list starts at a raised output for input 0, and its green
     * list has three middle points.
     */
    public static String[] curveCoolPlainArgs(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .125490/.105882 .384314/.309804 .835294/.780392 1/1':g='0/0 .082353/.200000 .313725/.388235 .596078/.662745 1/1':b='0/.160784 .301961/.392157 .839216/.839216 1/1'", "-preset", "ultrafast", outputPath, "-hide_banner"};
    }

    /**
     * Same eq string as colorAdjustArgs, but with 0:v and 0:a mapped explicitly and the audio
     * stream-copied. An input without audio therefore fails, and without "-y" an existing outPath
     * is not overwritten silently.
     */
    public static String[] colorAdjustMapArgs(String inputPath, String outPath, float contrast, float brightness, float saturationValue, float gammaValue) {
        return new String[]{"-i", inputPath, "-vf", "eq=contrast=" + String.valueOf(contrast) + ":brightness=" + String.valueOf(brightness) + ":saturation=" + String.valueOf(saturationValue) + ":gamma=" + String.valueOf(gammaValue) + ":gamma_weight=1", "-map", "0:v", "-map", "0:a", "-c:a", "copy", "-preset", "ultrafast", outPath, "-hide_banner"};
    }
}
