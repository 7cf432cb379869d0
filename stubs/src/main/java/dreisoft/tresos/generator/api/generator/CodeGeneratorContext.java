/* Stand-in for the host tool's generator API: hands out writers for files in an output folder. */
package dreisoft.tresos.generator.api.generator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CodeGeneratorContext {

    private final Path outputFolder;

    public CodeGeneratorContext(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    /** Opens the file, relative to the output folder, creating its folders. */
    public GeneratorWriter getWriter(String fileName) throws IOException {
        Path file = outputFolder.resolve(fileName);
        Path folder = file.toAbsolutePath().getParent();
        if (folder != null) {
            Files.createDirectories(folder);
        }
        return new GeneratorWriter(Files.newBufferedWriter(file));
    }
}
