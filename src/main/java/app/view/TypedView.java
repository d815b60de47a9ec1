package app.view;

/**
 * T is fixed by the implementer; onLoginSuccess receives one value of that type.
 */
public interface TypedView<T> extends BaseView {

    void onLoginSuccess(T item);

}
