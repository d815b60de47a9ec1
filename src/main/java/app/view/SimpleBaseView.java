/*
 * Adds no members, so implementers get only the BaseView session, message and error callbacks.
 */
package app.view;

public interface SimpleBaseView extends BaseView {

}
