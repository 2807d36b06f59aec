import com.app.videoeditor.videoallinone.utils.VideoFfmpegArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the arguments of one builder, monochromeSplitArgs at position 5 (three rows, the top and
 * bottom ones grey), and runs them in ffmpeg. Usage: java -cp target/classes example/Example.java IN OUT
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // The builder's arguments start after the program name, so "ffmpeg" is put first, and
        // ffmpeg's exit code becomes this program's.
        String[] ffmpegArgs = VideoFfmpegArgs.monochromeSplitArgs(args[0], args[1], 5);
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(ffmpegArgs));
        int exitCode = new ProcessBuilder(command).inheritIO().start().waitFor();
        System.exit(exitCode);
    }
}
