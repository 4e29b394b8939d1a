/*
 * Token type for the template grammar whose toString makes its debug name readable; for example,
 * T_MACRO_PARAM becomes "Macro param".
 */
package ool.web.template.grammar;

import org.apache.commons.lang3.StringUtils;

public class IElementType {
    private final String debugName;

    public IElementType(String debugName) {
        this.debugName = debugName;
    }

    @Override
    public String toString() {
        return StringUtils.capitalize(debugName.toLowerCase().replaceFirst("t_", "").replaceAll("_", " "));
    }
}
