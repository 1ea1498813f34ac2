/*
 * Drives page-by-page loading for a pull-to-refresh list: the XRefreshView listener set in the
 * constructor sends the shared Request with the current page number, and the caller passes each
 * reply to requestFinish, which stops the refresh or load-more animation and moves the page on.
 * currentPage is the only state linking the two, so setRequest must be called before the first
 * pull and requestFinish after each reply.
 */
package com.obtevo.base;

import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

public class Pagination {
    /**
     * Sent as the "page" parameter; the three-argument constructor overwrites it after the
     * listener is installed.
     */
    private int pageSize = 20;
    private int currentPage = 1;
    private BaseActivity mContext;
    private Request request;
    private XRefreshView xRefreshView;

    public Pagination(BaseActivity ctx, XRefreshView xRefreshView) {
        mContext = ctx;
        this.xRefreshView = xRefreshView;
        this.xRefreshView.setPullLoadEnable(true);
        this.xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts at page 1, while load-more sends currentPage as
                // requestFinish last left it.
                currentPage=1;
                sendRequest();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                sendRequest();
            }
        });
    }


    /**
     *重新设置请求参数
     */
    private void sendRequest() {
        request.addParam("curpage", currentPage + "");
        request.addParam("page", pageSize + "");
        mContext.sendRequest(request);
    }

    public Pagination(BaseActivity ctx, int pageSize, XRefreshView xRefreshView) {
        this(ctx, xRefreshView);
        this.pageSize = pageSize;
    }

    public void requestFinish(com.obtevo.network.Response data) {
        if (data.isCodeOk()) {
            // Stamped before currentPage is advanced, so it records the page this reply answers.
            data.setPage_now(currentPage);

            // Trace: refresh sends curpage=1; with hasmore, currentPage becomes 2 and the next
            // load-more sends curpage=2. Without hasmore, loading is marked complete and the page
            // is not advanced. A failed load-more leaves currentPage unchanged, so the retry asks
            // for the same page.
            if (currentPage <= 1) {
                xRefreshView.stopRefresh();
                if (data.isHasmore()) {
                    xRefreshView.setLoadComplete(false);
                    currentPage++;
                } else {
                    xRefreshView.setLoadComplete(true);
                }
            } else {
                if (data.isHasmore()) {
                    xRefreshView.stopLoadMore();
                    currentPage++;
                } else {
                    xRefreshView.setLoadComplete(true);
                }
            }
        } else {
            if (currentPage == 1) {
                xRefreshView.stopRefresh();
            } else {
                xRefreshView.stopLoadMore();
                Toast.makeText(mContext,"数据加载失败,请重新加载",Toast.LENGTH_SHORT).show();
            }
        }
    }


    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
