/* Stand-in for the host tool's generator API: generator parameters (none are used). */
package dreisoft.tresos.generator.api.generator;

public class ParameterSet {
}
