/* Stand-in for the host tool's generator API: writes the lines of one generated file. */
package dreisoft.tresos.generator.api.generator;

import java.io.PrintWriter;
import java.io.Writer;

public class GeneratorWriter {

    private final PrintWriter out;

    public GeneratorWriter(Writer writer) {
        this.out = new PrintWriter(writer);
    }

    public void println(String line) {
        out.println(line);
    }

    public void close() {
        out.close();
    }
}
