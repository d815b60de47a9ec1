/*
 * Display contract adding one callback that receives version-update text as a string.
 */
package app.view;

public interface CommandView extends BaseView {

    void showVersionUpdate(String str);
    
}
