/*
 * Callbacks for a load-more indicator: loading started, load finished with a more-data flag, and
 * settle.
 */
package com.pelnetor.car.view.refresh;

public interface LoadMoreUIHandler {
    void onLoading();
    void onLoadFinish(boolean hasMore);
    void onSettle();
}
