/*
 * Builds a form-field definition from an XML item element. The layout_id and error_str names are
 * resolved to resource ids, and the optional attribute decides required. xml_id and default_value
 * are copied as text.
 */
package app.registration;

import app.notify.log.Logger;
import app.di.providers.PressApp;
import app.util.text.StringUtils;

import org.w3c.dom.Element;

public class RegistrationField {
    public int errorStringId;
    public boolean required;
    public String xmlId;
    public String defaultValue;
    public int viewId;

    public RegistrationField() {
    }

    public RegistrationField(Element element) {
        String layoutIdName = element.getAttribute("layout_id");
        String dependsOn = element.getAttribute("depends_on");
        // parseBoolean is true only for "true" in any case, and a missing attribute reads as an
        // empty string, so a field is required unless it is marked optional.
        boolean optional = Boolean.parseBoolean(element.getAttribute("optional"));
        String errorName = element.getAttribute("error_str");
        String xmlId = element.getAttribute("xml_id");
        String defaultValue = element.getAttribute("default_value");
        Boolean.parseBoolean(element.getAttribute("billing_info"));
        int layoutId = StringUtils.resolveId(PressApp.instance.appContext, "id", layoutIdName);
        int errorId = StringUtils.resolveId(PressApp.instance.appContext, "string", errorName);
        boolean mandatory = !optional;
        StringUtils.resolveId(PressApp.instance.appContext, "id", dependsOn);
        if (!element.hasAttribute("billing_info")) {
            StringUtils.contains(layoutId, BillingFields.allFieldIds());
        }
        this.viewId = layoutId;
        this.errorStringId = errorId;
        if (mandatory) {
            this.required = true;
        }
        this.xmlId = xmlId;
        // getAttribute returns an empty string for a missing attribute, so this check passes then
        // too and defaultValue becomes empty rather than null.
        if (defaultValue != null) {
            this.defaultValue = defaultValue;
        }
        // A required field with an error id of 0 is still built; the problem is only logged.
        if (mandatory && errorId == 0) {
            String message = "Unknown error code for " + xmlId;
            Object[] objArr = new Object[0];
            Logger.instance.error("RegistrationFieldData", message, objArr);
        }
    }
}
