/*
 * Plain stand-in for the HTML5 engine's event listener (see ExternalActivity): hears the page's events
 * of one name.
 */
package com.uzmap.pkg.openapi;

public abstract class Html5EventListener {
    private final String name;

    public Html5EventListener(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void onReceive(WebViewProvider provider, Object extra);
}
