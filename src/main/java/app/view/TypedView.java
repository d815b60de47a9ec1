package app.view;

/**
 * T is fixed by the implementer; showItem receives one value of that type.
 */
public interface TypedView<T> extends BaseView {

    void showItem(T item);

}
