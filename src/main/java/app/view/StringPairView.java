/*
 * Display contract that delivers two separate text values, primary and secondary.
 */
package app.view;

public interface StringPairView extends BaseView {

    void showPrimaryText(String str);

    void showSecondaryText(String str);

}
