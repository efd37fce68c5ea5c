package com.dorsaza.upos.sdk;

public interface TemplateSource {

    /**
     * JS loads the template name as HTML text; NATIVE loads templates/<name>.html from the assets.
     */
    enum TemplateClass {
        JS,
        NATIVE
    }
}
