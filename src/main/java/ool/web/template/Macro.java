package ool.web.template;

/**
 * A macro that the template engine runs with a MacroEvent.
 */
public interface Macro {
    /**
     * Execute the macro.
     * @param event The arguments this macro is provided with.
     */
    void execute(MacroEvent event);
}
