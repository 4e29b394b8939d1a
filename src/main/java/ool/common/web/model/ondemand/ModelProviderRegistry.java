package ool.common.web.model.ondemand;

/**
 * Registry of ModelProviders by name.
 */
public class ModelProviderRegistry {
    /**
     * Registration has no effect here; the name and provider are discarded.
     */
    public void register(String name, ModelProvider value) {
    }
}
