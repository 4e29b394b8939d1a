package ool.common.web.model.ondemand;

/**
 * Can be used to create fields on the fly in an extensible model when they are requested.
 */
public interface ModelProvider {
    /**
     * Creates the field value at the moment it is requested.
     */
    Object provide();
}
