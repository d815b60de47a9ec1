package app.view;

/**
 * Empty View
 */

public interface EmptyView extends BaseView {

}
