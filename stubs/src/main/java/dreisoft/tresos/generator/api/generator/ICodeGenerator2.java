/* Stand-in for the host tool's generator API: a code generator the host runs. */
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public interface ICodeGenerator2 {

    void generate(CodeGeneratorContext context);

    String[] getAvailableModes(ParameterSet parameters);

    String getDefaultMode();

    void verifySystemModel(CodeGeneratorContext context, APIOperationStatus status);
}
