/*
 * Display contract that delivers a single string value to show.
 */
package app.view;

public interface StringView extends BaseView {

    void showStringValue(String str);

}
