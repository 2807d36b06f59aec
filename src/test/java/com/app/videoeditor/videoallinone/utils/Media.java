package com.app.videoeditor.videoallinone.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Test helper: makes small clips with ffmpeg's lavfi sources in a temporary folder, runs a
 * builder's arguments in the machine's ffmpeg and reads the output with ffprobe and ffmpeg's
 * signalstats, psnr and volumedetect filters.
 */
final class Media {
    /**
     * One folder per run, shared by every test class, so a file name means the same file
     * everywhere.
     */
    static final File DIR = newFolder();

    private static File newFolder() {
        try {
            File dir = Files.createTempDirectory("ffmpeg-args").toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                // Deletes only the folder's direct files, so any subfolder would keep the folder
                // from being deleted.
                for (File file : dir.listFiles()) file.delete();
                dir.delete();
            }));
            return dir;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String path(String name) {
        return new File(DIR, name).getPath();
    }

    /** A clip of a lavfi video source (such as "testsrc=size=320x240") with an 880 Hz sine, libx264 + aac. */
    static String clip(String name, String video, double seconds) {
        // Picture and tone get the same length, and -shortest ends the file at the shorter of
        // them.
        return make(name, "-f", "lavfi", "-i", video + ":duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=880:duration=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
    }

    /** The file that ffmpeg writes from these arguments, made once per name. */
    static String make(String name, String... args) {
        String path = path(name);
        // Made only when missing, so the first call's arguments for a name hold for the whole run.
        if (!new File(path).exists()) {
            List<String> all = new ArrayList<>(Arrays.asList(args));
            all.add(path);
            ffmpeg(all.toArray(new String[0]));
        }
        return path;
    }

    /** Runs "ffmpeg -nostdin -y" followed by the arguments and fails the test when ffmpeg fails. */
    static String ffmpeg(String... args) {
        // -nostdin keeps ffmpeg from reading input, and -y lets reused outputs such as mirror.mp4
        // be overwritten.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y"));
        command.addAll(Arrays.asList(args));
        return exec(command);
    }

    /** Runs a builder's arguments and returns their output, the path before the closing "-hide_banner". */
    static String run(String[] args) {
        ffmpeg(args);
        // Relies on every builder ending with the output path followed by "-hide_banner".
        return args[args.length - 2];
    }

    /** The input whose audio the arguments map, such as "1:a". */
    static String mappedAudio(String[] args) {
        for (int i = 0; i < args.length - 1; i++) {
            // Takes the first "-map" whose value ends in ":a", or null when there is none.
            if (args[i].equals("-map") && args[i + 1].endsWith(":a")) return args[i + 1];
        }
        return null;
    }

    private static String exec(List<String> command) {
        try {
            // ffmpeg writes psnr, volumedetect and errors to stderr. Merging it into stdout lets
            // one read capture them all, and reading before waitFor keeps a full pipe from
            // stalling the process.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) fail(String.join(" ", command) + "\n" + out);
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One entry of the first stream of a kind ("v" or "a"), or of the format (kind "format"). */
    static String probe(String path, String kind, String entry) {
        // nw=1:nk=1 prints bare values, with no section wrappers or keys.
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-of", "default=nw=1:nk=1"));
        command.addAll(kind.equals("format") ? List.of("-show_entries", "format=" + entry)
                : List.of("-select_streams", kind + ":0", "-show_entries", "stream=" + entry));
        command.add(path);
        return exec(command).trim();
    }

    static String size(String path) {
        return probe(path, "v", "width") + "x" + probe(path, "v", "height");
    }

    static double duration(String path, String kind) {
        return Double.parseDouble(probe(path, kind, "duration"));
    }

    static void assertSize(String expected, String path) {
        assertEquals(path, expected, size(path));
    }

    /** YAVG, UAVG and VAVG of the frame at a time, after a filter such as "crop=w:h:x:y". */
    static double[] stats(String path, double time, String filter) {
        // -ss before -i seeks the input. metadata=print:file=- writes the signalstats values into
        // the output read here.
        String out = ffmpeg("-v", "error", "-ss", String.valueOf(time), "-i", path, "-frames:v", "1",
                "-vf", filter + ",signalstats,metadata=print:file=-", "-f", "null", "-");
        return new double[]{number(out, "YAVG=(\\S+)"), number(out, "UAVG=(\\S+)"), number(out, "VAVG=(\\S+)")};
    }

    /** Whether the region (a filter such as "crop=w:h:x:y") of the frame at a time is red. */
    static boolean red(String path, double time, String region) {
        // Red means mean V above 200.
        return stats(path, time, region)[2] > 200;
    }

    /** How smooth a region of the frame at a time is: its psnr against itself slightly blurred. */
    static double smoothness(String path, double time, String region) {
        // Higher means smoother: blurring raises it and sharpening lowers it.
        return psnr(path, region, path, region + ",gblur=sigma=1", time);
    }

    /** The psnr in dB of a's frame at a time, after filterA, against b's, after filterB. */
    static double psnr(String a, String filterA, String b, String filterB, double time) {
        String out = ffmpeg("-v", "info", "-ss", String.valueOf(time), "-i", a, "-ss", String.valueOf(time), "-i", b,
                "-filter_complex", "[0:v]" + filterA + "[a];[1:v]" + filterB + "[b];[a][b]psnr",
                "-frames:v", "1", "-f", "null", "-");
        // Identical frames print "average:inf", which Double.parseDouble would reject.
        return out.contains("average:inf") ? Double.POSITIVE_INFINITY : number(out, "average:(\\S+)");
    }

    /** volumedetect's mean volume in dB of the audio after a filter such as "atrim=0:1". */
    static double meanVolume(String path, String filter) {
        return number(ffmpeg("-v", "info", "-i", path, "-vn", "-af", filter + ",volumedetect", "-f", "null", "-"),
                "mean_volume: (\\S+) dB");
    }

    private static double number(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // Fails with the whole log when the value is missing.
        if (!matcher.find()) fail("no " + regex + " in\n" + text);
        return Double.parseDouble(matcher.group(1));
    }
}
