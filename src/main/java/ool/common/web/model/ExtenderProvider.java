package ool.common.web.model;

/**
 * Can be used to create extenders.
 *
 * @param <T> The type of the payload the provided extenders can get.
 */
public interface ExtenderProvider<T> {
    /**
     * Create an Extender that can handle objects of type T.
     * @return An extender that can spin on objects of type T.
     */
    Extender<T> provide(final T payload);

    /**
     * Getter method for the class of the data this model can carry.
     * @return The Class object of the data type the extender is able to handle.
     */
    Class<T> getExtendedClass();
}
