package ool.web.template;

/**
 * The arguments that the template engine hands to a {@link Macro} when it runs it.
 */
public class MacroEvent {
}
