package ool.common.web.model.ondemand;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of ModelProviders by name.
 */
public class ModelProviderRegistry {
    private final Map<String, ModelProvider> providers = new HashMap<String, ModelProvider>();

    /**
     * Keeps the provider under the name; a later registration under the same name replaces it.
     */
    public void register(String name, ModelProvider value) {
        providers.put(name, value);
    }

    /**
     * The provider registered under the name, or null when none is.
     */
    public ModelProvider get(String name) {
        return providers.get(name);
    }
}
