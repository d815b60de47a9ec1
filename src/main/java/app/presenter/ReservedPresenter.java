/*
 * Presenter for a MarkerBaseView whose constructor only creates a ReservedModel.
 */
package app.presenter;

import app.api.ReservedModel;
import app.view.MarkerBaseView;

public class ReservedPresenter extends BasePresenter<MarkerBaseView> {

    public ReservedPresenter() {
        new ReservedModel();
    }

}
