package ool.common.web.model;

/**
 * <p>Extenders can be used to 'spin' on fields of a standard model.</p>
 *
 * @param <T> The type of the data the Extender can handle.
 */
public interface Extender<T> {

}
