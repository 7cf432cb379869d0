package eb.tresos.eventtotaskas.guidedconfig;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Finds the files that a row of the wizard's input file table names: a path or a glob pattern,
 * relative to the project folder unless absolute.
 */
public class FileReader {

    private static final Pattern GLOB_CHARACTER = Pattern.compile("[*?\\[{]");

    private final Path projectPath;
    private final String inputFilePath;

    public FileReader(String projectPath, String inputFilePath) {
        this.projectPath = Paths.get(projectPath);
        this.inputFilePath = inputFilePath;
    }

    /**
     * A glob pattern, such as "mapping/*.csv" or "**&#47;*.xml", gives the regular files it
     * matches, sorted. The folders before its first glob character are the base, and the rest
     * is matched against the paths below the base.
     *
     * @throws IOException if a path without glob characters names no file
     */
    public List<Path> getFiles() throws IOException {
        Matcher globCharacter = GLOB_CHARACTER.matcher(inputFilePath);
        if (!globCharacter.find()) {
            Path file = projectPath.resolve(inputFilePath);
            if (!Files.isRegularFile(file)) {
                throw new IOException("Input file not found: " + file);
            }
            return Collections.singletonList(file);
        }
        int baseEnd = inputFilePath.lastIndexOf('/', globCharacter.start()) + 1;
        Path base = projectPath.resolve(inputFilePath.substring(0, baseEnd));
        PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + inputFilePath.substring(baseEnd));
        try (Stream<Path> paths = Files.walk(base)) {
            return paths.filter(Files::isRegularFile).filter(p -> matcher.matches(base.relativize(p))).sorted().collect(Collectors.toList());
        }
    }

}
