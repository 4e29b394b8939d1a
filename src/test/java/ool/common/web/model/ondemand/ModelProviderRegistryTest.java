/*
 * Checks that ModelProviderRegistry returns the very provider object registered under each name,
 * and null for a name that was never registered.
 */
package ool.common.web.model.ondemand;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ModelProviderRegistryTest {

    @Test
    void givesEachRegisteredProviderBackByItsName() {
        // The two lambdas are separate instances, so assertSame can tell which provider came back.
        ModelProvider user = () -> "user";
        ModelProvider cart = () -> "cart";
        ModelProviderRegistry registry = new ModelProviderRegistry();
        registry.register("user", user);
        registry.register("cart", cart);

        assertSame(user, registry.get("user"));
        assertSame(cart, registry.get("cart"));
        assertNull(registry.get("order"));
    }
}
