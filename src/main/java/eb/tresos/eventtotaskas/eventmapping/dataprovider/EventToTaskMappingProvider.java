package eb.tresos.eventtotaskas.eventmapping.dataprovider;

import eb.tresos.eventtotaskas.model.Model;

/**
 * A source of event to task mappings, such as an input file or the configuration.
 */
public interface EventToTaskMappingProvider {

    Model getMappingModel() throws EventToTaskMappingProviderException;

    /**
     * Names the provider in validation error messages.
     */
    String getName();

}
