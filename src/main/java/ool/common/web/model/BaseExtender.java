package ool.common.web.model;

/**
 * Extender that can be added to an extensible model.
 *
 * @param <T> The type of the payload this model can carry.
 */
public abstract class BaseExtender<T> implements Extender<T> {
}
