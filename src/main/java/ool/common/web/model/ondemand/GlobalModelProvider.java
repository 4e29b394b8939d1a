package ool.common.web.model.ondemand;

/**
 * A ModelProvider that is known by its name.
 */
public interface GlobalModelProvider extends ModelProvider {
    /**
     * Name under which this provider is known globally.
     */
    String getName();
}
