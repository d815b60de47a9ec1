/*
 * Creates the presenter in onActivityCreated, attaches the fragment as its view and detaches it in
 * onDestroyView; getPresenter returns null before then, so subclasses call super first.
 */
package app.project.sublist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.presenter.BasePresenter;
import app.view.BaseView;

public abstract class MvpFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment {
    public P presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The cast is unchecked; a subclass must implement V.
            presenter.setView((V) this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView((V) this);
        }
    }

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }
}
